package net.evretro.hsj.activities;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.io.File;
import java.util.List;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.StringListHolder;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.paint.BottomMenuView;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.FilterSettingView;
import net.evretro.hsj.paint.PaintChatView;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ScaleIndicator;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.views.ClearSelectionLayout;
import net.evretro.draw.utils.ImageFolderLoader;
import net.evretro.draw.utils.LocalShareUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity
        implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks,
        LayerManagerView.LayerManagerEventListener,
        CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener,
        LayerSettingView.LayerActionListener,
        ExportPictureView.ShareListener,
        ExportPictureView.ExportListener,
        ImgDeformation.ImgDeformationListener,
        ReferPicDialog.WaterMarkListener {

    PaintView paintView;

    int userId;
    private View panelView;
    private LayerManagerView layerManagerView;
    private BrushFastSetttingView brushFastSettingView;
    private ImageView cancelIcon;
    private ImageView exportIcon;
    private ImageView selectionEdgeDetectionIcon;
    private BottomMenuView bottomMenu;
    private TextView mirrorCountText;
    private BrushSettingView brushOpacitySetting;
    private BrushSettingView brushSettingView2;
    private TextView brushSize;
    private View undoButton;
    private View undoButton2;
    private View emptyStateView;
    private View eraserButton;
    private View flipButton, exportButton;
    private View leftPanelView, brushPanel3;
    private boolean isChatShown;
    private PaintChatView paintChatView;
    private int imitateTargetId = -1;
    private View canvasLoadingView;
    private View canvasBackground;
    private View canvasResizeMaskView;
    private ClearSelectionLayout clearSelectionLayout;
    private CustomSeekbar opacitySeekbar;
    private ScaleIndicator scaleIndicator;
    private FrameLayout canvasContainer;
    private PaintParentView paintParentView;
    View lineTypeIndicator;
    FilterSettingView filterSettingView;
    private View brushPanel2;
    private RecyclerView recyclerView;

    final Handler handler3;

    @Override
    protected boolean isKeyboardStateListen() {
        return true;
    }

    @Override
    protected boolean notSupportActivity() {
        if (!GlobalState.isEnabled) {
            CommonDialog.Builder customBuilder = new CommonDialog.Builder(this);
            customBuilder.setMessage(StringDecrypter.decrypt(""));
            customBuilder.setCancelable(false);
            customBuilder.setCanceledOnTouchOutside(false);
            customBuilder.setSecondButton(decodeId(427254498), new View.OnClickListener() {
                private static int xorMask1(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xCC6C9B86; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
                @Override
                public void onClick(View v) {
                    TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, null);
                    returnToMainActivity();
                }
            });
            customBuilder.create().show();
            return true;
        }
        return false;
    }

    public void setBgVisible(boolean visible) {
        paintView.changeBgVisible(paintView.MINE_KEY, userId, paintView.getGifMakeData().getFrames(), visible, true, true);
    }
    @Override
    public void setPerspectiveVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            private static int xorMask2(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x73422824; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                if (clearSelectionLayout != null) {
                    if (visible) {
                        clearSelectionLayout.showPerspective();
                    } else {
                        clearSelectionLayout.hidePerspective();
                    }
                }
            }
        });
    }
    @Override
    public void onCanvasBgClicked() {
        if (layerManagerView != null) {
            layerManagerView.hideOrShow(View.GONE);
        }
        showPaletteDialog(3);
    }

    @Override
    public void onSelectionChanged(int selectionMode) {
        if (selectionMode == 1) {
            runOnUiThread(new Runnable() {
                private static int xorMask3(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xB47F7C78; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
                @Override
                public void run() {
                    updateUndoRedoState(0);
                }
            });
        }
    }
    @Override
    public void flipHorizontal(Layer layer) {
        paintView.queueEvent(new LayerRunTask(this, layer));
    }
    @Override
    public boolean onSocketDataReceived(byte[] data) {
        return super.sendBytes(data);
    }


    @Override
    public void onShared(Platform platform, String path, int flag) {
        if (platform == null || path == null || !new File(path).exists()) {
            return;
        }
        if (flag == 0 || flag == 1) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(path);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.share(sp);
        } else {
            LocalShareUtil.ShareType shareType = LocalShareUtil.ShareType.DEFAULT;
            if (platform.getName().equals(Wechat.NAME)) {
                shareType = LocalShareUtil.ShareType.WECHAT;
            }
            LocalShareUtil.share(this, path, shareType);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        hidePermissionAlert();
        if (requestCode == 1) {
            EventBus.getDefault().post(new StringListHolder(permissions));
            showExportDialog();
        } else if (requestCode == 11004) {
            paintChatView.showVoiceRecordView();
        } else if (requestCode == 2) {
            EventBus.getDefault().post(new StringListHolder(permissions));
            ImageFolderLoader.copyToDefault();
        }
    }

    @Override
    public void setAlphaLocked(final Layer layer, final boolean alphaLocked) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask4(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xEE4D8B27; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.lockLayerAlpha(paintView.MINE_KEY, userId, paintView.getGifMakeData().getFrames(), layer, alphaLocked, true, true);
            }
        });
    }

    @Override
    public void onClearRequested() {
        refreshLayerManager();
    }
    @Override
    public void setSelectionBarVisible(boolean visible) {
        if (canvasResizeMaskView != null) {
            canvasResizeMaskView.setVisibility(View.VISIBLE);
        }
        if (canvasLoadingView != null) {
            canvasLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBlendMode(final Layer layer, final DrawModel.LayerInfo.BlendMode blendMode) {
        if (hasRoom() && paintView.getRoomData().getRoom().getPaintVersion() <= 3 && blendMode.ordinal() > 3) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        paintView.queueEvent(new Runnable() {
            private static int xorMask5(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xA2FBA0EA; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.changeLayerBlendMode(paintView.MINE_KEY, userId, paintView.getGifMakeData().getFrames(), layer, blendMode, true, true);
            }
        });
    }

    @Override
    public void setLocked(final Layer layer, final boolean locked) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask6(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x6C985972; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                layer.setLock(locked);
            }
        });
    }

    @Override
    public void onWaterMarkCleared() {
        imitateTargetId = -1;
        paintParentView.getmImitateView().setVisibility(View.GONE);
    }

    @Override
    public void onPerspectiveShown() {
        notifyGifChanged(true, false);
    }

    @Override
    public void onPerspectiveHidden() {
        notifyGifChanged(false, false);
    }
    @Override
    public void commitOpacity(final Layer layer, final float opacity) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask7(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xF046016A; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.saveLayerOpacity(paintView.MINE_KEY, userId, paintView.getGifMakeData().getFrames(), layer, opacity, true);
            }
        });
    }

    @Override
    public void deleteLayer(Layer layer) {
        paintView.queueEvent(new Runnable() {
            private static int xorMask8(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0x2D548F3E; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                paintView.deleteLayer(paintView.MINE_KEY, userId, paintView.getGifMakeData().getFrames(), null, false, false, layer, true, true);
            }
        });
    }


    @Override
    public void onDirectExport(int mode) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), StringDecrypter.decrypt(""));
        ExportPictureView3 exportPictureView = new ExportPictureView3();
        exportPictureView.setExportMode(mode);
        exportPictureView.setExportListener(this);
        exportPictureView.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
    }

    @Override
    public void setLayerButtonsEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            private static int xorMask9(int i) { int[] a = new int[4]; a[3] = (i >> 24) & 0xFF; a[2] = (i >> 16) & 0xFF; a[1] = (i >> 8) & 0xFF; a[0] = i & 0xFF; for (int j = 0; j < a.length; j++) { a[j] ^= 0xB7B2C8E0; } return (a[0] & 0xFF) | ((a[1] & 0xFF) << 8) | ((a[2] & 0xFF) << 16) | ((a[3] & 0xFF) << 24); }
            @Override
            public void run() {
                if (enabled) {
                    undoButton2.setEnabled(false);
                    emptyStateView.setEnabled(false);
                    undoButton.setEnabled(false);
                    flipButton.setEnabled(false);
                    exportButton.setEnabled(false);
                    undoButton2.setAlpha(0.5f);
                    emptyStateView.setAlpha(0.5f);
                    undoButton.setAlpha(0.5f);
                    flipButton.setAlpha(0.5f);
                    exportButton.setAlpha(0.5f);
                } else {
                    undoButton2.setEnabled(true);
                    emptyStateView.setEnabled(true);
                    undoButton.setEnabled(true);
                    flipButton.setEnabled(true);
                    exportButton.setEnabled(true);
                    undoButton2.setAlpha(1.0f);
                    emptyStateView.setAlpha(1.0f);
                    undoButton.setAlpha(1.0f);
                    flipButton.setAlpha(1.0f);
                    exportButton.setAlpha(1.0f);
                }
            }
        });
    }
    @Override
    public void onLayerManagerChanged(LayerManager layerManager) {
        handler3.sendEmptyMessage(1);
    }
}
