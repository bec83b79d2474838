package net.evretro.hsj.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.evretro.hsj.Session;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.ShareDrawProgressInfoData;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageFolderLoader;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PermissionUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PaletteView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description： 绘画界面的interface, 操作Layer
 */

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener,
        PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks, ExportPictureView.ExportCallback, ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    // Views

    private ImageView previewImage;  // 缩略图
    private View toolPanelF;

    private View undoButton;

    // Bottom panels
    private View panelView;
    private View brushPanelView;
    private View colorPanel;
    private View bottomPanel;
    private View layerPanelView;

    private PaintColorIndicatorView colorIndicator;
    private LayerManagerView layerManagerView;
    private BrushFastSetttingView brushFastSettingView;


    private GifMakeView gifMakeView;

    // Paint and view

    PaintView paintView;
    private PaintVariables paintVariables;
    private RecyclerView recyclerView;

    // State
    private int paletteMode = 0;
    int userId;
    private boolean exportFlag;

    // Course and idea
    private CourseModelParcelable courseInfo;
    private DrawIdea drawIdea;
    private void showShareDialog(boolean hasScanQR) {
        cn.sharesdk.onekeyshare.OooO0OO_2 shareDialog = new cn.sharesdk.onekeyshare.OooO0OO_2();
        shareDialog.OooO00o();
        shareDialog.OooO0o0(ImageUtils.loadBitmapFromResource(this, decodeId(426665906)), StringDecrypter.decrypt(""), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Session.LoginGuard.requireLogin(mActivity)) {
                    if (hasScanQR) {
                        Intent intentQR = new Intent(mActivity, MemberSelectActivity.class);

                        ShareDrawProgressInfoData drawProgress = new ShareDrawProgressInfoData();
                        drawProgress.setPicPath(FileHelper.getPicturePath());

                        intentQR.putExtra(StringDecrypter.decrypt(""), drawProgress);
                        startActivity(intentQR);
                    } else {
                        showConfirmDialog();
                    }
                }
            }
        });
        shareDialog.OooO0o0(drawableToBitmap(this, decodeId(426665192)), StringDecrypter.decrypt(""), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestStoragePermissions(mActivity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ImageFolderLoader.copyToDefault();
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        showPermissionTopAlert(permissions);
                        EasyPermissions.requestPermissions(mActivity,
                                StringDecrypter.decrypt(""), 2, permissions);
                    }
                });
            }
        });
        shareDialog.OooO0oO(FileHelper.getPicturePath());
        shareDialog.OooO0OO(hasScanQR, new cn.sharesdk.onekeyshare.OooO0O0_2() {
            @Override
            public void OooO00o(boolean isSuccess) {
                if(!isSuccess){
                    showConfirmDialog();
                }
            }
        });
        shareDialog.OooOOOo(PaintActivity.this, true, false);

    }

    private void runWithPermissionCheck(int i, Runnable act, int requestCode, boolean requestPermissionTip, boolean requestStorageTip) {
        queueDrawEvent(i, act, requestCode, requestPermissionTip, requestStorageTip, false);
    }

    // ===== COLOR PANEL =====

    private void updatePaletteColor(PaletteView pager) {
        paletteMode = pager.getCurrentPage();
    }

    /**
     * Packs the draft files for export and opens the publish page.
     *
     * @return true if the files were packed and the publish page was started
     */
    private boolean exportAndShare(List<String> privateFileNames, List<String> canvasFileNames, boolean gifMode, String fileExtension, boolean saveAllToPrivate) {
        List<File> filePaths = paintView.getFileListExceptPhotoForShare(gifMode);
        if (filePaths.size() != 2) return false;

        if (privateFileNames != null) {
            for (String privatePath : privateFileNames) {
                File privateFile = new File(privatePath);
                if (privateFile.exists()) filePaths.add(privateFile);
            }
        }

        if (canvasFileNames != null) {
            for (String canvasPath : canvasFileNames) {
                File canvasFile = new File(canvasPath);
                if (canvasFile.exists()) filePaths.add(canvasFile);
            }
        }

        filePaths.add(new File(paintView.getDrawInfo().getTexturesFolderPath()));
        // drop duplicate paths
        Map<String, File> fileMap = new HashMap<>();
        for (File file : filePaths) fileMap.put(file.getPath(), file);
        filePaths = new ArrayList<>(fileMap.values());

        try {
            if (com.vondear.rxtools.o000oOoO.OooO0oO(filePaths, FileHelper.getExportPath())) {
                int frameCount = 0;
                String folderPath = StringDecrypter.decrypt("");

                if (paintView.getDrawInfo() != null) {
                    folderPath = paintView.getDrawInfo().getFolderPath();

                    ExportDraftInfoModel.ExportDraftInfo.Builder draftInfo = paintView.getDrawInfo().getExportDraftInfo();
                    if (draftInfo != null && draftInfo.getLessonId() > 0) {
                        if (courseInfo == null) courseInfo = new CourseModelParcelable();
                        courseInfo.setSelect(true);
                        courseInfo.setId(draftInfo.getLessonId());
                        courseInfo.setName(draftInfo.getLessonName());
                    }
                }

                SparseIntArray frameLineCount = new SparseIntArray();
                int totalLines = paintView.getTotalLineCount(frameLineCount);
                int finalCompletionCount = saveAllToPrivate ? 0 : totalLines;

                int roomId = 0;
                if (paintView.getRoomData() != null) roomId = paintView.getRoomData().getRoom().getId();

                PublishActivity.pendingConfig = new PublishActivity.PageConfig(roomId, frameLineCount);

                int exportWidth = paintView.getmDrawWidth();
                int exportHeight = paintView.getmDrawHeight();

                if (!TextUtils.isEmpty(fileExtension)) {
                    int[] gifDimensions = ImageUtils.readImageSize(FileHelper.getPicturePath());
                    if (gifDimensions[0] > 0 && gifDimensions[1] > 0) {
                        exportWidth = gifDimensions[0];
                        exportHeight = gifDimensions[1];
                    }
                    frameCount = paintView.getGifFrameCount();
                }

                Session.PublishNavigator.startPublishWithParams(this,
                        FileHelper.getPicturePath(),
                        saveAllToPrivate ? "" : FileHelper.getExportPath(),
                        fileExtension, finalCompletionCount, exportWidth, exportHeight, exportFlag,
                        paintVariables.getActiveId(), paintVariables.getActiveName(),
                        paintView.getmWidth(), paintView.getmHeight(),
                        folderPath, frameCount, drawIdea, saveAllToPrivate, courseInfo);
                return true;
            }
        } catch (IOException e) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
        return false;
    }

    private void showMessageDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        Object[] args = {StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};
        builder.setMessage(getString(decodeId(427257589), args));
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setSecondButton(decodeId(427254987), null);
        builder.create().show();
    }

    @Override
    public void onVisibleLayersChanged(int layerIdx, Map<String, DrawModel.VisLayerInfo> changedLayers) {
        runOnUiThread(() -> {
            if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE) {
                gifMakeView.notifyDataSetChanged(true);
            }
        });
    }

    @Override
    public void onMineKeyChanged(int key) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.changeMineKey(key);
                applyRoomInitData(paintView.getRoomData());
            }
        });
    }

    @Override
    public void onEmptyEvent() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onPhotoSelected(boolean isSelected, PlacePhotoView.PhotoActionCallback callback) {
        paintView.photoTargetChange(paintView.MINE_KEY, isSelected, callback);
    }

    @Override
    public void setOpacity(Layer layer, float opacity) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.changeLayerOpacity(paintView.MINE_KEY, userId,layer, opacity, false, paintView.getGifMakeData().getCurrentFrame(),true, false);
            }
        });
    }

	@Override
	public void onFastSettingsRefresh(boolean changed){
        runOnUiThread(()->{
            brushFastSettingView.setValues(true);
            if(changed) refreshModeViews(3);
        });
	}

    @Override
    public void copyLayer(Layer layer) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.copyLayer(paintView.MINE_KEY,userId, paintView.getGifMakeData().getCurrentFrame(), null, layer, true, 1, true);
            }
        });
    }

    @Override
    public void onHidePrevView() {
        brushFastSettingView.hidePrevView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);

        String deniedMessage = null;
        if (requestCode == 1) {
            deniedMessage = ResourceHelper.getString(decodeId(427254717));
        } else if (requestCode == 11004) {
            deniedMessage = ResourceHelper.getString(decodeId(427254686));
        }


        if (!TextUtils.isEmpty(deniedMessage)) {
            DialogUtils.showPermissionDeniedDialog(this, perms, deniedMessage);
        }
    }


    @Override
    public void onBrushFastSettingVisible(boolean visible) {
        // UI层：弹出或收起快速设置面板
        runOnUiThread(() -> brushFastSettingView.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onLayerManagerRefresh() {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                applyRoomInitData(paintView.getRoomData());
            }
        });
        runOnUiThread(() -> updateLayerManagerData());
    }

    @Override
    public void onLayerFocusRequested(Layer layer) {
        if (layerManagerView != null) {
            layerManagerView.hideOrShow(View.GONE);
        }
        showLayerSettings(layer);
    }

    @Override
    public void onLayerVisibilityToggled(final  Layer layer, boolean visible, boolean isChild) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if(isChild){
                    paintView.mpGroupHideShow(layer, visible);
                } else {
                    paintView.layerHideShow(paintView.MINE_KEY,userId, layer, visible, true, paintView.getGifMakeData().getCurrentFrame(), true);
                }
            }
        });
    }

    @Override
    public void setClipMask(final Layer layer, boolean clipped) {
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.layerClipMask(paintView.MINE_KEY,
                        userId, paintView.getGifMakeData().getCurrentFrame(),
                        null,
                        null,
                        false,
                        layer,
                        clipped, true, true);
            }
        });
    }
}
