/*
 * Wraps the app's social, wallet and upload-naming helpers for the signed-in user held in
 * AppState2.currentUser, which must be set before any method that reads it runs. Most network
 * helpers build a call from ApiManager's default service, enqueue it, and turn the ResultBase
 * status (1 is success) into listener callbacks, while fetchBalance checks only for a wallet in
 * the body. After a follow change succeeds, the local attention count is adjusted and the user
 * object is posted on EventBus so views can refresh. The name builders take a file suffix from the
 * decoded image MIME type or the path extension, then join a type- or space-specific part with the
 * user id, a timestamp, a file hash or a UUID.
 */
package app.collect;

import net.evretro.draw.utils.AliasCache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.FollowAndFansActivity;
import net.evretro.hsj.activities.UserCenterActivity;
import net.evretro.hsj.model.CheckEqualsProfileRet;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.model.result.BalanceResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.ToastHelper;

import app.AppConstants;
import app.AppState2;
import app.ResultCallback;
import app.api.BlacklistApi;
import app.api.UserApi;
import app.api.WalletApi;
import app.data.model.EnabledFlag;
import app.draft.db.ApiManager;
import app.util.DateUtils;
import file.FileUtils2;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import net.evretro.hsj.StringDecoder;

public class SocialHelper {

	/**
	 * Callback for follow, blacklist and mask requests; the int from onSuccess is used only by
	 * changeAttention, which adds it to the local attention count, and the other callers ignore
	 * it.
	 */
	public interface ActionListener {
        public int onSuccess();
        public void onFailed(String msg);
    }
    
    /**
     * A type of 1 sends a follow request for followId on behalf of uid, and any other value sends
     * an unfollow; the outcome arrives asynchronously through listener, and context is used only
     * for the error dialog.
     */
    public static void changeAttention(final int type, final int uid, final int followId,final SocialHelper.ActionListener listener,Context context) {
        String token = AppState2.currentUser.getTokeninfo().getToken();
        
        ApiCall<ResultBase> call = null;
        if (type == 1) {
			call = ApiManager.getInstance()
						.createDefaultService(UserApi.class)
						.follow(uid, followId);
        } else {
			call = ApiManager.getInstance()
						.createDefaultService(UserApi.class)
						.unfollow(uid, followId);
        }
        
        call.enqueue(new ApiCallback<ResultBase>() {
		
			@Override
			public void onResponse(ApiCall<ResultBase> t, Response2<ResultBase> response) {
				ResultBase result = response.body();
                if (result != null && result.getStatus() == 1) {
                	if (type == 1) {
                		// Checked before the count is updated below, so the EnabledFlag event
                		// fires only when the user goes from following nobody to following
                		// someone.
                		if (AppState2.currentUser.getAttentionCount() == 0) {
                			EventBus.getDefault().post(new EnabledFlag(true));
                		}
                	} else {
                		// After an unfollow, the cached alias for that user is dropped.
                		AliasCache.getInstance().removeAlias(followId);
                	}

                    if (listener != null) {
                    	// The listener decides the change, e.g. returning 1 turns a count of 4
                    	// into 5; with no listener the count is not updated and nothing is posted.
                    	int countDelta = listener.onSuccess();
                    	// 更新本地用户对象
                		AppState2.currentUser.setAttentionCount(AppState2.currentUser.getAttentionCount() + countDelta);
                		EventBus.getDefault().post(AppState2.currentUser);                    	
                    }
                } else if (result != null && (result.getStatus() == AppConstants.httpForbidden
                		|| result.getStatus() == AppConstants.httpNotFound) && type == 1) {
                	// Forbidden or not-found on a follow shows a confirm dialog in place of
                	// onFailed; on an unfollow these statuses fall through to onFailed.
                	DialogHelper.showConfirmDialog(context, result.getStatus(), result.getMsg(), ResourceHelper.getString(R.string.app_know), 26, null);
                } else {
                	// Uses the server message when there is one, otherwise a decoded default text,
                	// including when the body is null.
                	String msg = (result != null && !TextUtils.isEmpty(result.getMsg())) ? result.getMsg() : StringDecoder.decode("");
                    if (listener != null) {
                        listener.onFailed(msg);
                    }                                   
                }
            }
		
			@Override
			public void onFailure(ApiCall<ResultBase> t, Throwable throwable) {
                if (listener != null) {
                    listener.onFailed(StringDecoder.decode(""));
                }                    	
			}
		});
    }
    
	// 判断日期是否晚于固定的日期
    public static boolean isFutureDate(String strDate) {
    	// Stays false for null or empty input, for a date that fails to parse, or on any
    	// exception; because after() is strict, a date equal to the limit also gives false.
    	boolean retValue = false;
    	try {
    		if (!TextUtils.isEmpty(strDate)) {
    			Date date = DateUtils.parseDate(StringDecoder.decode(""), strDate);
    			// The limit is a fixed date parsed from decoded text with the same decoded pattern
    			// as the input.
    			Date limit = DateUtils.parseDate(StringDecoder.decode(""), StringDecoder.decode(""));
    			if (date != null && limit != null) {
    				if (date.after(limit)) {
    					retValue = true;
    				} else {
    					retValue = false;
    				}    				
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

    	return retValue;    	
    }
    
    public static void openUserCenter(Context context, int uid, boolean isScroll) {
		// A non-positive uid only shows an error toast and opens nothing.
		if (uid <= 0) {
			ToastHelper.show(String.format(ResourceHelper.getString(R.string.error_user_center), StringDecoder.decode("")));
		} else {
			Intent intent = new Intent(context, UserCenterActivity.class);
			// The uid and scroll flag go in as extras under decoded key names that
			// UserCenterActivity must read back with the same keys.
			intent.putExtra(StringDecoder.decode(""), uid);
			intent.putExtra(StringDecoder.decode(""), isScroll);
			context.startActivity(intent);
		}
    }
    
    public static void openUserCenterDefault(Context context, int uid) {
    	openUserCenter(context, uid, false);
    }
    
    public static void openFollowing(Activity activity, int userId, boolean needAnim) {
		// Opens FollowAndFansActivity with tab index 0; openFollowers below uses index 1.
		FollowAndFansActivity.open(activity, 0, userId, true, needAnim);    	
    }
    
    public static void openFollowers(Activity activity, int userId, boolean needAnim) {
    	FollowAndFansActivity.open(activity, 1, userId, needAnim, true);
    }
    
    public interface WalletListener {
        public void onLoaded(Wallet wallet);
        public void onError();
    }
    
    /**
     * onLoaded is called only when the body and its wallet are both non-null; a missing body, a
     * missing wallet or a network failure all call onError, and no status code is checked.
     */
    public static void fetchBalance(int uid, final WalletListener listener) {
		ApiManager.getInstance()
				.createDefaultService(WalletApi.class)
				.getUserBalance(uid)
				.enqueue(new ApiCallback<BalanceResult>() {

					@Override
					public void onFailure(
							ApiCall<BalanceResult> call,
							Throwable throwable) {
						if (listener != null) {
                		    listener.onError();
                        }                    	
					}

					@Override
					public void onResponse(
							ApiCall<BalanceResult> call,
							Response2<BalanceResult> response) {
						BalanceResult result = response.body();
                        if (result != null && result.getWallet() != null) {
                        	if (listener != null) {
                        	    listener.onLoaded(result.getWallet());
                        	}
                        } else {
                        	if (listener != null) {
                        		listener.onError();
                        	}                        	
                        }                        
					}
				});
    }
    
	/**
	 * Sends both lists unchanged for the current user; listener is called without a null check, so
	 * it must not be null.
	 */
	public static void submitBatch(List<Integer> faceTypes, List<String> processUrls, final ResultCallback<ResultBase,String> listener) {
		ApiManager.getInstance()
				.createDefaultService(UserApi.class)
				.upsertUserExt(AppState2.currentUser.getId(), faceTypes, processUrls)
				.enqueue(new ApiCallback<ResultBase>() {

					@Override
					public void onFailure(ApiCall<ResultBase> call,
							Throwable throwable) {
						listener.onError(throwable.getMessage());
					}

					@Override
					public void onResponse(ApiCall<ResultBase> call,
									Response2<ResultBase> response) {
						ResultBase result = response.body();						
						if(result != null && result.getStatus() == 1) {
							listener.onSuccess(result);
						} else {
							// With no body the error text is empty; otherwise it is whatever
							// getMsg returns.
							String errMsg = "";
							if (result != null) {
								errMsg = result.getMsg();
							}
							listener.onError(errMsg);
						}						
					}
				});
	}
    
	/**
	 * A join of 0 adds uid to the current user's blacklist and any other value removes it; context
	 * is not read.
	 */
	public static void toggleFollow(final Context context, int join, final int uid, final ActionListener listener) {
		ApiCall<ResultBase> call;
		if (join == 0) {
			call = ApiManager.getInstance().createDefaultService(BlacklistApi.class).addToBlacklist(AppState2.currentUser.getId(), uid);			
		} else {
			call = ApiManager.getInstance().createDefaultService(BlacklistApi.class).removeFromBlacklist(AppState2.currentUser.getId(), uid);
		}
		
		call.enqueue(new ApiCallback<ResultBase>() {

			@Override
			public void onFailure(ApiCall<ResultBase> call,
							Throwable throwable) {
                if (listener != null) {
                	listener.onFailed(StringDecoder.decode(""));
                }                    	
			}

			@Override
			public void onResponse(ApiCall<ResultBase> call,
                                   Response2<ResultBase> response) {
				ResultBase result = response.body();
				if (result != null && result.getStatus() == 1) {
					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					// The failure text is a decoded base message, with a decoded separator and the
					// server message appended when the server sent one.
					String msg = StringDecoder.decode("");
					if (result != null && !TextUtils.isEmpty(result.getMsg())) {
						msg = msg + StringDecoder.decode("") + result.getMsg();
					}					
					if (listener != null) {
						listener.onFailed(msg);
					}                          	
				}
			}
		});        		         		
	}

	/**
	 * Sends the action code for targetId through the mask endpoint, on behalf of the current user.
	 */
	public static void submitUserAction(final Context context, int action, int targetId, final ActionListener listener) {
		ApiManager.getInstance()
				.createDefaultService(UserApi.class)
				.mask(AppState2.currentUser.getId(), targetId, action)
				.enqueue(new ApiCallback<ResultBase>() {

			@Override
			public void onFailure(ApiCall<ResultBase> call,
							Throwable throwable) {
                if (listener != null) {
                	listener.onFailed(StringDecoder.decode(""));
                }
			}

			@Override
			public void onResponse(ApiCall<ResultBase> call,
                                   Response2<ResultBase> response) {
				ResultBase result = response.body();
				if (result != null && result.getStatus() == 1) {
					if (listener != null) {
						listener.onSuccess();
					}
				} else if (result != null && (result.getStatus() == AppConstants.httpForbidden
						|| result.getStatus() == AppConstants.httpNotFound)) {
					// Forbidden and not-found show a confirm dialog, and the listener is not
					// called for them.
					DialogHelper.showConfirmDialog(context, result.getStatus(), result.getMsg(), null, 32, null);
				} else if (listener != null) {
					String msg = StringDecoder.decode("");
					if (result != null && !TextUtils.isEmpty(result.getMsg())) {
						msg = msg + StringDecoder.decode("") + result.getMsg();
					}
					listener.onFailed(msg);
				}
			}
		});
	}

	// 等级、人脸认证和年龄均满足要求时返回true
	public static boolean isQualifiedUser(BaseUser user) {
		// Example: level 3, faceStatus 2, ageQualified 1 gives true; level 2 with the rest
		// unchanged gives false; a null user gives false.
		boolean qualified = false;
		if (user != null) {
			int level = user.getLevel();
			int faceStatus = user.getFaceStatus();
			boolean ageQualified = user.getAgeQualified() == 1;
			if (level >= 3 && faceStatus == 2 && ageQualified) {
				qualified = true;
			}
		}
		return qualified;
	}
    
    /**
     * A positive action runs changeAttention at once; zero or a negative value asks for
     * confirmation first. The action is passed as changeAttention's type, so only 1 follows and
     * any other positive value unfollows without a dialog.
     */
    public static void runWithConfirm(Context context, int action, final int uid, int followId, ActionListener listener) {
    	final Runnable runnable = () -> {
            SocialHelper.changeAttention(action, uid, followId, listener, context);
        };     
                    
        if (action > 0) {
            runnable.run();
        } else {                                         
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 用户点击“确定”按钮的操作
                	runnable.run();                    
                }
            });
            // The negative button has no handler, so cancelling just closes the dialog and sends
            // no request.
            builder.setNegativeButton(StringDecoder.decode(""), null);                         
            builder.show();    
        }
    }
    
	/**
	 * The CheckEqualsProfileRet body is handled as a ResultBase; a non-success status reports an
	 * empty error string, and a network failure reports the throwable's message.
	 */
	public static void checkSameProfile(int target, String file, final ResultCallback<ResultBase, String> listener) {
		ApiManager.getInstance()
					.createDefaultService(UserApi.class)
					.checkEqualsProfile(AppState2.currentUser.getId(), target, file)
					.enqueue(new ApiCallback<CheckEqualsProfileRet>() {
			
						@Override
						public void onResponse(
								ApiCall<CheckEqualsProfileRet> t,
				   				Response2<CheckEqualsProfileRet> response) {
							ResultBase result = response.body();
							if (result != null && result.getStatus() == 1) {
								listener.onSuccess(result);
							} else {
								listener.onError("");								
							}							
						}
			
						@Override
						public void onFailure(ApiCall<CheckEqualsProfileRet> t,
								Throwable throwable) {
							listener.onError(throwable.getMessage());							
			}
		});    	
	}
    
	// 基于文件生成名字
    public static String buildTypedName(int type) {
    	// With no path there is nothing to inspect, so the suffix comes only from the per-type
    	// default in the switch, and unlisted types get no suffix.
    	return buildNameByType(type, null, false, 0);
    }
	// 基于文件生成名字
    public static String buildNameByType(int type, String path, boolean fromAlbum, int birthday) {
    	// Works in two stages: first detect a suffix from the file when it exists, then let the
    	// type pick the name part and a default suffix before the pieces are joined.
    	String pos = "";
    	String suffix = "";

        // 处理后缀
        if (path != null) {
            File fileTmp = new File(path);
            boolean exist = fileTmp.exists();
            try {
            	if (exist) {
            	    BitmapFactory.Options options = new BitmapFactory.Options();
            	    // Bounds-only decoding reads just the image header, so outMimeType is set
            	    // without allocating pixel memory; it stays empty when the file is not a
            	    // readable image.
            	    options.inJustDecodeBounds = true;
            	    BitmapFactory.decodeFile(path, options);
            	    String mime = options.outMimeType;
            		if (TextUtils.isEmpty(mime)) {
            			int pos2 = path.lastIndexOf(StringDecoder.decode(""));
            			// Needs the separator to exist and not be the last character, e.g. a path
            			// ending in the separator yields no extension and leaves the suffix empty.
            			if (pos2 >= 0 && pos2 < (path.length() - 1)) {
            				String sub = path.substring(pos2 + 1);
            				if (sub != null ) {
							if (sub.equals(StringDecoder.decode(""))) {
								suffix = StringDecoder.decode("");
							} else if (sub.equals(StringDecoder.decode(""))
									|| sub.equals(StringDecoder.decode(""))) {
								suffix = StringDecoder.decode("");
							}
            				}
                        }
            		} else {
            		    if (mime.contains(StringDecoder.decode(""))) {
            		    	suffix = StringDecoder.decode("");
            		    } else if (mime.contains(StringDecoder.decode(""))
									|| mime.contains(StringDecoder.decode(""))) {
            		    	suffix = StringDecoder.decode("");
            		    }
            		}
            	}
            } catch (Exception ex) {
            	// Any error during detection leaves the suffix empty, so the type default below
            	// applies.
            	ex.printStackTrace();
            }
        }
    	
        // For most types a detected suffix is kept and a default applies only when detection found
        // nothing; types 4, 9 and 16 always replace it with a fixed suffix, and types with no case
        // get an empty name part and keep whatever was detected, possibly nothing.
        switch (type) {
		    case 1:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                  
                break;
            case 2:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            case 3:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                
                break;
            case 4:
                pos = StringDecoder.decode("");
                suffix = StringDecoder.decode("");
                break;
            case 5:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                
                break;
            case 6:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                						
                break;
            case 7:
            	pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                				
                break;
            case 8:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                   
                break;
            case 9:
                pos = StringDecoder.decode("");
                suffix = StringDecoder.decode("");
                break;
            case 10:
            case 17:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }                
                break;
            case 11:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            case 14:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            case 15:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            case 16:
                pos = StringDecoder.decode("");
                suffix = StringDecoder.decode("");
                break;
            case 18:
                pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;                
            case 22:
            	pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;                
            case 25:
            	pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            case 27:
            	pos = StringDecoder.decode("");
                if (TextUtils.isEmpty(suffix)) {
                	suffix = StringDecoder.decode("");
                }
                break;
            default:
            	pos = "";
            	break; 
    	}
        
        // For type 27, two uploads of the same file give the same name because the hash is used;
        // if the file is missing or hashing yields empty, the name falls back to epoch seconds,
        // e.g. 1700000000123 ms gives 1700000000.
        if (type == 27) {
        	// 用文件的哈希值作为文件名，取不到时用秒级时间戳
        	File fileTmp = new File((path == null) ? "" : path);
        	String etag = "";
        	if (fileTmp.exists()) {
        		etag = FileUtils2.getMd5(fileTmp);
        	}
        	if (TextUtils.isEmpty(etag)) {
        		// 取当前时间
				long currentTime = System.currentTimeMillis() / 1000;
        		etag = "" + currentTime;
        	}
            return StringDecoder.decode("") + pos + StringDecoder.decode("") + AppState2.currentUser.getId() + StringDecoder.decode("") + etag.toLowerCase() + suffix;
        } else if (type == 14) {
			// Type 14 leaves out the user id and uses seconds, so two names built in the same
			// second for that type are identical.
			long currentTime = System.currentTimeMillis() / 1000;
            return StringDecoder.decode("") + pos + StringDecoder.decode("") + currentTime + suffix;        	
        } else if (type == 6 || type == 7 || type == 9 || type == 10 || type == 15 || type == 16
        		|| type == 17 || type == 18 || type == 25) {
            // These branches, and the final else, all build the name from decoded constants, the
            // name part, the user id, the millisecond time and the suffix.
            return StringDecoder.decode("") + pos + StringDecoder.decode("") + AppState2.currentUser.getId() + StringDecoder.decode("") + System.currentTimeMillis() + suffix;
        } else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 8 || type == 11) {
            return StringDecoder.decode("") + pos + StringDecoder.decode("") + AppState2.currentUser.getId() + StringDecoder.decode("") + System.currentTimeMillis() + suffix;        	
        } else {
            return StringDecoder.decode("") + pos + StringDecoder.decode("") + AppState2.currentUser.getId() + StringDecoder.decode("") + System.currentTimeMillis() + suffix;            
        }
    }
    
	/**
	 * Starts from a decoded prefix and the model's folder name, fills in a suffix when needed,
	 * then finishes the name according to the model's space.
	 */
	public static String buildFileName(final JSModel.UploadV2Model uploadModel, String filepath, boolean fromAlbum) {
		String baseName = StringDecoder.decode("");
		baseName = baseName + uploadModel.getFolderName() + StringDecoder.decode("");
		String suffix = uploadModel.getSuffix();
		// The suffix is worked out only when the model's suffix equals a decoded marker value; any
		// other suffix is used exactly as given.
		if (StringDecoder.decode("").equals(suffix)) {
			if (!fromAlbum) {
				// Detection runs only for a non-empty path to an existing file, using the same
				// MIME-then-extension rules as buildNameByType.
				if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
					try {
						String type = null;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filepath, options);
						type = options.outMimeType;
						if (TextUtils.isEmpty(type)) {
							int pos = filepath.lastIndexOf(StringDecoder.decode(""));
							if (pos >= 0 && pos < (filepath.length() - 1)) {
								String sub = filepath.substring(pos + 1);
								if (sub != null) {
									if (sub.equals(StringDecoder.decode(""))) {
										suffix = StringDecoder.decode("");
									} else if (sub.equals(StringDecoder.decode(""))
											|| sub.equals(StringDecoder.decode(""))) {
										suffix = StringDecoder.decode("");
									}
								}
							}
						} else if (type.contains(StringDecoder.decode(""))) {
							suffix = StringDecoder.decode("");
						} else if (type.contains(StringDecoder.decode(""))
								|| type.contains(StringDecoder.decode(""))) {
							suffix = StringDecoder.decode("");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				// Files from the album always get one fixed decoded suffix without the file being
				// inspected.
				suffix = StringDecoder.decode("");
			}
			// If detection found nothing, or produced another decoded marker value, a default
			// decoded suffix is used.
			if (TextUtils.isEmpty(suffix) || StringDecoder.decode("").equals(suffix)) {
				suffix = StringDecoder.decode("");
			}
		}
		
		switch (uploadModel.getSpace()) {
			case 5:
				// Space 5 replaces the whole name with a session key, dropping the folder and the
				// suffix.
				baseName = UploadNames.buildSessionKey();
				break;
			case 1:
				baseName = baseName + StringDecoder.decode("") + AppState2.currentUser.getId() + StringDecoder.decode("") + System.currentTimeMillis() + suffix;
				break;
			case 2:
				// Space 2 uses only the millisecond time after the folder part, with no user id.
				baseName = baseName + StringDecoder.decode("") + System.currentTimeMillis() + suffix;
				break;
			case 3:
				// Spaces 3 and 4 drop the folder prefix and build the name from the current date
				// in the default locale and a random UUID with decoded characters removed.
				SimpleDateFormat dateForm = new SimpleDateFormat(StringDecoder.decode(""));
				String uuid = UUID.randomUUID().toString().replace(StringDecoder.decode(""), "");
				baseName = StringDecoder.decode("") + dateForm.format(new Date()) + StringDecoder.decode("") + uuid + suffix;
				break;
			case 4:
				SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
				String uuid1 = UUID.randomUUID().toString().replace(StringDecoder.decode(""), "");
				baseName = StringDecoder.decode("") + dateFormat.format(new Date()) + StringDecoder.decode("") + uuid1 + suffix;
				break;
		}
		// For a space with no case, the result is just the prefix and folder part, with no suffix.
		return baseName;
	}    
}
