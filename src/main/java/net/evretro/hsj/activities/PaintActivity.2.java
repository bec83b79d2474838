package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fans.PublishNavigator;
import net.evretro.database.managers.LoginStatusChecker;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaintActivity extends BaseSocketActivity
        implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks,
        ExportPictureView.ExportListener,
        ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener,
        ImgDeformation.ImgDeformationListener {

    private static final String TAG;
    public final String defaultFilePath = StringDecrypter.decrypt("");

    // helpers
    private VideoPlayManager dataManager;
    private PaintVariables paintVariables;
    private BrushSettingView brushSettingView2;

    // UI pieces
    private PaintColorIndicatorView colorIndicator;
    PaintView paintView;
    private RecyclerView recyclerView;
    private View bottomPanel2;
    private ImageView previewImage2;
    private TextView hintTextView;
    private View group2SelectButton;
    private ImageView previewImage;
    private View undoButton2;
    private View emptyStateView;
    private View eraserButton;
    private View fontView;
    private View closeView;
    private View lassoButton;
    private View flipButton;
    private View exportButton;
    private View layerPanelView;

    private View exitReferButton;
    private View backButton;
    private View undoButton;
    private FrameLayout canvasPanel;
    private TextView referTextView;
    private FrameLayout canvasContainer;

    private boolean isFullScreen = false;
    private boolean isFixedOrientation = false;
    private boolean isLeaving;
    private boolean isSubmitting;
    int userId;
    private boolean hintVisible;

    static class ControlTag {
        public String label;
        public int controlType;
        public boolean isControlling;
        public boolean isSelfOnLayer;
        public int layerId;
        public boolean isRoomOwner;
        public int displayState;
        public int pageId;

        // Decodes an obfuscated id by xoring each byte with the key.
        private static int decodeTagValue(int i) {
            int[] parts = new int[4];
            parts[3] = i >> 24 & 0xff;
            parts[2] = i >> 16 & 0xff;
            parts[1] = i >> 8 & 0xff;
            parts[0] = i & 0xff;
            for (int j = 0; j < parts.length; j++) {
                parts[j] ^= 0x5614b63e;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }

    private void saveCapturedBitmap(ExportPictureView3.ExportPictureSizeType exportPictureSizeType, final Runnable onSaveAction, final boolean isShare) {
        paintView.captureBitmap(exportPictureSizeType, 36000000, false, false, new PaintView.BitmapExportListener() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeExportResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x17b6c90c;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onExportProgress(Bitmap bitmap, int i, int i2) {
            }

            @Override
            public void onExportMessage(String str) {
                onSaveAction.run();
                ToastHelper.showMessage(str + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                new Thread(new BitmapFlagTask(this, bitmap, onSaveAction, isShare)).start();
            }

            public void saveBitmap(Bitmap bitmap, Runnable onActionComplete, boolean isShare) {
                if (!ImageUtils.saveToFile(bitmap, FileHelper.getCaptureImagePath(), -1)) {
                    onActionComplete.run();
                    ToastHelper.showMessage(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                } else if (PaintActivity.this.hasRoom() && PaintActivity.this.paintView.getRoomData() != null
                        && PaintActivity.this.paintView.getRoomData().getRoom().getPaintVersion() >= 2) {
                    PaintActivity.this.sendPhotos(true, "", isShare);
                    onActionComplete.run();
                } else {
                    PaintActivity.this.paintView.saveDraft(new DraftSaveCallback(this, isShare, onActionComplete));
                }
            }

        });
    }

    final void changeMemberStatus(int type) {
        if (isSubmitting) {
            ToastHelper.showRes(decodeId(427255616));
            return;
        }
        isSubmitting = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).changeOwner(
                paintVariables.getRoomNum(),
                userId,
                type).enqueue(new Callback<ResultBase>() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeRequestResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x6caaf95a;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                String text;
                ResultBase body = response.body();
                if (body != null && body.getStatus() == 0) {
                    ToastHelper.showMessageRes(decodeRequestResId(625695608), ToastHelper.ToastType.SUCCESS);
                } else {
                    String string = ResourceHelper.getString(decodeRequestResId(625695611));
                    if (body == null) {
                        text = "";
                    } else {
                        text = body.getMsg();
                    }
                    ToastHelper.showMessage(String.format(string, !TextUtils.isEmpty(text) ? text : ""), ToastHelper.ToastType.ERROR);
                }
                isSubmitting = false;
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeRequestResId(625695611)), ""), ToastHelper.ToastType.ERROR);
                isSubmitting = false;
            }
        });
    }

    private int getRenderMode() {
        return LoginStatusChecker.getLoginStatusCode();
    }

    private void queueDrawEvent(int i, Runnable runnable, int i2, boolean z, boolean z2, boolean z3) {
        paintView.queueEvent(new SpecialStateRunnable(this, z2, i, z3, runnable, z, i2));
    }

    private void applyRoomInitData(WebSocketDataEntity.RoomInitData roomInitData) {
        String string;
        int id = decodeId(427254375);
        ArrayList<WebSocketDataEntity.ControlLayerInfo> controls = roomInitData.getControls();
        ControlTag controlTag = new ControlTag();
        int controlFound = 0;
        controlTag.label = "";
        controlTag.controlType = 0;
        controlTag.isControlling = false;
        controlTag.isSelfOnLayer = false;
        controlTag.isRoomOwner = GlobalState.loginUser.getId() == roomInitData.getRoom().getCurrOwnerId();
        controlTag.layerId = paintView.MINE_KEY;
        controlTag.displayState = 0;
        controlTag.pageId = roomInitData.getRoom().getId();
        if (controls != null) {
            for (WebSocketDataEntity.ControlLayerInfo controlLayerInfo : controls) {
                if (controlLayerInfo.getLayerId() == paintView.MINE_KEY) {
                    if (controlLayerInfo.getUserId() == GlobalState.loginUser.getId()) {
                        controlTag.controlType = 1;
                        controlTag.label = controlLayerInfo.getTargetUser() == null ? String.format(getString(id), Integer.valueOf(paintView.MINE_KEY)) : controlLayerInfo.getTargetUser().getNick();
                    } else {
                        controlTag.controlType = 2;
                        controlTag.label = controlLayerInfo.getUser().getNick();
                    }
                    controlFound = 1;
                }
                if (controlLayerInfo.getUserId() == GlobalState.loginUser.getId()) {
                    controlTag.isControlling = true;
                }
            }
        }
        for (WebSocketDataEntity.Member member : roomInitData.getMembers()) {
            if (member.getLayerId() == paintView.MINE_KEY) {
                if (member.getMemberId() == GlobalState.loginUser.getId()) {
                    controlTag.isSelfOnLayer = true;
                }
                if (controlFound == 0) {
                    if (member.getNick() == null) {
                        string = String.format(ResourceHelper.getString(id), Integer.valueOf(member.getLayerId()));
                    } else {
                        string = member.getNick();
                    }
                    controlTag.label = string;
                }
            }
        }

        final ControlTag tag = controlTag;
        runOnUiThread(new Runnable() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeBadgeResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x758ef856;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                if (group2SelectButton != null) {
                    if (!tag.isControlling && tag.isSelfOnLayer && tag.controlType != 2) {
                        group2SelectButton.setVisibility(8);
                    } else {
                        group2SelectButton.setVisibility(0);
                        String str = "";
                        int iconType;
                        int backgroundType;
                        if (tag.isSelfOnLayer) {
                            if (tag.controlType == 2) {
                                str = getString(decodeBadgeResId(692543200));
                                tag.displayState = 1;
                                iconType = 2;
                            } else if (!tag.isControlling) {
                                iconType = 0;
                            } else {
                                tag.displayState = 0;
                                iconType = 2;
                            }
                            backgroundType = 0;
                        } else {
                            int i3 = tag.controlType;
                            if (i3 == 0 || i3 == 2) {
                                if (tag.isRoomOwner) {
                                    str = tag.label;
                                    tag.displayState = 2;
                                    iconType = 1;
                                } else {
                                    str = tag.label;
                                    tag.displayState = 3;
                                    iconType = 0;
                                }
                                backgroundType = 1;
                            } else {
                                str = tag.label;
                                tag.displayState = 4;
                                iconType = 2;
                                backgroundType = 0;
                            }
                        }
                        if (iconType == 0) {
                            previewImage2.setVisibility(8);
                        } else if (iconType == 1) {
                            previewImage2.setVisibility(0);
                            previewImage2.setImageDrawable(getResources().getDrawable(decodeBadgeResId(693655106)));
                        } else {
                            previewImage2.setVisibility(0);
                            previewImage2.setImageDrawable(getResources().getDrawable(decodeBadgeResId(693655107)));
                        }
                        float radius = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0f);
                        if (backgroundType == 0) {
                            group2SelectButton.setBackground(DrawableFactory.createRoundRectDrawable(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius}, ThemeUtils.resolveThemeAttr(PaintActivity.this, decodeBadgeResId(693261984)).data));
                        } else {
                            group2SelectButton.setBackground(DrawableFactory.createRoundRectDrawable(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius}, -10197914));
                        }
                        hintTextView.setText(str);
                        group2SelectButton.setTag(tag);
                    }
                }
            }
        });
    }

    private int getDefaultTool(int i) {
        return (i == 107 || i == 102 || i == 106) ? 0 : VipHelper.getVipMultiplier();
    }

    private void onActionSelected(int i) {
        boolean z = Dictionary.CurrentWork.get() == null;
        if (i == 1) {
            if (z) {
                PublishNavigator.launchPublishAsCopy(mActivity, FileHelper.getCaptureImagePath());
            } else {
                showConfirmDialog();
            }
        } else if (i == 2) {
            showShareDialog(z);
        }
    }

    private void requestLeaveRoom() {
        if (isLeaving) {
            return;
        }
        ProgressDialog showBaseLoadingDialog = showBaseLoadingDialog(false, false, getString(decodeId(427255563)));
        isLeaving = true;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class).destroyRoom(paintVariables.getRoomNum(), userId).enqueue(new Callback<ResultBase>() {
            // Decodes an obfuscated id by xoring each byte with the key.
            private static int decodeLeaveResId(int i) {
                int[] parts = new int[4];
                parts[3] = i >> 24 & 0xff;
                parts[2] = i >> 16 & 0xff;
                parts[1] = i >> 8 & 0xff;
                parts[0] = i & 0xff;
                for (int j = 0; j < parts.length; j++) {
                    parts[j] ^= 0x6f77d098;
                }
                return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
            }

            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                String str;
                ResultBase body = response.body();
                if (body != null && body.getStatus() == 0) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                    builder.setMessage(decodeLeaveResId(-410412556));
                    builder.setSecondButton(decodeLeaveResId(-410412004), new View.OnClickListener() {
                        // Decodes an obfuscated id by xoring each byte with the key.
                        private static int decodeDialogResId(int i) {
                            int[] parts = new int[4];
                            parts[3] = i >> 24 & 0xff;
                            parts[2] = i >> 16 & 0xff;
                            parts[1] = i >> 8 & 0xff;
                            parts[0] = i & 0xff;
                            for (int j = 0; j < parts.length; j++) {
                                parts[j] ^= 0xc1b78608;
                            }
                            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View view) {
                            returnToMainActivity();
                        }
                    });
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessageGravity(17);
                    builder.create().show();
                } else {
                    String string = ResourceHelper.getString(decodeLeaveResId(-410412560));
                    if (body == null) {
                        str = "";
                    } else {
                        str = body.getMsg();
                    }
                    ToastHelper.showMessage(String.format(string, TextUtils.isEmpty(str) ? "" : str), ToastHelper.ToastType.ERROR);
                }
                isLeaving = false;
                showBaseLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable th) {
                ToastHelper.showMessage(String.format(ResourceHelper.getString(decodeLeaveResId(-410412560)), ""), ToastHelper.ToastType.ERROR);
                isLeaving = false;
                showBaseLoadingDialog.dismiss();
            }
        });
    }

    private void adjustForOrientation(Configuration configuration) {
        if (dataManager == null || canvasContainer == null || canvasPanel == null) {
            return;
        }
        dataManager.attachActivity(this);
        dataManager.bindView(canvasContainer, true, false);
        dataManager.playCurrent();
        if (isFullScreen) {
            canvasPanel.setBackgroundColor(-16777216);
            dataManager.bindView(canvasPanel, true, false);
            dataManager.playCurrent();
            transferScreen(true);
        } else {
            canvasPanel.setBackgroundColor(0);
            dataManager.bindView(canvasContainer, true, false);
            dataManager.playCurrent();
            transferScreen(false);
        }
        isFixedOrientation = configuration.orientation == 2;
        dataManager.setExtra(StringDecrypter.decrypt(""), isFixedOrientation);
        boolean z = isFullScreen;
        dataManager.setVideoSize(z, (z ? canvasPanel : canvasContainer).getWidth(), (z ? canvasPanel : canvasContainer).getHeight());
        if (isFullScreen) {
            showOverlay();
        } else {
            removeFloatingOverlay();
        }
    }

    private void updateLineTypeSelection(DrawModel.DrawLine.LineType lineType) {
        undoButton2.setSelected(false);
        emptyStateView.setSelected(false);
        eraserButton.setSelected(false);
        closeView.setSelected(false);
        fontView.setSelected(false);
        lassoButton.setSelected(false);
        flipButton.setSelected(false);
        exportButton.setSelected(false);
        switch (lineType.getNumber()) {
            case 1:
                undoButton2.setSelected(true);
                break;
            case 2:
                eraserButton.setSelected(true);
                break;
            case 3:
                emptyStateView.setSelected(true);
                break;
            case 4:
                closeView.setSelected(true);
                break;
            case 5:
                fontView.setSelected(true);
                break;
            case 6:
                fontView.setSelected(true);
                break;
            case 7:
                lassoButton.setSelected(true);
                break;
            case 8:
                flipButton.setSelected(true);
                break;
            case 9:
                exportButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void refreshBottomPanel() {
        if (isBusy()) {
            bottomPanel2.setVisibility(8);
            return;
        }
        bottomPanel2.setVisibility(0);
        referTextView.setVisibility(8);
        backButton.setVisibility(0);
        exitReferButton.setVisibility(hintVisible ? 8 : 0);
        if (hintVisible) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(decodeId(427254738));
            builder.setSecondButton(decodeId(427254498), null);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }
    }

    private void refreshPanelVisibility() {
        if (isBusy()) {
            bottomPanel2.setVisibility(8);
            return;
        }
        bottomPanel2.setVisibility(0);
        referTextView.setVisibility(0);
        backButton.setVisibility(8);
    }
}
