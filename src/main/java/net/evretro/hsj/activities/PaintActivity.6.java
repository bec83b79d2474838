package net.evretro.hsj.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.manager.BrushPackageManager;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.task.PaintTask;
import net.evretro.hsj.paint.utils.MemoryUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.SystemUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaintTextView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements
        View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    private RecyclerView recyclerView;
    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;
    private ImageView previewImage;
    private View brushPanel2;
    private View bottomBar2;
    private ImageView secondBackgroundImage;
    private View bottomPanel;
    private View optionPanel;
    private View extraPanel;
    ProgressDialog progressDialog;
    private CustomSeekbar sizeSeekbar;
    private LayerManagerView mLayerManagerView;
    private int drawableWidth;
    private ImageView iconImage;
    private GifMakeView gif_make_view;
    private int drawableHeight;
    private ProgressDialog progressDialog2;
    private WindowManager windowManager;
    private FrameLayout floatingOverlay;
    private PaintTextView paintTextView;
    boolean exporting;


    final void exportPicture(final boolean useCanvasSize, final int action, final int mark, final ExportPictureView.ShareListener shareListener, final Platform platform, final boolean antialias, final ExportPictureView3.ExportPictureSizeType type, final ExportPictureView.ExportListener.ExportInfo exportInfo) {
        if (exporting) {
            return;
        }
        exporting = true;
        if (progressDialog2 == null) {
            DialogUtils.ProgressDialogOptions options = new DialogUtils.ProgressDialogOptions();
            options.setMessage(ResourceHelper.getString(decodeResId(427254424)));
            options.setCancelable(false);
            options.setCanceledOnTouchOutside(false);
            progressDialog2 = DialogUtils.createProgressDialog(this, options);
            progressDialog2.show();

        }
        // 导出结束回调
        final Runnable finishTask = new Runnable() {
            private int decodeFinishValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xba653fe5;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                exporting = false;
                dismissProgress();
            }
        };
        switch (mark) {
            case 0:
            case 1:
            case 2:
                int captureWidth;
                int captureHeight;
                if (useCanvasSize) {

                    captureWidth = paintView.getmWidth();
                    captureHeight = paintView.getmHeight();
                } else {
                    long maxBuild = MemoryUtils.getFreeMemory();
                    int w = paintView.getmWidth();
                    int h = paintView.getmHeight();
                    int size = w * h + w * 500;
                    float maxRate = (float) Math.sqrt((double) (maxBuild / (size * 4 * 1.5f)));
                    if (maxRate > 1) {
                        maxRate = (float) Math.sqrt(0.5);
                    }
                    captureHeight = (int) (h * maxRate);
                    captureWidth = (int) (w * maxRate);
                }
                int byteCount = captureWidth * captureHeight * 4;
                paintView.captureBitmap(type, byteCount, mark == 0, false,
                        new CaptureExportCallback(this, mark, action, finishTask, shareListener, platform,
                                useCanvasSize, antialias, type));
                break;
            case 3:
            case 4:
                final String filePath = FileHelper.getExportPath(action, mark);
                startGifExport(mark == 3, false, antialias, new PaintTask.Callback() {
                    private int decodeErrorValue(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int j = 0; j < bytes.length; j++) {
                            bytes[j] ^= 0x7de29ee7;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onError(Object error) {
                        ToastHelper.showWithType(decodeErrorValue(-1728650719), ToastHelper.ToastType.ERROR);
                    }

                    @Override
                    public void onProgress(Object progress) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        showShareResultDialog(shareListener, platform, filePath, action, mark);
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(finishTask);
                    }
                }, filePath);
                break;

            case 6:
                if (TextUtils.isEmpty(exportInfo.label)) {
                    runOnUiThread(finishTask);
                    break;
                }
                final String path = FileHelper.getFrameDirPath(exportInfo.label);
                paintView.queueEvent(new Runnable() {
                    int frameIndex = 0;

                    private int decodeFrameValue(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int j = 0; j < bytes.length; j++) {
                            bytes[j] ^= 0xe9c96209;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        final int totalFrameCount = paintView.getGifFrameCount();
                        int len = ("" + totalFrameCount).length();
                        Bitmap bitmap = paintView.genGifFrameBitmap(frameIndex, false, false, 3);
                        StringBuilder sb = new StringBuilder("" + (frameIndex + 1));
                        while (len > sb.length()) {
                            sb.insert(0, StringDecrypter.decrypt(""));
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(path + File.separator + sb.toString() + StringDecrypter.decrypt(""));

                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            fileOutputStream = new FileOutputStream(file);
                            if (exportInfo.code == 1) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (++frameIndex < totalFrameCount) {
                            paintView.queueEvent(this);

                            int percent = frameIndex * 100 / totalFrameCount;
                            int oldPercent = (frameIndex - 1) * 100 / totalFrameCount; // 防止频繁更新
                            if (percent > oldPercent) {
                                runOnUiThread(new Runnable() {
                                    private int decodeProgressValue(int value) {
                                        int[] bytes = new int[4];
                                        bytes[3] = value >> 24 & 0xff;
                                        bytes[2] = value >> 16 & 0xff;
                                        bytes[1] = value >> 8 & 0xff;
                                        bytes[0] = value & 0xff;
                                        for (int j = 0; j < bytes.length; j++) {
                                            bytes[j] ^= 0xd2c0d382;
                                        }
                                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                                | (bytes[3] & 0xff) << 24;
                                    }

                                    @Override
                                    public void run() {
                                        if (progressDialog2 != null && progressDialog2.isShowing()) {
                                            progressDialog2.setMessage(ResourceHelper.getString(decodeProgressValue(-40663428)) + StringDecrypter.decrypt("") + percent + StringDecrypter.decrypt(""));
                                        }
                                    }
                                });
                            }
                        } else {
                            paintView.finishGenGifFrame();
                            runOnUiThread(finishTask);
                            showShareResultDialog(shareListener, platform, path, action, mark);
                        }
                    }
                });
                break;

            default:
                ToastHelper.showText(StringDecrypter.decrypt(""));
                break;
        }
    }

    private void setLineType(DrawModel.DrawLine.LineType lineType) {
        PreferenceStore.setLineType(lineType);
    }


    private void doNothing() {
    }

    private void showColorIndicator2(float x, float y, int color) {
        colorIndicator.setColor(color);
        if (PaletteManager.getInstance().isShowRulers()) {
            colorIndicator.setX((int) (x - SystemUtils.dpToPx(75.0F)));
            colorIndicator.setY((int) (y - SystemUtils.dpToPx(120.0F)));
        } else {
            colorIndicator.setX((int) (x - SystemUtils.dpToPx(75.0F)));
            colorIndicator.setY((int) (y - SystemUtils.dpToPx(75.0F)));
        }
        applyColor(color, false, 1);
    }

    private void setClickViewTouchListener() {
        mLayerManagerView.getClickview().setOnTouchListener(new View.OnTouchListener() {
            private int decodeTouchValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xbce78451;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gif_make_view != null && gif_make_view.getVisibility() == View.VISIBLE) {
                    View content = findViewById(net.evretro.hsj.R.id.activity_paint_layout);
                    Rect hitRect = getRelativeHitRect(gif_make_view.getGif_rv(), content);
                    Rect hitRect2 = getRelativeHitRect(gif_make_view.getAdd_btn(), content);
                    Rect hitRect3 = getRelativeHitRect(gif_make_view.getDelete_btn(), content);
                    int tX = (int) event.getX();
                    int tY = (int) event.getY();
                    if (hitRect.contains(tX, tY) || hitRect2.contains(tX, tY) || hitRect3.contains(tX, tY)) {
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLayerManagerView.hideOrShow(View.GONE);
                }
                return true;
            }
        });

    }

    private void updateLayerManagerData() {
        WebSocketDataEntity.RoomInitData roomData = paintView.getRoomData();
        boolean noSocket = roomData == null; // 没有socket
        SparseArray<Layer> bottomLayers = paintView.getBottomLayers();
        mLayerManagerView.setData(paintView.getLayerManager(), paintView, paintView.getDrawInfo(), bottomLayers,
                noSocket ? -1 : roomData.getRoom().getId(),
                noSocket ? null : roomData.getMembers(),
                noSocket ? 0 : roomData.getRoom().getCurrOwnerId(),
                noSocket ? null : roomData.getControls());
    }

    private void applyColor(int argb, boolean socket, int action) {
        if (action == 1) {
            GlobalState.defaultColor = argb;
            GlobalState.brushBuilders.get(paintView.MINE_KEY).setColor(argb);
        } else if (action == 2) {
            GlobalState.currentColor = argb;
            paintTextView.setTextColor(argb);
        } else if (action == 3) {
            paintView.queueEvent(new PaintIndexTask(this, argb));
        }
        PreferenceStore.setIntForMode(argb, action);
        if (socket) {
            syncColor(argb, action);
        }
    }

    private void showOverlay() {
        if (windowManager == null) {
            windowManager = getWindowManager();
        }

        runOnUiThread(new Runnable() {
            private int decodeOverlayValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0xdfb4d9a4;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (floatingOverlay == null) {
                    floatingOverlay = new FrameLayout(mActivity);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(getWindow().getAttributes());
                    params.format = PixelFormat.TRANSLUCENT;
                    params.width = 10;
                    params.height = 10;
                    params.x = 200;
                    params.y = 200;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_SECURE;
                    params.windowAnimations = 0;

                    windowManager.addView(floatingOverlay, params);
                }
                floatingOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshModeViews(int mode) {
        if (mode == 1 || mode == 3) {
            String brushId = PreferenceStore.getStringPrefA();
            String brushIconPath = BrushPackageManager.buildIconPath(
                    BrushPackageManager.getInstance().findUserBrushById(brushId));
            try {
                RequestOptions options = new RequestOptions()
                        .override(drawableWidth, drawableHeight)
                        .diskCacheStrategy(DiskCacheStrategy.OooO00o)
                        .OooOOO0();
                GlideUtil.with(this)
                        .OooO0oO()
                        .o00000O0(brushIconPath)
                        .OooO0OO(options)
                        .oo0o0Oo(previewImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

        }
        if (mode == 2 || mode == 3) {
            String brushId = PreferenceStore.getStringPrefC();
            String brushIconPath = BrushPackageManager.buildIconPath(
                    BrushPackageManager.getInstance().findUserBrushById(brushId));
            try {
                RequestOptions options = new RequestOptions()
                        .override(drawableWidth, drawableHeight)
                        .diskCacheStrategy(DiskCacheStrategy.OooO00o)
                        .OooOOO0();
                GlideUtil.with(this)
                        .OooO0oO()
                        .o00000O0(brushIconPath)
                        .OooO0OO(options)
                        .oo0o0Oo(secondBackgroundImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        if (PaletteManager.getInstance().getRoundness() == 1) {
            brushPanel2.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
        } else if (PaletteManager.getInstance().getRoundness() == 2) {
            brushPanel2.setVisibility(View.VISIBLE);
            bottomBar2.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
        } else {
            brushPanel2.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    final void updateUndoRedoState(int mode) {
        final PaintActivity activity = this;
        paintView.queueEvent(new Runnable() {
            private int decodeUndoValue(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int j = 0; j < bytes.length; j++) {
                    bytes[j] ^= 0x28a3537c;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                boolean canRedo, canUndo;
                if (mode == 1) {
                    canRedo = paintView.canLiquefyRedo();
                    canUndo = paintView.canLiquefyUndo();
                } else if (mode == 2) {
                    canRedo = paintView.canFilterDrawRedo();
                    canUndo = paintView.canFilterDrawUndo();
                } else {
                    canRedo = paintView.canRedo(paintView.MINE_KEY);
                    canUndo = paintView.canUndo(paintView.MINE_KEY);
                }
                updateButtonColors((Context) activity, canRedo, canUndo);
            }
        });
    }

}
