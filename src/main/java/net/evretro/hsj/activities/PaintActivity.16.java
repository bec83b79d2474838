package net.evretro.hsj.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.course.CourseDirectoryItemAdapter;
import net.evretro.hsj.callback.ViewStateListener;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.database.managers.VideoPlayManager;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.paint.BrushFastSetttingView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DisplayUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener, LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener, PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportCallback,
        ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {
    public static DrawInfo drawInfo;
    private View topBar;
    PaintView paintView;
    private View bottomPanel;
    private ImageView previewImage;
    private View leftPanelView;
    private View colorPanel;
    private View brushToolButton;
    private View eraserButton;
    private View eraserPanel;
    private View fillButton;
    private View undoButton;
    private View clearButton;
    private View mergeButton;
    private ImageView colorButton;
    private ImageView menuButton;
    private View bottomBar;
    private CourseDirectoryItemAdapter courseAdapter;
    private View toolPanel;
    private View fontMenuAnchor;
    private View sidePanel;
    private SwitchCompat editSwitch;
    private View brushPanel;
    private BrushSettingView brushSettingView2;
    private BrushSettingView brushOpacitySetting;
    private FrameLayout canvasContainer;
    private TextView titleText;
    private View canvasBackground;
    private BrushFastSetttingView brushFastSettingView;
    private LinkedHashMap<String, Integer> brushSizeValues;
    private LinkedHashMap<String, Integer> brushOpacityValues;
    private int drawableWidth;
    private PaintVariables paintVariables;
    private CanvasRateView canvasRateView;
    private CourseModelParcelable courseInfo;
    private int drawableHeight;
    private VideoPlayManager dataManager;
    private View overlayView;
    boolean baseColorTop = false;
    private boolean isCourseLoad = false;
    private boolean isFullScreen = false;

    @Override
    public void initData(Bundle b) {
        if(getIntent()!=null){
            isCourseLoad = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
            courseInfo = (CourseModelParcelable) getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        }
        paintVariables.getActiveId();

        Drawable drawable = getResources().getDrawable(decodeId(426272431));
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();

        paintView.setCourseInfo(courseInfo);

        paintView.setDrawInfo(drawInfo);

        paintView.setPaintVariables(paintVariables);

        if (paintVariables.getLoadMode() == 1 || paintVariables.getLoadMode() == 5 || paintVariables.isMultiPlayer()) {
            setSelectionBarVisible(true);
        } else {
            hideToolPanel();
        }

        brushSizeValues = PreferenceStore.getRecentMap(1);
        brushOpacityValues = PreferenceStore.getRecentMap(2);

        GlobalState.currentColor = PreferenceStore.getColorForMode(2);
        brushFastSettingView.setValues(true);

        refreshModeViews(3);
        refreshTextOrientation();
        updateBrushSettings();

        joinRoom();


        Map<String, Object> param = new HashMap<String, Object>();
        param.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(hasRoom() ? "" : ""));
        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0d, param);

        baseColorTop = PreferenceStore.isPaletteTopEnabled();
        updatePenPanel(baseColorTop);

        drawInfo = null;
        GlobalState.drawInfo = null;

        brushSettingView2.setupInfo(null, StringDecrypter.decrypt(""), -50.0F, 50.0F, 0, BrushSettingView.SettingType.SLIDER, 1f, new BrushSettingView.BrushSettingListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x34c858c4;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onValueChangeListener(BrushSettingView seekbarView, float value) {
                if (isPixelMode()) {
                    PaletteManager.getInstance().setGridSize(Math.round(value));
                } else {
                    PaletteManager.getInstance().setThickness(Math.round(value));
                }
            }

            @Override
            public void onStartTrackListener(BrushSettingView seekbarView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView seekbarView, float value) {
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView seekbarView, boolean arg2) {
            }

            @Override
            public void onClickEditValueView(BrushSettingView seekbarView) {
            }

            @Override
            public void onRequestGetPreview() {
            }
        });



        brushOpacitySetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 255.0F, 0, BrushSettingView.SettingType.SLIDER, 1f, new BrushSettingView.BrushSettingListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xf1f578ff;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onValueChangeListener(BrushSettingView seekbarView, float value) {
                if (isPixelMode()) {
                    PaletteManager.getInstance().setSymmetry(Math.round(value));
                } else {
                    PaletteManager.getInstance().setColorLimit(Math.round(value));
                }
            }

            @Override
            public void onStartTrackListener(BrushSettingView seekbarView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView seekbarView, float value) {
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView seekbarView, boolean arg2) {
            }

            @Override
            public void onClickEditValueView(BrushSettingView seekbarView) {
            }

            @Override
            public void onRequestGetPreview() {

            }
        });
        brushOpacitySetting.setProgressFromBrushValue(isPixelMode() ? PaletteManager.getInstance().getGridSize() : PaletteManager.getInstance().getColorLimit());
        refreshBrushPreview();


        editSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static int xorBytes(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xa6eadecc;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPixelMode()) {
                    PaletteManager.getInstance().setLiquefyEnabled(isChecked);
                } else {
                    PaletteManager.getInstance().setFillOn(isChecked);
                }
            }
        });

        if (isCourseLoad) {
            dataManager = VideoPlayManager.getInstance();
            setCanvasLayout(true);
            canvasContainer.setVisibility(View.VISIBLE);
            dataManager.attachActivity(this);
            dataManager.bindView(canvasContainer, true, false);
            dataManager.setAutoReplay(false);
            dataManager.setListener(new ViewStateListener() {
                private static int xorBytes(int i) {
                    int[] is = new int[4];
                    is[3] = i >> 24 & 0xff;
                    is[2] = i >> 16 & 0xff;
                    is[1] = i >> 8 & 0xff;
                    is[0] = i & 0xff;
                    for (int i1 = 0; i1 < is.length; i1++) {
                        is[i1] ^= 0x1b2148d9;
                    }
                    return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
                }

                @Override
                public void setLoading(boolean loading) {
                    if (isFullScreen) {
                        ToastHelper.show(StringDecrypter.decrypt(""));
                    } else if (loading) {
                        dataManager.setManualPause(false);
                        dataManager.setAutoReplay(false);
                        dataManager.playCurrent();
                        setCanvasLayout(false);
                    } else {
                        dataManager.setManualPause(true);
                        dataManager.setAutoReplay(true);
                        dataManager.pausePlay();
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                        ll.topMargin = DisplayUtils.dpToPx(40.0F);
                    }
                }

                @Override
                public void onVipRequested() {
                    VipCenterActivity.startForResult(mActivity, 19, 201);
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void setEditMode(boolean edit) {
                    if (isFullScreen) {
                        ToastHelper.show(StringDecrypter.decrypt(""));
                    } else {
                        if (dataManager != null) {
                            dataManager.applyAutoReplay(false);
                            courseAdapter.setCourse(dataManager.getCourse());
                            canvasBackground.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toggleOrientation();
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onPositionChanged(int position, int total) {

                }

                @Override
                public void onDismiss() {

                }
            });

            dataManager.playCurrent();
            dataManager.setMuted(true);
        } else {
            setCanvasLayout(true);
        }
    }

}
