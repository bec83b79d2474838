package net.evretro.hsj.activities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.LoginGuard;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaletteView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private static final String paletteTag;
    private static final String TAG;
    PaintView paintView;
    View canvasToolView;
    private PaintParentView paintParentView;
    private View panelView;
    private View brushPanel;
    private View brushPanel3;
    private View eraserPanel;
    private View colorPanel;
    private View bottomPanel;
    private View undoButton;
    private View clearButton;
    private View cutButton;
    private View copyButton;
    private View flipButton;
    private View importButton;
    private View brushPanelView;
    private View closeView;
    private View gifPanel;
    private View gridPanel;
    private View potMultiIcon;
    private PaintVariables paintVariables;
    private View layerPanelView;
    private CanvasRateView canvasRateView;
    private String currentPicPath;
    private ImageView coverImage;
    private ImageView maskImage;
    private View canvasResizeMaskView;
    private int currentTool = 1;
    private LinkedHashMap<String, Integer> brushOpacityValues;
    private LinkedHashMap<String, Integer> brushSizeValues;
    private ClearSelectionLayout clearSelectionLayout;
    private int paletteMode = 0;
    private PaintColorIndicatorView colorIndicator;
    boolean baseColorTop = false;

    static class ActivityActionCallback implements BaseDialogFragment.DismissListener {
        private final WeakReference<PaintActivity> activityRef;

        public ActivityActionCallback(WeakReference<PaintActivity> reference) {
            this.activityRef = reference;
        }

        // XOR-decodes each byte of an obfuscated constant
        private static int decodeInt(int value) {
            int[] parts = new int[4];
            parts[3] = value >> 24 & 0xff;
            parts[2] = value >> 16 & 0xff;
            parts[1] = value >> 8 & 0xff;
            parts[0] = value & 0xff;
            for (int k = 0; k < parts.length; k++) {
                parts[k] ^= 0x6c0b8a18;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }

        @Override
        public void onDismissed() {
            if (activityRef.get() != null) {
                activityRef.get().refreshAfterDismiss();
            }

        }
    }

    public void showImageErrorDialog(final View reminder, int type, int userType, int maxImageCount) {
        if (PreferenceStore.isFlagOn()) {
            if (maxImageCount >= userType) {
                StringBuffer msgStr = new StringBuffer();
                int planLevel = -1;
                boolean hasVipPlan = false;
                switch (type) {
                    case 102: {
                        msgStr.append(ResourceHelper.getString(decodeId(427255248)));
                        planLevel = 0;
                        hasVipPlan = true;
                        break;
                    }
                    case 103:
                    case 104:
                    case 105: {
                        if (type == 103) {
                            planLevel = 0;
                        } else if (type == 104) {
                            planLevel = 1;
                        }
                        msgStr.append(String.format(ResourceHelper.getString(decodeId(427255311)), maxImageCount));
                        break;
                    }
                    case 106: {
                        msgStr.append(ResourceHelper.getString(decodeId(427255232)));
                        break;
                    }
                    case 107: {
                        msgStr.append(ResourceHelper.getString(decodeId(427254331)));
                        break;
                    }
                    default:
                        break;
                }
                msgStr.append("").append(ResourceHelper.getString(decodeId(427255308)));
                CommonDialog.Builder builder = new CommonDialog.Builder(this.mActivity);
                builder.setTitle(decodeId(427254932));
                builder.setMessage(msgStr.toString());
                if (reminder != null) {
                    builder.setCheckBox(decodeId(427254276), new Runnable() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xd939818f;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            PreferenceStore.setSwitchA(false);
                        }
                    });
                }

                int secondButtonText = decodeId(427255796);
                if (planLevel >= 0) {
                    if (hasVipPlan) {
                        builder.setThirdButton(decodeId(427254985), new View.OnClickListener() {
                            private static int decodeInt(int value) {
                                int[] parts = new int[4];
                                parts[3] = value >> 24 & 0xff;
                                parts[2] = value >> 16 & 0xff;
                                parts[1] = value >> 8 & 0xff;
                                parts[0] = value & 0xff;
                                for (int k = 0; k < parts.length; k++) {
                                    parts[k] ^= 0x8fbdca3a;
                                }
                                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                            }

                            @Override
                            public void onClick(View v) {
                                VipDialogHelper.openWebPage(PaintActivity.this.mActivity);
                            }
                        });
                    } else {
                        builder.setThirdButton(decodeId(427254239), (View.OnClickListener) null);
                    }

                    String openVipButtonText = ResourceHelper.getString(decodeId(427254509));
                    builder.setFirstButton(planLevel == 1 ? ResourceHelper.getString(decodeId(427257407)) : openVipButtonText,
                            new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0x883ff272;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            if (GlobalState.userSession.hasLogin()) {
                                VipCenterActivity.start(PaintActivity.this.mActivity, 1);
                            } else {
                                LoginGuard.requireLogin(PaintActivity.this.mActivity);
                            }

                        }
                    });
                    builder.setSecondButton(secondButtonText, new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0x54385d41;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            PaintActivity.this.handleExitClick(reminder);
                        }
                    });
                } else {
                    builder.setCancelButton(decodeId(427255445), (View.OnClickListener) null);
                    builder.setSecondButton(reminder == null ? decodeId(427255797) : secondButtonText, new View.OnClickListener() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xa25a3887;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            PaintActivity.this.handleExitClick(reminder);
                        }
                    });
                }

                builder.create().show();
            } else {
                this.handleExitClick(reminder);
            }
        } else {
            this.handleExitClick(reminder);
        }

    }

    public void showCanvasRateDialog() {
        if (paintVariables.getLoadMode() == 1) {
            BaseDialogFragment.dismissFragment(getSupportFragmentManager(), TAG);
            canvasRateView = new CanvasRateView();
            Bundle bundle = new Bundle();
            canvasRateView.setArguments(bundle);
            canvasRateView.setCallback(this);
            canvasRateView.setSavedWidth(paintView.getmWidth() == 0 ? paintView.getWindowWidth() : paintView.getmWidth());
            canvasRateView.setSavedHeight(paintView.getmHeight() == 0 ? paintView.getWindowHeight() : paintView.getmHeight());
            canvasRateView.setDefaultWidth(256);
            canvasRateView.setDefaultHeight(256);
            canvasRateView.setCustomWidth(paintView.getWindowWidth());
            canvasRateView.setCustomHeight(paintView.getWindowHeight());
            canvasRateView.setTemplateMaxLimit(Math.min(paintView.getmMaxTextureSize(), 6000));
            canvasRateView.setTemplateMinLimit(200);
            canvasRateView.setPixelMinLimit(16);
            canvasRateView.setPixelMaxLimit(1024);
            canvasRateView.setDpiVisible(false);
            canvasRateView.setDismissListener(new ActivityActionCallback(new WeakReference<PaintActivity>(this)));
            canvasRateView.show(this.getSupportFragmentManager(), TAG);
        } else if (paintVariables.getLoadMode() == 5) {
            this.importImage(paintVariables.getPicPath());
        }

    }

    public void showPaletteDialog(int type) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), paletteTag);
        final PaletteView paletteView = new PaletteView();
        if (type == 1) {
            paletteView.setOriginalColor(GlobalState.brushBuilders.get(paintView.MINE_KEY).getColor());
            paletteView.setMemoryColors(brushSizeValues);
        } else if (type == 2) {
            paletteView.setOriginalColor(GlobalState.currentColor);
            paletteView.setMemoryColors(brushOpacityValues);
        } else if (type == 3) {
            paletteView.setOriginalColor(paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgColor());
            paletteView.setMemoryColors(brushSizeValues);
        }


        paletteView.setShowTop(baseColorTop);
        paletteView.setDialogType(type);
        paletteView.setCurrentPage(paletteMode);
        paletteView.setDismissListener(new PaletteActionCallback(new WeakReference<>(PaintActivity.this), new WeakReference<>(paletteView)));
        paletteView.setListener(new PaletteView.PaletteCallback() {
            private static int decodeInt(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int k = 0; k < parts.length; k++) {
                    parts[k] ^= 0xee0c89b9;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onTopToggle(boolean isTop) {
                baseColorTop = isTop;
                PreferenceStore.setSwitchG(baseColorTop);
                updatePenPanel(baseColorTop);

            }

            @Override
            public void onColorPick(int value) {
                PaintActivity.this.pickColor(value);
            }

            @Override
            public void onColorApply(int value, boolean keep, int mode) {
                PaintActivity.this.applyColor(value, keep, mode);
                refreshShapeModule();
            }

            @Override
            public void onMemoryPick() {
                paintView.showPickColor();
            }
        });
        paletteView.show(getSupportFragmentManager(), paletteTag);
    }

    public void loadLocalImage(String picPath, boolean isFlip) {
        try {
            ImageUtils.ImageInfo2 imageInfo = ImageUtils.getImageInfo(picPath);
            try {
                ExifInterface exifInterface = new ExifInterface(picPath);
                int orientation = exifInterface.getAttributeInt(StringDecrypter.decrypt(""), 1);
                if (orientation == 6 || orientation == 8) {
                    int width = imageInfo.height;
                    imageInfo.height = imageInfo.width;
                    imageInfo.width = width;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            int maxWidth = 1080;
            int maxHeight;
            if (imageInfo.width > 0 && imageInfo.height > 0) {
                float limitPixel = (float) Math.sqrt(9000000.0F / (imageInfo.width * imageInfo.height));
                float canvasWidth = paintView.getmWidth();
                float scale = 1.0F;
                float scaleCanvas = canvasWidth * 1.0F / imageInfo.width;
                float scaleCanvasHeight = paintView.getmHeight() * 1.0F / imageInfo.height;
                float minScale = Math.min(Math.min(limitPixel, scaleCanvas), scaleCanvasHeight);
                if (!(minScale > 1.0F)) {
                    scale = minScale;
                }

                maxWidth = (int) (imageInfo.width * scale);
                maxHeight = (int) (imageInfo.height * scale);
            } else {
                maxHeight = 1080;
            }

            paintView.showPaintLoadingView(true);
            RequestOptions options = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(maxWidth, maxHeight).OooOOO0().Oooooo0(true).diskCacheStrategy(DiskCacheStrategy.OooO00o);
            boolean isResize = paintVariables.getLoadMode() == 5 && isFlip;
            GlideUtil.getRequestManager(this)
                    .OooO0oO()
                    .o00000O0(picPath)
                    .OooO0OO(options)
                    .o0OOO0o(new PhotoLoadTarget(this, imageInfo, isResize));

        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
            paintView.showPaintLoadingView(false);
        }
    }

    public void loadReferImage(String picPath) {
        try {
            int maxSize;

            int limitSize = 2;
            maxSize = GlobalState.canvasWidth / 3 * limitSize;
            int maxHeight = GlobalState.canvasHeight / 3 * limitSize;

            RequestOptions options;
            options = (RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).OooOOO0().override(maxSize, maxHeight).Oooooo0(true).diskCacheStrategy(DiskCacheStrategy.OooO00o);
            GlideUtil.getRequestManager(this)

                    .OooO0oO()
                    .o00000O0(picPath)
                    .OooO0OO(options).o000OOo(new RequestListener<Bitmap>() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xb744c2e7;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            ToastHelper.showToast(decodeInt(-1728650117), ToastHelper.ToastType.ERROR);
                            return false;
                        }
                    })
                    .o0OOO0o(new com.bumptech.glide.request.OooOOOO.OooOOO0<Bitmap>() {
                        private static int decodeInt(int value) {
                            int[] parts = new int[4];
                            parts[3] = value >> 24 & 0xff;
                            parts[2] = value >> 16 & 0xff;
                            parts[1] = value >> 8 & 0xff;
                            parts[0] = value & 0xff;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] ^= 0xdcbfe80f;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void OooO0O0(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap image = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(image);
                            canvas.drawColor(-1);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setColor(-986896);
                            paint.setStrokeWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(2.0F));
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawBitmap(resource, 0.0F, 0.0F, (Paint) null);
                            canvas.drawRect(0.0F, 0.0F, (float) resource.getWidth(), (float) resource.getHeight(), paint);
                            int paddingTop = PaintActivity.this.hasRoom() ? com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(80.0F) : 0;
                            PaintActivity.this.paintParentView.getmImitateView().reset(paddingTop);
                            PaintActivity.this.paintParentView.getmImitateView().getmImageView().setImageBitmap(image);
                        }
                    });
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }

    public void setEditMode(int mode) {
        if (mode == 1) {
            setPanelsVisible(false);
            updatePenPanel(baseColorTop);

            currentTool = 1;
        } else if (mode == 2) {
            setPanelsVisible(true);
            this.updatePenPanel(false);
            currentTool = 2;
        } else if (mode == 3) {
            setPanelsVisible(true);
            updatePenPanel(false);
        }

    }

    @Override
    public void hideToolPanel() {
        if (this.canvasResizeMaskView != null) {
            this.canvasResizeMaskView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSymmetryVisible(final boolean value) {
        runOnUiThread(new Runnable() {
            private static int decodeInt(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int k = 0; k < parts.length; k++) {
                    parts[k] ^= 0x7bab500f;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (PaintActivity.this.clearSelectionLayout != null) {
                    if (value) {
                        PaintActivity.this.clearSelectionLayout.showSymmetry();
                    } else {
                        PaintActivity.this.clearSelectionLayout.hideSymmetry();
                    }

                }
            }
        });
    }

    @Override
    public void flipVertical(Layer layer) {
        paintView.queueEvent(new LayerEventTask(this, layer));
    }

    public void handleToolClick(View anchor, int type, int userType, int maxImageCount, View clicked) {
        this.layerPanelView.setVisibility(View.GONE);
        if (clicked.equals(anchor)) {
            this.showImageErrorDialog(clicked, type, userType, maxImageCount);
        } else {
            this.onClick(clicked);
        }

    }

    public void scheduleUiRefresh() {
        this.runOnUiThread(new UiRefreshTask(this));
    }

}
