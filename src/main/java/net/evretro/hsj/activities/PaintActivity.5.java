package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.gif.GifFrameProvider;
import net.evretro.hsj.paint.o000O0oO.export.BitmapExportTask;
import net.evretro.hsj.paint.o000O0oO.export.FileExportTask;
import net.evretro.hsj.paint.gif.listener.ExportListener;
import net.evretro.hsj.paint.manager.BrushPackageManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.router.LoginRouter;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.ActivityLauncher;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.MediaFileHelper;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private RecyclerView recyclerView;
    PaintView paintView;
    private PaintColorIndicatorView colorIndicator;
    private View panelView;
    private ImageView previewImage;
    private View brushPanel2;
    private View bottomBar2;
    private View backButton;
    private View exportButton;
    private View bottomPanel;
    private View undoButton;
    private View clearButton;
    private View fillButton;
    private View brushPanel;
    private View eraserPanel;
    private View emptyStateView;
    private ImageView coverImage;
    ProgressDialog progressDialog;
    private View gridPanel;
    private LayerManagerView layerManagerView;
    View lineTypeIndicator;
    private BrushFastSetttingView brushFastSettingView;
    private ImageView cancelIcon;
    private PaintVariables paintVariables;
    private TextView countdownText;
    private GifMakeView gifMakeView;
    private String currentPicPath;
    private Bitmap avatarBitmap;
    private DrawModel.DrawLine.LineType lineType;
    private View turnLeft;
    boolean exportInProgress;

    private void loadAvatarBitmap() {
        if (avatarBitmap != null) {
            return;
        }
        try {
            com.bumptech.glide.request.OooO00o_2 requestOptions = (com.bumptech.glide.request.OooOO0O) new com.bumptech.glide.request.OooOO0O()
                    .OooOOO0();
            int avatarSize = decodeId(426665132);
            com.bumptech.glide.request.OooOO0O avatarOptions = ((com.bumptech.glide.request.OooOO0O) ((com.bumptech.glide.request.OooOO0O) requestOptions.OoooOOo(avatarSize))
                    .OooOO0O(avatarSize)).Oooooo(new CircleCropTransformation());
            GlideUtil.with(this).OooO0oO().o00000O0(GlobalState.loginUser.getAvatar()).OooO0OO(avatarOptions)
                    .o0OOO0o(new com.bumptech.glide.request.OooOOOO.OooOOO0<Bitmap>() {
                @Override
                public void OooO0O0(@NonNull Bitmap bitmap,
                        @Nullable com.bumptech.glide.request.OooOOOo.Oooo000<? super Bitmap> transition) {
                    PaintActivity.this.avatarBitmap = bitmap;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (this.avatarBitmap == null) {
            this.avatarBitmap = BitmapFactory.decodeResource(this.getResources(), decodeId(426272381));
        }
    }

    private void handleExitClick(View view) {
        if (view != null) {
            this.onClick(view);
        } else {
            this.onImageModeSelected();
        }
    }

    private boolean showExportLimitDialog(int action) {
        if (!this.hasRoom() && !this.paintVariables.isMultiPlayer()) {
            int mode = this.getRenderMode();
            int limit = this.getDefaultTool(mode);
            int picCount = Math.max(this.paintView.getPicCount(), 0);
            CommonDialog.Builder builder = new CommonDialog.Builder(this.mActivity);
            int cancelText = decodeId(427255445);
            boolean shouldShow = true;
            if (mode != 107) {
                int openText = decodeId(427254985);
                if (mode == 102) {
                    if (picCount > 0) {
                        builder.setMessage(StringDecrypter.decrypt(""));
                        builder.setFirstButton(cancelText, null);
                        builder.setSecondButton(openText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.launch(PaintActivity.this.mActivity);
                            }
                        });
                    } else {
                        shouldShow = false;
                    }
                } else if (mode == 106) {
                    builder.setMessage(decodeId(427255244));
                    builder.setFirstButton(cancelText, null);
                    builder.setSecondButton(decodeId(427254735), new LoginThenActionClickListener(this, action));
                } else if (picCount > limit) {
                    StringBuffer message = new StringBuffer();
                    String countFormat = ResourceHelper.getString(decodeId(427254441));
                    message.append(String.format(countFormat, Integer.valueOf(picCount))).append("").append(ResourceHelper.getString(decodeId(427255308)));
                    if (picCount <= 10) {
                        if (mode == 102) {
                            builder.setFirstButton(openText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityLauncher.launch(PaintActivity.this.mActivity);
                                }
                            });
                        } else {
                            String vipText;
                            String defaultVipText = ResourceHelper.getString(decodeId(427254509));
                            if (limit != 1 && limit == 5) {
                                vipText = ResourceHelper.getString(decodeId(427257407));
                            } else {
                                vipText = defaultVipText;
                            }
                            builder.setFirstButton(vipText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (GlobalState.loginUser.hasLogin()) {
                                        VipCenterActivity.start(PaintActivity.this.mActivity, 2);
                                    } else {
                                        LoginRouter.toLogin(PaintActivity.this.mActivity, 109);
                                    }
                                }
                            });
                        }
                    }
                    builder.setMessage(message.toString());
                    builder.setThirdButton(cancelText, null);
                    builder.setSecondButton(decodeId(427254655), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PaintActivity activity = PaintActivity.this;
                            activity.startExport(activity.paintView.isPixelCanvas()
                                    ? ExportPictureView3.ExportPictureSizeType.PIXEL
                                    : ExportPictureView3.ExportPictureSizeType.NORMAL);
                        }
                    });
                } else {
                    shouldShow = false;
                }
            } else {
                builder.setMessage(decodeId(427254329));
                builder.setFirstButton(cancelText, null);
                builder.setSecondButton(decodeId(427254988), new SaveBeforeExitClickListener(this, action));
            }
            if (shouldShow) {
                builder.create().show();
                return false;
            }
            return true;
        }
        return true;
    }

    private void startExport(ExportPictureView3.ExportPictureSizeType sizeType) {
        Runnable refreshTask = new ActivityRefreshTask(this);
        DialogUtils.ProgressDialogOptions options = new DialogUtils.ProgressDialogOptions();
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        options.setMessage(this.getString(decodeId(427254424)));
        this.progressDialog = DialogUtils.createProgressDialog(this, options);
        if (this.exportInProgress) {
            return;
        }
        this.exportInProgress = true;
        this.saveCapturedBitmap(sizeType, refreshTask, true);
    }

    private void refreshLayerManager() {
        if (this.layerManagerView != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (this.layerManagerView.getVisibility() == 0) {
                    this.layerManagerView.forceRefreshData();
                }
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PaintActivity.this.layerManagerView.getVisibility() == 0) {
                            PaintActivity.this.layerManagerView.forceRefreshData();
                        }
                    }
                });
            }
        }
    }

    private void refreshShapeModule() {
        this.paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                PaintActivity.this.paintView.getShapeModule().refresh();
            }
        });
    }

    final void switchToolPanel(int mode) {
        this.setToolMode(mode, false);
    }

    private void setToolMode(int mode, boolean hideGifMake) {
        String brushId;
        if (mode == 3) {
            brushId = PreferenceStore.getThirdToolBrushId();
            this.bottomPanel.setVisibility(0);
            this.bottomBar2.setVisibility(8);
            this.brushPanel2.setVisibility(8);
        } else if (mode == 2) {
            brushId = PreferenceStore.getSecondToolBrushId();
            this.bottomBar2.setVisibility(8);
            this.brushPanel2.setVisibility(0);
            this.bottomPanel.setVisibility(8);
        } else {
            brushId = PreferenceStore.getFirstToolBrushId();
            this.bottomBar2.setVisibility(0);
            this.brushPanel2.setVisibility(8);
            this.bottomPanel.setVisibility(8);
        }
        PaletteManager.getInstance().setRoundness(mode);
        BrushModel.Brush.Builder builder = BrushPackageManager.getInstance().findUserBrushById(brushId);
        GlobalState.brushBuilders.put(this.paintView.MINE_KEY, builder);
        builder.setColor(GlobalState.defaultColor);
        this.brushFastSettingView.setValues(true);
        DrawModel.DrawLine.LineType pendingLineType = this.lineType;
        if (pendingLineType != null) {
            if (pendingLineType != DrawModel.DrawLine.LineType.NORMAL) {
                int visible = 0;
                this.lineTypeIndicator.setVisibility(visible);
            }
            PaintView view = this.paintView;
            view.setLineType(this.lineType, view.MINE_KEY);
            this.lineType = null;
        }
        if (!hideGifMake) {
            GifMakeView gifView = this.gifMakeView;
            if (gifView != null && this.paintView.isGifMakeOpen()) {
                this.gifMakeView.setVisibility(0);
            }
        }
    }

    final void showShareResultDialog(ExportPictureView.ShareListener shareListener, Platform platform, String path, int resultType, int format) {
        this.runOnUiThread(new Runnable() {
            // Decodes an obfuscated resource id.
            private static int decodeShareResId(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x8463ffb4;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                String filePath = path;
                if (filePath != null) {
                    int type = resultType;
                    if (type == 2) {
                        ExportPictureView.ShareListener listener = shareListener;
                        if (listener != null) {
                            listener.onShareResult(platform, filePath, format);
                        }
                    } else if (type == 0 || type == 1) {
                        if (resultType == 0) {
                            int fileFormat = format;
                            if (fileFormat == 3 || fileFormat == 4) {
                                MediaFileHelper.scanFile(path);
                            }
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        View view = LayoutInflater.from(PaintActivity.this).inflate(decodeShareResId(-877087334), null);
                        ((TextView) view.findViewById(decodeShareResId(-876757779)))
                                .setText(String.format(ResourceHelper.getString(decodeShareResId(-878333573)), path));
                        builder.setCustomView(view);
                        builder.setSecondButton(decodeShareResId(-878333171), null);
                        builder.setCanceledOnTouchOutside(false);
                        builder.setGravity(17);
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        });
    }

    private void showSaveDraftDialog(boolean temporary) {
        View view = LayoutInflater.from(this).inflate(decodeId(426402834), null);
        TextView textView = (TextView) view.findViewById(decodeId(426729634));
        EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f), -855051));
        editText.setText(temporary ? decodeId(427255193) : decodeId(427255509));
        editText.setSelection(editText.getText().length());
        textView.setText(temporary ? decodeId(427254710) : decodeId(427254702));
        editText.setHint(decodeId(427254894));
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCustomView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setApplyContentMargins(false);
        builder.setTheme(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(20.0f));
        builder.setSecondButton(decodeId(427254239), new View.OnClickListener() {
            // Decodes an obfuscated resource id.
            private static int decodeDraftNameResId(int i) {
                int[] bytes = new int[4];
                bytes[3] = i >> 24 & 0xff;
                bytes[2] = i >> 16 & 0xff;
                bytes[1] = i >> 8 & 0xff;
                bytes[0] = i & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x128d63e1;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View clicked) {
                String name = editText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    if (temporary) {
                        name = PaintActivity.this.getString(decodeDraftNameResId(-1628380642));
                    } else {
                        name = PaintActivity.this.getString(decodeDraftNameResId(-1628380846));
                    }
                }
                PaintActivity.this.paintView.saveAsDraft(name, temporary, false);
            }
        });
        builder.setFirstButton(decodeId(427255445), null);
        builder.create().show();
    }

    private void saveDraftAndExit() {
        if (this.paintView.checkShouldSave()) {
            this.showBaseLoadingDialog(false, false, this.getString(decodeId(427254705)));
            this.paintView.saveDraft(new PaintView.DraftListener() {
                // Decodes an obfuscated resource id.
                private static int decodeSaveResId(int i) {
                    int[] bytes = new int[4];
                    bytes[3] = i >> 24 & 0xff;
                    bytes[2] = i >> 16 & 0xff;
                    bytes[1] = i >> 8 & 0xff;
                    bytes[0] = i & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0xbcb487e8;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onDraftFailed() {
                    ToastHelper.show(ResourceHelper.getString(decodeSaveResId(-1745228487)), ToastHelper.ToastType.WARNING);
                }

                @Override
                public void onDraftSaved() {
                    PaintActivity.this.dismissBaseLoadingDialog();
                    EmptyActivity.start(PaintActivity.this.mActivity);
                    PaintActivity.this.finish();
                }

                @Override
                public void onDraftProgress(int code) {
                    ToastHelper.show(ResourceHelper.getString(decodeSaveResId(-1745228508)) + code, ToastHelper.ToastType.ERROR);
                }
            });
        } else {
            EmptyActivity.start(this.mActivity);
            this.finish();
        }
    }

    private void startGifExport(boolean asBitmap, boolean keepBackground, boolean addWatermark, ExportListener exportListener, String fileName) {
        int frameDelay = this.paintView.getGifMakeData().getFrameDelay();
        if (asBitmap) {
            BitmapExportTask.start(new GifFrameProvider(this.paintView, keepBackground, addWatermark, false), frameDelay, exportListener, fileName);
        } else {
            FileExportTask.start(new GifFrameProvider(this.paintView, keepBackground, addWatermark, true), frameDelay, exportListener, fileName,
                    PaletteManager.getInstance().isFastGifExport() ? 1 : 10,
                    this.paintView.getDrawInfo().getAutoSaveDrawDataBuilder().getBgIsHide());
        }
    }

}
