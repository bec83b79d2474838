package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.socket.PaintSocket;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileAccessHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.SelectPenView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, net.evretro.hsj.view.CanvasRateView.RateListener, net.evretro.hsj.view.PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener, net.evretro.hsj.view.paint.ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private static final String TAG;
    PaintView paintView;
    private boolean exportRunning;
    private ProgressDialog progressDialog2;
    private Handler handler2;
    private BrushFastSetttingView brushFastSettingView;
    private CustomSeekbar opacitySeekbar;
    private RecyclerView recyclerView;
    private View panelView;
    private View bottomPanel;
    private View clearButton;
    private View undoButton;
    private SelectPenView selectPenView;
    private PaintVariables paintVariables;
    private View brushPanel3;
    private View bottomPanel2;
    private Bitmap pendingBitmap;
    int userId;
    boolean exporting;
    boolean restoring;
    private View layerPanelView;

    /**
     * 截取画布并导出图片
     */
    final void exportPicture(int i) {
        if (exportRunning) return;
        exportRunning = true;
        // 显示进度
        if (progressDialog2 == null) {
            DialogUtils.ProgressDialogOptions options = new DialogUtils.ProgressDialogOptions();
            options.setMessage(ResourceHelper.getString(decodeId(427254425)));
            options.setCancelable(false);
            options.setCanceledOnTouchOutside(false);
            progressDialog2 = DialogUtils.createProgressDialog(this, options);
            progressDialog2.show();
        }
        // 导出结束后动作
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                exportRunning = false;
                dismissProgress();
                if (!exportBitmap(pendingBitmap, i)) return;
                // 判断草稿是否存在
                File file = new File(FileHelper.getDraftFilePath());
                if (!file.exists()) {
                    ToastHelper.showToast(StringDecrypter.scrypt1(""), ToastHelper.ToastType.ERROR);
                    return;
                }
                onActionSelected(i);
            }
        };
        final int width = paintView.getmWidth();
        final int height = paintView.getmHeight();
        paintView.captureBitmap(net.evretro.hsj.view.paint.ExportPictureView3.ExportPictureSizeType.ORIGINAL, width * height * 4, true, false, new PaintView.BitmapExportListener() {
            @Override
            public void onExportMessage(final String message) {
                PaintActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exporting = false;
                        ToastHelper.showToast(message + StringDecrypter.scrypt1(""), ToastHelper.ToastType.ERROR);
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                new Thread(new BitmapRunnableTask(this, bitmap, action)).start();
            }

            public void onBitmapSaved(Bitmap bitmap, Runnable action) {
                pendingBitmap = bitmap;
                PaintActivity.this.runOnUiThread(action);
            }

            @Override
            public void onExportProgress(Bitmap bitmap, int progress, int maxValue) {

            }
        });
    }

    private void joinRoom() {
        if (hasRoom()) {
            int roomId = paintVariables.getRoomNum();
            String url = paintVariables.getWsAddr();
            if (TextUtils.isEmpty(url)) {
                returnToMainActivity();
            } else {
                refreshPanelVisibility();
                String socketUrl = StringDecrypter.scrypt1("") + url + StringDecrypter.scrypt1("") + roomId + StringDecrypter.scrypt1("") + userId;
                connect(socketUrl, new PaintSocket.DefaultCallback() {
                    @Override
                    public void onOpen() {
                        super.onOpen();
                        refreshBottomPanel();
                    }

                    @Override
                    public void onClosed(int code, String reason) {
                        super.onClosed(code, reason);
                        refreshBottomPanel();
                    }

                    @Override
                    public void onFailure(Throwable t, Response response) {
                        super.onFailure(t, response);
                    }

                    @Override
                    public void onResponse(Response response) {
                        super.onResponse(response);
                        hideOverlay();
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        super.onError(code, errorMessage);
                    }

                    @Override
                    public void onProgress(int total, int current) {
                        super.onProgress(total, current);
                        refreshPanelVisibility();
                    }
                });
            }
        } else bottomPanel2.setVisibility(View.GONE);
    }

    private void applyPenSelection(int i) {
        brushFastSettingView.setValues(true);
        if (i != 3) refreshModeViews(i);
        selectPenView = null;
    }

    private void restoreBrushes(int index, ArrayList<File> files, ArrayList<Integer> ids) {
        showBaseLoadingDialog(false, false, ResourceHelper.getString(net.evretro.hsj.R.string.restoring_brushes));
        if (restoring) return;
        restoring = true;
        new Thread(new BrushImportTask(PaintActivity.this, files, ids, index)).start();
    }

    private void confirmExit() {
        final boolean needSaveDraft = paintView.checkShouldSave();
        boolean multiPlayer = paintVariables.isMultiPlayer();
        int titleId = decodeId(427254932);
        if (multiPlayer) {
            boolean isOwner = paintView.getRoomData() != null && userId == paintView.getRoomData().getRoom().getCurrOwnerId();
            String message = this.getString(isOwner ? decodeId(427254176) : decodeId(427254179));
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(titleId);
            builder.setCancelable(true);
            builder.setMessage(message);
            builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (paintView.getRoomData() != null) {
                                // 退出房间
                                RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).quitRoom(paintView.getRoomData().getRoom().getId(), userId).enqueue(new Callback<ResultBase>() {
                                    @Override
                                    public void onResponse(Call<ResultBase> call, retrofit2.Response<ResultBase> response) {
                                    }

                                    @Override
                                    public void onFailure(Call<ResultBase> call, Throwable t) {

                                    }
                                });
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 截屏
                                        paintView.captureBitmap(ExportPictureView3.ExportPictureSizeType.ORIGINAL, 480 * 480, true, false, new PaintView.BitmapExportListener() {
                                            @Override
                                            public void onExportMessage(String message) {
                                            }

                                            @Override
                                            public void onExportProgress(Bitmap bitmap, int progress, int maxValue) {
                                            }

                                            @Override
                                            public void onBitmapReady(final Bitmap bitmap) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 创建临时文件
                                                        String picPath = FileHelper.getExportDirPath() + StringDecrypter.scrypt1("") + System.currentTimeMillis() + StringDecrypter.scrypt1("");
                                                        final File file = new File(picPath);
                                                        try {
                                                            FileOutputStream out = new FileOutputStream(file);
                                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                            out.close();
                                                            // 检查文件是否有效
                                                            int[] result = ImageUtils.getImageSize(file.getAbsolutePath());
                                                            if (result[0] <= 0 || result[1] <= 0)
                                                                return;
                                                            // 上传文件
                                                            final String objectKey = FansActions.buildUniqueName(18, false);
                                                            new OssUploader().uploadFileDefault(picPath, objectKey, new OssUploader.UploadListener() {
                                                                @Override
                                                                public void onError(String message) {
                                                                    // 删除临时文件
                                                                    FileAccessHelper.deleteFile(DrawApplication.getInstance(), file);
                                                                }

                                                                @Override
                                                                public void onSuccess4(String downloadUrl) {
                                                                    // 删除临时文件
                                                                    FileAccessHelper.deleteFile(DrawApplication.getInstance(), file);
                                                                    ArrayList<String> key = new ArrayList<String>();
                                                                    key.add(objectKey);
                                                                    uploadRoomItems(key);
                                                                }

                                                                @Override
                                                                public void onProgress2(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                                                }
                                                            });
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // 返回
                                                        returnToMainActivity();
                                                    }
                                                });
                                            }
                                        }, false);
                                    }
                                });
                            } else
                                // 返回
                                returnToMainActivity();
                        }
                    };
                    if (needSaveDraft) {
                        paintView.beginSaveDraft(new PaintView.DraftListener() {
                            @Override
                            public void onDraftProgress(int progress) {
                            }

                            @Override
                            public void onDraftSaved() {
                                runnable.run();
                            }

                            @Override
                            public void onDraftFailed() {
                            }
                        }, true);
                    } else runnable.run();
                }
            });
            builder.setFirstButton(decodeId(427255445), null);
            CommonDialog dialog = builder.create();
            dialog.show();
        } else if (needSaveDraft) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(titleId);
            builder.setCancelable(true);
            builder.setMessage(net.evretro.hsj.StringDecrypter.scrypt1(""));
            builder.setSecondButton(decodeId(427254691), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计
                    TalkingDataSDK.onEvent(mActivity, net.evretro.hsj.StringDecrypter.scrypt1(""), 0, null);
                    paintView.beginSaveDraft(false);
                }
            });
            builder.setFirstButton(net.evretro.hsj.StringDecrypter.scrypt1(""), new View.OnClickListener() {
                // 解码本监听器中使用的资源 id
                private int decodeLocalId(int i) {
                    int[] is = new int[4];
                    is[3] = i >> 24 & 0xff;
                    is[2] = i >> 16 & 0xff;
                    is[1] = i >> 8 & 0xff;
                    is[0] = i & 0xff;
                    for (int index = 0; index < is.length; index++) {
                        is[index] ^= 0xa5dc70cc;
                    }
                    return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
                }

                @Override
                public void onClick(View v) {
                    // 统计
                    TalkingDataSDK.onEvent(mActivity, net.evretro.hsj.StringDecrypter.scrypt1(""), 0, null);
                    // 直接退出
                    if (paintView.getDrawLineCount(true) > 100) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        builder.setTitle(decodeLocalId(-1277309378));
                        builder.setMessage(String.format(getString(decodeLocalId(-1277310481)), 100));
                        builder.setSecondButton(decodeLocalId(-1277310091), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paintView.giveUpDraft();
                                returnToMainActivity();
                            }
                        });
                        builder.setFirstButton(decodeLocalId(-1277309889), null);
                        builder.create().show();
                    } else {
                        // 不保存草稿直接返回
                        paintView.giveUpDraft();
                        returnToMainActivity();
                    }
                }
            });
            builder.create().show();
        } else returnToMainActivity();
    }
}
