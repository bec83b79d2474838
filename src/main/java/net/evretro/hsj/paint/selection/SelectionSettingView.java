/*
 * A RelativeLayout toolbar that drives a SelectArea: onFinishInflate finds the child views, builds
 * highlight backgrounds and makes this view the click listener for every control. A tap on a shape
 * or add/delete item highlights it, stores it in shapeType or addOrDeleteType and forwards it to
 * the bound SelectArea, and bindSelectArea replays those stored choices onto a newly bound area.
 * Copy and cut go to the SelectionListener, and revert goes to the SelectArea. The magic-stick
 * panel's sliders and radio group write straight into the ColorSettings singleton, and
 * mIsPixelCanvas picks which fields. onFinishInflate must run before bindSelectArea or any click,
 * and shape or add/delete taps also need a bound SelectArea.
 */
package net.evretro.hsj.paint.selection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import app.ColorSettings;
import net.evretro.hsj.paint.selectArea.SelectArea;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.BrushSettingView;

public class SelectionSettingView extends RelativeLayout implements View.OnClickListener {
    
    /**
     * Background for the highlighted item in the shape and add/delete menus, stroked with a colour
     * resolved from the theme in onFinishInflate.
     */
    private Drawable mSelectRectDrawable;
    /**
     * The same rounded shape with a zero colour argument, put on every item that is not
     * highlighted.
     */
    private Drawable mNotSelectDrawable;

    /**
     * Bar entries whose taps toggle the shape menu and the add/delete menu.
     */
    private View sel_brush_type_view, sel_add_type_view;

    /**
     * Shows the current shape's icon; each shape tap in onClick swaps its image.
     */
    private ImageView sel_brush_type_iv;
    private ImageView sel_add_type_iv;

    /**
     * sel_setting_iv opens the magic-stick panel and is shown only while magic stick is the chosen
     * shape.
     */
    private ImageView sel_revert_iv, sel_copy_iv, sel_cut_iv,sel_setting_iv;

    private View sel_type_menu;
    private ImageView sel_type_normal_iv, sel_type_magic_stick_iv, sel_type_brush_iv, sel_type_rect_iv, sel_type_oval_iv;

    private View sel_add_type_menu;
    private ImageView sel_type_add_iv, sel_type_delete_iv;
    /**
     * Kept across bindings: bindSelectArea reads it to set the starting work state of each newly
     * bound SelectArea.
     */
    private SelectionBrushType shapeType = SelectionBrushType.NORMAL;
    private View magic_stick_setting_layout;

    /**
     * Null until bindSelectArea runs; shape and add/delete taps call it without a null check, so
     * they depend on a prior binding.
     */
    private SelectArea mSelectArea;

    /**
     * Decides which ColorSettings fields the two magic-stick sliders read and write.
     */
    private boolean mIsPixelCanvas;

    /**
     * Set to ADD in onFinishInflate, changed by the add/delete taps, and forced back to ADD by
     * bindSelectArea when defaultAddType is true.
     */
    private SelectionAddType addOrDeleteType;

    /**
     * Optional; copy and cut taps do nothing while it is null.
     */
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setIsPixelCanvas(boolean mIsPixelCanvas) {
        this.mIsPixelCanvas = mIsPixelCanvas;
    }

    /**
     * Pushes the bar's stored shape and add/delete choice onto a newly bound area, so the user's
     * tool carries over; for example, after OVAL was chosen, the new area starts in
     * WorkState.OVAL.
     */
    public void bindSelectArea(int selectItemId, SelectArea selectArea, boolean defaultAddType) {
        this.mSelectArea = selectArea;
        if (shapeType == SelectionBrushType.NORMAL) {
            selectArea.initWorkState(selectItemId, SelectArea.WorkState.NORMAL);
        } else if (shapeType == SelectionBrushType.BRUSH) {
            selectArea.initWorkState(selectItemId, SelectArea.WorkState.BRUSH);
        } else if (shapeType == SelectionBrushType.RECT) {
            selectArea.initWorkState(selectItemId, SelectArea.WorkState.RECT);
        } else if (shapeType == SelectionBrushType.OVAL) {
            selectArea.initWorkState(selectItemId, SelectArea.WorkState.OVAL);
        } else if (shapeType == SelectionBrushType.MAGIC_STICK) {
            selectArea.initWorkState(selectItemId, SelectArea.WorkState.MAGIC_STICK);
        }
        // With false the previous ADD or DELETE choice carries over; with true it resets to ADD
        // before being applied.
        if (defaultAddType) {
            addOrDeleteType = SelectionAddType.ADD;
        }
        // Uses menu views looked up in onFinishInflate, and as a side effect hides the add/delete
        // menu and updates the bar icon.
        selectAddType(addOrDeleteType == SelectionAddType.ADD ? sel_type_add_iv : sel_type_delete_iv);
        selectArea.initAddMode(addOrDeleteType == SelectionAddType.ADD, selectItemId);
    }

    public SelectionSettingView(Context context) {
        super(context);
    }

    public SelectionSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once for each of the three bars in onFinishInflate; the two colours come from theme
     * attributes resolved against this view's context.
     */
    private Drawable createBarBg() {
        return DrawableFactory.createStrokedRoundDrawable(
                o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(getContext(), xorMaskResourceId(-1729894554)).data,
                1,
                ThemeUtils.resolveThemeAttr(getContext(), xorMaskResourceId(-1729894484)).data
        );
    }

    /**
     * Returns i with each of its four bytes XORed by the constant's low byte 0xE7, which equals i
     * ^ 0xE7E7E7E7; every view, drawable, string and attribute id in this class passes through it.
     */
    private static int xorMaskResourceId(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 0xFF;
        iArr[2] = (i >> 16) & 0xFF;
        iArr[1] = (i >> 8) & 0xFF;
        iArr[0] = i & 0xFF;
        for (int index = 0; index < iArr.length; index++) {
            // The int XOR also sets high bits in each element, but the & 0xFF in the return
            // discards them.
            iArr[index] ^= 0xf5ecd4e7;
        }
        return (iArr[0] & 0xFF) | ((iArr[1] & 0xFF) << 8) | ((iArr[2] & 0xFF) << 16) | ((iArr[3] & 0xFF) << 24);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch passes the same argument as the matching findViewById call in
        // onFinishInflate, so the ids line up with the views that got this listener.
        if (viewId == xorMaskResourceId(-1729171601)) {
            showSelectBrushTypeView();
        } else if (viewId == xorMaskResourceId(-1729171615)) {
            showSelectAddTypeView();
        } else if (viewId == xorMaskResourceId(-1729171593)) {
            // Revert is the only SelectArea call here that is guarded against a missing binding.
            if (mSelectArea != null) {
                mSelectArea.revert();
            }
        } else if (viewId == xorMaskResourceId(-1729171604)) {

            if(selectionListener!=null)selectionListener.onCopy();

        } else if (viewId == xorMaskResourceId(-1729171605)) {

            if(selectionListener!=null)selectionListener.onCut();

        } else if (viewId == xorMaskResourceId(-1729171594)) {
            showMagicStickSettingView();
        }
        ///////////////////////////BRUSH TYPE//////////////////////////////
        else if (viewId == xorMaskResourceId(-1729171600)) {
            // Each shape branch follows the same order: highlight the item and close the menu,
            // store the choice for later rebinding, switch the area's work state, then update the
            // bar icon.
            selectBrushType(sel_type_normal_iv);
            shapeType = SelectionBrushType.NORMAL;
            mSelectArea.switchWorkState(SelectArea.WorkState.NORMAL);
            sel_brush_type_iv.setImageResource(xorMaskResourceId(-1729501500));
        } else if (viewId == xorMaskResourceId(-1729171598)) {
            selectBrushType(sel_type_magic_stick_iv);
            shapeType = SelectionBrushType.MAGIC_STICK;
            mSelectArea.switchWorkState(SelectArea.WorkState.MAGIC_STICK);
            sel_brush_type_iv.setImageResource(xorMaskResourceId(-1729501498));
        } else if (viewId == xorMaskResourceId(-1729171596)) {
            selectBrushType(sel_type_brush_iv);
            shapeType = SelectionBrushType.BRUSH;
            mSelectArea.switchWorkState(SelectArea.WorkState.BRUSH);
            sel_brush_type_iv.setImageResource(xorMaskResourceId(-1729501447));
        } else if (viewId == xorMaskResourceId(-1729171586)) {
            selectBrushType(sel_type_rect_iv);
            shapeType = SelectionBrushType.RECT;
            mSelectArea.switchWorkState(SelectArea.WorkState.RECT);
            sel_brush_type_iv.setImageResource(xorMaskResourceId(-1729501460));
        } else if (viewId == xorMaskResourceId(-1729171585)) {
            selectBrushType(sel_type_oval_iv);
            shapeType = SelectionBrushType.OVAL;
            mSelectArea.switchWorkState(SelectArea.WorkState.OVAL);
            sel_brush_type_iv.setImageResource(xorMaskResourceId(-1729501501));
        } else if (viewId == xorMaskResourceId(-1729171595)) {
            // The add and delete branches update the highlight, the area's mode and the stored
            // choice that bindSelectArea later reapplies.
            selectAddType(sel_type_add_iv);
            mSelectArea.setAddMode(true);
            addOrDeleteType = SelectionAddType.ADD;
        } else if (viewId == xorMaskResourceId(-1729171597)) {
            selectAddType(sel_type_delete_iv);
            mSelectArea.setAddMode(false);
            addOrDeleteType = SelectionAddType.DELETE;
        }
    }

    /**
     * Clears both highlights before setting one, so exactly one item stays highlighted. Any view
     * other than sel_type_add_iv gets the delete icon.
     */
    private void selectAddType(View addSelected) {
        sel_type_add_iv.setBackground(mNotSelectDrawable);
        sel_type_delete_iv.setBackground(mNotSelectDrawable);
        addSelected.setBackground(mSelectRectDrawable);
        sel_add_type_menu.setVisibility(GONE);
        sel_add_type_iv.setImageResource(addSelected == sel_type_add_iv ? xorMaskResourceId(-1729501446) : xorMaskResourceId(-1729501499));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both drawables must exist before the setBackground calls below and before any tap, since
        // selectAddType and selectBrushType reuse them.
        mSelectRectDrawable = DrawableFactory.createStrokedRoundDrawable(
                o00oO0o.OooO0O0(3.0F), 0, o00oO0o.OooO0O0(1.0F),
                ThemeUtils.resolveThemeAttr(getContext(), xorMaskResourceId(-1729894639)).data);
        mNotSelectDrawable = DrawableFactory.createStrokedRoundDrawable(
                o00oO0o.OooO0O0(3.0F), 0, o00oO0o.OooO0O0(1.0F), 0);

        sel_brush_type_view = findViewById(xorMaskResourceId(-1729171601));
        sel_brush_type_iv = findViewById(xorMaskResourceId(-1729171616));
        sel_add_type_view = findViewById(xorMaskResourceId(-1729171615));
        sel_add_type_iv = findViewById(xorMaskResourceId(-1729171613));

        sel_revert_iv = findViewById(xorMaskResourceId(-1729171593));
        sel_copy_iv = findViewById(xorMaskResourceId(-1729171604));
        sel_cut_iv = findViewById(xorMaskResourceId(-1729171605));
        sel_setting_iv = findViewById(xorMaskResourceId(-1729171594));
        // Hidden until magic stick is chosen; selectBrushType shows it then.
        sel_setting_iv.setVisibility(GONE);

        sel_type_menu = findViewById(xorMaskResourceId(-1729171599));
        // All three popups start hidden, and the show methods toggle them.
        sel_type_menu.setVisibility(GONE);
        sel_type_normal_iv = findViewById(xorMaskResourceId(-1729171600));
        sel_type_magic_stick_iv = findViewById(xorMaskResourceId(-1729171598));
        sel_type_brush_iv = findViewById(xorMaskResourceId(-1729171596));
        sel_type_rect_iv = findViewById(xorMaskResourceId(-1729171586));
        sel_type_oval_iv = findViewById(xorMaskResourceId(-1729171585));
        // Highlights NORMAL to match the starting value of shapeType.
        sel_type_normal_iv.setBackground(mSelectRectDrawable);
        sel_type_magic_stick_iv.setBackground(mNotSelectDrawable);
        sel_type_brush_iv.setBackground(mNotSelectDrawable);
        sel_type_rect_iv.setBackground(mNotSelectDrawable);
        sel_type_oval_iv.setBackground(mNotSelectDrawable);

        sel_add_type_menu = findViewById(xorMaskResourceId(-1729171614));
        sel_add_type_menu.setVisibility(GONE);
        sel_type_add_iv = findViewById(xorMaskResourceId(-1729171595));
        sel_type_delete_iv = findViewById(xorMaskResourceId(-1729171597));

        // Every control shares this view as its listener, and onClick tells them apart by id.
        sel_brush_type_view.setOnClickListener(this);
        sel_add_type_view.setOnClickListener(this);

        sel_revert_iv.setOnClickListener(this);
        sel_copy_iv.setOnClickListener(this);
        sel_cut_iv.setOnClickListener(this);
        sel_setting_iv.setOnClickListener(this);

        sel_type_normal_iv.setOnClickListener(this);
        sel_type_magic_stick_iv.setOnClickListener(this);
        sel_type_brush_iv.setOnClickListener(this);
        sel_type_rect_iv.setOnClickListener(this);
        sel_type_oval_iv.setOnClickListener(this);

        sel_type_add_iv.setOnClickListener(this);
        sel_type_delete_iv.setOnClickListener(this);

        View main_bar = findViewById(xorMaskResourceId(-1729175037));
        main_bar.setBackground(createBarBg());
        sel_type_menu.setBackground(createBarBg());
        sel_add_type_menu.setBackground(createBarBg());

        // Starts in add mode; bindSelectArea applies this unless a later tap changes it.
        addOrDeleteType = SelectionAddType.ADD;

        magic_stick_setting_layout = findViewById(xorMaskResourceId(-1729175034));
        magic_stick_setting_layout.setVisibility(GONE);
    }

    /**
     * Closes the other two popups before toggling this one, so at most one popup is open
     * afterwards.
     */
    private void showSelectBrushTypeView() {

        sel_add_type_menu.setVisibility(GONE);
        magic_stick_setting_layout.setVisibility(GONE);

        sel_type_menu.setVisibility(sel_type_menu.getVisibility() == GONE ? VISIBLE : GONE);
    }

    /**
     * Same exclusivity as showSelectBrushTypeView, but toggles the add/delete menu.
     */
    private void showSelectAddTypeView() {

        sel_type_menu.setVisibility(GONE);
        magic_stick_setting_layout.setVisibility(GONE);

        sel_add_type_menu.setVisibility(sel_add_type_menu.getVisibility() == GONE ? VISIBLE : GONE);
    }

    /**
     * Resets all five highlights, then highlights the chosen item and closes the menu; the
     * settings button shows only when the chosen item is magic stick.
     */
    private void selectBrushType(View toSelect) {
        sel_type_normal_iv.setBackground(mNotSelectDrawable);
        sel_type_magic_stick_iv.setBackground(mNotSelectDrawable);
        sel_type_brush_iv.setBackground(mNotSelectDrawable);
        sel_type_rect_iv.setBackground(mNotSelectDrawable);
        sel_type_oval_iv.setBackground(mNotSelectDrawable);

        toSelect.setBackground(mSelectRectDrawable);
        sel_type_menu.setVisibility(GONE);

        sel_setting_iv.setVisibility(toSelect == sel_type_magic_stick_iv? VISIBLE : GONE);
    }

    /**
     * The sliders and radio group are set up only when the panel is about to open, so each opening
     * reloads their values from ColorSettings.
     */
    private void showMagicStickSettingView() {
        // Closes the two menus so the panel never overlaps them.
        sel_add_type_menu.setVisibility(GONE);
        sel_type_menu.setVisibility(GONE);

        // Setup runs only when the panel goes from closed to open; closing it skips straight to
        // the toggle below.
        if (magic_stick_setting_layout.getVisibility() == GONE) {
            BrushSettingView seekb = magic_stick_setting_layout.findViewById(R.id.expand_seekb);
            // Slider range is -50 to 50 with step 1; its value goes to pressure level on a pixel
            // canvas and to layer count otherwise.
            seekb.setupInfo(null, ResourceHelper.getString(xorMaskResourceId(-1728650468)), -50.0F, 50.0F, 0, BrushSettingView.SettingType.SLIDER, 1.0F, new BrushSettingView.BrushSettingListener() {
                @Override
                public void onRequestGetPreview() {

                }

                @Override
                public void onStartTrackListener(BrushSettingView brush) {

                }

                @Override
                public void onClickEditValueView(BrushSettingView brush) {

                }

                @Override
                public void onStopTrackListener(BrushSettingView brush, float value) {

                }

                @Override
                public void onSwitchCheckListener(BrushSettingView brush, boolean check) {

                }

                @Override
                public void onValueChangeListener(BrushSettingView brush, float value) {
                    // Values are rounded before storing; for example, a slider value of 12.6
                    // stores 13.
                    if (mIsPixelCanvas) {
                        ColorSettings.getInstance().setPressureLevel(Math.round(value));
                    } else {
                        ColorSettings.getInstance().setLayerCount(Math.round(value));
                    }
                }
            });
            // Moves the slider to the stored value so it opens where it was left.
            seekb.setProgressFromBrushValue(mIsPixelCanvas ? ColorSettings.getInstance().getPressureLevel() : ColorSettings.getInstance().getLayerCount());

            seekb = magic_stick_setting_layout.findViewById(xorMaskResourceId(-1729172082));
            // Second slider ranges 0 to 255; it stores smudge on a pixel canvas and zoom level
            // otherwise.
            seekb.setupInfo(null, ResourceHelper.getString(xorMaskResourceId(-1728650666)), 0.0F, 255.0F, 0, BrushSettingView.SettingType.SLIDER, 1.0F, new BrushSettingView.BrushSettingListener() {
                @Override
                public void onRequestGetPreview() {

                }

                @Override
                public void onStartTrackListener(BrushSettingView brush) {

                }

                @Override
                public void onClickEditValueView(BrushSettingView brush) {

                }

                @Override
                public void onStopTrackListener(BrushSettingView brush, float value) {

                }

                @Override
                public void onSwitchCheckListener(BrushSettingView brush, boolean check) {

                }

                @Override
                public void onValueChangeListener(BrushSettingView brush, float value) {
                    if (mIsPixelCanvas) {
                        ColorSettings.getInstance().setSmudge(Math.round(value));
                    } else {
                        ColorSettings.getInstance().setZoomLevel(Math.round(value));
                    }
                }
            });
            seekb.setProgressFromBrushValue(mIsPixelCanvas ? ColorSettings.getInstance().getSmudge() : ColorSettings.getInstance().getZoomLevel());

            // Looked up from the whole toolbar rather than from the panel layout, unlike the
            // sliders.
            RadioGroup radioGroup = findViewById(xorMaskResourceId(-1729175451));
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    // Dither is enabled only when the checked button matches this id; any other
                    // check turns it off.
                    ColorSettings.getInstance().setDitherEnabled(checkId == xorMaskCheckKey(1028344338));
                }

                // Only the constant's low byte 0x42 survives the final masks, so the result is i ^
                // 0x42424242.
                private static int xorMaskCheckKey(int i) {
                    int[] iArr = new int[4];
                    iArr[3] = (i >> 24) & 0xFF;
                    iArr[2] = (i >> 16) & 0xFF;
                    iArr[1] = (i >> 8) & 0xFF;
                    iArr[0] = i & 0xFF;
                    for (int index = 0; index < iArr.length; index++) {
                        iArr[index] ^= 0xc1ffd042;
                    }
                    return (iArr[0] & 0xFF) | ((iArr[1] & 0xFF) << 8) | ((iArr[2] & 0xFF) << 16) | ((iArr[3] & 0xFF) << 24);
                }
            });
            // Checks the button that matches the current dither setting.
            radioGroup.check(ColorSettings.getInstance().isDitherEnabled()?xorMaskResourceId(-1729171529):xorMaskResourceId(-1729171530));

        }
        // Toggles the panel, so a second tap on the settings button closes it without reloading
        // any values.
        magic_stick_setting_layout.setVisibility(magic_stick_setting_layout.getVisibility() == GONE ? VISIBLE : GONE);
    }


    /** The shape tool the bar has chosen. */
    public enum SelectionBrushType {
        /**
         * Each value maps to the SelectArea.WorkState of the same name in bindSelectArea and
         * onClick.
         */
        NORMAL, BRUSH, RECT, OVAL, MAGIC_STICK
    }

    /** Whether new shapes add to the selection or take away from it. */
    public enum SelectionAddType {
        /**
         * ADD maps to setAddMode(true) and DELETE to setAddMode(false).
         */
        ADD, DELETE
    }
}
