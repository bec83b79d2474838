package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import com.jpeng.jptabbar.DensityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.FileDownloadApi;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.GifFrameManager;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.utils.MpLogManager;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.AsyncExecutor;
import net.evretro.draw.utils.ByteConverter;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.utils.http.ProgressResponseBody;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener, CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener,
        ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener,
        ImgDeformation.ImgDeformationListener {

    PaintView paintView;
    private View fillColorPicker;
    private ImageView shakeConfirmButton;
    private LayerManagerView layerManagerView;
    private int testPaperPos;
    private ImageView shakeCancelButton;
    private CanvasRateView canvasRateView;
    private ProgressDialog progressDialog2;
    final Handler handler3;
    private final Object replayLock;
    private boolean disposed;

    private void updateLayerPanel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layerManagerView.getVisibility() == View.VISIBLE) {
                    updateLayerManagerData();
                }
            }
        });
    }

    private void importImage(String imageFilePath) {
        if (imageFilePath == null) {
            ToastHelper.showToast(decodeId(427254445), ToastHelper.ToastType.ERROR);
            return;
        }
        int[] ints = ImageUtils.getImageSize(imageFilePath);
        int imgWidth = ints[0];
        int imgHeight = ints[1];
        try {
            ExifInterface exifInterface = new ExifInterface(imageFilePath);
            int orientation = exifInterface.getAttributeInt(StringDecrypter.decrypt(""), ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int tmp = imgWidth;
                imgWidth = imgHeight;
                imgHeight = tmp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int CANVAS_MIN_SIZE = PaintView.CANVAS_MIN_SIZE;
        int CANVAS_MAX_SIZE = Math.min(paintView.getmMaxTextureSize(), PaintView.CANVAS_MAX_SIZE);
        if (imgWidth <= 0 || imgHeight <= 0) {
            ToastHelper.showToast(decodeId(427254445), ToastHelper.ToastType.ERROR);
            return;
        }
        boolean rCanvasSizeValid = true;
        if (imgWidth < CANVAS_MIN_SIZE || imgHeight < CANVAS_MIN_SIZE) {
            // 调整尺寸
            rCanvasSizeValid = false;
            if (imgWidth <= imgHeight) {
                imgHeight = (int) (imgHeight * (CANVAS_MIN_SIZE * 1.0F / imgWidth));
                imgWidth = CANVAS_MIN_SIZE;
            } else {
                imgWidth = (int) (imgWidth * (CANVAS_MIN_SIZE * 1.0F / imgHeight));
                imgHeight = CANVAS_MIN_SIZE;
            }
            if (imgWidth <= CANVAS_MAX_SIZE && imgHeight <= CANVAS_MAX_SIZE) {
                rCanvasSizeValid = true;
            }
        } else if (imgWidth > CANVAS_MAX_SIZE || imgHeight > CANVAS_MAX_SIZE) {
            // 调整尺寸
            rCanvasSizeValid = false;
            if (imgWidth >= imgHeight) {
                imgHeight = (int) (imgHeight * (CANVAS_MAX_SIZE * 1.0F / imgWidth));
                imgWidth = CANVAS_MAX_SIZE;
            } else {
                imgWidth = (int) (imgWidth * (CANVAS_MAX_SIZE * 1.0F / imgHeight));
                imgHeight = CANVAS_MAX_SIZE;
            }
            if (imgWidth >= CANVAS_MIN_SIZE && imgHeight >= CANVAS_MIN_SIZE) {
                rCanvasSizeValid = true;
            }
        }
        if (!rCanvasSizeValid) {
            ToastHelper.showToast(decodeId(427254443), ToastHelper.ToastType.ERROR);
            return;
        }
        long pixelCount = imgWidth * imgHeight;
        if (pixelCount > 9000000) {
            double limitRate = Math.sqrt(9000000 * 1.0D / pixelCount);
            double rate = Math.max(CANVAS_MIN_SIZE * 1.0 / Math.min(imgWidth, imgHeight),
                    limitRate);
            imgWidth = (int) (imgWidth * rate);
            imgHeight = (int) (imgHeight * rate);
        }
        int finalImgWidth = imgWidth;
        int finalImgHeight = imgHeight;
        handler3.post(new Runnable() {
            @Override
            public void run() {
                if (canvasRateView != null) {
                    canvasRateView.dismiss();
                }
                queueImageImport(finalImgWidth, finalImgHeight, 300, imageFilePath, false);
            }
        });
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecrypter.decrypt(""),text);
        clipboard.setPrimaryClip(clip);
        ToastHelper.showText(getString(decodeId(427255800)),
                ToastHelper.ToastType.SUCCESS);
    }

    final void queueImageImport(int width, int height, int dpi, String path, boolean aBoolean) {
        if (path == null) {
            hideToolPanel();
        }

        ResizeCanvasRunnable resizeCanvasRunnable = new ResizeCanvasRunnable(PaintActivity.this,
                width, height, dpi, aBoolean, path);
        paintView.queueEvent(resizeCanvasRunnable);
    }

    private Drawable createThemeBackground() {
        return DrawableFactory.createStrokedRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(this, decodeId(425879271)).data, 1,
                ThemeUtils.resolveThemeAttr(this, decodeId(425879085)).data);
    }

    private StateListDrawable createStateBackground(Context context) {
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ThemeUtils.resolveThemeAttr(context, decodeId(425879268)).data);
        int borderAttr = decodeId(425879085);
        pressed.setStroke(1, ThemeUtils.resolveThemeAttr(context, borderAttr).data);
        pressed.setCornerRadius(DensityUtils.dp2px(context, 4));

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ThemeUtils.resolveThemeAttr(context, decodeId(425879271)).data);
        normal.setStroke(1, ThemeUtils.resolveThemeAttr(context, borderAttr).data);
        normal.setCornerRadius(DensityUtils.dp2px(context, 4));

        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateDrawable.addState(new int[]{}, normal);
        return stateDrawable;
    }

    private void hideOverlay() {
        fillColorPicker.setVisibility(View.GONE);
    }

    final void respondControlRequest(WebSocketDataEntity.ReqControlNotice reqControlNotice, int status) {
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
               .dealApply(reqControlNotice.getRoomId(), reqControlNotice.getApplyId(), GlobalState.loginUser.getId(),
                       status)
               .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        if (response.body() != null) {
                            response.body().getStatus();
                        }
                    }
                });
    }

    private String lastFiveChars(String input) {
        if (input.length() > 5) {
            return input.substring(input.length() - 5);
        }
        return input;
    }

    private void deleteLastGifFrame() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GifFrameManager animData = paintView.getGifMakeData();
                int frameCount = animData.getFrameBuilders().size();
                if (frameCount > 0 && animData.getSelectedFrameId() > 0) {
                    // delete frame
                    boolean enableHideBg = !paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgIsHide();
                    paintView.deleteGifFrame(paintView.MINE_KEY, animData.getSelectedFrameId(), enableHideBg,
                            true);

                    notifyGifChanged(false, false);
                }
            }
        });
    }

    private void showConfirmDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(ResourceHelper.getString(decodeId(427257487)));
        builder.setApplyContentMargins(true);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setSecondButton(decodeId(427254239), null);
        builder.create().show();
    }

    private void replayHistory(ArrayList<WebSocketDataEntity.HistoryPaintItem> history) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (replayLock) {
                    for (int i = 0; i < history.size(); i++) {
                        if (disposed) {
                            return;
                        }
                        final WebSocketDataEntity.HistoryPaintItem item = history.get(i);
                        if (item.getType() == 2) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.addPaintData(item);
                                }
                            });
                        } else {
                            // wait until the downloaded package has been queued
                            downloadReplayPackage(item.getMsg());
                            try {
                                replayLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    paintView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            paintView.notifyStartReplayMultiPaint();
                        }
                    });
                }
            }
        }).start();
    }

    private void downloadReplayPackage(final String url) {
        final ProgressResponseBody.ProgressListener progressListener = new FontSelectCallback(this);

        AsyncExecutor.instance.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (replayLock) {
                    FileDownloadApi downloadApi = RetrofitManager.createService(FileDownloadApi.class,
                            RetrofitManager.buildRetrofit(progressListener));
                    Call<ResponseBody> call = downloadApi.downloadFile(url);
                    try {
                        Response<ResponseBody> rs = call.execute();
                        ResponseBody rb = rs.body();
                        if (rb != null) {
                            InputStream intpuStream = rb.byteStream();
                            final ZipInputStream zipInputStream = new ZipInputStream(intpuStream);
                            ZipEntry zipEntry = null;
                            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                                if (zipEntry.isDirectory()) {
                                    continue;
                                }
                                byte[] data = inflateToBytes(zipInputStream);
                                if (data == null) {
                                    break;
                                }
                                // data is chunk file

                                InputStream dataInputStream = new ByteArrayInputStream(data);
                                byte[] lengthBuffer = new byte[4];
                                while (dataInputStream.available() > 0) {
                                    final int dataType, loc, dataLength;
                                    int readLen;
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    dataType = ByteConverter.readLeInt(lengthBuffer, 0);

                                    // read loc
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    loc = ByteConverter.readLeInt(lengthBuffer, 0);

                                    // read data length
                                    readLen = dataInputStream.read(lengthBuffer);
                                    if (readLen != 4) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    dataLength = ByteConverter.readLeInt(lengthBuffer, 0);
                                    if (dataLength < 0 || dataLength > dataInputStream.available()) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }

                                    // read data
                                    byte[] modelData = new byte[dataLength];
                                    readLen = dataInputStream.read(modelData);
                                    if (readLen != dataLength) {
                                        MpLogManager.throwError(StringDecrypter.decrypt(""));
                                        break;
                                    }
                                    paintView.queueEvent(new Runnable() {
                                        @Override
                                        public void run() {
                                            paintView.addPaintData(new PaintView.PaintDataPacket(modelData, loc,
                                                    dataType));
                                        }
                                    });
                                }
                                dataInputStream.close();
                            }
                            zipInputStream.close();
                            replayLock.notify();
                        } else {
                            MpLogManager.throwError(StringDecrypter.decrypt(""));
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showConfirmDialog2();
                            }
                        });
                    }
                }
            }
        });
    }

    private void downloadFont(final FontsResult.FontResult font) {
        font.setDownloadProgress(0);
        final FontDownloadCallback progressListener =
                new FontDownloadCallback(this, font);
        String localPath = FileHelper.getFontFilePath(font.getName());
        font.setLocalPath(localPath);
        font.setDownloadState(1);
        onFontSelected(font, true);
        AsyncExecutor.instance.execute(new FontApplyTask(this,
                progressListener, font, localPath));
    }

    final void dismissProgress() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    public static Bitmap drawableToBitmap(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
    }

}
