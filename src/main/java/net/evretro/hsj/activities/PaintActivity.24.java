package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bravinex.filepicker.filepicker.model.FileEntity;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.idea.events.FlagEvent;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.BaseColorTopModel;
import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.model.result.WaterMarkResult;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintParentView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.SelectPenView;
import net.evretro.hsj.view.paint.ExportPictureView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements
        View.OnClickListener,
        CanvasRateView.RateListener,
        PaintView.PaintViewListener,
        EasyPermissions.PermissionCallbacks,
        ExportPictureView.ShareListener,
        ExportPictureView.ExportCallback,
        ReferPicDialog.WaterMarkListener,
        ImgDeformation.ImgDeformationListener,
        PlacePhotoView.PhotoSelectedListener,
        LayerManagerView.LayerManagerEventListener,
        LayerSettingView.LayerActionListener {

    private static final String dialogTag;
    PaintView paintView;
    private PaintParentView paintParentView;
    int userId;
    private PaintColorIndicatorView colorIndicator;
    private View toolPanelView;
    private View hintView;
    private CourseDirectoryItemAdapter courseAdapter;
    private SelectPenView selectPenView;
    private int currentTool = 1;
    private int imitateTargetId = -1;

    private boolean baseColorTop = false;
    private VideoPlayManager dataManager;
    private boolean isFullScreen = false;
    final Handler handler3;
    private GifMakeView gifMakeView;

    private boolean hintVisible;
    private View layerPanelView;
    private View referPanelView;
    private View canvasResizeMaskView;
    private View gifPreviewView;

    private View canvasLoadingView;


    public void showLayerSettings(Layer layer) {
        BaseDialogFragment.dismissFragment(getSupportFragmentManager(), dialogTag);
        LayerSettingView layerSettingView = new LayerSettingView();
        layerSettingView.setListener(this);
        layerSettingView.setCurrentLayer(layer);
        layerSettingView.setBottomLayer(paintView.getForeLayer(paintView.MINE_KEY, layer));
        layerSettingView.setLayerCount(paintView.getLayerCount());
        layerSettingView.setFramesVisible(gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE);
        layerSettingView.show(getSupportFragmentManager(), dialogTag);
    }

    @Override
    public void onWaterMarkSelected(String fileUrl, int id) {
        if (id != imitateTargetId) {
            imitateTargetId = id;
            paintParentView.getmImitateView().setVisibility(View.VISIBLE);
            loadReferImage(fileUrl);


        }
    }


    @Override
    public void onColorPickerClosed() {
        if (colorIndicator.getVisibility() == View.VISIBLE) {
            if (PaletteManager.getInstance().isHideRulersFlag()) {
                applyColorSetting(GlobalState.currentColor, 1);
            }
            refreshShapeModule();
        }
        colorIndicator.setVisibility(View.GONE);
        setEditMode(currentTool);


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectPenView != null) {
            selectPenView.onActivityResult(requestCode, resultCode, data);
        }
        paintView.showPaintLoadingView(true);
        handler3.postDelayed(new Runnable() {
            // Undoes the per-byte XOR applied to obfuscated ids
            private int decodeResId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xdf92398b;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                paintView.showPaintLoadingView(false);
                if (resultCode == RESULT_OK) {
                    if (requestCode == 100) {
                        String path = data.getStringExtra(StringDecrypter.decrypt(""));
                        loadLocalImage(path, false);

                    } else if (requestCode == 105) {
                        String imgPath = data.getStringExtra(StringDecrypter.decrypt(""));
                        String appDirPath = FileHelper.getAppDirPath();
                        WaterMarkResult waterMarkResult = JsonUtils.readJsonFromAppDir(appDirPath, WaterMarkResult.class);
                        if (waterMarkResult == null) {
                            waterMarkResult = new WaterMarkResult();
                        }
                        if (waterMarkResult.getData() == null) {
                            waterMarkResult.setData(new ArrayList<WaterMarkResult.WaterMarkItem>());
                        }
                        WaterMarkResult.WaterMarkItem waterMarkItem = new WaterMarkResult.WaterMarkItem();
                        waterMarkItem.setCreateTime(System.currentTimeMillis() + "");
                        waterMarkItem.setFileUrl(imgPath);
                        waterMarkItem.setHeight(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(45.0F));
                        waterMarkItem.setWidth(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(45.0F));
                        int maxId = 0;
                        for (WaterMarkResult.WaterMarkItem item : waterMarkResult.getData()) {
                            if (item.getId() > maxId) {
                                maxId = item.getId();
                            }
                        }

                        waterMarkItem.setId(maxId + 1);
                        waterMarkItem.setUserId(userId);
                        waterMarkResult.getData().add(waterMarkItem);
                        JsonUtils.writeJsonToAppDir(appDirPath, waterMarkResult);
                        onWaterMarkSelected(imgPath, waterMarkItem.getId());
                    } else if (requestCode == 10001) {
                        returnToMainActivity();
                    } else if (requestCode == 103) {
                        final CanvasSizeChangeRet ret = (CanvasSizeChangeRet) data.getSerializableExtra(StringDecrypter.decrypt(""));
                        if (gifMakeView != null && gifMakeView.getVisibility() == View.VISIBLE && !isLongImage(ret.width, ret.height)) {
                            showConfirmDialog3();
                        } else {
                            canvasResizeMaskView.setVisibility(View.VISIBLE);
                            canvasLoadingView.setVisibility(View.VISIBLE);
                            paintView.queueEvent(new Runnable() {
                                private int decodeInt(int value) {
                                    int[] bytes = new int[4];
                                    bytes[3] = value >> 24 & 0xff;
                                    bytes[2] = value >> 16 & 0xff;
                                    bytes[1] = value >> 8 & 0xff;
                                    bytes[0] = value & 0xff;
                                    for (int i = 0; i < bytes.length; i++) {
                                        bytes[i] ^= 0x413cc530;
                                    }
                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                }

                                @Override
                                public void run() {
                                    paintView.clearSelectionArea(paintView.MINE_KEY, userId, paintView.getGifMakeData().getLayerId(), false, true, true);
                                    paintView.changeCanvasSize(paintView.MINE_KEY, userId, ret, true, new Runnable() {
                                        private int decodeInt(int value) {
                                            int[] bytes = new int[4];
                                            bytes[3] = value >> 24 & 0xff;
                                            bytes[2] = value >> 16 & 0xff;
                                            bytes[1] = value >> 8 & 0xff;
                                            bytes[0] = value & 0xff;
                                            for (int i = 0; i < bytes.length; i++) {
                                                bytes[i] ^= 0xdc225fef;
                                            }
                                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                        }

                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                private int decodeInt(int value) {
                                                    int[] bytes = new int[4];
                                                    bytes[3] = value >> 24 & 0xff;
                                                    bytes[2] = value >> 16 & 0xff;
                                                    bytes[1] = value >> 8 & 0xff;
                                                    bytes[0] = value & 0xff;
                                                    for (int i = 0; i < bytes.length; i++) {
                                                        bytes[i] ^= 0x41de1a26;
                                                    }
                                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                                                }

                                                @Override
                                                public void run() {
                                                    canvasResizeMaskView.setVisibility(View.GONE);
                                                }
                                            });

                                        }
                                    }, true);
                                }
                            });
                        }
                    } else if (requestCode == 104) {
                        String filePath = data.getStringExtra(StringDecrypter.decrypt(""));
                        importImage(filePath);
                    } else if (requestCode == 106) {
                        boolean isSuc = false;
                        ArrayList<FileEntity> selectedFiles = com.bravinex.filepicker.filepicker.OooO0o.OooO0OO().OooO0O0;
                        if (selectedFiles.size() > 0) {
                            String path = selectedFiles.get(0).OooO0Oo();
                            if (path != null) {
                                importFont(path);
                                isSuc = true;
                            }
                        }
                        if (!isSuc) {
                            ToastHelper.showToast(ResourceHelper.getString(decodeResId(-191198723)), ToastHelper.ToastType.WARNING);
                        }
                        com.bravinex.filepicker.filepicker.OooO0o.OooO0OO().OooO0O0.clear();
                    } else if (requestCode == 11111) {
                        int addindex = -1;
                        if (data != null) {
                            addindex = data.getIntExtra(StringDecrypter.decrypt(""), -1);
                        }
                        if (addindex != -1) {
                            handleSelectedIndex(addindex);

                        }
                    } else if (requestCode == 107) {
                        if (data != null) {
                            int i = data.getIntExtra(StringDecrypter.decrypt(""), -1);
                            if (i >= 0) {
                                if (i == 0) {
                                    String filePath = data.getStringExtra(StringDecrypter.decrypt(""));
                                    if (!TextUtils.isEmpty(filePath)) {
                                        loadLocalImage(filePath, false);
                                    } else {

                                        ToastHelper.showToastRes(decodeResId(-191197191));
                                    }
                                } else if (i == 1) {
                                    if (GlobalState.drawInfo != null) {
                                        saveDraftAndExit();
                                    } else {
                                        ToastHelper.showToastRes(decodeResId(-191197190));
                                    }
                                }


                            }
                        }

                    } else if (requestCode == 201) {
                        courseAdapter.notifyDataSetChanged();
                    }
                }

            }
        }, 50);

    }



    @Override
    public void onBackPressed() {
        if (dataManager != null && isFullScreen) {
            toggleOrientation();
        } else if (hintVisible && hintView.getVisibility() == View.VISIBLE) {
            return;
        } else if (referPanelView.getVisibility() == View.VISIBLE) {
            referPanelView.setVisibility(View.GONE);
        } else if (layerPanelView.getVisibility() == View.VISIBLE) {
            layerPanelView.setVisibility(View.GONE);
        } else if (isBusy()) {
            paintView.giveUpDraft();
            returnToMainActivity();
        } else {
            confirmExit();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseColorTopChanged(BaseColorTopModel bottomModel) {
        baseColorTop = bottomModel.isTop();
        updatePenPanel(bottomModel.isTop());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanvasRotateSettingChanged(FlagEvent flagEvent) {
        boolean canvasRotate = flagEvent.flag;
    }

}
