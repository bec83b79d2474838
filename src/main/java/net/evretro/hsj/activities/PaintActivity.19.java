package net.evretro.hsj.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.LinkedHashMap;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.PaletteManager;
import net.evretro.hsj.paint.FilterSettingView;
import net.evretro.hsj.paint.GifMakeView;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.layer.Layer;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.views.CurvesSettingView;
import net.evretro.hsj.paint.views.GradientMapSettingView;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.MotionBlurCircleView;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 绘图activity
 */
public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener, CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportCallback, ReferPicDialog.WaterMarkListener,
        ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    PaintView paintView;
    private View brushLayout2;
    private View bottomBar2;
    private View flBrush;
    FilterSettingView filterSettingView;
    View lineTypeIndicator;
    private LinkedHashMap<String, Integer> brushOpacityValues;
    private GifMakeView gifMakeView;
    private int canvasTool;
    private DrawModel.DrawLine.LineType lineType;

    /**
     * 添加滤镜
     */
    @Override
    public void applyFilter(Layer layer, LayerAction.FilterAction.FilterType type, String title) {
        // 旧版本房间不支持序号大于11的滤镜
        if (hasRoom() && paintView.getRoomData().getRoom().getPaintVersion() <= 3 && type.ordinal() > 11) {
            ToastHelper.showToast(StringDecrypter.decrypt(""));
            return;
        }
        filterSettingView.removeSettingViews();
        filterSettingView.setTitle(title);
        filterSettingView.setVisibility(View.VISIBLE);
        filterSettingView.setLayerMode(true);
        if (hasRoom()) filterSettingView.hidePenModeView();
        paintView.queueEvent(() -> paintView.setFilterPenMode(false));
        lineType = paintView.getmLineType(paintView.MINE_KEY);
        canvasTool = PaletteManager.getInstance().getRoundness();
        if (lineTypeIndicator.getVisibility() == View.VISIBLE) {
            lineTypeIndicator.setVisibility(View.GONE);
        }
        if (bottomBar2.getVisibility() == View.VISIBLE) {
            bottomBar2.setVisibility(View.GONE);
        }
        if (brushLayout2.getVisibility() == View.VISIBLE) {
            brushLayout2.setVisibility(View.GONE);
        }
        if (flBrush.getVisibility() == View.VISIBLE) {
            flBrush.setVisibility(View.GONE);
        }
        if (gifMakeView != null) {
            gifMakeView.setVisibility(View.GONE);
        }
        updatePenPanel(false);
        filterSettingView.setListener(new FilterSettingView.FilterListener() {
            @Override
            public void onLayerModeChanged(boolean layer) {
                paintView.queueEvent(() -> paintView.setFilterPenMode(layer));
                if (layer) {
                    setToolMode(PaletteManager.getInstance().getRoundness(), true);
                } else {
                    if (bottomBar2.getVisibility() == View.VISIBLE) {
                        bottomBar2.setVisibility(View.GONE);
                    }
                    if (brushLayout2.getVisibility() == View.VISIBLE) {
                        brushLayout2.setVisibility(View.GONE);
                    }
                    if (flBrush.getVisibility() == View.VISIBLE) {
                        flBrush.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
                runWithPermissionCheck(PaletteManager.getInstance().getRoundness(), null, 0,
                        false, false);
            }

            @Override
            public void onConfirm() {
                runWithPermissionCheck(PaletteManager.getInstance().getRoundness(), null, 0,
                        false, true);
            }

            @Override
            public void onPressDown() {
                paintView.queueEvent(() -> paintView.filterViewOrigin(true));
            }

            @Override
            public void onPressUp() {
                paintView.queueEvent(() -> paintView.filterViewOrigin(false));
            }
        });
        filterSettingView.setFilterType(type);
        switch (type.ordinal()) {
            case 0: {
                LayerAction.FilterAction.ColorElementsParams.Builder builder = LayerAction.FilterAction.ColorElementsParams.newBuilder();
                FilterSettingView.SeekbarOption hueOption = new FilterSettingView.SeekbarOption(0, 0, 6.2831855F, 628,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setHue(value));
                });
                FilterSettingView.SeekbarOption brightnessOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setBrightness(value - 1));
                });
                FilterSettingView.SeekbarOption saturationOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setSaturation(value));
                });
                FilterSettingView.SeekbarOption contrastOption = new FilterSettingView.SeekbarOption(1, 0, 2, 200,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder.setContrast(value));
                });
                CustomSeekbar hc = filterSettingView.addSeekbarView(hueOption);
                CustomSeekbar brightnessView = filterSettingView.addSeekbarView(brightnessOption);
                CustomSeekbar sc = filterSettingView.addSeekbarView(saturationOption);

                int[] hueColors = new int[360];
                for (int i = 0, j = 0; i < 360; i++, j++) {
                    float h = 360 - i;
                    float[] hsv = new float[]{h, 1f, 1f};
                    hueColors[j] = Color.HSVToColor(hsv);
                }
                hc.setGradientColors(hueColors, false, true);
                sc.setGradientColors(new int[]{0xFF808080, 0xFFff0000}, false, true);
                brightnessView.setGradientColors(new int[]{0xFF000000, 0xFFffffff}, false, true);
                filterSettingView.addSeekbarView(contrastOption);
                paintView.beginSettingFilter(layer, type, builder
                        .setHue(hueOption.value)
                        .setBrightness(brightnessOption.value - 1)
                        .setSaturation(saturationOption.value)
                        .setContrast(contrastOption.value));
                break;
            }
            case 1: {
                LayerAction.FilterAction.GaussianBlurParams.Builder builder3 = LayerAction.FilterAction.GaussianBlurParams.newBuilder();
                FilterSettingView.SeekbarOption blurStrengthOption = new FilterSettingView.SeekbarOption(1, 0, 15, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder3.setBlurStep(Math.round(value)));
                });
                FilterSettingView.SeekbarOption blurSizeOption = new FilterSettingView.SeekbarOption(1, 1, 4, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder3.setBlurSize(Math.round(value)));
                });
                filterSettingView.addSeekbarView(blurStrengthOption);
                filterSettingView.addSeekbarView(blurSizeOption);
                paintView.beginSettingFilter(layer, type, builder3.setBlurStep((int) blurStrengthOption.value).setBlurSize((int) blurSizeOption.value));
                break;
            }
            case 2: {
                LayerAction.FilterAction.GridParams.Builder builder4 = LayerAction.FilterAction.GridParams.newBuilder();
                FilterSettingView.FilterOption gridLineOption = new FilterSettingView.FilterOption(false,
                        StringDecrypter.decrypt(""), (checked) -> {
                    filterSettingView.setVisibilityByParamsTag(StringDecrypter.decrypt(""), !checked);
                    filterSettingView.setVisibilityByParamsTag(StringDecrypter.decrypt(""), !checked);
                    paintView.beginSettingFilter(layer, type, builder4.setGetLine(checked));
                });
                FilterSettingView.SeekbarOption gridEdgeOption = new FilterSettingView.SeekbarOption(1, 0.1f, 3, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder4.setEdgeW(value));
                });
                FilterSettingView.SeekbarOption gridDistOption = new FilterSettingView.SeekbarOption(10, 5, 100, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder4.setGridDist(value));
                });
                gridDistOption.setParamsTag(StringDecrypter.decrypt(""));
                FilterSettingView.FilterOption gridColorOption = new FilterSettingView.FilterOption(false,
                        StringDecrypter.decrypt(""), (checked) -> {
                    paintView.beginSettingFilter(layer, type, builder4.setColorGrid(!checked));
                });
                gridColorOption.setParamsTag(StringDecrypter.decrypt(""));
                filterSettingView.addCheckBoxView(gridLineOption, gridColorOption);
                filterSettingView.addSeekbarView(gridEdgeOption);
                filterSettingView.addSeekbarView(gridDistOption);
                paintView.beginSettingFilter(layer, type, builder4.setGetLine(gridLineOption.checked)
                        .setEdgeW(gridEdgeOption.value).setGridDist(gridDistOption.value)
                        .setColorGrid(!gridColorOption.checked));
                break;
            }
            case 3: {
                LayerAction.FilterAction.GrainParams.Builder builder5 = LayerAction.FilterAction.GrainParams.newBuilder();
                FilterSettingView.SeekbarOption grainStrengthOption = new FilterSettingView.SeekbarOption(15, 0, 60, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder5.setStrength(value));
                });
                filterSettingView.addSeekbarView(grainStrengthOption);
                paintView.beginSettingFilter(layer, type, builder5.setStrength(grainStrengthOption.value));
                break;
            }
            case 4: {
                LayerAction.FilterAction.BloomParams.Builder builder6 = LayerAction.FilterAction.BloomParams.newBuilder();
                FilterSettingView.SeekbarOption lightenOption = new FilterSettingView.SeekbarOption(0.6f, 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder6.setLighten(value));
                });
                FilterSettingView.SeekbarOption spreadOption = new FilterSettingView.SeekbarOption(5, 0, 20, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder6.setSpreadten(Math.round(value)));
                });
                filterSettingView.addSeekbarView(lightenOption);
                filterSettingView.addSeekbarView(spreadOption);
                paintView.beginSettingFilter(layer, type, builder6.setLighten(lightenOption.value).setSpreadten((int) spreadOption.value));
                break;
            }
            case 5: {
                LayerAction.FilterAction.MosaicParams.Builder builder7 = LayerAction.FilterAction.MosaicParams.newBuilder();
                FilterSettingView.SeekbarOption mosaicSizeOption = new FilterSettingView.SeekbarOption(0, 0, 60, 1,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder7.setSize(Math.round(value)));
                });
                filterSettingView.addSeekbarView(mosaicSizeOption);
                paintView.beginSettingFilter(layer, type, builder7.setSize((int) mosaicSizeOption.value));
                break;
            }
            case 6:
                paintView.beginSettingFilter(layer, type, LayerAction.FilterAction.NoneParams.newBuilder());
                break;
            case 7: {
                LayerAction.FilterAction.SharpenParams.Builder builder8 = LayerAction.FilterAction.SharpenParams.newBuilder();
                FilterSettingView.SeekbarOption sharpenOption = new FilterSettingView.SeekbarOption(0, 0, 3, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder8.setSharpness(value));
                });
                filterSettingView.addSeekbarView(sharpenOption);
                paintView.beginSettingFilter(layer, type, builder8.setSharpness((int) sharpenOption.value));
                break;
            }
            case 8:
                paintView.beginSettingFilter(layer, type, LayerAction.FilterAction.NoneParams.newBuilder());
                break;
            case 9: {
                LayerAction.FilterAction.DispersionParams.Builder builder2 = LayerAction.FilterAction.DispersionParams.newBuilder();
                FilterSettingView.SeekbarOption dispersionStrengthOption = new FilterSettingView.SeekbarOption(5, 0, 20, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder2.setStrength(value));
                });
                filterSettingView.addSeekbarView(dispersionStrengthOption);
                paintView.beginSettingFilter(layer, type, builder2.setStrength(dispersionStrengthOption.value).setCenterx(0.5f).setCentery(0.5f));
                break;
            }
            case 10: {
                LayerAction.FilterAction.SimpleParams.Builder simpleBuilder = LayerAction.FilterAction.SimpleParams.newBuilder();
                FilterSettingView.SeekbarOption simpleStrengthOption = new FilterSettingView.SeekbarOption(2.5f, 0, 10, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(value));
                });
                filterSettingView.addSeekbarView(simpleStrengthOption);
                paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(simpleStrengthOption.value));
                break;
            }
            case 11: {
                LayerAction.FilterAction.SimpleParams.Builder simpleBuilder = LayerAction.FilterAction.SimpleParams.newBuilder();
                FilterSettingView.SeekbarOption simpleStrengthOption = new FilterSettingView.SeekbarOption(2, 0, 5, 10,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(value));
                });
                filterSettingView.addSeekbarView(simpleStrengthOption);
                paintView.beginSettingFilter(layer, type, simpleBuilder.setStrength(simpleStrengthOption.value));
                break;
            }
            case 12: {
                LayerAction.FilterAction.ColorBalanceParams.Builder builder1 = LayerAction.FilterAction.ColorBalanceParams.newBuilder();
                ViewGroup selfDefineView = (ViewGroup) LayoutInflater.from(this).inflate(decodeResId(426403513), null);
                TextView colorBalanceText = (TextView) selfDefineView.findViewById(decodeResId(426732717));
                View colorBalanceSectionView = selfDefineView.findViewById(decodeResId(426733384));
                colorBalanceSectionView.setTag(1); //0:暗部 1:中间调 2:亮部
                CheckBox checkBox = (CheckBox) selfDefineView.findViewById(R.id.checkbox);
                checkBox.setChecked(true);
                checkBox.setText(StringDecrypter.decrypt(""));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    paintView.beginSettingFilter(layer, type, builder1.setPreserveLuminosity(isChecked));
                });
                FilterSettingView.SeekbarOption cbRedOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowR(value);
                    else if (section == 1) builder1.setMidtonesR(value);
                    else if (section == 2) builder1.setHighlightsR(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbRedView = filterSettingView.addSeekbarView(cbRedOption);
                cbRedView.setGradientColors(new int[]{0xFF00FFFF, 0xFFBBBBBB, 0xFFFF0000}, false, true);

                FilterSettingView.SeekbarOption cbGreenOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowG(value);
                    else if (section == 1) builder1.setMidtonesG(value);
                    else if (section == 2) builder1.setHighlightsG(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbGreenView = filterSettingView.addSeekbarView(cbGreenOption);
                cbGreenView.setGradientColors(new int[]{0xFFFF00FF, 0xFFBBBBBB, 0xFF00FF00}, false, true);

                FilterSettingView.SeekbarOption cbBlueOption = new FilterSettingView.SeekbarOption(0, -1, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    int section = (int) colorBalanceSectionView.getTag();
                    if (section == 0) builder1.setShadowB(value);
                    else if (section == 1) builder1.setMidtonesB(value);
                    else if (section == 2) builder1.setHighlightsB(value);
                    paintView.beginSettingFilter(layer, type, builder1);
                });
                CustomSeekbar cbBlueView = filterSettingView.addSeekbarView(cbBlueOption);
                cbBlueView.setGradientColors(new int[]{0xFFFFFF00, 0xFFBBBBBB, 0xFF0000FF}, false, true);

                filterSettingView.addSelfDefineView(selfDefineView);
                colorBalanceSectionView.setOnClickListener(new FilterPopupOpener(this, colorBalanceSectionView, colorBalanceText, cbRedView, builder1, cbRedOption, cbGreenView, cbGreenOption, cbBlueView, cbBlueOption, layer, type));
                paintView.beginSettingFilter(layer, type, builder1.setPreserveLuminosity(true)
                        .setMidtonesR(cbRedOption.value).setMidtonesG(cbGreenOption.value).setMidtonesB(cbBlueOption.value)
                        .setHighlightsR(0).setHighlightsG(0).setHighlightsB(0)
                        .setShadowR(0).setShadowG(0).setShadowB(0));
                break;
            }
            case 13: {
                CurvesSettingView curvesSettingView = (CurvesSettingView) LayoutInflater.from(this).inflate(decodeResId(426403817), null);
                curvesSettingView.setChangedListener(curves -> {
                    LayerAction.FilterAction.CurvesParams.Builder builder1 = LayerAction.FilterAction.CurvesParams.newBuilder();
                    for (int i = 0; i < 256; i++) {
                        for (int j = 0; j < 4; j++) {
                            builder1.addRgb(curves[i][j]);
                        }
                    }
                    paintView.beginSettingFilter(layer, type, builder1, false);
                });
                filterSettingView.addSelfDefineView(curvesSettingView);
                break;
            }
            case 14: {
                GradientMapSettingView gradientMapSettingView = (GradientMapSettingView) LayoutInflater.from(this).inflate(decodeResId(426403731), null);
                gradientMapSettingView.setChangedListener(new GradientMapSettingView.OnGradientChangedListener() {
                    @Override
                    public void onGradientChanged(GradientMapModel model, float[][] colorBezier, float strength) {
                        LayerAction.FilterAction.GradientParams.Builder builder10 = LayerAction.FilterAction.GradientParams.newBuilder();
                        for (int i = 0; i < 256; i++) {
                            for (int j = 0; j < 4; j++) {
                                builder10.addLookup(colorBezier[i][j] / 255f);
                            }
                        }
                        builder10.setStrength(strength);
                        paintView.beginSettingFilter(layer, type, builder10, false);
                    }

                    @Override
                    public void onEditNameChanged(String name) {
                        filterSettingView.startEditGradient(name);
                    }

                    @Override
                    public void onEditCanceled() {
                        filterSettingView.cancelEditGradient();
                    }
                });
                filterSettingView.addSelfDefineView(gradientMapSettingView);
                filterSettingView.setGradientMapSettingView(gradientMapSettingView);
                break;
            }
            case 15: {
                LayerAction.FilterAction.MotionBlurParams.Builder builder10 = LayerAction.FilterAction.MotionBlurParams.newBuilder();
                builder10.setDist(0.1f);

                MotionBlurCircleView motionBlurCircleView = (MotionBlurCircleView) LayoutInflater.from(this).inflate(decodeResId(426403732), null);
                motionBlurCircleView.setAngle(builder10.getAngle());
                motionBlurCircleView.setEventChangeListener(new MotionBlurCircleView.BlurEventListener() {
                    @Override
                    public void onAngleChanged(float angle) {
                        paintView.beginSettingFilter(layer, type, builder10.setAngle(angle));
                    }

                    @Override
                    public void onEventClicked(View view) {

                    }
                });
                filterSettingView.addSelfDefineView(motionBlurCircleView);
                FilterSettingView.SeekbarOption motionBlurDistOption = new FilterSettingView.SeekbarOption(builder10.getDist(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> paintView.beginSettingFilter(layer, type, builder10.setDist(value)));
                filterSettingView.addSeekbarView(motionBlurDistOption);
                paintView.beginSettingFilter(layer, type, builder10.setDist(motionBlurDistOption.value));
                break;
            }
            case 16: {
                LayerAction.FilterAction.PerspBlurParams.Builder builder9 = LayerAction.FilterAction.PerspBlurParams.newBuilder();
                builder9.setCenterx(0.5f).setCentery(0.5f).setStrength(0.17f);
                FilterSettingView.SeekbarOption perspectiveStrengthOption = new FilterSettingView.SeekbarOption(builder9.getStrength(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder9.setStrength(value));
                });
                filterSettingView.addSeekbarView(perspectiveStrengthOption);
                FilterSettingView.SeekbarOption perspectiveRadiusOption = new FilterSettingView.SeekbarOption(builder9.getRadius(), 0, 1, 100,
                        StringDecrypter.decrypt(""), value -> {
                    paintView.beginSettingFilter(layer, type, builder9.setRadius(value));
                });
                filterSettingView.addSeekbarView(perspectiveRadiusOption);
                paintView.beginSettingFilter(layer, type, builder9.setStrength(perspectiveStrengthOption.value).setRadius(perspectiveRadiusOption.value));
                break;
            }
            default:
                break;
        }

    }
}
