/*
 * Starts PublishActivity in several modes by packing parameters into Intent extras, whose keys
 * come from TextCodec.decryptText. Each launch also sets two static slots, AppConstants.shareCard
 * and AppState2.drawIdea. Every launch path sets or clears both slots, so state from an earlier
 * launch is not carried over. The blank, image, local and advanced launchers go through
 * startPublishFull into launchPublish. The work, text and share-card launchers build their own
 * Intents, and results return under request codes 10001, 10003 or 10006. The class also builds
 * date-and-user names and upload file names, and submitPublish sends a work edit through WorkApi
 * and maps the reply status onto PublishCallback.
 */
package app.collect;

import app.AppState2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.activities.PublishActivity;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.result.PublishResult;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.draw.utils.ToastHelper;

import app.draft.db.ApiManager;

import app.api.WorkApi;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.AppConstants;
import app.text.TextCodec;

/**
 * 发布启动器工具类
 *
 * 功能说明: 发布功能的启动和参数构建逻辑
 */
public class PublishLauncher {

    // ==================== 启动发布界面 ====================

    /**
     * 启动发布界面（支持多种模式）
     */
    public static void startPublishFull(Context mActivity, int mType,
            String mPath, String mTitle, String mContent,
            int mUid, int mPicCount, int mWidth,
            boolean mHeight, boolean mHeight2,
            int mBackground, String mTopicId, int mTopicName, int mWorkId,
            String mBizType, int mTag, DrawIdea mTag2, boolean mMode,
            CourseModelParcelable mPlatformExtra, String mBizType2) {
        // Forwards every argument in order and inserts false for launchPublish's mUnusedFlag,
        // between mTag2 and mMode.
        launchPublish(mActivity, mType, mPath, mTitle, mContent, mUid, mPicCount, mWidth,
                mHeight, mHeight2, mBackground, mTopicId, mTopicName, mWorkId,
                mBizType, mTag, mTag2, false, mMode, mPlatformExtra, mBizType2);
    }

    /**
     * 写入全部参数并启动发布界面
     *
     * mHeight 为 true 时直接启动，否则等待返回结果；mUnusedFlag 不参与处理
     */
    public static void launchPublish(Context mActivity, int mType,
            String mPath, String mTitle, String mContent,
            int mUid, int mPicCount, int mWidth,
            boolean mHeight, boolean mHeight2,
            int mBackground, String mTopicId, int mTopicName, int mWorkId,
            String mBizType, int mTag, DrawIdea mTag2, boolean mUnusedFlag, boolean mMode,
            CourseModelParcelable mPlatformExtra, String mBizType2) {

        // 清除分享卡片
        AppConstants.shareCard = null;
        // 清除绘画创意
        AppState2.drawIdea = null;

        // Both static slots were cleared just before this, so nothing from an earlier launch
        // reaches this screen unless it is set again below; the first extra is the fixed value 1,
        // and the others copy the parameters one per key.
        Intent mIntent = new Intent(mActivity, PublishActivity.class);
        mIntent.putExtra(TextCodec.decryptText(""), 1);
        mIntent.putExtra(TextCodec.decryptText(""), mType);
        mIntent.putExtra(TextCodec.decryptText(""), mPath);
        mIntent.putExtra(TextCodec.decryptText(""), mTitle);
        mIntent.putExtra(TextCodec.decryptText(""), mContent);
        mIntent.putExtra(TextCodec.decryptText(""), mUid);
        mIntent.putExtra(TextCodec.decryptText(""), mTag);
        mIntent.putExtra(TextCodec.decryptText(""), mPicCount);
        mIntent.putExtra(TextCodec.decryptText(""), mWidth);
        mIntent.putExtra(TextCodec.decryptText(""), mHeight);
        mIntent.putExtra(TextCodec.decryptText(""), mHeight2);
        mIntent.putExtra(TextCodec.decryptText(""), mBackground);
        mIntent.putExtra(TextCodec.decryptText(""), mTopicId);
        mIntent.putExtra(TextCodec.decryptText(""), mTopicName);
        mIntent.putExtra(TextCodec.decryptText(""), mWorkId);
        mIntent.putExtra(TextCodec.decryptText(""), mBizType);
        mIntent.putExtra(TextCodec.decryptText(""), mMode);

        // 优先使用传入的创意，否则按 ID 和名称新建
        if (mTag2 != null) {
            // A passed DrawIdea wins; otherwise one is built only when mBackground is positive or
            // mTopicId is non-empty, with mBackground as its ID and mTopicId as its name. For
            // startPublishBlank (mBackground -1, mTopicId null), neither test holds and drawIdea
            // stays null.
            AppState2.drawIdea = mTag2;
        } else if (mBackground > 0 || !TextUtils.isEmpty(mTopicId)) {
            DrawIdea mIdea = new DrawIdea();
            mIdea.setId(mBackground);
            mIdea.setName(mTopicId);
            AppState2.drawIdea = mIdea;
        }

        // The course model and second biz type are added only when present, so an absent value
        // adds no extra at all.
        if (mPlatformExtra != null) {
            mIntent.putExtra(TextCodec.decryptText(""), mPlatformExtra);
        }
        if (!TextUtils.isEmpty(mBizType2)) {
            mIntent.putExtra(TextCodec.decryptText(""), mBizType2);
        }

        // 根据启动模式选择启动方式
        if (mHeight) {
            // When mHeight is true, a plain startActivity is used and no result comes back;
            // otherwise mActivity is cast to Activity for request code 10001, and any other
            // Context type would throw ClassCastException.
            mActivity.startActivity(mIntent);
        } else {
            ((Activity) mActivity).startActivityForResult(mIntent, 10001);
        }
    }

    // ==================== 简化启动方法 ====================

    /**
     * 根据作品启动发布界面
     */
    public static void startPublishFromWork(Context mActivity, Work mWork) {
        // Unlike launchPublish, this path sets the fixed first extra to 2 and sends the Work
        // itself as an extra; mWork must be non-null because its getters are called directly.
        Intent mIntent = new Intent(mActivity, PublishActivity.class);
        mIntent.putExtra(TextCodec.decryptText(""), 2);

        // 根据目标类型确定发布类型
        int mTargetType = 0;
        // Target type maps to publish type: 1 stays 1, 2 stays 2, and 6 becomes 4 only when there
        // is at least one multi-image; anything else gives 0. A type-6 work with three images
        // gives 4, and with no images gives 0.
        if (mWork.getTargetType() == 1) {
            mTargetType = 1;
        } else if (mWork.getTargetType() == 2) {
            mTargetType = 2;
        } else if (mWork.getTargetType() == 6 && mWork.getMultiImages() != null && mWork.getMultiImages().size() > 0) {
            mTargetType = 4;
        }

        // 保存作品的分享卡片，存在时类型设为5
        AppConstants.shareCard = mWork.getCard();
        // A share card on the work overrides the mapped type with 5, and the card stays in the
        // shared slot; a null card clears any card left from before.
        if (AppConstants.shareCard != null) {
            mTargetType = 5;
        }

        AppState2.drawIdea = null;

        mIntent.putExtra(TextCodec.decryptText(""), mTargetType);
        // mActivity is cast to Activity so the result returns under request code 10003.
        mIntent.putExtra(TextCodec.decryptText(""), mWork);
        ((Activity) mActivity).startActivityForResult(mIntent, 10003);
    }

    // ==================== 启动发布空白 ====================

    /**
     * 启动发布空白（无图模式）
     */
    public static void startPublishBlank(Context mActivity) {
        // No-image launch: type 0, an empty path and empty text, mBackground -1 and mTopicId null
        // so no DrawIdea is built, and mHeight false so the result returns under 10001.
        startPublishFull(mActivity, 0, "", "", "",
                0, 0, 0, false, false,
                -1, null, -1, -1, TextCodec.decryptText(""), 0, null, false, null, null);
    }

    // ==================== 启动发布图片 ====================

    /**
     * 启动发布图片
     */
    public static void startPublishImage(Context mActivity, String mPath) {
        // Type 3 for an image path, with mMode true; the other values match startPublishBlank's
        // defaults.
        startPublishFull(mActivity, 3, mPath,
                "", "", 0, 0, 0,
                false, false, -1, null, -1, -1, TextCodec.decryptText(""), 0, null, true, null, null);
    }

    // ==================== 启动发布本地 ====================

    /**
     * 启动发布本地图片
     */
    public static void startPublishLocal(Context mActivity, String mPath) {
        // Type 1, with mPicCount and mWidth both 1 and mMode false.
        startPublishFull(mActivity, 1, mPath,
                "", "", 0, 1, 1,
                false, false, -1, null, -1, -1, TextCodec.decryptText(""), 0, null, false, null, null);
    }

    // ==================== 启动发布指定文本 ====================

    /**
     * 启动发布指定文本
     */
    public static void startPublishWithText(Activity mActivity, String mTitle, String mContent) {
        // Only the share card and idea slots are reset here, and just five extras are set, far
        // fewer than launchPublish sets; the result returns under 10006.
        AppConstants.shareCard = null;

        Intent mIntent = new Intent(mActivity, PublishActivity.class);
        mIntent.putExtra(TextCodec.decryptText(""), 1);
        mIntent.putExtra(TextCodec.decryptText(""), 0);
        mIntent.putExtra(TextCodec.decryptText(""), mTitle);
        mIntent.putExtra(TextCodec.decryptText(""), true);
        mIntent.putExtra(TextCodec.decryptText(""), mContent);
        AppState2.drawIdea = null;

        mActivity.startActivityForResult(mIntent, 10006);
    }

    // ==================== 启动发布分享卡 ====================

    /**
     * 启动发布分享卡
     */
    public static void startPublishShareCard(Activity mActivity, ShareCardModel mCard, int mType) {
        // The card goes into the static slot, not the Intent; mType fills the first extra key and
        // the fixed 5 fills the second.
        AppConstants.shareCard = mCard;

        Intent mIntent = new Intent(mActivity, PublishActivity.class);
        mIntent.putExtra(TextCodec.decryptText(""), mType);
        mIntent.putExtra(TextCodec.decryptText(""), 5);
        mIntent.putExtra(TextCodec.decryptText(""), true);
        AppState2.drawIdea = null;

        mActivity.startActivityForResult(mIntent, 10006);
    }

    // ==================== 启动发布高级 ====================

    /**
     * 启动发布高级图片（带完整参数）
     */
    public static void startPublishAdvanced(Context mActivity, String mPath,
            String mTitle, String mContent, int mUid, int mPicCount,
            int mWidth, boolean mHeight, int mHeight2,
            String mTopicId, int mTopicName, int mWorkId,
            String mBizType, int mTag, DrawIdea mTag2, boolean mMode,
            CourseModelParcelable mPlatformExtra, String mBizType2) {
        // Passes type 2 and puts false into startPublishFull's mHeight slot, so this launch always
        // waits for a result and mActivity must be an Activity. Its own boolean mHeight moves into
        // mHeight2, and its int mHeight2 into mBackground, which then drives the DrawIdea check in
        // launchPublish.
        startPublishFull(mActivity, 2, mPath, mTitle, mContent, mUid, mPicCount,
                mWidth, false, mHeight, mHeight2,
                mTopicId, mTopicName, mWorkId,
                mBizType, mTag, mTag2, mMode, mPlatformExtra, mBizType2);
    }

    // ==================== 名称构建 ====================

    /**
     * 由日期、时间和用户 ID 构建名称
     *
     * @return String 构建的名称
     */
    public static String buildUserDateKey() {
        // Both formats use the default locale and time zone; the result joins fixed decoded
        // pieces, the date, the time and the current user's ID.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
        SimpleDateFormat mTimeFormat = new SimpleDateFormat(TextCodec.decryptText(""));
        String mUid = String.valueOf(AppState2.currentUser.getId());
        String mDate = mTimeFormat.format(new Date()) + TextCodec.decryptText("") + mUid;
        String mName = TextCodec.decryptText("") + mDateFormat.format(new Date()) +
                TextCodec.decryptText("") + mDate + TextCodec.decryptText("");
        return mName;
    }

    /**
     * 构建上传名称
     *
     * 扩展名优先取自图片的 MIME 类型，无法解析时取自文件后缀
     *
     * @param mType int 上传类型
     * @param mLocalPath String 本地文件路径
     * @param mUnusedFlag boolean 不参与处理
     * @return String 上传名称
     */
    public static String buildUploadName(int mType, String mLocalPath,
            boolean mUnusedFlag) {
        String mExt = "";
        String mPrefix = "";

        // Detection runs only for a non-null path to an existing file; otherwise mExt stays empty
        // and only the type branch below can set it.
        if (mLocalPath != null && new File(mLocalPath).exists()) {
            try {
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeFile read only the image header, filling
                // outMimeType without allocating a bitmap.
                mOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mLocalPath, mOptions);
                String mMimeType = mOptions.outMimeType;
                if (TextUtils.isEmpty(mMimeType)) {
                    // With no MIME type, the suffix after the last separator decides the
                    // extension; if the separator is missing or is the final character, there is
                    // no suffix and mExt stays empty.
                    int mDotIdx = mLocalPath.lastIndexOf(TextCodec.decryptText(""));
                    if (mDotIdx < 0 || mDotIdx >= mLocalPath.length() - 1) {
                        mExt = "";
                    } else {
                        String mStr = mLocalPath.substring(mDotIdx + 1);
                        if (mStr != null) {
                            if (mStr.equals(TextCodec.decryptText(""))) {
                                mExt = TextCodec.decryptText("");
                            } else if (mStr.equals(TextCodec.decryptText("")) || mStr.equals(TextCodec.decryptText(""))) {
                                mExt = TextCodec.decryptText("");
                            }
                        }
                    }
                } else if (mMimeType.contains(TextCodec.decryptText(""))) {
                    mExt = TextCodec.decryptText("");
                } else if (mMimeType.contains(TextCodec.decryptText("")) || mMimeType.contains(TextCodec.decryptText(""))) {
                    mExt = TextCodec.decryptText("");
                }
            } catch (Exception e) {
                // A failure while probing is printed and ignored, and mExt keeps its value, so a
                // name is still built.
                e.printStackTrace();
            }
        }

        // 根据类型确定前缀和扩展名
        if (mType == 201) {
            // Types 201 and 203 keep a detected extension and fall back to a fixed one only when
            // none was found; 202 and 204 always override it; any other type keeps the initial
            // prefix and whatever extension was detected.
            mPrefix = TextCodec.decryptText("");
            if (TextUtils.isEmpty(mExt)) {
                mExt = TextCodec.decryptText("");
            }
        } else if (mType == 202) {
            mPrefix = TextCodec.decryptText("");
            mExt = TextCodec.decryptText("");
        } else if (mType == 203) {
            mPrefix = TextCodec.decryptText("");
            if (TextUtils.isEmpty(mExt)) {
                mExt = TextCodec.decryptText("");
            }
        } else if (mType == 204) {
            mPrefix = TextCodec.decryptText("");
            mExt = TextCodec.decryptText("");
        }

        // The name ends with the user ID, the current time in milliseconds and the extension,
        // joined by fixed decoded pieces, so for the same user and type two calls made in
        // different milliseconds give different names.
        long mTimestamp = System.currentTimeMillis();
        StringBuilder mSb = new StringBuilder();
        mSb.append(TextCodec.decryptText(""));
        mSb.append(mPrefix);
        mSb.append(TextCodec.decryptText(""));
        mSb.append(AppState2.currentUser.getId());
        mSb.append(TextCodec.decryptText(""));
        mSb.append(mTimestamp);
        mSb.append(mExt);

        return mSb.toString();
    }

    /**
     * 构建时间戳键
     *
     * @return String 时间戳键
     */
    public static String buildTimestampKey() {
        // Built by the same steps as buildUserDateKey.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
        SimpleDateFormat mTimeFormat = new SimpleDateFormat(TextCodec.decryptText(""));
        String mUid = String.valueOf(AppState2.currentUser.getId());
        String mDate = mTimeFormat.format(new Date()) + TextCodec.decryptText("") + mUid;
        return TextCodec.decryptText("") + mDateFormat.format(new Date()) +
                TextCodec.decryptText("") + mDate + TextCodec.decryptText("");
    }

    // ==================== 提交发布 ====================

    /**
     * 提交发布
     *
     * @param mCallback PublishCallback 回调
     */
    public static void submitPublish(int mModule, int mWorkId, final String mTitle,
            final String mContent, List<Integer> mTags,
            List<Integer> mImageTag, int mImageArea, boolean mImageArea2,
            int mPrivate, List<String> mBackground, List<Integer> mTopicId,
            List<Integer> mImageIds, int mSource, final PublishCallback mCallback) {
        // mImageArea2 is sent as 1 or 0; the reply arrives in onResponse or onFailure.
        ApiManager.getInstance().createDefaultService(WorkApi.class)
                .editWork(mModule, mWorkId, mTitle, mContent, mTags, mImageTag,
                         mImageArea, mImageArea2 ? 1 : 0, mPrivate, mBackground,
                         mTopicId, mImageIds, mSource)
                .enqueue(new ApiCallback<PublishResult>() {
                    @Override
                    public void onResponse(ApiCall<PublishResult> mCall, ApiResponse<PublishResult> response) {
                        PublishResult mResult = response.body();
                        // Status 1 calls onSuccess and then shows a toast, but only when mCallback
                        // is non-null, so a null callback gives a silent success.
                        if (mResult != null && mResult.getStatus() == 1) {
                            if (mCallback != null) {
                                // The first argument is mWorkId, which the interface calls
                                // mModule.
                                mCallback.onSuccess(mWorkId, mTitle, mContent);
                                ToastHelper.show(TextCodec.decryptText(""),
                                             ToastHelper.ToastType.TOAST_TYPE_INFO);
                            }
                        } else if (mResult != null && mResult.getStatus() == 61) {
                            // Status 61 passes the whole result to onStatusRejected and shows no
                            // toast.
                            if (mCallback != null) {
                                mCallback.onStatusRejected(mWorkId, mResult);
                            }
                        } else {
                            // Any other status, or a null body, calls onError and shows a toast;
                            // the server message is appended after a decoded separator only when
                            // getMsg returned non-empty text.
                            String mMsg = "";
                            if (mResult != null) {
                                mMsg = mResult.getMsg();
                            }
                            if (mCallback != null) {
                                mCallback.onError(mWorkId, mTitle, mContent);
                            }
                            ToastHelper.show(TextCodec.decryptText("") +
                                         (TextUtils.isEmpty(mMsg) ? "" : TextCodec.decryptText("") + mMsg),
                                     ToastHelper.ToastType.TOAST_TYPE_INFO);
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<PublishResult> mCall, Throwable mError) {
                        // A transport failure also calls onError and shows a toast carrying the
                        // Throwable's message.
                        if (mCallback != null) {
                            mCallback.onError(mWorkId, mTitle, mContent);
                        }
                        ToastHelper.show(TextCodec.decryptText("") + mError.getMessage(),
                                 ToastHelper.ToastType.TOAST_TYPE_INFO);
                    }
                });
    }

    // ==================== 发布回调接口 ====================

    /**
     * 发布回调接口
     */
    public interface PublishCallback {
        /** 失败回调 */
        void onError(int mModule, String mTitle, String mContent);

        /** 成功回调 */
        void onSuccess(int mModule, String mTitle, String mContent);

        /** 状态拒绝回调 */
        void onStatusRejected(int mModule, PublishResult mResult);
    }
}
