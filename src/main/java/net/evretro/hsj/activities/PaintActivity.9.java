package net.evretro.hsj.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.draw.utils.PermissionUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportCallback, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    private static final String TAG;
    private View panelView;
    private PaintVariables paintVariables;
    public final String defaultFilePath = StringDecrypter.decrypt("");


    private int userId;

    private View referPanelView;

    private ImageView previewImage;

    private PaintColorIndicatorView colorIndicator;
    private FrameLayout canvasPanel;
    private TextView countdownText;
    private GifMakeView gifMakeView;
    PaintView paintView;
    private View undoButton;
    private View clearButton;
    private View backButton;
    private RecyclerView recyclerView;

    private void showRoomMenu() {
        if (referPanelView.getVisibility() == View.VISIBLE) {
            return;
        }
        referPanelView.setVisibility(View.VISIBLE);
        referPanelView.setOnClickListener((o) -> referPanelView.setVisibility(View.GONE));
        View closeRoom = referPanelView.findViewById(R.id.close_room);
        View share = referPanelView.findViewById(decodeResId(426733191));
        View exitRoom = referPanelView.findViewById(R.id.exit_room);
        View infoRoom = referPanelView.findViewById(R.id.info_room);
        View extendTime = referPanelView.findViewById(R.id.extend_time);
        View setSize = referPanelView.findViewById(decodeResId(426729807));
        View setDraftSize = referPanelView.findViewById(decodeResId(426729804));
        View shareAnim = referPanelView.findViewById(decodeResId(426729805));
        View share2 = referPanelView.findViewById(decodeResId(426733116));
        View saveToGallery = referPanelView.findViewById(decodeResId(426733104));
        View paintSetting = referPanelView.findViewById(decodeResId(426729802));
        View fixDraft = referPanelView.findViewById(R.id.fixdraft);
        View saveAsCustomDraft = referPanelView.findViewById(decodeResId(426729655));
        View saveDraft = referPanelView.findViewById(decodeResId(426733106));
        View finishEdit = referPanelView.findViewById(R.id.finish_edit);
        View saveToGalleryAndShare = referPanelView.findViewById(decodeResId(426729803));
        View saveSelfDraft = referPanelView.findViewById(decodeResId(426729488));

        // 获取分割线
        View optDivider = referPanelView.findViewById(R.id.changesize_opt);
        View draftDivider = referPanelView.findViewById(R.id.draft_opt);
        View edit1Divider = referPanelView.findViewById(R.id.divider_1);
        View edit2Divider = referPanelView.findViewById(R.id.divider_2);
        View share1Divider = referPanelView.findViewById(R.id.divider_3);

        if (paintVariables.getLoadMode() == 5) {
            saveSelfDraft.setVisibility(View.GONE);
            edit1Divider.setVisibility(View.GONE);
            draftDivider.setVisibility(View.GONE);
            share1Divider.setVisibility(View.GONE);
            paintSetting.setVisibility(View.GONE);
            saveDraft.setVisibility(View.GONE);
            saveToGalleryAndShare.setVisibility(View.GONE);
        } else {
            finishEdit.setVisibility(View.GONE);
            WebSocketDataEntity.RoomInitData roomData = paintView.getRoomData();
            boolean isCreator = roomData != null && roomData.getRoom().getCurrOwnerId() == userId;
            if (paintVariables.isMultiPlayer()) {
                optDivider.setVisibility(View.GONE);

                edit2Divider.setVisibility(View.GONE);

                saveToGallery.setVisibility(View.GONE);

                shareAnim.setVisibility(View.GONE);

                extendTime.setVisibility(isCreator ? View.VISIBLE : View.GONE);
                if (paintView.getRoomData() != null && userId != paintView.getRoomData().getRoom().getCurrOwnerId()) {
                    closeRoom.setVisibility(View.GONE);
                }
                saveToGalleryAndShare.setVisibility(View.GONE);

            } else {
                saveSelfDraft.setVisibility(View.GONE);

                edit1Divider.setVisibility(View.GONE);

                share2.setVisibility(View.GONE);

                if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                    saveToGalleryAndShare.setVisibility(View.VISIBLE);
                } else {
                    saveToGalleryAndShare.setVisibility(View.GONE);
                }
            }
        }

        if (isBusy()) {
            saveSelfDraft.setVisibility(View.VISIBLE);
            infoRoom.setVisibility(View.GONE);
            exitRoom.setVisibility(View.VISIBLE);
            closeRoom.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            extendTime.setVisibility(View.GONE);
            optDivider.setVisibility(View.GONE);
            edit1Divider.setVisibility(View.VISIBLE);
            edit2Divider.setVisibility(View.GONE);
            draftDivider.setVisibility(View.VISIBLE);
            shareAnim.setVisibility(View.GONE);
            saveToGallery.setVisibility(View.GONE);
            share2.setVisibility(View.VISIBLE);
            share1Divider.setVisibility(View.VISIBLE);
            saveDraft.setVisibility(View.VISIBLE);
            saveToGalleryAndShare.setVisibility(View.GONE);
            paintSetting.setVisibility(View.GONE);
            finishEdit.setVisibility(View.GONE);
            fixDraft.setVisibility(View.GONE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            // 解码混淆后的资源 id
            private static int decodeMenuRes(int value) {
                int[] parts = new int[4];
                parts[3] = value >> 24 & 0xff;
                parts[2] = value >> 16 & 0xff;
                parts[1] = value >> 8 & 0xff;
                parts[0] = value & 0xff;
                for (int index = 0; index < parts.length; index++) {
                    parts[index] ^= 0xbcf7efaa;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                if (com.vondear.rxtools.Oooo0.OooO0OO(500)) {
                    return;
                }
                int positiveText = decodeMenuRes(-709120749);
                int negativeText = decodeMenuRes(-709121447);
                switch (view.getId()) {
                    case R.id.close_room:
                        CommonDialog.Builder closeBuilder = new CommonDialog.Builder(PaintActivity.this);
                        closeBuilder.setTitle(decodeMenuRes(-709121960));
                        closeBuilder.setMessageRes(decodeMenuRes(-709121085));
                        closeBuilder.setSecondButton(decodeMenuRes(-709121075), v -> requestLeaveRoom());
                        closeBuilder.setFirstButton(negativeText, null);
                        closeBuilder.setCancelable(true);
                        closeBuilder.create().show();
                        break;
                    case R.id.share_room:
                        showShareDialog();
                        break;
                    case R.id.exit_room:
                        if (isBusy()) {
                            paintView.giveUpDraft();
                            returnToMainActivity();
                        } else {
                            confirmExit();
                        }
                        break;
                    case R.id.info_room:
                        MPRoomInfoActivity.launch(mActivity, paintView.getRoomData());
                        break;
                    case R.id.extend_time:
                        CommonDialog.Builder extendBuilder = new CommonDialog.Builder(PaintActivity.this);
                        extendBuilder.setMessageRes(decodeMenuRes(-709120659));
                        extendBuilder.setSecondButton(positiveText, v -> extendRoomTime());
                        extendBuilder.setFirstButton(negativeText, null);
                        extendBuilder.setCanceledOnTouchOutside(false);
                        extendBuilder.setMessageGravity(Gravity.CENTER);
                        extendBuilder.create().show();
                        break;
                    case R.id.saveToGallery:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0.0, null);

                        PermissionUtils.requestStoragePermissions(PaintActivity.this, new PermissionUtils.PermissionCallback() {
                            private static int decodePermissionRes(int value) {
                                int[] parts = new int[4];
                                parts[3] = value >> 24 & 0xff;
                                parts[2] = value >> 16 & 0xff;
                                parts[1] = value >> 8 & 0xff;
                                parts[0] = value & 0xff;
                                for (int index = 0; index < parts.length; index++) {
                                    parts[index] ^= 0x87cf1200;
                                }
                                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                            }

                            @Override
                            public void onPermissionDenied(String[] permissions) {
                                showPermissionTopAlert(permissions);
                                EasyPermissions.requestPermissions(PaintActivity.this,
                                        ResourceHelper.getString(decodePermissionRes(R.string.save_to_album_permission_rational)),
                                        2, permissions);
                            }

                            @Override
                            public void onPermissionGranted() {
                                showExportDialog();
                            }
                        });
                        break;
                    case R.id.pop_share_anim:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this, StringDecrypter.decrypt(""), 0.0, null);
                        int knownText = decodeMenuRes(-709122041);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(getString(decodeMenuRes(-709121500)));
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(knownText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                            return;
                        }
                        boolean oversize = isLongImage(paintView.getmWidth(), paintView.getmHeight());
                        if (!oversize) {
                            showConfirmDialog3();
                            return;
                        }
                        if (!paintView.getGifMakeData().isValid()) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(PaintActivity.this.getString(decodeMenuRes(-709123528), Integer.valueOf(1)));
                            builder.setCancelable(true);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(knownText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                            return;
                        }
                        exportAndPublish(2);
                        break;
                    case R.id.paintSetting:
                        Intent settingIntent = new Intent(PaintActivity.this, PaintSettingActivity.class);
                        PaintActivity.this.startActivity(settingIntent);
                        break;
                    case R.id.pop_canvas_size:
                    case R.id.pop_image_size:
                        if (!paintVariables.isMultiPlayer()) {
                            // 单人模式可以修改画布大小
                            showBaseLoadingDialog();
                            paintView.captureBitmap(ExportPictureView3.ExportPictureSizeType.ORIGINAL,
                                    paintView.getWindowWidth() / 2 * (paintView.getWindowHeight() / 2) * 4,
                                    false, false, new PaintView.BitmapExportListener() {
                                        private static int decodeCaptureRes(int value) {
                                            int[] parts = new int[4];
                                            parts[3] = value >> 24 & 0xff;
                                            parts[2] = value >> 16 & 0xff;
                                            parts[1] = value >> 8 & 0xff;
                                            parts[0] = value & 0xff;
                                            for (int index = 0; index < parts.length; index++) {
                                                parts[index] ^= 0xd574fd81;
                                            }
                                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16
                                                    | (parts[3] & 0xff) << 24;
                                        }

                                        @Override
                                        public void onExportError(String message) {}

                                        @Override
                                        public void onExportProgress(Bitmap bitmap, int partialIdx, int totalIdx) {
                                            PaintActivity.this.runOnUiThread(PaintActivity.this::dismissBaseLoadingDialog);
                                        }

                                        @Override
                                        public void onBitmapReady(Bitmap bitmap) {
                                            int cropWH = (int) (Math.min(GlobalState.canvasWidth, GlobalState.canvasHeight) / 2.f);

                                            if (bitmap.getWidth() < cropWH
                                                    && bitmap.getHeight() < cropWH) {
                                                float a = cropWH * 1.f;
                                                float min = Math.min(a / bitmap.getWidth(),
                                                        a / bitmap.getHeight());
                                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * min),
                                                        (int) (bitmap.getHeight() * min), false);
                                                bitmap.recycle();
                                                bitmap = scaled;
                                            }
                                            CavansSizeChangeActivity.CanvasSizeChangeParams params = new CavansSizeChangeActivity.CanvasSizeChangeParams();
                                            params.bitmap = bitmap;
                                            params.cropX = paintView.getWindowWidth();
                                            params.cropY = paintView.getWindowHeight();
                                            int dafMaxSize = 0;
                                            if (paintView.isPixelCanvas()) {
                                                dafMaxSize = 1024;
                                            } else {
                                                dafMaxSize = 6000;
                                            }

                                            params.oldWidth = paintView.getmWidth();
                                            params.oldHeight = paintView.getmHeight();
                                            params.maxSize = Math.min(paintView.getmMaxTextureSize(),
                                                    dafMaxSize);
                                            params.minSize = paintView.isPixelCanvas() ? 16 : 200;
                                            params.minRate = paintView.getLayerManager().getMinRate();
                                            final int fixWidth = view.getId() != decodeCaptureRes(-24607064) ? 1 : 0;
                                            CavansSizeChangeActivity.launch(PaintActivity.this, params, 103, fixWidth);
                                        }
                                    }, false);
                        } else {
                            ToastHelper.show(decodeMenuRes(-709120343), ToastHelper.ToastType.WARNING);
                        }
                        break;
                    case R.id.fixdraft:
                        if (paintView.canFixDraft()) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setTitle(decodeMenuRes(-709121089));
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setSecondButton(decodeMenuRes(-709121510), v -> {
                                if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                                    paintView.stopPreviewGif();
                                    gifMakeView.setVisibility(View.GONE);
                                }
                                paintView.fixDraft();
                            });
                            builder.setFirstButton(negativeText, null);
                            builder.setMessageRes(decodeMenuRes(-709121835));
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                        }
                        break;
                    case R.id.pop_save_draft:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this.mActivity, StringDecrypter.decrypt(""), 0.0, null);
                        if (paintView.checkShouldSave()) {
                            paintView.beginSaveDraft(false);

                        } else {
                            ToastHelper.showText(ResourceHelper.
                                    getString(decodeMenuRes(-709120306)), ToastHelper.ToastType.INFO);
                        }
                        break;
                    case R.id.pop_share:
                        com.tendcloud.tenddata.TalkingDataSDK.onEvent(PaintActivity.this, StringDecrypter.decrypt(""), 0.0, null);
                        if (Dictionary.Holder.get() == null) {
                            exportAndPublish(1);
                        } else {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessage(ResourceHelper.getString(decodeMenuRes(-709123518)));
                            builder.setApplyContentMargins(true);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(positiveText, null);
                            CommonDialog commonDialog = builder.create();
                            commonDialog.show();
                        }
                        break;
                    case R.id.save_self_draft:
                    case R.id.save_as_draft:
                        showSaveDraftDialog(view.getId() == R.id.save_self_draft);
                        break;
                    case R.id.finish_edit:
                        exportDrawing(true, 2, 1, new ExportPictureView.ShareListener() {
                                    @Override
                                    public void onShared(Platform platform, String href, int status) {
                                        if (href != null) {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            intent.putExtra(StringDecrypter.decrypt(""), href);
                                        }
                                        returnToMainActivity();
                                    }
                                }, null, false, ExportPictureView3.ExportPictureSizeType.ORIGINAL, null);
                        break;
                    default:
                        break;
                }
                referPanelView.setVisibility(View.GONE);
            }
        };
        setSize.setOnClickListener(listener);
        setDraftSize.setOnClickListener(listener);
        shareAnim.setOnClickListener(listener);
        saveToGallery.setOnClickListener(listener);
        infoRoom.setOnClickListener(listener);
        paintSetting.setOnClickListener(listener);
        saveToGalleryAndShare.setOnClickListener(listener);
        fixDraft.setOnClickListener(listener);
        saveAsCustomDraft.setOnClickListener(listener);
        saveDraft.setOnClickListener(listener);
        exitRoom.setOnClickListener(listener);
        share2.setOnClickListener(listener);
        extendTime.setOnClickListener(listener);
        closeRoom.setOnClickListener(listener);
        finishEdit.setOnClickListener(listener);
        share.setOnClickListener(listener);
    }

}
