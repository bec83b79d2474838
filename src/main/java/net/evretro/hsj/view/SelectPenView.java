/*
 * Runs the brush picker dialog for the paint screen: one tab shows brush packages in a grid, the
 * other a scrolling panel of detailed brush parameters. The brush being edited is read from
 * AppState2.brushBuilders under paintView.MINE_KEY. Slider, switch and checkbox callbacks write
 * straight into that builder and then queue a sample-stroke redraw on basePaintView. onCreateView
 * runs initViews, setupViews and bindListeners in that order, so setPaintView must be called
 * before the view is created. Hashes of user brushes are taken when the dialog opens and compared
 * on dismiss, so only changed brushes go to DraftDao. Mask and icon file names queued while
 * deleting or replacing brushes are handed to cleanup on dismiss if no brush still uses them.
 */
package net.evretro.hsj.view;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bravinex.filepicker.filepicker.FilePickerActivity;
import com.bravinex.filepicker.filepicker.FilePickerConfig;
import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.protobuf.BoolValue;
import density.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.collect.LoginGuard;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.CloudSelectFolderActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.common.ApiConfig;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import app.draft.db.DraftDao;
import net.evretro.hsj.paint.BasePaintView;
import app.brush.BrushUtils;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.adapter.BrushGroupAdapter;
import app.brush2.BrushPackageLoader;
import app.brush2.BrushManager;
import app.brush2.TextureCache;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.MaskImageSetter;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.decoration.SelectBrushItemSpaceDecoration;
import net.evretro.hsj.view.paint.LayerImageView;
import net.evretro.hsj.view.paint.RoundnessRreviewView;

/**
 * The fragment is its own listener for clicks, long clicks, checkbox changes, BrushSettingView
 * events and picked images. Every widget callback therefore ends up in the id-keyed switch
 * statements further down, which always act on the current builder in AppState2.brushBuilders.
 */
public class SelectPenView extends BaseDialogFragment implements View.OnClickListener, BrushSettingView.BrushSettingListener,
        ImagePicker.ImagePickCallback, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {
    /**
     * Static, so it outlives one dialog instance: onDismiss stores the first visible adapter
     * position here and setupViews scrolls back to it. The value -1 means nothing has been saved
     * yet, and the restore is skipped.
     */
    private static int lastScrollPosition = -1;
    /**
     * Set to true while applyBrushSettings pushes a whole brush into the widgets, so the checkbox,
     * switch and menu handlers that check it do not queue one preview per widget. A single preview
     * is requested at the end instead.
     */
    public static boolean suppressPreview;
    /**
     * Pixel distance between the top of the first visible brush row and the recycler's top padding
     * at dismiss time. It is paired with lastScrollPosition so the list comes back at the same
     * sub-row offset.
     */
    private static int lastScrollOffset;
    TextView tabTwoTitle;
    TextView brushNameView;
    Activity hostActivity;
    BasePaintView basePaintView;
    View tabTwoBackground;
    View moreButton;
    View deleteButton;
    View createFolderButton;
    View brushTabOne;
    View cancelSelectButton;
    TextView tabOneTitle;
    Drawable tabOneSelectedBg;
    Drawable tabTwoSelectedBg;
    Drawable tabOneNormalBg;
    Drawable tabTwoNormalBg;
    BrushSettingView widthMinSetting;
    int normalTextColor;
    int selectedTextColor;
    View baseSettingPanel;
    NestedScrollView highLevelScroll;
    BrushSettingView widthMaxSetting;
    BrushSettingView widthMinPercentSetting;
    BrushSettingView widthRandomSetting;
    BrushSettingView opacityMaxSetting;
    BrushSettingView minOpacitySetting;
    BrushSettingView smallFlowSetting;
    BrushSettingView smallFlowPercentSetting;
    BrushSettingView spreadNumDynamicSetting;
    BrushSettingView hollowSetting;
    BrushSettingView maxFlowSetting;
    BrushSettingView randomFlowSetting;
    BrushSettingView hardnessSetting;
    BrushSettingView smearStrengthSetting;
    AppCompatCheckBox spreadTwoDirCheck;
    AppCompatCheckBox flowSmoothCheck;
    AppCompatCheckBox colorRandAllCheck;
    BrushSettingView spreadSetting;
    BrushSettingView spreadNumSetting;
    BrushSettingView widthSetting;
    BrushSettingView colorRandSSetting;
    BrushSettingView colorRandHSetting;
    BrushSettingView colorRandVSetting;
    BrushSettingView opacitySetting;
    BrushSettingView dynamicSpacingSetting;
    BrushSettingView angleSetting;
    BrushSettingView dynamicAngleSetting;
    BrushSettingView roundnessSetting;
    CheckBox horiRoundCheck;
    RoundnessRreviewView roundnessPreview;
    BrushSettingView texScaleSetting;
    BrushSettingView texContrastSetting;
    BrushSettingView texDepthSetting;
    SwitchCompat useTexSwitch;
    SwitchCompat squareSwitch;
    SwitchCompat useShapeSwitch;
    SwitchCompat speedPressSwitch;
    AppCompatCheckBox useTouchAngleCheck;
    private View xingzhuangLayout;
    private View xingzhuangTabLayout;
    private View fastScrollLayout;
    private View bijianLayout;
    private View yaganTabLayout;
    private View dynamicLayout;
    private View aboutLayout;
    private TextView bijianTv;
    private TextView yaganTv;
    private TextView xingzhuangTv;
    private TextView dongtaiTv;
    private View yaganLayoutView;
    private TextView brushNameTv;
    private Drawable tabNormalBg;
    private View brushInfoView;
    private ImageView brushNameIv;
    private TextView setDefaultTv;
    private TextView creatorTv;
    private TextView resetBrushTv;
    private TextView brushPressIv;
    //压感计算方式
    private View pressLayoutView;
    private View blendRowView;
    //混合模式
    private View blendModeLayout;
    private TextView aboutTv;
    private TextView pressCalcTv;
    private TextView blendModeTv;
    private Drawable tabSelectedBg;
    private ArrayList<BrushPackage> brushPackages;
    private View dynamicParamsLayout;
    private ImageView creatorIv;
    private View brushOptLayout;
    BrushSettingView spacingSetting;
    AppCompatCheckBox shapeColorAlphaCheck;
    AppCompatCheckBox useTexOffsetCheck;
    AppCompatCheckBox reverseTexCheck;
    LayerImageView maskImage;
    RecyclerView brushRecycler;
    AppCompatImageView brushIconIv;
    LayerImageView texImage;
    /**
     * Selects which saved brush id a selection updates. The brush-icon click handler writes the
     * brush id for 1, the eraser id for 2 and the smear id otherwise. deleteBrush instead checks 3
     * for smear and falls back to the brush's eraser flag.
     */
    int brushType;
    /**
     * Forwarded to basePaintView.setPaintView in initViews; it is stored by setPaintView before
     * the view exists.
     */
    private boolean pressUsePercent;
    private TextView pressureTipTv;
    private PaintView paintView;
    AppCompatCheckBox reverseShapeCheck;
    BrushGroupAdapter brushAdapter;
    LayerImageView brushIconBg;
    private TextView marketTv;
    AppCompatCheckBox shapeColorCheck;
    /**
     * One ImagePicker is shared by the icon picker (48 px wide crop into the icon directory) and
     * the shape picker (200 px wide crop into the mask directory). Each use calls init again with
     * its own settings, and onImagePath tells the two apart from the returned path.
     */
    private final ImagePicker brushFileHelper = new ImagePicker();
    /**
     * Maps brush id to the hashCode of the built protobuf message, recorded when the dialog opens
     * or a brush is imported. saveBrushPackages compares against it to find brushes whose field
     * values changed. Brushes with no entry are never treated as changed.
     */
    private final HashMap<String, Integer> brushHashes = new HashMap<>();
    /**
     * Holds the creator-name dialog after it is built so a dismiss listener can be attached before
     * it is shown.
     */
    CommonDialog editDialog = null;
    // 1 为单选，2 为多选
    private int selectMode = 1;
    /**
     * Glide options for the small brush icon in the about section: a 20 dp square target, no disk
     * cache, memory cache allowed, fitCenter scaling and an error drawable resolved through
     * decodeInt.
     */
    RequestOptions requestOptions = new RequestOptions()
            .override(DensityUtil.dp2px(20.0F), DensityUtil.dp2px(20.0F)).skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE).error(decodeInt(-876956600)).fitCenter();
    /**
     * Mask file names that may have become orphaned. Entries are added without duplicates, pruned
     * by removeUsedPaths if any brush still refers to them, and the rest are handed to file
     * cleanup in deleteUnusedFiles.
     */
    private final ArrayList<String> maskPaths = new ArrayList<>();
    /**
     * Icon file names waiting for the same cleanup as maskPaths. Only user brushes' icons can be
     * kept alive by a reference, because removeUsedPaths checks icons only for type 0.
     */
    private final ArrayList<String> iconPaths = new ArrayList<>();

    // 还原被混淆的资源 id
    private static int decodeInt(int value) {
        // Splits the int into four bytes with bytes[0] holding the least significant byte, so each
        // byte can be transformed on its own.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // Each byte is XORed with the same constant. Because every byte is masked with 0xff when
        // reassembled, only the constant's lowest byte affects the result, and applying the same
        // XOR twice returns the original value.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x2e3bbb4;
        }
        // Reassembles the bytes in the same little-endian order they were split in. The output is
        // therefore the input with each of its four bytes XORed by one fixed byte; the result is
        // passed as a resource or view id throughout the class.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Takes the baseline snapshot used by saveBrushPackages. It walks the user brush list of every
     * loaded package and stores the hash of each built message under its id. If two packages hold
     * the same id, the later package's hash overwrites the earlier one.
     */
    private void fillBrushHashes() {
        ArrayList<BrushPackage> packages = BrushManager.getInstance().getPackages();
        for (int i = 0; i < packages.size(); i++) {
            for (BrushModel.Brush.Builder brush : packages.get(i).getBrushesUser()) {
                brushHashes.put(brush.getId(), brush.build().hashCode());
            }
        }
    }

    /**
     * Refreshes the about section for one brush: name, icon, creator and the pressure hint. The
     * set-default button is hidden for built-in brushes, because that action's handler only works
     * on non-built-in ones.
     */
    private void bindBrushInfo(BrushModel.Brush.Builder brush) {
        bindBrushName(brush);
        loadBrushIcon(brush);
        bindCreator(brush);
        updatePressVisibility(brush);
        setDefaultTv.setVisibility(brush.getBuildIn() ? View.GONE : View.VISIBLE);
    }

    /**
     * The name is placed into a format string resource, with an empty string when the brush has no
     * name. The edit pencil is hidden for built-in brushes, matching the iv_pen_name click
     * handler, which ignores them.
     */
    private void bindBrushName(BrushModel.Brush.Builder brush) {
        brushNameTv.setText(String.format(ResourceHelper.getString(decodeInt(-878332821)),
                !TextUtils.isEmpty(brush.getName()) ? brush.getName() : ""));
        brushNameIv.setVisibility(brush.getBuildIn() ? View.GONE : View.VISIBLE);
    }

    /**
     * brushPressIv is hidden whenever BrushUtils reports a default shape or a custom mask texture
     * path for the brush, and shown in every other case.
     */
    private void updatePressVisibility(BrushModel.Brush.Builder brush) {
        if (BrushUtils.isDefaultShape(brush) || BrushUtils.hasCustomMaskTexPath(brush)) {
            brushPressIv.setVisibility(View.GONE);
        } else {
            brushPressIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies every editable field of the builder into its widget. It is used when the dialog
     * opens, when another brush is chosen, after a reset or delete, and after a new mask is
     * picked. The builder is only read here; the widgets are updated to match it.
     */
    private void applyBrushSettings(BrushModel.Brush.Builder brush) {
        // Raised first so the setChecked calls below, which fire onCheckedChanged once listeners
        // are bound, write back identical values without queuing a preview each time.
        suppressPreview = true;

        // A brush carries its own width limits. Both width sliders are re-ranged to these limits
        // before their progress is set, so the new progress maps into this brush's range and not
        // the previous brush's.
        float minLimit = brush.getMinWidth();
        float maxLimit = brush.getMaxWidth();

        widthSetting.setMinMaxValue(minLimit, maxLimit);
        widthMaxSetting.setMinMaxValue(minLimit, maxLimit);
        widthMinSetting.setProgressFromBrushValue(brush.getSmallWidth());
        widthMinPercentSetting.setProgressFromBrushValue(brush.getSmallWidthPercent());
        widthMaxSetting.setProgressFromBrushValue(brush.getWidth());
        widthSetting.setProgressFromBrushValue(brush.getWidth());
        widthRandomSetting.setProgressFromBrushValue(brush.getDynamicWidth());

        spreadSetting.setProgressFromBrushValue(brush.getSpreadVal());
        // The spread-point count is clamped to at least 1, matching the 1 to 16 range given to
        // spreadNumSetting in setupViews. A stored 0 therefore shows as 1.
        spreadNumSetting.setProgressFromBrushValue(Math.max(1, brush.getSpreadPoints()));
        spreadNumDynamicSetting.setProgressFromBrushValue(brush.getDynamicSpreadPoints());
        spreadTwoDirCheck.setChecked(brush.getSpreadXY());
        flowSmoothCheck.setChecked(brush.getBrushFlowSmooth());
        spreadSetting.getGroup_switch().setChecked(brush.getSpread());
        colorRandHSetting.setProgressFromBrushValue(brush.getColorRandH());
        colorRandSSetting.setProgressFromBrushValue(brush.getColorRandS());
        colorRandVSetting.setProgressFromBrushValue(brush.getColorRandV());
        colorRandHSetting.getGroup_switch().setChecked(brush.getOpenColorRand());
        colorRandAllCheck.setChecked(brush.getAllBrushRect());

        // The basic-tab opacity slider and the advanced-tab maximum opacity slider both edit
        // alpha. Both are loaded here, and the tab switches in onClick sync them again.
        opacityMaxSetting.setProgressFromBrushValue(brush.getAlpha());
        minOpacitySetting.setProgressFromBrushValue(brush.getSmallAlpha());
        opacitySetting.setProgressFromBrushValue(brush.getAlpha());

        spacingSetting.setProgressFromBrushValue(brush.getSpacing());
        dynamicSpacingSetting.setProgressFromBrushValue(brush.getDynamicSpa());
        angleSetting.setProgressFromBrushValue(brush.getRotation());
        dynamicAngleSetting.setProgressFromBrushValue(brush.getDynamicRot());
        roundnessSetting.setProgressFromBrushValue(brush.getRoundness());
        hardnessSetting.setProgressFromBrushValue(brush.getHardness());
        hollowSetting.setProgressFromBrushValue(brush.getHollowVal());
        // Smear strength is stored in the range -1 to 1 but the slider runs from 0 to 1, so the
        // value is mapped with (s + 1) / 2. For example -1 shows as 0, 0 as 0.5 and 1 as 1.
        // onValueChangeListener applies the inverse, progress * 2 - 1.
        smearStrengthSetting.setProgressFromBrushValue((brush.getSmearStrength() + 1.0F) / 2.0F);
        texScaleSetting.setProgressFromBrushValue(brush.getTexScale());
        texContrastSetting.setProgressFromBrushValue(brush.getContrast());
        texDepthSetting.setProgressFromBrushValue(brush.getDepth());

        useTouchAngleCheck.setChecked(brush.getRotFlowFinger());
        useTexSwitch.setChecked(brush.getUseTex());
        reverseTexCheck.setChecked(brush.getReverseTex());
        useTexOffsetCheck.setChecked(brush.getUseTexOffset());
        useShapeSwitch.setChecked(brush.getUseShape());
        reverseShapeCheck.setChecked(brush.getReverseShape());
        shapeColorCheck.setChecked(brush.getShapeColor());
        // rgbToAlpha is a protobuf BoolValue wrapper; getValue reads false when the wrapper was
        // never set.
        shapeColorAlphaCheck.setChecked(brush.getRgbToAlpha().getValue());
        squareSwitch.setChecked(brush.getSquare());
        speedPressSwitch.setChecked(brush.getSpeedPress());
        horiRoundCheck.setChecked(brush.getRoundNessHori());
        roundnessPreview.setRoundness(brush.getRoundness());
        roundnessPreview.setRoundnessHori(brush.getRoundNessHori());

        // Both minimum-width rows (absolute and percent) show the same supportPressure flag
        // through their group switches. onSwitchCheckListener keeps the two in step after this.
        widthMinSetting.getGroup_switch().setChecked(brush.getSupportPressure());
        widthMinPercentSetting.getGroup_switch().setChecked(brush.getSupportPressure());
        minOpacitySetting.getGroup_switch().setChecked(brush.getTransmit());

        // Recomputes which shape checkboxes are enabled, after the useShape and shapeColor checks
        // above have been set from the brush.
        updateShapeSwitches(brush);

        maxFlowSetting.setProgressFromBrushValue(brush.getBrushFlow());
        smallFlowSetting.setProgressFromBrushValue(brush.getSmallBrushFlow());
        smallFlowPercentSetting.setProgressFromBrushValue(brush.getSmallBrushFlowPercent());
        randomFlowSetting.setProgressFromBrushValue(brush.getDynamicBrushFlow());

        brushNameView.setText(brush.getName());

        // pressUsePercent decides which minimum-width and minimum-flow pair is visible: the
        // percent sliders when true, the absolute ones otherwise. showPressCalcMenu applies the
        // same visibility swap when the user changes the mode.
        if (brush.getPressUsePercent()) {
            pressCalcTv.setText(StringDecrypter.decrypt(""));
            widthMinSetting.setVisibility(View.GONE);
            widthMinPercentSetting.setVisibility(View.VISIBLE);
            smallFlowSetting.setVisibility(View.GONE);
            smallFlowPercentSetting.setVisibility(View.VISIBLE);
        } else {
            pressCalcTv.setText(StringDecrypter.decrypt(""));
            widthMinSetting.setVisibility(View.VISIBLE);
            widthMinPercentSetting.setVisibility(View.GONE);
            smallFlowSetting.setVisibility(View.VISIBLE);
            smallFlowPercentSetting.setVisibility(View.GONE);
        }

        // Chooses the blend mode label from the protobuf enum number. Values 1, 2 and 3 each have
        // their own label, and every other number, including 0, falls to the default label.
        int blendTypeValue = brush.getBlendTypeValue();
        switch (blendTypeValue) {
            case 1:
                blendModeTv.setText(StringDecrypter.decrypt(""));
                break;
            case 2:
                blendModeTv.setText(StringDecrypter.decrypt(""));
                break;
            case 3:
                blendModeTv.setText(StringDecrypter.decrypt(""));
                break;
            default:
                blendModeTv.setText(StringDecrypter.decrypt(""));
                break;
        }

        // Cleared before the final preview so later user edits trigger previews again.
        // onRequestGetPreview is called directly and does not depend on the flag.
        suppressPreview = false;
        onRequestGetPreview();
    }

    /**
     * Enforces the dependency between shape options. With useShape off, all three dependents are
     * disabled. With it on, shapeColor is enabled, and reverse-shape and RGB-to-alpha are enabled
     * only while shapeColor is unchecked. For example, useShape on and shapeColor on leaves only
     * shapeColorCheck usable.
     */
    private void updateShapeSwitches(BrushModel.Brush.Builder brush) {
        if (brush.getUseShape()) {
            reverseShapeCheck.setEnabled(true);
            shapeColorCheck.setEnabled(true);
            shapeColorAlphaCheck.setEnabled(true);
            if (brush.getShapeColor()) {
                reverseShapeCheck.setEnabled(false);
                shapeColorAlphaCheck.setEnabled(false);
            }
        } else {
            reverseShapeCheck.setEnabled(false);
            shapeColorCheck.setEnabled(false);
            shapeColorAlphaCheck.setEnabled(false);
        }
    }

    /**
     * Builds a confirmation dialog for one of four brush actions chosen by mode, which is a view
     * or menu id. The options are reset (the id used to find resetBrushTv), create, delete, and a
     * fallback used by the set-default button. The confirm button performs the action in the
     * listener below.
     */
    private void showBrushActionDialog(int mode, BrushModel.Brush.Builder curBrush) {
        String message;
        // This decodeInt argument is the same one initViews uses to find resetBrushTv, so this
        // branch handles the reset button passed in by onClick.
        if (mode == decodeInt(-876757022)) {
            message = String.format(ResourceHelper.getString(decodeInt(-878332886)), curBrush.getName());
        } else if (mode == R.id.create_new_brush) {
            message = String.format(ResourceHelper.getString(decodeInt(-878332882)), curBrush.getName());
        } else if (mode == R.id.delete_brush) {
            // In single-select mode the message names curBrush. In multi-select mode curBrush can
            // be null, as the delete button passes null, so the message uses the adapter's
            // selection: the first selected brush's name plus the count. An empty selection shows
            // a toast and returns without a dialog.
            if (selectMode == 1) {
                message = String.format(ResourceHelper.getString(decodeInt(-878332881)), curBrush.getName());
            } else {
                ArrayList<BrushModel.Brush.Builder> builders = brushAdapter.getSelectedBrushes();
                if (builders.size() == 0) {
                    ToastHelper.show(decodeInt(-878333743), ToastHelper.ToastType.INFO);
                    return;
                }
                message = String.format(ResourceHelper.getString(decodeInt(-878332888)), builders.get(0).getName(),
                        builders.size());
            }
        } else {
            message = String.format(ResourceHelper.getString(decodeInt(-878332885)), curBrush.getName());
        }

        // The second button confirms and runs the action; the first button only cancels, with no
        // listener.
        CommonDialog.Builder builder = new CommonDialog.Builder(hostActivity);
        builder.setTitle(decodeInt(-878332346));
        builder.setMessage(message);
        builder.setSecondButton(decodeInt(-878333171), new View.OnClickListener() {
            // Same byte-wise XOR transform as decodeInt with a different constant, used for the
            // ids compared and shown inside this listener.
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x4145d262;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                // Reset path. The current custom mask is queued first, so a mask the user had
                // picked can be cleaned up once the reset drops it. The stored copy from findBrush
                // is then copied over the live builder. The colour goes back to the app default
                // and the widgets and texture previews are reloaded.
                if (mode == decodeId(493578548)) {
                    addMaskPath(curBrush);
                    BrushModel.Brush.Builder brush = BrushManager.getInstance()
                            .findBrush(curBrush.getPkgId(), curBrush.getId(), true);
                    BrushUtils.copyBrush(curBrush, brush);
                    curBrush.setColor(AppState2.defaultColor);
                    applyBrushSettings(curBrush);
                    loadBrushTextures(curBrush);
                    ToastHelper.show(R.string.reset_brush_success, ToastHelper.ToastType.INFO);
                } else if (mode == R.id.delete_brush) {
                    if (selectMode == 1) {
                        deleteBrush(curBrush);
                        if (!curBrush.getBuildIn()) {
                            ToastHelper.show(decodeId(494101439), ToastHelper.ToastType.INFO);
                            brushAdapter.notifyDataSetChanged();
                        }
                    } else {
                        deleteSelectedBrushes();
                        brushAdapter.setMode(2);
                    }
                } else if (!curBrush.getBuildIn()) {
                    addMaskPath(curBrush);
                    BrushManager.getInstance().updateBrush(curBrush);
                    ToastHelper.show(decodeId(494101604), ToastHelper.ToastType.INFO);
                }
            }
        });
        builder.setFirstButton(decodeInt(-878332857), null);
        builder.create().show();
    }

    /**
     * Opens the icon picker: a square crop, at most 48 px wide, saved in the icon directory under
     * a timestamped file name. The result arrives through ImagePickCallback in onImagePath, which
     * tells icon from mask by the returned path.
     */
    private void openImagePicker() {
        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
        cropConfig.aspectX = 1;
        cropConfig.aspectY = 1;
        cropConfig.maxWidth = 48;
        cropConfig.fileName = System.currentTimeMillis() + StringDecrypter.decrypt("");
        brushFileHelper.init(hostActivity, FileHelper.getIconDir(), DeviceUtils.getAppDirectoryName(), cropConfig);
        DialogHelper.showSheet(hostActivity, brushFileHelper, true);
    }

    /**
     * Popup anchored under the blend mode row. Each known menu id sets a blend enum on the
     * builder, and any other id falls back to NORMAL. The tapped item's title becomes the label,
     * so the text always matches the chosen item.
     */
    private void showBlendModeMenu(BrushModel.Brush.Builder brush) {
        PopupMenu blendModes = new PopupMenu(hostActivity, blendModeLayout, Gravity.BOTTOM);
        blendModes.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // XOR id transform as in decodeInt, used here to resolve the blend menu item ids
            // compared below.
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xcecc9791;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemMemuId = item.getItemId();
                if (itemMemuId == decodeId(-291988929)) {
                    brush.setBlendType(BrushModel.BruBlendMode.NORMAL);
                } else if (itemMemuId == decodeId(-291988931)) {
                    brush.setBlendType(BrushModel.BruBlendMode.MULTIPLY);
                } else if (itemMemuId == decodeId(-291988958)) {
                    brush.setBlendType(BrushModel.BruBlendMode.SCREEN);
                } else if (itemMemuId == decodeId(-291988934)) {
                    brush.setBlendType(BrushModel.BruBlendMode.LINEAR_DODGE);
                } else {
                    brush.setBlendType(BrushModel.BruBlendMode.NORMAL);
                }
                blendModeTv.setText(item.getTitle());
                if (!suppressPreview) {
                    onRequestGetPreview();
                }
                // Returning false leaves the click unconsumed; the popup still closes after the
                // item is chosen.
                return false;
            }
        });
        blendModes.inflate(decodeInt(-877022028));
        blendModes.getMenu();
        blendModes.show();
    }

    /**
     * Popup for the pressure calculation mode. The two recognised items set pressUsePercent and
     * swap the absolute and percent slider pairs, exactly as applyBrushSettings does. Any other
     * item changes only the label.
     */
    private void showPressCalcMenu(BrushModel.Brush.Builder builder) {
        PopupMenu calculation = new PopupMenu(hostActivity, pressLayoutView, Gravity.BOTTOM);
        calculation.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // XOR id transform as in decodeInt, resolving the two pressure-mode menu ids.
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xdb616d48;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemMemuId = item.getItemId();
                if (itemMemuId == decodeId(927024103)) {
                    builder.setPressUsePercent(true);
                    widthMinSetting.setVisibility(View.GONE);
                    widthMinPercentSetting.setVisibility(View.VISIBLE);
                    smallFlowSetting.setVisibility(View.GONE);
                    smallFlowPercentSetting.setVisibility(View.VISIBLE);
                } else if (itemMemuId == decodeId(927024096)) {
                    builder.setPressUsePercent(false);
                    widthMinSetting.setVisibility(View.VISIBLE);
                    widthMinPercentSetting.setVisibility(View.GONE);
                    smallFlowSetting.setVisibility(View.VISIBLE);
                    smallFlowPercentSetting.setVisibility(View.GONE);
                }
                pressCalcTv.setText(item.getTitle());
                if (!suppressPreview) {
                    onRequestGetPreview();
                }
                return false;
            }
        });
        calculation.inflate(decodeInt(-877022026));
        calculation.getMenu();
        calculation.show();
    }

    // mode 1 为形状，2 为笔触纹理
    private void showBrushTexPicker(int mode, BrushModel.Brush.Builder brush) {
        // Returns without showing anything when the fragment is no longer attached, because the
        // bottom sheet needs an activity context.
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        BottomSheetDialog brushTexDialog = new BottomSheetDialog(act);
        View contentView = LayoutInflater.from(act).inflate(decodeInt(-877087640), null);
        TextView title = contentView.findViewById(decodeInt(-876757266));
        // The sheet title and the add button depend on mode: the add button appears only for
        // shapes (mode 1), since only shapes can come from the user's own images.
        title.setText(StringDecrypter.decrypt(mode == 1 ? "" : ""));
        View addBtn = contentView.findViewById(R.id.add_btn);
        addBtn.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x61f185ed;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                //需要登录且是会员才能自定义形状
                if (!LoginGuard.redirectIfNotLoggedIn(getActivity())) {
                    if (VipHelper.isVip()) {
                        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
                        cropConfig.aspectX = 1;
                        cropConfig.aspectY = 1;
                        // Shape images are cropped square to at most 200 px wide and saved in the
                        // mask directory. That directory is what deleteUnusedFiles later joins
                        // with queued mask names.
                        cropConfig.maxWidth = 200;
                        cropConfig.fileName = System.currentTimeMillis() + StringDecrypter.decrypt("");
                        brushFileHelper.init(hostActivity, FileHelper.getMaskDir(), DeviceUtils.getAppDirectoryName(),
                                cropConfig);
                        DialogHelper.showOptionsSheet(hostActivity, brushFileHelper);
                    } else {
                        VipHelper.showVipDialog(hostActivity, 4);
                    }
                }
            }
        });
        RecyclerView iconRecycler = contentView.findViewById(decodeInt(-876757776));
        // Five columns; the item animator is removed so rebinding a selection does not animate
        // cells.
        GridLayoutManager layout = new GridLayoutManager(act, 5);
        iconRecycler.setItemAnimator(null);
        iconRecycler.setLayoutManager(layout);
        ArrayList<BrushItem> iconBrushItems = new ArrayList<>();
        // Asset file names are built as prefix + index + suffix, with a different prefix and
        // suffix for shapes and textures.
        String prefix = StringDecrypter.decrypt(mode == 1 ? "" : "");
        String suffix = StringDecrypter.decrypt(mode == 1 ? "" : "");
        // Textures use indices 21 through 64 (44 items). Shapes override these to indices 1
        // through 46 (46 items) just below.
        int minIndex = 21;
        int count = 44;
        String[] texNames;
        if (mode == 2) {
            // Holds exactly 44 names, one per texture index. The loop reads texNames[i - 21], so
            // texture index 21 gets entry 0 and index 64 gets entry 43.
            texNames = new String[]{StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                    StringDecrypter.decrypt("")};
        } else {
            texNames = null;
        }
        if (mode == 1) {
            count = 46;
        }
        if (mode == 1) {
            minIndex = 1;
        }
        // Loops from minIndex to count + minIndex - 1. Each item keeps its index, because a chosen
        // item is stored on the brush as a fixed prefix plus that index, not as the full asset
        // path.
        for (int i = minIndex; i < count + minIndex; i++) {
            iconBrushItems.add(new BrushItem(prefix + i + suffix, texNames == null ? null : texNames[i - minIndex], i));
        }

        // The adapter receives the brush's current mask or texture path so it can mark the
        // matching cell as selected.
        iconRecycler.setAdapter(new BrushAdapter(iconBrushItems, mode, new View.OnClickListener() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xdfc132d0;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                // The cell's tag was set to its BrushItem in onBindViewHolder.
                BrushItem item = (BrushItem) view.getTag();
                // Reads the current builder from the shared map, not the brush passed in, so the
                // choice lands on whichever brush is active when the cell is tapped.
                BrushModel.Brush.Builder current = AppState2.brushBuilders.get(paintView.MINE_KEY);
                if (mode == 1) {
                    current.setMaskTexPath(StringDecrypter.decrypt("") + item.index);
                } else {
                    current.setTexPath(StringDecrypter.decrypt("") + item.index);
                }
                // After the path changes, the preview images, the pressure hint and the sample
                // stroke are all refreshed, and then the sheet closes.
                loadBrushTextures(current);
                updatePressVisibility(current);
                onRequestGetPreview();
                brushTexDialog.dismiss();
            }
        }, mode == 1 ? brush.getMaskTexPath() : brush.getTexPath()));

        brushTexDialog.setContentView(contentView);
        brushTexDialog.show();
        brushTexDialog.setCancelable(false);
        brushTexDialog.setCanceledOnTouchOutside(true);
    }

    private void showMoreMenu() {
        // The current brush is captured once when the menu is built; every item handler below acts
        // on that builder.
        BrushModel.Brush.Builder curBrush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        PopupMenu menu = new PopupMenu(hostActivity, moreButton, Gravity.BOTTOM);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // XOR id transform as in decodeInt, resolving the menu item ids and toast messages
            // handled in this listener.
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xdea38c6f;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemMemuId = item.getItemId();
                // The delete item opens the confirmation dialog; the actual deletion happens only
                // when the user confirms there.
                if (itemMemuId == R.id.delete_brush) {
                    showBrushActionDialog(itemMemuId, curBrush);
                } else if (itemMemuId == R.id.create_new_brush) {
                    DialogUtils.showBrushPackageChooserDefault(getActivity(), new DialogUtils.BrushPackageListener() {
                        private static int decodeId(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] ^= 0xe979b209;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                    | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onPackageSelected(BrushPackage brushPackage) {
                            // While the user is choosing a package, the adapter clears that
                            // package's checked state and redraws.
                            brushAdapter.setPackageUnchecked(brushPackage);
                            brushAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onPackageConfirmed(BrushPackage brushPackage, boolean hasDefault) {
                            // When hasDefault is true, the current brush is passed as the template
                            // for the new brush, otherwise null. The brush count is looked up in
                            // DraftDao by package id and eraser flag, and is 0 when no package or
                            // an empty id is given.
                            BrushModel.Brush.Builder brush = hasDefault ? curBrush : null;
                            int brushCount = brushPackage != null && !TextUtils.isEmpty(brushPackage.getId())
                                    ? DraftDao.getInstance()
                                    .queryIntValue(brushPackage.getId(), true, curBrush.getEraser()) : 0;
                            BrushManager.getInstance().addBrush(brush, hasDefault, true, brushPackage,
                                    curBrush.getEraser(), true, brushCount);
                            brushAdapter.notifyDataSetChanged();
                        }
                    }, 1, null);
                } else if (itemMemuId == decodeId(275146680)) {
                    // This item leads to showRenameDialog. Single mode uses the current brush,
                    // multi mode the adapter's selection, and an empty selection shows a toast
                    // instead.
                    if (selectMode == 1) {
                        ArrayList<BrushModel.Brush.Builder> builders = new ArrayList<>();
                        builders.add(curBrush);
                        showRenameDialog(builders, false);
                    } else if (brushAdapter.getSelectedBrushes().size() > 0) {
                        showRenameDialog(brushAdapter.getSelectedBrushes(), true);
                    } else {
                        ToastHelper.show(decodeId(276720394), ToastHelper.ToastType.INFO);
                    }
                } else if (itemMemuId == R.id.import_brush) {
                    // The shared FilePickerConfig is set to brush files and a single selection.
                    // The picker starts from the host activity with request code 0, which is the
                    // import branch in onActivityResult.
                    FilePickerConfig config = FilePickerConfig.getInstance();
                    config.setBruFilter();
                    config.setMaxSelectCount(1);
                    Intent intent = new Intent(hostActivity, FilePickerActivity.class);
                    hostActivity.startActivityForResult(intent, 0);
                } else if (itemMemuId == decodeId(275147205)) {
                    // Built-in packages are reloaded through BrushManager and the whole list is
                    // redrawn.
                    BrushManager.getInstance().loadBuildinPackages();
                    brushAdapter.notifyDataSetChanged();
                } else if (itemMemuId == decodeId(275146740)) {
                    // Enters multi-select: the adapter switches to mode 2, the cancel button
                    // appears, and the create-folder and delete buttons are hidden. The
                    // tv_cancle_select click restores all of this.
                    selectMode = 2;
                    brushAdapter.setMode(selectMode);
                    cancelSelectButton.setVisibility(View.VISIBLE);
                    createFolderButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                } else if (itemMemuId == decodeId(275145899)) {
                    // Cloud upload. The brushes are placed in the static
                    // CloudSelectFolderActivity.selectedBrushes before the activity starts, since
                    // that field is how the list reaches it. Single mode needs a current brush,
                    // and multi mode passes the adapter's selection.
                    BrushModel.Brush.Builder current = AppState2.brushBuilders.get(paintView.MINE_KEY);
                    ArrayList<BrushModel.Brush.Builder> mList = new ArrayList<>();
                    int mode = selectMode;
                    int emptyTipId = decodeId(276720560);
                    if (mode == 1) {
                        if (current != null) {
                            mList.add(current);
                            CloudSelectFolderActivity.selectedBrushes = mList;
                            CloudSelectFolderActivity.start(getActivity(), 1);
                        } else {
                            ToastHelper.show(emptyTipId);
                        }
                    } else if (brushAdapter.getSelectedBrushes() != null) {
                        mList.addAll(brushAdapter.getSelectedBrushes());
                        CloudSelectFolderActivity.selectedBrushes = mList;
                        CloudSelectFolderActivity.start(getActivity(), 1);
                    } else {
                        ToastHelper.show(emptyTipId);
                    }
                }
                return false;
            }
        });
        // After inflating, items are hidden by state. In single mode, delete is hidden for a
        // built-in brush. In multi mode, the reset-list, create, import and select-for-edit items
        // are hidden, because they act on one brush or on the whole list.
        menu.inflate(decodeInt(-877022025));
        Menu mMenu = menu.getMenu();
        MenuItem resetSelect = mMenu.findItem(decodeInt(-876757969));
        MenuItem delete = mMenu.findItem(R.id.delete_brush);
        MenuItem create = mMenu.findItem(R.id.create_new_brush);
        MenuItem imp = mMenu.findItem(R.id.import_brush);
        MenuItem selectForEdit = mMenu.findItem(decodeInt(-876760546));
        mMenu.findItem(decodeInt(-876757136));
        if (selectMode == 1) {
            if (curBrush.getBuildIn()) {
                delete.setVisible(false);
            }
        } else {
            resetSelect.setVisible(false);
            create.setVisible(false);
            imp.setVisible(false);
            selectForEdit.setVisible(false);
        }
        menu.show();
    }

    /**
     * Loads the mask and texture preview images in two independent try blocks, so a failure
     * decoding one still lets the other load. For each path, one fixed prefix leaves the bitmap
     * null and clears the image. Two other prefixes load an asset through TextureCache, and any
     * other path is decoded as a file.
     */
    private void loadBrushTextures(BrushModel.Brush.Builder brush) {
        Bitmap emptyBitmap = null;
        try {
            TextureCache cache = TextureCache.getInstance();
            String path = brush.getMaskTexPath();
            Bitmap bitmap = null;
            if (!path.startsWith(StringDecrypter.decrypt(""))) {
                if (path.startsWith(StringDecrypter.decrypt("")) || path.startsWith(StringDecrypter.decrypt(""))) {
                    bitmap = cache.loadAssetBitmap(TextureCache.buildPath(null, path));
                } else {
                    bitmap = BitmapFactory.decodeFile(TextureCache.buildPath(null, path));
                }
            }
            maskImage.setImageBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            TextureCache cache = TextureCache.getInstance();
            String path = brush.getTexPath();
            Bitmap bitmap = emptyBitmap;
            if (!path.startsWith(StringDecrypter.decrypt(""))) {
                if (path.startsWith(StringDecrypter.decrypt("")) || path.startsWith(StringDecrypter.decrypt(""))) {
                    bitmap = cache.loadAssetBitmap(TextureCache.buildPath(null, path));
                } else {
                    bitmap = BitmapFactory.decodeFile(TextureCache.buildPath(null, path));
                }
            }
            texImage.setImageBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Index 0 selects tab one and any other value selects tab two. The selected tab gets the
     * highlighted background, the selected text colour and fake bold; the other tab gets the
     * normal set.
     */
    private void switchTab(int index) {
        if (index == 0) {
            brushTabOne.setBackground(tabOneSelectedBg);
            tabOneTitle.setTextColor(selectedTextColor);
            tabOneTitle.getPaint().setFakeBoldText(true);

            tabTwoBackground.setBackground(tabTwoNormalBg);
            tabTwoTitle.setTextColor(normalTextColor);
            tabTwoTitle.getPaint().setFakeBoldText(false);
        } else {
            brushTabOne.setBackground(tabOneNormalBg);
            tabOneTitle.setTextColor(normalTextColor);
            tabOneTitle.getPaint().setFakeBoldText(false);

            tabTwoBackground.setBackground(tabTwoSelectedBg);
            tabTwoTitle.setTextColor(selectedTextColor);
            tabTwoTitle.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * The icon path comes from BrushManager.resolveIconPath and is loaded with the 20 dp
     * requestOptions. A GlideUtil.GlideException is caught and printed, and the icon is left as it
     * was.
     */
    private void loadBrushIcon(BrushModel.Brush.Builder brush) {
        String iconUrl = BrushManager.resolveIconPath(brush);
        try {
            GlideUtil.requestWithContext(getContext()).load(iconUrl).apply(requestOptions).into(brushIconIv);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only user brushes can be removed. The mask and icon are queued first, while the builder
     * still holds their names. A fallback brush is put into the shared map before removal, so the
     * map never points at a removed brush. The hash entry is dropped, so saveBrushPackages does
     * not try to save the deleted brush.
     */
    private void deleteBrush(BrushModel.Brush.Builder brush) {
        if (!brush.getBuildIn()) {
            addMaskPath(brush);
            addIconPath(brush);
            AppState2.brushBuilders.put(paintView.MINE_KEY, BrushManager.getInstance().findFallbackBrush(brush));
            BrushManager.getInstance().removeBrush(brush);
            brushHashes.remove(brush.getId());
            String id = AppState2.brushBuilders.get(paintView.MINE_KEY).getId();
            // The new current brush's id is stored under the preference matching this dialog:
            // smear for brushType 3, otherwise eraser or brush according to the fallback's eraser
            // flag.
            if (brushType == 3) {
                PreferenceStore.setSmearBrushId(id);
            } else if (AppState2.brushBuilders.get(paintView.MINE_KEY).getEraser()) {
                PreferenceStore.setEraserBrushId(id);
            } else {
                PreferenceStore.setBrushId(id);
            }
            applyBrushSettings(AppState2.brushBuilders.get(paintView.MINE_KEY));
            loadBrushTextures(AppState2.brushBuilders.get(paintView.MINE_KEY));
            refreshBrushList();
        }
    }

    /**
     * Nothing happens unless something was queued. Every package's user brushes (mask and icon)
     * and default brushes (mask only) are first removed from the queues through removeUsedPaths.
     * Each remaining non-empty name is joined with its directory and passed to OooOO0O.OooOOoo.
     * For example, a deleted brush's mask file stays if another brush still uses the same file
     * name.
     */
    private void deleteUnusedFiles() {
        if (!maskPaths.isEmpty() || !iconPaths.isEmpty()) {
            ArrayList<BrushPackage> packages = BrushManager.getInstance().getPackages();
            for (int i = 0; i < packages.size(); i++) {
                removeUsedPaths(packages.get(i).getBrushesUser(), 0);
                removeUsedPaths(packages.get(i).getBrushesDefault(), 1);
            }
            String maskDir = FileHelper.getMaskDir();
            for (String maskPath : maskPaths) {
                if (!TextUtils.isEmpty(maskPath)) {
                    com.vondear.rxtools.OooOO0O.OooOOoo(maskDir + File.separator + maskPath);
                }
            }
            String iconDir = FileHelper.getIconDir();
            for (String iconPath : iconPaths) {
                if (!TextUtils.isEmpty(iconPath)) {
                    com.vondear.rxtools.OooOO0O.OooOOoo(iconDir + File.separator + iconPath);
                }
            }
        }
    }

    /**
     * Only opacitySetting and widthSetting get their listener here. The other sliders received
     * this fragment as their listener through setupInfo in setupViews. Listeners are bound after
     * the first applyBrushSettings, so loading initial values does not call back into the
     * handlers.
     */
    private void bindListeners() {
        tabTwoBackground.setOnClickListener(this);
        brushTabOne.setOnClickListener(this);
        opacitySetting.setEventListner(this);
        widthSetting.setEventListner(this);
        useTouchAngleCheck.setOnCheckedChangeListener(this);
        useTexSwitch.setOnCheckedChangeListener(this);
        useTexOffsetCheck.setOnCheckedChangeListener(this);
        reverseTexCheck.setOnCheckedChangeListener(this);
        useShapeSwitch.setOnCheckedChangeListener(this);
        reverseShapeCheck.setOnCheckedChangeListener(this);
        shapeColorCheck.setOnCheckedChangeListener(this);
        shapeColorAlphaCheck.setOnCheckedChangeListener(this);
        squareSwitch.setOnCheckedChangeListener(this);
        speedPressSwitch.setOnCheckedChangeListener(this);
        horiRoundCheck.setOnCheckedChangeListener(this);
        maskImage.setOnClickListener(this);
        texImage.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        createFolderButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        spreadTwoDirCheck.setOnCheckedChangeListener(this);
        flowSmoothCheck.setOnCheckedChangeListener(this);
        colorRandAllCheck.setOnCheckedChangeListener(this);
        bijianLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        yaganTabLayout.setOnClickListener(this);
        xingzhuangTabLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        // Highlight backgrounds for the quick-jump labels: 5 dp rounded corners, with a theme
        // colour when selected and colour 0 when normal.
        tabSelectedBg = DrawableFactory.createSolidDrawable(DensityUtil.dp2px(5.0F),
                ThemeUtils.resolveThemeAttr(getActivity(), decodeInt(-877611977)).data);
        tabNormalBg = DrawableFactory.createSolidDrawable(DensityUtil.dp2px(5.0F), 0);
        bijianTv.setBackground(tabSelectedBg);
        dongtaiTv.setBackground(tabNormalBg);
        yaganTv.setBackground(tabNormalBg);
        xingzhuangTv.setBackground(tabNormalBg);
        // 滚动时高亮当前所在分区的快捷标签
        highLevelScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x4fbd182d;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Picks the highlighted label by comparing scrollY with each section's top in
                // order. Above the dynamic section the first label is lit, above the pressure
                // section the second, and so on. For example, scrollY 500 with the dynamic section
                // starting at 800 lights the first label.
                float y = scrollY;
                if (y < dynamicParamsLayout.getY()) {
                    bijianTv.setBackground(tabSelectedBg);
                    dongtaiTv.setBackground(tabNormalBg);
                    yaganTv.setBackground(tabNormalBg);
                    xingzhuangTv.setBackground(tabNormalBg);
                    aboutTv.setBackground(tabNormalBg);
                } else if (y < yaganLayoutView.getY()) {
                    bijianTv.setBackground(tabNormalBg);
                    dongtaiTv.setBackground(tabSelectedBg);
                    yaganTv.setBackground(tabNormalBg);
                    xingzhuangTv.setBackground(tabNormalBg);
                    aboutTv.setBackground(tabNormalBg);
                } else if (y < xingzhuangLayout.getY()) {
                    bijianTv.setBackground(tabNormalBg);
                    dongtaiTv.setBackground(tabNormalBg);
                    yaganTv.setBackground(tabSelectedBg);
                    xingzhuangTv.setBackground(tabNormalBg);
                    aboutTv.setBackground(tabNormalBg);
                } else if (y < brushInfoView.getY()) {
                    bijianTv.setBackground(tabNormalBg);
                    dongtaiTv.setBackground(tabNormalBg);
                    yaganTv.setBackground(tabNormalBg);
                    Rect rect = new Rect();
                    highLevelScroll.getHitRect(rect);
                    if (resetBrushTv.getLocalVisibleRect(rect)) {
                        xingzhuangTv.setBackground(tabNormalBg);
                        aboutTv.setBackground(tabSelectedBg);
                    } else {
                        xingzhuangTv.setBackground(tabSelectedBg);
                        aboutTv.setBackground(tabNormalBg);
                    }
                } else {
                    bijianTv.setBackground(tabNormalBg);
                    dongtaiTv.setBackground(tabNormalBg);
                    yaganTv.setBackground(tabNormalBg);
                    xingzhuangTv.setBackground(tabNormalBg);
                    aboutTv.setBackground(tabSelectedBg);
                }
            }
        });
        pressLayoutView.setOnClickListener(this);
        blendModeLayout.setOnClickListener(this);
        brushIconBg.setOnClickListener(this);
        brushNameIv.setOnClickListener(this);
        creatorIv.setOnClickListener(this);
        resetBrushTv.setOnClickListener(this);
        setDefaultTv.setOnClickListener(this);
        marketTv.setOnClickListener(this);
    }

    /**
     * Shows the creator line and decides whether the creator can be edited. The edit icon is
     * hidden when the brush has no user id, no creator and is not built-in. Otherwise it is shown
     * only when the brush is not built-in, its user id is not a fixed placeholder, and it parses
     * to the current user's id.
     */
    final void bindCreator(BrushModel.Brush.Builder brush) {
        TextView creatorTv = this.creatorTv;
        int creatorFormatId = decodeInt(-878332826);
        creatorTv.setText(String.format(ResourceHelper.getString(creatorFormatId),
                !TextUtils.isEmpty(brush.getCreator()) ? brush.getCreator() : StringDecrypter.decrypt("")));
        if (TextUtils.isEmpty(brush.getUserId()) && TextUtils.isEmpty(brush.getCreator()) && !brush.getBuildIn()) {
            creatorIv.setVisibility(View.GONE);
        } else {
            try {
                if (!TextUtils.isEmpty(brush.getUserId())
                        && !StringDecrypter.decrypt("").equals(brush.getUserId())
                        && !brush.getBuildIn()
                        && Integer.parseInt(brush.getUserId()) == AppState2.currentUser.getId()) {
                    // 笔刷是当前用户自己的
                    creatorIv.setVisibility(View.VISIBLE);
                } else {
                    creatorIv.setVisibility(View.GONE);
                    // Built-in brushes replace the creator text with a fixed label, overriding
                    // what the brush itself stores.
                    if (brush.getBuildIn()) {
                        this.creatorTv.setText(String.format(ResourceHelper.getString(creatorFormatId),
                                StringDecrypter.decrypt("")));
                    }
                }
            } catch (Exception e) {
                // A non-numeric user id makes parseInt throw, and any other exception here is
                // caught too. Both cases end with the edit icon hidden.
                e.printStackTrace();
                creatorIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queues up to two mask names for later cleanup: the stored copy's mask from findBrush, and
     * the live builder's mask. A name is added only when BrushUtils reports it as custom and it is
     * not already queued. A null brush is ignored.
     */
    private void addMaskPath(BrushModel.Brush.Builder brush) {
        if (brush != null) {
            BrushModel.Brush.Builder brush2 = BrushManager.getInstance()
                    .findBrush(brush.getPkgId(), brush.getId(), true);
            if (brush2 != null && BrushUtils.hasCustomMaskTexPath(brush2) && !maskPaths.contains(brush2.getMaskTexPath())) {
                maskPaths.add(brush2.getMaskTexPath());
            }
            if (BrushUtils.hasCustomMaskTexPath(brush) && !maskPaths.contains(brush.getMaskTexPath())) {
                maskPaths.add(brush.getMaskTexPath());
            }
        }
    }

    /**
     * Looks up every widget and builds the theme-dependent drawables. It must run before
     * setupViews and bindListeners, which use these fields. basePaintView.setPaintView needs
     * paintView, so setPaintView has to be called before the view is created.
     */
    private void initViews(View view) {
        brushNameView = view.findViewById(decodeInt(-876760497));
        basePaintView = view.findViewById(R.id.basePaintView);
        basePaintView.setPaintView(paintView, pressUsePercent);
        tabTwoBackground = view.findViewById(decodeInt(-876757904));
        tabTwoTitle = view.findViewById(decodeInt(-876757260));
        moreButton = view.findViewById(decodeInt(-876760321));
        deleteButton = view.findViewById(R.id.delete_brush_iv);
        createFolderButton = view.findViewById(R.id.create_new_folder);
        cancelSelectButton = view.findViewById(decodeInt(-876757389));
        brushTabOne = view.findViewById(R.id.brush_layout);
        tabOneTitle = view.findViewById(decodeInt(-876757373));
        // Each radii array holds four x/y pairs. Tab one's drawables set only the first pair to
        // the 8 dp radius and tab two's only the second, so each tab rounds a single different
        // corner.
        int radius = DensityUtil.dp2px(8.0F);
        float[] radii = new float[8];
        float rad = radius;
        radii[0] = rad;
        radii[1] = rad;
        radii[2] = 0.0F;
        radii[3] = 0.0F;
        radii[4] = 0.0F;
        radii[5] = 0.0F;
        radii[6] = 0.0F;
        radii[7] = 0.0F;
        tabOneSelectedBg = DrawableFactory.createCornerDrawable(radii,
                ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877611526)).data);
        tabOneNormalBg = DrawableFactory.createCornerDrawable(new float[]{rad, rad, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F},
                ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877611829)).data);
        tabTwoSelectedBg = DrawableFactory.createCornerDrawable(new float[]{0.0F, 0.0F, rad, rad, 0.0F, 0.0F, 0.0F, 0.0F},
                ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877611526)).data);
        tabTwoNormalBg = DrawableFactory.createCornerDrawable(new float[]{0.0F, 0.0F, rad, rad, 0.0F, 0.0F, 0.0F, 0.0F},
                ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877611829)).data);
        // Tab text colours are resolved once from theme attributes and reused by switchTab.
        selectedTextColor = ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877611304)).data;
        normalTextColor = ThemeUtils.resolveThemeAttr(hostActivity, decodeInt(-877612854)).data;

        baseSettingPanel = view.findViewById(R.id.base_setting);
        highLevelScroll = view.findViewById(R.id.high_level_setting);

        widthSetting = view.findViewById(decodeInt(-876758818));
        opacitySetting = view.findViewById(decodeInt(-876760574));
        widthMinSetting = view.findViewById(decodeInt(-876758830));
        widthMinPercentSetting = view.findViewById(decodeInt(-876758829));
        widthMaxSetting = view.findViewById(decodeInt(-876758831));
        widthRandomSetting = view.findViewById(decodeInt(-876758819));
        spreadSetting = view.findViewById(decodeInt(-876757626));
        spreadNumSetting = view.findViewById(decodeInt(-876757632));
        spreadNumDynamicSetting = view.findViewById(decodeInt(-876757631));
        colorRandHSetting = view.findViewById(R.id.color_rand_h);
        colorRandSSetting = view.findViewById(R.id.color_rand_s);
        colorRandVSetting = view.findViewById(R.id.color_rand_v);
        colorRandAllCheck = view.findViewById(R.id.color_rand_allbrushRt);
        minOpacitySetting = view.findViewById(decodeInt(-876760427));
        opacityMaxSetting = view.findViewById(decodeInt(-876760576));
        smallFlowSetting = view.findViewById(R.id.liuliang_min);
        smallFlowPercentSetting = view.findViewById(R.id.liuliang_min_percent);
        maxFlowSetting = view.findViewById(R.id.liuliang_max);
        randomFlowSetting = view.findViewById(R.id.liuliang_random);
        spreadTwoDirCheck = view.findViewById(decodeInt(-876757786));
        flowSmoothCheck = view.findViewById(R.id.liuliangpinghua);
        spacingSetting = view.findViewById(decodeInt(-876757614));
        dynamicSpacingSetting = view.findViewById(R.id.dynamic_spacing);
        angleSetting = view.findViewById(R.id.angle);
        dynamicAngleSetting = view.findViewById(R.id.dynamic_angle);
        roundnessSetting = view.findViewById(decodeInt(-876758999));
        horiRoundCheck = view.findViewById(R.id.hori_yuandu);
        roundnessPreview = view.findViewById(decodeInt(-876757770));
        hardnessSetting = view.findViewById(R.id.hardness);
        hollowSetting = view.findViewById(R.id.hollowVal);
        smearStrengthSetting = view.findViewById(decodeInt(-876757573));
        texScaleSetting = view.findViewById(decodeInt(-876757738));
        texContrastSetting = view.findViewById(decodeInt(-876757718));
        texDepthSetting = view.findViewById(decodeInt(-876757717));

        brushRecycler = view.findViewById(R.id.brush_recyclerView);
        int recyclerHeight = brushRecycler.getLayoutParams().height;
        brushRecycler.setItemAnimator(null);
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 5);
        layout.setOrientation(RecyclerView.VERTICAL);
        // Rows whose view type is 1 span all five columns, and every other row takes one column.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x3181da8d;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public int getSpanSize(int position) {
                if (brushAdapter.getItemViewType(position) == 1) {
                    return 5;
                }
                return 1;
            }
        });
        brushRecycler.setLayoutManager(layout);

        useTouchAngleCheck = view.findViewById(decodeInt(-876757122));
        useTexSwitch = view.findViewById(decodeInt(-876757124));
        useTexOffsetCheck = view.findViewById(decodeInt(-876757133));
        reverseTexCheck = view.findViewById(decodeInt(-876760243));
        useShapeSwitch = view.findViewById(decodeInt(-876757134));
        reverseShapeCheck = view.findViewById(decodeInt(-876760244));
        shapeColorCheck = view.findViewById(decodeInt(-876757916));
        shapeColorAlphaCheck = view.findViewById(decodeInt(-876757893));
        squareSwitch = view.findViewById(decodeInt(-876757630));
        speedPressSwitch = view.findViewById(decodeInt(-876757603));
        maskImage = view.findViewById(decodeInt(-876757920));
        maskImage.setShowBlock(true);
        texImage = view.findViewById(R.id.brush_tex);
        texImage.setShowBlock(true);
        // The themed mask image is applied only when the host is a BaseActivity, because it needs
        // that activity's getThemeIdByUiMode.
        FragmentActivity act = getActivity();
        if (act instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) act;
            MaskImageView maskImageView = view.findViewById(decodeInt(-876757973));
            new MaskImageSetter(maskImageView, decodeInt(-877611163))
                    .applyTheme(activity.getTheme(), activity.getThemeIdByUiMode(PreferenceStore.getUserThemeMode()));
        }
        pressureTipTv = view.findViewById(decodeInt(-876757113));
        // Without pressure support, the tip is shown and the controls that depend on pressure
        // (both minimum-width group switches and the speed-pressure switch) are disabled.
        if (!AppSettings.getInstance().isPressureSupported()) {
            pressureTipTv.setVisibility(View.VISIBLE);
            widthMinSetting.getGroup_switch().setEnabled(false);
            widthMinPercentSetting.getGroup_switch().setEnabled(false);
            speedPressSwitch.setEnabled(false);
        }
        // The dialog always opens on the basic tab.
        switchTab(0);

        brushOptLayout = view.findViewById(R.id.brush_opt_layout);
        fastScrollLayout = view.findViewById(R.id.fast_scroll_layout);
        bijianLayout = view.findViewById(R.id.bijian_layout);
        dynamicLayout = view.findViewById(R.id.dongtai_layout);
        yaganTabLayout = view.findViewById(decodeInt(-876758996));
        xingzhuangTabLayout = view.findViewById(decodeInt(-876759002));
        aboutLayout = view.findViewById(R.id.about_layout);
        bijianTv = view.findViewById(R.id.bijian);
        dongtaiTv = view.findViewById(R.id.dongtai);
        yaganTv = view.findViewById(decodeInt(-876759005));
        xingzhuangTv = view.findViewById(decodeInt(-876759003));
        aboutTv = view.findViewById(R.id.about);
        yaganLayoutView = view.findViewById(decodeInt(-876760191));
        dynamicParamsLayout = view.findViewById(R.id.dynamic_params_layout);
        xingzhuangLayout = view.findViewById(decodeInt(-876757915));
        brushInfoView = view.findViewById(R.id.brush_info);
        //压感计算方式
        pressLayoutView = view.findViewById(decodeInt(-876760190));
        int cornerRadius = DensityUtil.dp2px(3.0F);
        int fillColor = ThemeUtils.resolveThemeAttr(getActivity(), decodeInt(-877611829)).data;
        FragmentActivity strokeActivity = getActivity();
        int strokeColorAttr = decodeInt(-877611777);
        // The pressure-mode and blend-mode rows share one style: 3 dp corners, a theme fill and a
        // 1 px stroke.
        pressLayoutView.setBackground(DrawableFactory.createStrokedDrawable(cornerRadius, fillColor, 1,
                ThemeUtils.resolveThemeAttr(strokeActivity, strokeColorAttr).data));
        pressCalcTv = view.findViewById(decodeInt(-876760189));
        //混合模式
        blendModeLayout = view.findViewById(R.id.blend_mode_type_layout);
        blendModeLayout.setBackground(DrawableFactory.createStrokedDrawable(DensityUtil.dp2px(3.0F),
                ThemeUtils.resolveThemeAttr(getActivity(), decodeInt(-877611829)).data, 1,
                ThemeUtils.resolveThemeAttr(getActivity(), strokeColorAttr).data));
        blendModeTv = view.findViewById(R.id.blend_mode_type_name_tv);
        brushIconIv = view.findViewById(R.id.iv_brush_icon);
        brushIconBg = view.findViewById(R.id.iv_brush_icon_bg);
        brushIconBg.setShowBlock(true);
        creatorIv = view.findViewById(R.id.iv_pen_creator);
        brushNameTv = view.findViewById(decodeInt(-876757112));
        brushNameIv = view.findViewById(R.id.iv_pen_name);
        creatorTv = view.findViewById(decodeInt(-876757105));
        setDefaultTv = view.findViewById(decodeInt(-876757028));
        resetBrushTv = view.findViewById(decodeInt(-876757022));
        brushPressIv = view.findViewById(decodeInt(-876757048));
        blendRowView = view.findViewById(decodeInt(-876760499));
        // One stroked drawable instance is set on both the set-default and reset buttons.
        Drawable bgDrawable = DrawableFactory.createStrokedDrawable(DensityUtil.dp2px(4.0F),
                ThemeUtils.resolveThemeAttr(getActivity(), decodeInt(-877611977)).data, 1,
                ThemeUtils.resolveThemeAttr(getActivity(), strokeColorAttr).data);
        setDefaultTv.setBackground(bgDrawable);
        resetBrushTv.setBackground(bgDrawable);
        marketTv = view.findViewById(decodeInt(-876757078));
        // Below API 23 the market label's compound drawables are tinted by hand with a theme
        // colour.
        if (Build.VERSION.SDK_INT < 23) {
            int imageColor = ThemeUtils.resolveThemeAttr(getActivity(), decodeInt(-877611130)).data;
            ThemeUtils.tintCompoundDrawables(marketTv, imageColor);
        }
    }

    /**
     * Queues a user brush's icon name before it is replaced or deleted. Built-in brushes and names
     * already queued are skipped.
     */
    private void addIconPath(BrushModel.Brush.Builder brush) {
        if (brush != null && !brush.getBuildIn() && !iconPaths.contains(brush.getIconPath())) {
            iconPaths.add(brush.getIconPath());
        }
    }

    /**
     * Each selected brush goes through deleteBrush, which skips built-ins and updates the current
     * brush every time. The list the adapter returned is cleared afterwards, and the toast appears
     * whenever that list was non-null.
     */
    private void deleteSelectedBrushes() {
        if (brushAdapter.getSelectedBrushes() != null) {
            ArrayList<BrushModel.Brush.Builder> list = brushAdapter.getSelectedBrushes();
            for (int i = 0; i < list.size(); i++) {
                deleteBrush(list.get(i));
            }
            list.clear();
            ToastHelper.show(decodeInt(-878332567), ToastHelper.ToastType.INFO);
        }
    }

    //笔刷导出
    private void showRenameDialog(ArrayList<BrushModel.Brush.Builder> brushes, boolean multi) {
        // The dialog is prefilled with the first brush's trimmed name. The hint and title differ
        // for one brush or many, and the multi title adds the count. The export directory is shown
        // below the field.
        View contentView = LayoutInflater.from(hostActivity).inflate(decodeInt(-877087229), null);
        CompatibalTextInputLayut layout = contentView.findViewById(R.id.layout_text);
        layout.setHint(getString(multi ? decodeInt(-878332819) : decodeInt(-878332820)));
        EditText edit = layout.getEditText();
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        edit.setSingleLine(true);
        String name = brushes.get(0).getName().trim();
        edit.setText(name);
        edit.setSelection(name.length());
        edit.getLayoutParams().height = DensityUtil.dp2px(60.0F);

        TextView tv = contentView.findViewById(R.id.exportPathTv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(String.format(ResourceHelper.getString(decodeInt(-878332830)), FileHelper.getExportDir()));

        String singleTitle = String.format(getString(decodeInt(-878332187)), brushes.get(0).getName());
        String title = multi
                ? String.format(getString(decodeInt(-878332186)), brushes.get(0).getName(), brushes.size())
                : singleTitle;
        CommonDialog.Builder builder2 = new CommonDialog.Builder(hostActivity);
        builder2.setTitle(title);
        builder2.setCustomView(contentView);
        builder2.setSecondButton(getString(decodeInt(-878333171)), new View.OnClickListener() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xaba843aa;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                // The name is trimmed, and an empty result only shows an error toast. The file
                // name is the new name plus a fixed extension. If a file with exactly that name
                // already exists in the brush directory, an error is shown and nothing is written.
                String newName = edit.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    if (multi) {
                        ToastHelper.show(getString(decodeId(-709121424)), ToastHelper.ToastType.ERROR);
                    } else {
                        ToastHelper.show(getString(decodeId(-709121462)), ToastHelper.ToastType.ERROR);
                    }
                    return;
                }
                String brushDir = FileHelper.getBrushDir();
                if (brushDir != null) {
                    String brushName = newName + StringDecrypter.decrypt("");
                    File file = new File(brushDir);
                    if (file.exists() && file.isDirectory()) {
                        File[] fileList = file.listFiles();
                        if (fileList != null) {
                            for (File f : fileList) {
                                if (brushName.equals(f.getName())) {
                                    ToastHelper.show(getString(decodeId(-709121409)), ToastHelper.ToastType.ERROR);
                                    return;
                                }
                            }
                        }
                    }
                    String filePath = brushDir + File.separator + brushName;
                    // Export goes to the brush directory through a temporary icon directory. On
                    // failure the partly written file is passed to OooOO0O.OooOOoo. The temporary
                    // directory is passed to it in both cases.
                    BrushPackageLoader brushPackageFile = new BrushPackageLoader();
                    String iconDir = FileHelper.getTempDir() + File.separator + StringDecrypter.decrypt("");
                    if (brushPackageFile.exportBrushes(hostActivity, brushes, filePath, iconDir, null)) {
                        ToastHelper.show(decodeId(-709121798), ToastHelper.ToastType.SUCCESS);
                    } else {
                        com.vondear.rxtools.OooOO0O.OooOOoo(filePath);
                    }
                    com.vondear.rxtools.OooOO0O.OooOOoo(iconDir);
                } else {
                    // Shown when FileHelper has no brush directory to write to.
                    ToastHelper.show(decodeId(-709120138), ToastHelper.ToastType.ERROR);
                }
            }
        });
        builder2.setFirstButton(getString(decodeInt(-878332857)), null);
        builder2.create().show();
    }

    private void setupViews() {
        // The adapter shares BrushManager's package list, the brush type and the current select
        // mode, and takes this fragment as click and long-click listener. The item touch helper
        // adds drag reordering and merge detection.
        brushPackages = BrushManager.getInstance().getPackages();
        brushAdapter = new BrushGroupAdapter(getActivity(), brushPackages, brushType, paintView.MINE_KEY, selectMode,
                this, this, brushRecycler);
        brushRecycler.setItemAnimator(null);
        brushRecycler.addItemDecoration(new SelectBrushItemSpaceDecoration(DisplayUtils.dpToPx(6.0F)));
        brushRecycler.setAdapter(brushAdapter);
        new ItemTouchHelper(new MyItemTouchHelper()).attachToRecyclerView(brushRecycler);
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        // Each slider gets its range, value type and step. Width ranges come from the current
        // brush's limits, opacity and flow run 0 to 1 in 0.01 steps, spacing runs 0.02 to 2.5,
        // angle 0 to 360 and dynamic angle 0 to 180.
        widthSetting.setupInfo(null, StringDecrypter.decrypt(""), brush.getMinWidth(),
                brush.getMaxWidth(), 0, BrushSettingView.SettingType.INTEGER, 1.0F, this);
        opacitySetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        widthMaxSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), brush.getMinWidth(), brush.getMaxWidth(), 0,
                BrushSettingView.SettingType.INTEGER, 1.0F, this);
        opacityMaxSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        maxFlowSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        spacingSetting.setupInfo(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                0.02F, 2.5F, 0, BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        dynamicSpacingSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 2.5F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        angleSetting.setupInfo(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                0.0F, 360.0F, 0, BrushSettingView.SettingType.ANGLE, 1.0F, this);
        dynamicAngleSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 180.0F, 0,
                BrushSettingView.SettingType.ANGLE, 1.0F, this);
        roundnessSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.02F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        hardnessSetting.setupInfo(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                0.0F, 1.0F, 0, BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        hollowSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 0.5F, 0, BrushSettingView.SettingType.INTEGER,
                0.01F, this);
        smearStrengthSetting.setupInfo(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                0.0F, 1.0F, 0, BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        widthMinSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), brush.getMinWidth(), brush.getMaxWidth(), 0,
                BrushSettingView.SettingType.INTEGER, 1.0F, this, false, true);
        widthMinPercentSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this, false, true);
        widthRandomSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        spreadSetting.setupInfo(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""),
                0.0F, 10.0F, 0, BrushSettingView.SettingType.DECIMAL, 0.01F, this, false, true);
        // Spread point count is an integer from 1 to 16. The texture contrast range of -100 to 100
        // is the only range below zero.
        spreadNumSetting.setupInfo(null, StringDecrypter.decrypt(""), 1.0F, 16.0F, 0,
                BrushSettingView.SettingType.INTEGER, 1.0F, this);
        spreadNumDynamicSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        colorRandHSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 1.0F, 0, BrushSettingView.SettingType.DECIMAL,
                0.01F, this, false, true);
        colorRandSSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        colorRandVSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        minOpacitySetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this, false, true);
        smallFlowSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 1.0F, 0, BrushSettingView.SettingType.DECIMAL,
                0.01F, this);
        smallFlowPercentSetting.setupInfo(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt(""), 0.0F, 1.0F, 0, BrushSettingView.SettingType.DECIMAL,
                0.01F, this);
        randomFlowSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 1.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        texScaleSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 10.0F, 0,
                BrushSettingView.SettingType.DECIMAL, 0.01F, this);
        texContrastSetting.setupInfo(null, StringDecrypter.decrypt(""), -100.0F, 100.0F, 0,
                BrushSettingView.SettingType.INTEGER, 1.0F, this);
        texDepthSetting.setupInfo(null, StringDecrypter.decrypt(""), 0.0F, 100.0F, 0,
                BrushSettingView.SettingType.INTEGER, 1.0F, this);
        // The hollow row is hidden for eraser brushes.
        hollowSetting.setVisibility(brush.getEraser() ? View.GONE : View.VISIBLE);
        // Values are applied only after every slider has its range, so each progress maps into the
        // right scale. Listeners are not bound yet, so no callback rewrites the brush here.
        applyBrushSettings(brush);
        loadBrushTextures(brush);
        brushFileHelper.setCallback(this);
        // The hash baseline is taken after the widgets are loaded, so the loading itself never
        // counts as a change on dismiss.
        fillBrushHashes();
        refreshBrushList();
        // 恢复上次关闭时笔刷列表的滚动位置
        brushRecycler.post(new Runnable() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0xccb9e5f1;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                // This is posted so it runs after the first layout pass. The cast works because
                // GridLayoutManager extends LinearLayoutManager. A position of -1 means there is
                // nothing to restore.
                if (lastScrollPosition != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) brushRecycler.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(lastScrollPosition, lastScrollOffset);
                    }
                }
            }
        });
        // The about section is filled last, from the same current brush.
        bindBrushInfo(brush);
    }

    // type 0 为用户笔刷，会同时保留其图标
    private void removeUsedPaths(ArrayList<BrushModel.Brush.Builder> builders, int type) {
        // Removes from maskPaths every entry equal to the brush's mask, and for user brushes (type
        // 0) every entry equal to its icon. After a removal the index steps back, so the entry
        // that slid into that slot is checked too.
        for (BrushModel.Brush.Builder brush : builders) {
            String maskPath = brush.getMaskTexPath();
            int k = 0;
            for (int j = 0; j < maskPaths.size(); j++) {
                if (maskPaths.get(j).equals(maskPath)) {
                    maskPaths.remove(j);
                    j--;
                }
            }
            if (type == 0) {
                String iconPath = brush.getIconPath();
                for (; k < iconPaths.size(); k++) {
                    if (iconPaths.get(k).equals(iconPath)) {
                        iconPaths.remove(k);
                        k--;
                    }
                }
            }
        }
    }

    /**
     * Runs on dismiss. A user brush is collected when its recorded hash differs from its current
     * hash, and brushes with no recorded hash are skipped. DraftDao saves the collected brushes.
     * Then all non-built-in packages, with their non-built-in user and default brushes, are
     * written as one BrushPkgs message.
     */
    private void saveBrushPackages() {
        ArrayList<BrushModel.Brush.Builder> updateBrushes = new ArrayList<>();
        ArrayList<BrushPackage> packages = BrushManager.getInstance().getPackages();
        for (int i = 0; i < packages.size(); i++) {
            for (BrushModel.Brush.Builder brush : packages.get(i).getBrushesUser()) {
                Integer brushHash = brushHashes.get(brush.getId());
                // For example, a brush recorded as hash 123 at open whose spacing was edited
                // hashes differently now and is saved. An untouched brush hashes to 123 again and
                // is skipped.
                if (brushHash != null && brush.build().hashCode() != brushHash.intValue()) {
                    updateBrushes.add(brush);
                }
            }
        }
        DraftDao.getInstance().saveBrushes(updateBrushes, null, 2);
        BrushModel.BrushPkgs.Builder brushPkgs = BrushModel.BrushPkgs.newBuilder();
        for (BrushPackage pkg : BrushManager.getInstance().getPackages()) {
            if (!pkg.isBuildin()) {
                BrushModel.BrushPkg.Builder brushPkg = BrushModel.BrushPkg.newBuilder().setId(pkg.getId())
                        .setName(pkg.getName()).setVer(pkg.getVersion());
                for (BrushModel.Brush.Builder brush : pkg.getBrushesUser()) {
                    if (!brush.getBuildIn()) {
                        brushPkg.addBrushesUser(brush.build());
                    }
                }
                for (BrushModel.Brush.Builder brush : pkg.getBrushesDefault()) {
                    if (!brush.getBuildIn()) {
                        brushPkg.addBrushesDefault(brush.build());
                    }
                }
                brushPkgs.addPkgs(brushPkg.build());
            }
        }
        // The file is written only when at least one non-built-in package exists.
        if (brushPkgs.getPkgsCount() > 0) {
            FileHelper.writeProtoToPath(FileHelper.getBrushPkgsPath(), brushPkgs.build());
        }
    }

    @Override
    protected void onWindowModeUpdated() {
    }

    @Override
    public void onImageFile(File file) {
    }

    /**
     * Must be called before the view is created: initViews, setupViews and every handler read
     * paintView.MINE_KEY and pass paintView to basePaintView.
     */
    public void setPaintView(PaintView paintView, boolean pressUsePercent) {
        this.paintView = paintView;
        this.pressUsePercent = pressUsePercent;
    }

    public void onLayoutChanged(int width, int height) {
    }

    public void refreshBrushList() {
    }

    /**
     * Expected values are 1, 2 or 3, read by the selection, delete and group-expand handlers to
     * pick brush, eraser or smear state.
     */
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    @Override
    public void onImagePath(String imageString) {
        // A fixed marker is stripped from the returned path to get the final path, and a second
        // marker decides whether this was a shape mask or an icon. Only the part after the last
        // separator is kept, because the directories are added back when files are used or cleaned
        // up.
        String tempPath = imageString.replace(StringDecrypter.decrypt(""), "");
        boolean isMask = tempPath.contains(StringDecrypter.decrypt(""));
        com.vondear.rxtools.OooOO0O.OooO0oo(imageString, tempPath);
        com.vondear.rxtools.OooOO0O.OooOOoo(imageString);
        String path = tempPath.substring(tempPath.lastIndexOf(StringDecrypter.decrypt("")) + 1);
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        // For a mask, the old mask is queued before the new name replaces it, so the previous file
        // can be cleaned up. The widgets, textures and pressure hint are then refreshed and the
        // brush is saved through DraftDao.
        if (isMask) {
            addMaskPath(brush);
            brush.setMaskTexPath(path);
            applyBrushSettings(brush);
            loadBrushTextures(brush);
            updatePressVisibility(brush);
            DraftDao.getInstance().saveBrush(brush, null, 2);
        } else {
            // For an icon, the old icon is queued first in the same way. The new icon is shown and
            // saved, and the grid is redrawn on a post so the change shows in the list.
            addIconPath(brush);
            brush.setIconPath(path);
            loadBrushIcon(brush);
            DraftDao.getInstance().saveBrush(brush, null, 2);
            brushRecycler.post(new Runnable() {
                private static int decodeId(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= 0xe5f108e8;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void run() {
                    brushAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the brush file import started from the more menu, and 108 opens the
        // VIP center. Other codes fall through to the calls at the end.
        if (requestCode != 0) {
            if (requestCode == 108) {
                VipCenterActivity.start(hostActivity, 3);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            ArrayList<FileEntity> selectedBrushFiles = FilePickerConfig.getInstance().selectedFiles;
            boolean hasFiles = false;
            // Every selected file with a path gets its own loader and package chooser. The display
            // name comes from FileHelper.getBrushName on the file name when the file exists,
            // otherwise it stays null.
            for (int i = 0; i < selectedBrushFiles.size(); i++) {
                String brushUri = selectedBrushFiles.get(i).getPath();
                if (brushUri != null) {
                    BrushPackageLoader brushPackageFile = new BrushPackageLoader();
                    String name = null;
                    File brushFile = new File(brushUri);
                    if (brushFile.exists()) {
                        String fullName = brushFile.getName();
                        if (!TextUtils.isEmpty(fullName)) {
                            String brushName = FileHelper.getBrushName(fullName);
                            if (!TextUtils.isEmpty(brushName)) {
                                name = brushName;
                            }
                        }
                    }
                    DialogUtils.showBrushPackageChooserDefault(getActivity(), new DialogUtils.BrushPackageListener() {
                        private static int decodeId(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] ^= 0xb713389;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                    | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onPackageSelected(BrushPackage brushPackage) {
                            brushAdapter.setPackageUnchecked(brushPackage);
                            brushAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onPackageConfirmed(BrushPackage brushPackage, boolean hasDefault) {
                            // Loads the file's brushes into the chosen package. Their hashes are
                            // recorded at once, so saveBrushPackages treats them as unchanged
                            // unless they are edited later in this session.
                            ArrayList<BrushModel.Brush.Builder> brushes = brushPackageFile.loadBrushesFromFile(hostActivity, null,
                                    brushUri, null, brushPackage, false, true, null, true, null, null);
                            if (brushes != null) {
                                brushAdapter.notifyDataSetChanged();
                                for (BrushModel.Brush.Builder brush : brushes) {
                                    if (brush != null) {
                                        brushHashes.put(brush.getId(), brush.build().hashCode());
                                    }
                                }
                            }
                        }
                    }, 2, name);
                    hasFiles = true;
                }
            }
            // An error toast appears when no selected entry had a path. The shared selection is
            // then cleared so the next picker starts empty.
            if (!hasFiles) {
                ToastHelper.show(ResourceHelper.getString(decodeInt(-878332222)), ToastHelper.ToastType.ERROR);
            }
            FilePickerConfig.getInstance().selectedFiles.clear();
        }
        // brushFileHelper also receives every result after super, so crop and pick results reach
        // the ImagePicker whatever branch ran above.
        super.onActivityResult(requestCode, resultCode, data);
        brushFileHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is cached here because dialogs, pickers and popups are all built from
        // hostActivity.
        hostActivity = getActivity();
    }

    /**
     * Maps each checkbox or switch id to one boolean field of the current builder. The two shape
     * switches also recompute which dependent checkboxes are enabled. A preview is queued unless
     * applyBrushSettings is loading values.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        switch (buttonView.getId()) {
            case R.id.color_rand_allbrushRt:
                brush.setAllBrushRect(isChecked);
                break;
            case R.id.hori_yuandu:
                brush.setRoundNessHori(isChecked);
                roundnessPreview.setRoundnessHori(isChecked);
                break;
            case R.id.liuliangpinghua:
                brush.setBrushFlowSmooth(isChecked);
                break;
            case R.id.reverseShapeSwitch:
                brush.setReverseShape(isChecked);
                break;
            case R.id.reverseTexSwitch:
                brush.setReverseTex(isChecked);
                break;
            case R.id.sanbu_two_dir:
                brush.setSpreadXY(isChecked);
                break;
            case R.id.shapeColorAlphaSwitch:
                brush.setRgbToAlpha(BoolValue.newBuilder().setValue(isChecked));
                break;
            case R.id.shapeColorSwitch:
                brush.setShapeColor(isChecked);
                updateShapeSwitches(brush);
                break;
            case R.id.speedPressSwitch:
                brush.setSpeedPress(isChecked);
                break;
            case R.id.square_brush:
                brush.setSquare(isChecked);
                break;
            case R.id.useShapeSwitch:
                brush.setUseShape(isChecked);
                updateShapeSwitches(brush);
                break;
            case R.id.useTexOffsetSwitch:
                brush.setUseTexOffset(isChecked);
                break;
            case R.id.useTexSwitch:
                brush.setUseTex(isChecked);
                break;
            case R.id.use_touch_angle:
                brush.setRotFlowFinger(isChecked);
                break;
            default:
                break;
        }
        if (!suppressPreview) {
            onRequestGetPreview();
        }
    }

    @Override
    public void onClick(View v) {
        // The current builder is read once per click; cases that change the current brush read the
        // map again themselves.
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        int id = v.getId();
        int inputLayoutId = decodeInt(-877087229);
        int hintFormatId = decodeInt(-878331963);
        int confirmText = decodeInt(-878333171);
        int cancleText = decodeInt(-878332857);
        switch (id) {
            // The quick-jump labels scroll the advanced panel to the top of their section; the
            // brush label scrolls to 0.
            case R.id.about_layout:
                highLevelScroll.scrollTo(0, (int) brushInfoView.getY());
                break;
            case R.id.bijian_layout:
                highLevelScroll.scrollTo(0, 0);
                break;
            case R.id.blend_mode_type_layout:
                showBlendModeMenu(brush);
                break;
            case R.id.brush_icon: {
                //笔刷图标
                BrushModel.Brush.Builder builder = (BrushModel.Brush.Builder) v.getTag(R.id.join_tag);
                // In single mode, tapping the current brush does nothing. Another brush is
                // recoloured to the default colour, made current and saved under the preference
                // for this brushType (1 brush, 2 eraser, otherwise smear). Then the widgets,
                // textures, list and about section are reloaded.
                if (selectMode == 1) {
                    if (builder.equals(AppState2.brushBuilders.get(paintView.MINE_KEY))) {
                        return;
                    }
                    brushAdapter.notifyDataSetChanged();
                    builder.setColor(AppState2.defaultColor);
                    AppState2.brushBuilders.put(paintView.MINE_KEY, builder);
                    if (brushType == 1) {
                        PreferenceStore.setBrushId(builder.getId());
                    } else if (brushType == 2) {
                        PreferenceStore.setEraserBrushId(builder.getId());
                    } else {
                        PreferenceStore.setSmearBrushId(builder.getId());
                    }
                    applyBrushSettings(builder);
                    loadBrushTextures(builder);
                    refreshBrushList();
                    bindBrushInfo(builder);
                    break;
                }
                // In multi mode, user brushes toggle their selection and built-in brushes only
                // show a warning, because they cannot be deleted or exported from the selection.
                if (!builder.getBuildIn()) {
                    brushAdapter.toggleBrush(builder);
                    break;
                }
                ToastHelper.show(decodeInt(-878333731), ToastHelper.ToastType.WARNING);
                break;
            }
            // Back to the basic tab. Width and opacity are reloaded because the advanced tab's
            // max-width and max-opacity sliders edit the same fields.
            case R.id.brush_layout:
                switchTab(0);
                highLevelScroll.setVisibility(View.INVISIBLE);
                baseSettingPanel.setVisibility(View.VISIBLE);
                brushOptLayout.setVisibility(View.VISIBLE);
                fastScrollLayout.setVisibility(View.INVISIBLE);
                widthSetting.setProgressFromBrushValue(brush.getWidth());
                opacitySetting.setProgressFromBrushValue(brush.getAlpha());
                break;
            case R.id.brush_tex:
                showBrushTexPicker(2, brush);
                break;
            case R.id.create_new_folder: {
                //创建新分组
                CommonDialog.Builder builder1 = new CommonDialog.Builder(hostActivity);
                // The group name must be non-empty; the new package is created in BrushManager and
                // shown unchecked in the list.
                View view1 = LayoutInflater.from(getActivity()).inflate(decodeInt(-877087649), null);
                EditText edit = view1.findViewById(R.id.group_name);
                edit.setBackground(DrawableFactory.createSolidDrawable(DensityUtil.dp2px(4.0F), -855051));
                builder1.setCustomView(view1);
                builder1.setFirstButton(cancleText, null);
                builder1.setSecondButton(confirmText, new View.OnClickListener() {
                    private static int decodeId(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0x1349c67e;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void onClick(View v) {
                        String name = edit.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            ToastHelper.show(StringDecrypter.decrypt(""));
                            return;
                        }
                        BrushPackage pkg = BrushManager.getInstance().createPackage(name);
                        brushAdapter.setPackageUnchecked(pkg);
                        brushAdapter.notifyDataSetChanged();
                    }
                });
                builder1.create().show();
                break;
            }
            case R.id.delete_brush_iv:
                //删除笔刷
                if (selectMode == 1) {
                    if (!brush.getBuildIn()) {
                        showBrushActionDialog(R.id.delete_brush, brush);
                        break;
                    }
                    ToastHelper.show(StringDecrypter.decrypt(""));
                    break;
                }
                showBrushActionDialog(R.id.delete_brush, null);
                break;
            case R.id.dongtai_layout:
                highLevelScroll.scrollTo(0, (int) dynamicParamsLayout.getY());
                break;
            case R.id.group_name_layout: {
                // The header's tag holds its package. Only the expand flag for the current
                // brushType is toggled, so each brush type keeps its own open groups. The package
                // is saved right away.
                BrushPackage pkg = (BrushPackage) v.getTag();
                if (pkg != null) {
                    if (brushType == 1) {
                        pkg.setExpandBrush(!pkg.isExpandBrush());
                    } else if (brushType == 2) {
                        pkg.setExpandEraser(!pkg.isExpandEraser());
                    } else {
                        pkg.setExpandSmear(!pkg.isExpandSmear());
                    }
                    brushAdapter.notifyDataSetChanged();
                    DraftDao.getInstance().saveBrushPackage(pkg);
                }
                break;
            }
            case R.id.iv_brush_icon_bg:
                // Icon changes are for user brushes only. Until a stored flag is true, an
                // explanation dialog comes first; confirming opens the picker. The checkbox
                // Runnable opens the picker and stores the flag, so later taps call
                // openImagePicker directly.
                if (!brush.getBuildIn()) {
                    if (!AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false)) {
                        CommonDialog.Builder builder1 = new CommonDialog.Builder(hostActivity);
                        builder1.setTitle(decodeInt(-878332346));
                        builder1.setMessage(decodeInt(-878332824));
                        builder1.setSecondButton(decodeInt(-878332923), new View.OnClickListener() {
                            private static int decodeId(int value) {
                                int[] bytes = new int[4];
                                bytes[3] = value >> 24 & 0xff;
                                bytes[2] = value >> 16 & 0xff;
                                bytes[1] = value >> 8 & 0xff;
                                bytes[0] = value & 0xff;
                                for (int i = 0; i < bytes.length; i++) {
                                    bytes[i] ^= 0xde721a82;
                                }
                                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                        | (bytes[3] & 0xff) << 24;
                            }

                            @Override
                            public void onClick(View view) {
                                openImagePicker();
                            }
                        });
                        builder1.setCheckBox(decodeInt(-878333738), new Runnable() {
                            private static int decodeId(int value) {
                                int[] bytes = new int[4];
                                bytes[3] = value >> 24 & 0xff;
                                bytes[2] = value >> 16 & 0xff;
                                bytes[1] = value >> 8 & 0xff;
                                bytes[0] = value & 0xff;
                                for (int i = 0; i < bytes.length; i++) {
                                    bytes[i] ^= 0x7966346a;
                                }
                                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                        | (bytes[3] & 0xff) << 24;
                            }

                            @Override
                            public void run() {
                                openImagePicker();
                                AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
                            }
                        });
                        builder1.create().show();
                        break;
                    }
                    openImagePicker();
                }
                break;
            case R.id.iv_pen_creator:
                //设置作者名
                if (!brush.getBuildIn()) {
                    // The creator name is limited to 10 characters by the hint and a LengthFilter.
                    // Because the filter also applies to setText, a longer stored name is cut to
                    // 10, and the cursor position uses min(length, 10) to stay inside the text.
                    String maxLength = String.format(getString(hintFormatId), 10);
                    View contentView = LayoutInflater.from(hostActivity).inflate(inputLayoutId, null);
                    CompatibalTextInputLayut layout = contentView.findViewById(R.id.layout_text);
                    layout.setHint(maxLength);
                    EditText edit = layout.getEditText();
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit.setSingleLine(true);
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    edit.setText(brush.getCreator());
                    if (!TextUtils.isEmpty(brush.getCreator())) {
                        edit.setSelection(Math.min(brush.getCreator().length(), 10));
                    }
                    edit.getLayoutParams().height = DensityUtil.dp2px(60.0F);
                    CommonDialog.Builder builder1 = new CommonDialog.Builder(hostActivity);
                    builder1.setTitle(decodeInt(-878332825));
                    builder1.setCustomView(contentView);
                    // Saving is delegated to SaveClickListener with the field, the same
                    // 10-character limit and the brush.
                    builder1.setSecondButton(confirmText, false, new SaveClickListener(this, edit, 10, brush));
                    builder1.setFirstButton(cancleText, null);
                    editDialog = builder1.create();
                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        private static int decodeId(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] ^= 0x216ee298;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                    | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    editDialog.show();
                }
                break;
            case R.id.iv_pen_name:
                //设置笔刷名
                if (!brush.getBuildIn()) {
                    // The brush name is limited to 5 characters, and the cursor is capped at 5 in
                    // the same way as the creator field.
                    String maxLength = String.format(getString(hintFormatId), 5);
                    View contentView = LayoutInflater.from(hostActivity).inflate(inputLayoutId, null);
                    CompatibalTextInputLayut layout = contentView.findViewById(R.id.layout_text);
                    layout.setHint(maxLength);
                    EditText edit = layout.getEditText();
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit.setSingleLine(true);
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    edit.setText(brush.getName());
                    if (!TextUtils.isEmpty(brush.getName())) {
                        edit.setSelection(Math.min(brush.getName().length(), 5));
                    }
                    edit.getLayoutParams().height = DensityUtil.dp2px(60.0F);
                    CommonDialog.Builder builder1 = new CommonDialog.Builder(hostActivity);
                    builder1.setTitle(decodeInt(-878332843));
                    builder1.setCustomView(contentView);
                    builder1.setSecondButton(confirmText, new View.OnClickListener() {
                        private static int decodeId(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int i = 0; i < bytes.length; i++) {
                                bytes[i] ^= 0x238d782b;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                    | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onClick(View v) {
                            // The new name goes to the header, the live builder and the about
                            // line, is saved through DraftDao, and is also written to the stored
                            // copy returned by findBrush(..., false) when one exists. An empty
                            // name is accepted here.
                            String msg = edit.getText().toString();
                            brushNameView.setText(msg);
                            brush.setName(msg);
                            bindBrushName(brush);
                            DraftDao.getInstance().saveBrush(brush, null, 1);
                            BrushModel.Brush.Builder builder = BrushManager.getInstance()
                                    .findBrush(brush.getPkgId(), brush.getId(), false);
                            if (builder != null) {
                                builder.setName(msg);
                            }
                        }
                    });
                    builder1.setFirstButton(cancleText, null);
                    builder1.create().show();
                }
                break;
            case R.id.more:
                showMoreMenu();
                break;
            case R.id.press_cal_type_layout:
                showPressCalcMenu(brush);
                break;
            case R.id.setting_layout:
                //高级选项
                if (selectMode == 2) {
                    ToastHelper.show(decodeInt(-878333811), ToastHelper.ToastType.INFO);
                    return;
                }
                switchTab(1);
                highLevelScroll.setVisibility(View.VISIBLE);
                baseSettingPanel.setVisibility(View.INVISIBLE);
                brushOptLayout.setVisibility(View.INVISIBLE);
                fastScrollLayout.setVisibility(View.VISIBLE);
                widthMaxSetting.setProgressFromBrushValue(brush.getWidth());
                opacityMaxSetting.setProgressFromBrushValue(brush.getAlpha());
                break;
            case R.id.shape_tex:
                showBrushTexPicker(1, brush);
                break;
            case R.id.tv_cancle_select:
                //取消选中
                selectMode = 1;
                brushAdapter.setMode(1);
                cancelSelectButton.setVisibility(View.GONE);
                createFolderButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_market: {
                // The dialog closes before the market page opens. The URL is built from
                // ApiConfig.BASE_URL, a fixed path and a night-mode flag of 1 or 0.
                dismiss();
                int nightFlag = PreferenceStore.isNightMode() ? 1 : 0;
                WebViewActivity.launchWithOptions(getActivity(), "",
                        ApiConfig.BASE_URL + StringDecrypter.decrypt("") + nightFlag + StringDecrypter.decrypt(""),
                        true);
                break;
            }
            // Reset and set-default share one handler; showBrushActionDialog tells them apart by
            // the view id.
            case R.id.tv_reset_brush:
            case R.id.tv_set_default:
                showBrushActionDialog(v.getId(), brush);
                break;
            case R.id.xingzhuang_layout:
                highLevelScroll.scrollTo(0, (int) xingzhuangLayout.getY());
                break;
            case R.id.yagan_layout:
                highLevelScroll.scrollTo(0, (int) yaganLayoutView.getY());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickEditValueView(BrushSettingView view) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The order matters: widgets are found, then values and ranges are loaded, then listeners
        // are bound. Loading therefore never fires the handlers that write to the brush.
        View view = inflater.inflate(decodeInt(-877087108), container, false);
        applyDialogBackground(getDialog().getWindow(), view);
        initViews(view);
        setupViews();
        bindListeners();
        onWindowModeUpdated();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Saves the list position for the next dialog: the first visible adapter position and its
        // child's top minus the top padding. For example, a child top of 40 with padding 8 stores
        // 32, which setupViews passes to scrollToPositionWithOffset.
        LinearLayoutManager layoutManager = (LinearLayoutManager) brushRecycler.getLayoutManager();
        if (layoutManager != null) {
            lastScrollPosition = layoutManager.findFirstVisibleItemPosition();
            View topView = brushRecycler.getChildAt(0);
            lastScrollOffset = topView != null ? topView.getTop() - brushRecycler.getPaddingTop() : 0;
        }
        // Changed brushes and packages are saved before the queued files are handed to cleanup.
        saveBrushPackages();
        deleteUnusedFiles();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only group headers react. In multi-select the long click is consumed without a menu.
        // Otherwise the menu appears for user packages and for one built-in package with a fixed
        // id.
        if (v.getId() == R.id.group_name_layout) {
            if (selectMode == 2) {
                return true;
            }
            BrushPackage pkg = (BrushPackage) v.getTag();
            if (pkg != null && (!pkg.isBuildin() || pkg.getId().equals(StringDecrypter.decrypt("")))) {
                PopupMenu popupMenu = new PopupMenu(hostActivity, v, Gravity.BOTTOM);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // XOR id transform as in decodeInt, resolving the group menu ids and dialog
                    // strings used below.
                    private static int decodeId(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] ^= 0x4c92eeb2;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        int cancelText = decodeId(-844910015);
                        int confirmText = decodeId(-844909301);
                        if (itemId == R.id.delete_group) {
                            CommonDialog.Builder builder2 = new CommonDialog.Builder(hostActivity);
                            builder2.setTitle(decodeId(-844910528));
                            builder2.setMessage(String.format(ResourceHelper.getString(decodeId(-844909714)),
                                    pkg.getName()));
                            builder2.setSecondButton(confirmText, new View.OnClickListener() {
                                private static int decodeId(int value) {
                                    int[] bytes = new int[4];
                                    bytes[3] = value >> 24 & 0xff;
                                    bytes[2] = value >> 16 & 0xff;
                                    bytes[1] = value >> 8 & 0xff;
                                    bytes[0] = value & 0xff;
                                    for (int i = 0; i < bytes.length; i++) {
                                        bytes[i] ^= 0x327abd87;
                                    }
                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                            | (bytes[3] & 0xff) << 24;
                                }

                                @Override
                                public void onClick(View v) {
                                    // BrushManager.removePackage returns the brush to use once the
                                    // package is gone, and it becomes the current brush in the
                                    // shared map.
                                    BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
                                    BrushModel.Brush.Builder defBrush = BrushManager.getInstance()
                                            .removePackage(pkg, brush);
                                    AppState2.brushBuilders.put(paintView.MINE_KEY, defBrush);
                                    brushAdapter.notifyDataSetChanged();
                                }
                            });
                            builder2.setFirstButton(cancelText, null);
                            builder2.create().show();
                        } else if (itemId == decodeId(-843336340)) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(hostActivity);
                            View contentView = LayoutInflater.from(getActivity()).inflate(decodeId(-843140519), null);
                            EditText edit = contentView.findViewById(R.id.group_name);
                            edit.setText(pkg.getName());
                            edit.setSelection(edit.getText().toString().length());
                            edit.setBackground(DrawableFactory.createSolidDrawable(DensityUtil.dp2px(4.0F), -855051));
                            builder.setCustomView(contentView);
                            builder.setFirstButton(cancelText, null);
                            builder.setSecondButton(confirmText, new View.OnClickListener() {
                                private static int decodeId(int value) {
                                    int[] bytes = new int[4];
                                    bytes[3] = value >> 24 & 0xff;
                                    bytes[2] = value >> 16 & 0xff;
                                    bytes[1] = value >> 8 & 0xff;
                                    bytes[0] = value & 0xff;
                                    for (int i = 0; i < bytes.length; i++) {
                                        bytes[i] ^= 0x58bda8c2;
                                    }
                                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                            | (bytes[3] & 0xff) << 24;
                                }

                                @Override
                                public void onClick(View v) {
                                    // An empty new group name only shows a toast; otherwise
                                    // BrushManager renames the package and the list is redrawn.
                                    String text = edit.getText().toString();
                                    if (TextUtils.isEmpty(text)) {
                                        ToastHelper.show(StringDecrypter.decrypt(""));
                                        return;
                                    }
                                    BrushManager.getInstance().renamePackage(pkg, text);
                                    brushAdapter.notifyDataSetChanged();
                                }
                            });
                            builder.create().show();
                        }
                        return false;
                    }
                });
                popupMenu.inflate(decodeInt(-877022027));
                popupMenu.getMenu();
                popupMenu.show();
                return true;
            }
        } else {
            v.getId();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the preview view stops with the fragment; onResume below resumes
        // it.
        basePaintView.onPause();
    }

    @Override
    public void onRequestGetPreview() {
        // The sample stroke is queued on basePaintView's event queue, not drawn on the caller's
        // stack, so the drawing runs when that view handles its queue.
        basePaintView.queueEvent(new Runnable() {
            private static int decodeId(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x305ffdfb;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                basePaintView.drawSampleLine();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the ImagePicker first, which may be waiting on a permission
        // before it can open the camera or gallery.
        brushFileHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        basePaintView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized after super.onStart, once the dialog's window exists.
        getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    @Override
    public void onStartTrackListener(BrushSettingView view) {
    }

    @Override
    public void onStopTrackListener(BrushSettingView view, float srcValue) {
    }

    @Override
    public void onSwitchCheckListener(BrushSettingView view, boolean isChecked) {
        // Each case sets one field and then sets a matching group switch with its listener removed
        // and restored. This keeps the switch in step without calling this method again in a loop.
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        switch (view.getId()) {
            case R.id.color_rand_h: {
                brush.setOpenColorRand(isChecked);
                BrushSettingView.BrushSettingListener listener = colorRandHSetting.getEventListner();
                colorRandHSetting.setEventListner(null);
                colorRandHSetting.getGroup_switch().setChecked(isChecked);
                colorRandHSetting.setEventListner(listener);
                break;
            }
            case R.id.min_opacity_setting: {
                brush.setTransmit(isChecked);
                BrushSettingView.BrushSettingListener listener = minOpacitySetting.getEventListner();
                minOpacitySetting.setEventListner(null);
                minOpacitySetting.getGroup_switch().setChecked(isChecked);
                minOpacitySetting.setEventListner(listener);
                break;
            }
            case R.id.spread: {
                brush.setSpread(isChecked);
                BrushSettingView.BrushSettingListener listener = spreadSetting.getEventListner();
                spreadSetting.setEventListner(null);
                spreadSetting.getGroup_switch().setChecked(isChecked);
                spreadSetting.setEventListner(listener);
                break;
            }
            // Both minimum-width rows show supportPressure, so turning one on sets the other
            // silently. For example, switching width_min on sets supportPressure true and checks
            // widthMinPercentSetting without a second callback.
            case R.id.width_min: {
                // 同步百分比方式的压感开关
                brush.setSupportPressure(isChecked);
                BrushSettingView.BrushSettingListener listener = widthMinPercentSetting.getEventListner();
                widthMinPercentSetting.setEventListner(null);
                widthMinPercentSetting.getGroup_switch().setChecked(isChecked);
                widthMinPercentSetting.setEventListner(listener);
                break;
            }
            case R.id.width_min_percent: {
                brush.setSupportPressure(isChecked);
                BrushSettingView.BrushSettingListener listener = widthMinSetting.getEventListner();
                widthMinSetting.setEventListner(null);
                widthMinSetting.getGroup_switch().setChecked(isChecked);
                widthMinSetting.setEventListner(listener);
                break;
            }
            default:
                break;
        }
        if (!suppressPreview) {
            onRequestGetPreview();
        }
    }

    @Override
    public void onValueChangeListener(BrushSettingView view, float progress) {
        // Maps each slider id to one numeric field of the current builder. The value arrives
        // already within the range given to setupInfo in setupViews.
        BrushModel.Brush.Builder brush = AppState2.brushBuilders.get(paintView.MINE_KEY);
        switch (view.getId()) {
            case R.id.angle:
                brush.setRotation(progress);
                break;
            case R.id.color_rand_h:
                brush.setColorRandH(progress);
                break;
            case R.id.color_rand_s:
                brush.setColorRandS(progress);
                break;
            case R.id.color_rand_v:
                brush.setColorRandV(progress);
                break;
            case R.id.dynamic_angle:
                brush.setDynamicRot(progress);
                break;
            case R.id.dynamic_spacing:
                brush.setDynamicSpa(progress);
                break;
            case R.id.hardness:
                brush.setHardness(progress);
                break;
            case R.id.hollowVal:
                brush.setHollowVal(progress);
                break;
            case R.id.liuliang_max:
                brush.setBrushFlow(progress);
                break;
            case R.id.liuliang_min:
                brush.setSmallBrushFlow(progress);
                break;
            case R.id.liuliang_min_percent:
                brush.setSmallBrushFlowPercent(progress);
                break;
            case R.id.liuliang_random:
                brush.setDynamicBrushFlow(progress);
                break;
            case R.id.min_opacity_setting:
                brush.setSmallAlpha(progress);
                break;
            case R.id.opacity_max:
            case R.id.opacity_setting:
                brush.setAlpha(progress);
                break;
            case R.id.smearStrength:
                // Inverse of the mapping in applyBrushSettings: for example, progress 0.25 becomes
                // 0.25 * 2 - 1 = -0.5.
                brush.setSmearStrength(progress * 2.0F - 1.0F);
                break;
            case R.id.spacing:
                brush.setSpacing(progress);
                break;
            case R.id.spread:
                brush.setSpreadVal(progress);
                break;
            case R.id.spread_num:
                // The point count is truncated to an int: 3.0 becomes 3. Contrast and depth below
                // are truncated the same way.
                brush.setSpreadPoints((int) progress);
                break;
            case R.id.spread_num_dynamic:
                brush.setDynamicSpreadPoints(progress);
                break;
            case R.id.tex_contrast:
                brush.setContrast((int) progress);
                break;
            case R.id.tex_depth:
                brush.setDepth((int) progress);
                break;
            case R.id.tex_scale:
                brush.setTexScale(progress);
                break;
            case R.id.width_max:
                brush.setWidth(progress);
                break;
            case R.id.width_min:
                brush.setSmallWidth(progress);
                break;
            case R.id.width_min_percent:
                brush.setSmallWidthPercent(progress);
                break;
            case R.id.width_random:
                brush.setDynamicWidth(progress);
                break;
            case R.id.width_setting:
                // 调整笔刷大小时按比例同步最小宽度
                if (brush.getMaxWidth() != 25.0F) {
                    // Brushes whose max width is not 25 scale the minimum width along with the
                    // width. With min 1, width 20, small width 10 and new progress 30: scale1 = 10
                    // / 20 = 0.5 and newMin = (10 - 1 + 1) * 0.5 + 10 = 15.
                    float scale1 = (progress - brush.getWidth()) / (brush.getWidth() - brush.getMinWidth() + 1.0F);
                    float newMin = (brush.getSmallWidth() - brush.getMinWidth() + 1.0F) * scale1
                            + brush.getSmallWidth();
                    // A newMin above minWidth that reaches maxWidth is set to maxWidth.
                    if (!(newMin <= brush.getMinWidth()) && newMin >= brush.getMaxWidth()) {
                        newMin = brush.getMaxWidth();
                    }
                    brush.setSmallWidth(newMin);
                    widthMinSetting.setProgressFromBrushValue(newMin);
                }
                // The width is stored last because the formula above needs the old width.
                brush.setWidth(progress);
                break;
            case R.id.yuandu:
                // The roundness preview is updated together with the brush so the shape shows the
                // new value at once.
                brush.setRoundness(progress);
                roundnessPreview.setRoundness(progress);
                break;
            default:
                break;
        }
    }

    /**
     * Drag handling for the brush grid. Besides reordering, it tracks which cells the dragged cell
     * currently overlaps and the adapter accepts in onDragOver, so they can be marked during the
     * drag and cleared when it ends.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {
        private RecyclerView.ViewHolder draggingHolder;
        private List<RecyclerView.ViewHolder> mergeTargets = new ArrayList<>();
        private Rect dragRect = new Rect();
        private Rect targetRect = new Rect();

        // 两个条目的中心纵向距离小于目标高度的四分之一时视为重叠
        private boolean isOverlapping(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            // With a null target there is no overlap. The centres are compared using integer
            // division.
            if (target == null) {
                return false;
            }
            dragRect.setEmpty();
            targetRect.setEmpty();
            holder.itemView.getHitRect(dragRect);
            target.itemView.getHitRect(targetRect);
            Rect rect = targetRect;
            // For example, a target from 100 to 200 has centre 150 and a threshold of 100 / 4 =
            // 25, so a dragged cell centred at 170 (20 away) overlaps and one at 180 does not.
            int targetCenter = (rect.top + rect.bottom) / 2;
            Rect rect1 = dragRect;
            return Math.abs(targetCenter - (rect1.top + rect1.bottom) / 2) < targetRect.height() / 4;
        }

        private static int decodeId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xbef555fd;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(@NonNull RecyclerView.ViewHolder selected,
                @NonNull List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            // Every overlapping target the adapter accepts is recorded as a merge target, and the
            // standard drop target choice is still left to the superclass.
            for (RecyclerView.ViewHolder target : dropTargets) {
                if (isOverlapping(selected, target) && brushAdapter.onDragOver(selected, target,
                        target.getAdapterPosition(), target.getAdapterPosition())) {
                    mergeTargets.add(target);
                }
            }
            return super.chooseDropTarget(selected, dropTargets, curX, curY);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // At the end of a drag the adapter is told about the drop, and every recorded merge
            // target is cleared at its old position before the list is emptied.
            super.clearView(recyclerView, viewHolder);
            brushAdapter.onItemDropped(draggingHolder);
            for (int i = 0; i < mergeTargets.size(); i++) {
                RecyclerView.ViewHolder target = mergeTargets.get(i);
                brushAdapter.onDragCleared(target, target.getOldPosition());
            }
            mergeTargets.clear();
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // 15 combines up, down, left and right drag directions; swipe is always off. Positions
            // the adapter refuses get no movement at all.
            if (brushAdapter.canDragAt(viewHolder.getAdapterPosition())) {
                return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                boolean isCurrentlyActive) {
            // During an active drag, targets the dragged cell has left are cleared and removed.
            // The index steps back after each removal so no entry is skipped.
            if (isCurrentlyActive) {
                for (int i = 0; i < mergeTargets.size(); i++) {
                    RecyclerView.ViewHolder target = mergeTargets.get(i);
                    if (!isOverlapping(target, viewHolder)) {
                        brushAdapter.onDragCleared(target, target.getOldPosition());
                        mergeTargets.remove(i);
                        i--;
                    }
                }
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                @NonNull RecyclerView.ViewHolder target) {
            // A move happens only onto a target position that passes canDeleteAt. Returning true
            // tells ItemTouchHelper the adapter moved the item.
            if (brushAdapter.canDeleteAt(target.getAdapterPosition())) {
                brushAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == 2) {
                draggingHolder = viewHolder;
            }
            brushAdapter.updateSelectionHighlight(viewHolder, actionState);
        }

        /**
         * Swipe is disabled in getMovementFlags, so this is never expected to do anything.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /**
     * Grid adapter for the built-in shape (mode 1) and texture (mode 2) picker. selectedPath is
     * the brush's current mask or texture path, and it decides which cell is shown as selected.
     */
    class BrushAdapter extends RecyclerView.Adapter<BrushViewHolder> {
        ArrayList<BrushItem> items;
        int mode;
        View.OnClickListener listener;
        String selectedPath;

        public BrushAdapter(ArrayList<BrushItem> items, int mode, View.OnClickListener listener, String selectedPath) {
            this.items = items;
            this.mode = mode;
            this.listener = listener;
            this.selectedPath = selectedPath;
        }

        /**
         * XOR id transform as in decodeInt, resolving the cell layout inflated in
         * onCreateViewHolder.
         */
        private static int decodeId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xf22447e5;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public void onBindViewHolder(@NonNull BrushViewHolder holder, int position) {
            BrushItem item = items.get(position);
            // Shape items have null names, so the label is hidden for them; texture items show
            // their name.
            if (TextUtils.isEmpty(item.name)) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(item.name);
            }
            // The asset bitmap is loaded through TextureCache during each bind.
            holder.iconView.setImageBitmap(TextureCache.getInstance().loadAssetBitmap(item.path));
            holder.iconView.setTag(item);
            // A cell is selected when the path has the mode's fixed prefix and equals that prefix
            // plus this item's index. This is the same form the click handler writes, so for
            // example texture 30 is highlighted only when the brush stores the texture prefix plus
            // 30.
            if (mode == 1 && selectedPath.startsWith(StringDecrypter.decrypt(""))
                    && selectedPath.equals(StringDecrypter.decrypt("") + item.index)) {
                holder.iconView.setSelected(true);
            } else {
                holder.iconView.setSelected(mode == 2 && selectedPath.startsWith(StringDecrypter.decrypt(""))
                        && selectedPath.equals(StringDecrypter.decrypt("") + item.index));
            }
        }

        @NonNull
        @Override
        public BrushViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(decodeId(-1695946911), null);
            return new BrushViewHolder(view, mode, listener);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * One picker cell: path is the asset path loaded for the thumbnail, name is the optional
     * label, and index is the number stored into the brush when the cell is chosen.
     */
    static class BrushItem {
        public String path;
        public String name;
        public int index;

        public BrushItem(String path, String name, int index) {
            this.path = path;
            this.name = name;
            this.index = index;
        }

        private static int decodeId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xf3b5f0ed;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }

    class BrushViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public BrushViewHolder(View view, int mode, View.OnClickListener listener) {
            super(view);
            // When the fragment is detached, no views are looked up and both fields stay null.
            FragmentActivity act = getActivity();
            if (act == null) {
                return;
            }
            iconView = view.findViewById(decodeId(-1678906044));
            // A state-list background gives selected cells a 1 dp theme-coloured outline and
            // others a different one, driven by the setSelected call in onBindViewHolder.
            Drawable selected = DrawableFactory.createStrokedDrawable(0, 0, DensityUtil.dp2px(1.0F),
                    ThemeUtils.resolveThemeAttr(act, decodeId(-1679760366)).data);
            Drawable normal = DrawableFactory.createStrokedDrawable(0, 0, DensityUtil.dp2px(1.0F),
                    ThemeUtils.resolveThemeAttr(act, decodeId(-1679759515)).data);
            iconView.setBackground(DrawableFactory.createDrawableStates(selected, normal,
                    new int[]{android.R.attr.state_selected}, new int[0]));
            iconView.setOnClickListener(listener);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // Cells are square, with a side of screenWidth / 6.7 capped at 60 dp. For example, a
            // 1080 px screen gives about 161 px, which is kept whenever 60 dp is larger on that
            // device.
            params.height = params.width = (int) Math.min(AppState2.screenWidth / 6.7F, DensityUtil.dp2px(60.0F));
            iconView.setLayoutParams(params);
            nameView = view.findViewById(decodeId(-1678906043));
        }

        /**
         * XOR id transform as in decodeInt, resolving the cell's view ids and theme colours.
         */
        private static int decodeId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0xd38537e4;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
