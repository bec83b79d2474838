/*
 * Builds a perspective-guide settings bar. After inflation it looks up its child views and routes
 * every click through one onClick dispatcher. It keeps the chosen point type, guide colour,
 * opacity and assist flag in fields, and reports each change through a PerspectiveSettingListener
 * when one is set. Three pop-out panels (point-type selector, colour picker, opacity slider) are
 * toggled so that at most one is left open, because each toggle hides the other two first. Callers
 * set the listener and any starting values, then call show(), which lets the listener prepare,
 * reapplies the stored state to the views and makes the bar visible.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ruffian.library.widget.RLinearLayout;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.module.PerspectiveModule;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.palette.ColorSettingView;

public class PerspectiveSettingView extends RelativeLayout implements View.OnClickListener {
    private ImageView assist_iv;
    private View assist_view;
    private PerspectiveSettingListener changeListener;
    private ImageView close_iv;
    private View close_view;
    private View colorFill;
    private View color_view;
    private ImageView confirm_iv;
    private View confirm_view;
    private ImageView corner_mark_iv;
    private View isometric_point_view;
    /**
     * Built in onFinishInflate together with mSelectRectDrawable. setPointType gives the select
     * drawable to the button of the current type and this one to the other three, so both must
     * exist before the first setPointType call.
     */
    private Drawable mNotSelectDrawable;
    private Drawable mSelectRectDrawable;
    private RLinearLayout main_menu;
    private View one_point_view;
    /**
     * The colour and opacity panels are looked up lazily on first open and stay null until then,
     * which is why every hide of them is null-checked; persp_point_sel_view is looked up eagerly.
     */
    private View persp_color_view;
    private View persp_opacity_view;
    private ViewGroup persp_point_sel_view;
    private ImageView point_iv;
    private View point_view;
    private ImageView setting_iv;
    private View setting_view;
    private View three_point_view;
    private View two_point_view;
    /**
     * Every call site checks the listener for null, so leaving it unset only silences
     * notifications.
     */
    public interface PerspectiveSettingListener {
        void onAssistToggled(boolean open);

        void onClose();

        void onColorChanged(int color);

        void onConfirm();

        void onOpacityChanged(float opacity);

        void onPointTypeChanged(PerspectiveModule.PerspType perspType);

        void onPreShow();
    }

    private int shapeType = 0;
    /**
     * Starts at ONE_POINT; show() forces a refresh, so the buttons and icon match this value even
     * when it never changes.
     */
    private PerspectiveModule.PerspType pointType = PerspectiveModule.PerspType.ONE_POINT;
    private int perspColor = Color.BLACK;
    private float perspOpacity = 1.0f;
    private boolean assistOpen = true;
    private float gridSize = 1.0f;

    public PerspectiveSettingView(Context context) {
        super(context);
    }

    public PerspectiveSettingView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PerspectiveSettingView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both drawables use the same call and size arguments and differ only in the last
        // argument: here a colour resolved from a theme attribute, below 0.
        this.mSelectRectDrawable = DrawableFactory.createStrokedRoundDrawable(o00oO0o.OooO0O0(3.0f), 0, o00oO0o.OooO0O0(1.0f), ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(-1863586023)).data);
        this.mNotSelectDrawable = DrawableFactory.createStrokedRoundDrawable(o00oO0o.OooO0O0(3.0f), 0, o00oO0o.OooO0O0(1.0f), 0);
        // initView must run before bindListener, because bindListener calls setOnClickListener on
        // the fields initView fills. Child views only exist once inflation finishes, so this
        // cannot move into the constructors.
        initView();
        bindListener();
    }

    private void initView() {
        this.point_view = findViewById(decodeResourceId(-1863915319));
        this.assist_view = findViewById(R.id.assist_view);
        this.setting_view = findViewById(decodeResourceId(-1863915738));
        this.color_view = findViewById(R.id.color_view);
        this.colorFill = findViewById(R.id.colorFill);
        this.close_view = findViewById(R.id.close_view);
        this.confirm_view = findViewById(R.id.confirm_view);
        this.point_iv = (ImageView) findViewById(decodeResourceId(-1863915318));
        this.corner_mark_iv = (ImageView) findViewById(R.id.corner_mark_iv);
        this.assist_iv = (ImageView) findViewById(R.id.assist_iv);
        this.setting_iv = (ImageView) findViewById(decodeResourceId(-1863915732));
        this.close_iv = (ImageView) findViewById(R.id.close_iv);
        this.confirm_iv = (ImageView) findViewById(R.id.confirm_iv);
        this.main_menu = (RLinearLayout) findViewById(decodeResourceId(-1863914996));
        this.persp_point_sel_view = (ViewGroup) findViewById(decodeResourceId(-1863915287));
        this.one_point_view = findViewById(decodeResourceId(-1863915199));
        this.two_point_view = findViewById(decodeResourceId(-1863916467));
        this.three_point_view = findViewById(decodeResourceId(-1863916098));
        this.isometric_point_view = findViewById(R.id.isometric_point_view);
    }

    private void bindListener() {
        this.point_view.setOnClickListener(this);
        this.assist_view.setOnClickListener(this);
        this.setting_view.setOnClickListener(this);
        this.color_view.setOnClickListener(this);
        this.close_view.setOnClickListener(this);
        this.confirm_view.setOnClickListener(this);
        this.one_point_view.setOnClickListener(this);
        this.two_point_view.setOnClickListener(this);
        this.three_point_view.setOnClickListener(this);
        this.isometric_point_view.setOnClickListener(this);
    }

    // Resource ids are stored masked; each byte is unmasked separately.
    private static int decodeResourceId(int i) {
        // Splits the int into four bytes, low byte first. Since each result is masked with 0xff,
        // the XOR with the wide constant changes each byte by the constant's low byte alone, and
        // the bytes are reassembled in the same order.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x3bfbb0ef;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public void setPointType(PerspectiveModule.PerspType perspType, boolean forceRefresh) {
        // Unless forceRefresh is true, an unchanged type skips all work, including the listener
        // callback; initData relies on the forced path to repaint the stored type.
        if (this.pointType != perspType || forceRefresh) {
            this.pointType = perspType;
            this.one_point_view.setBackground(this.pointType == PerspectiveModule.PerspType.ONE_POINT ? this.mSelectRectDrawable : this.mNotSelectDrawable);
            this.two_point_view.setBackground(this.pointType == PerspectiveModule.PerspType.TWO_POINT ? this.mSelectRectDrawable : this.mNotSelectDrawable);
            this.three_point_view.setBackground(this.pointType == PerspectiveModule.PerspType.THREE_POINT ? this.mSelectRectDrawable : this.mNotSelectDrawable);
            this.isometric_point_view.setBackground(this.pointType == PerspectiveModule.PerspType.ISOMETRIC ? this.mSelectRectDrawable : this.mNotSelectDrawable);
            // This first id serves ONE_POINT and any type not matched by the branches below.
            int resId = decodeResourceId(-1864241337);
            if (this.pointType == PerspectiveModule.PerspType.TWO_POINT) {
                resId = decodeResourceId(-1864241339);
            } else if (this.pointType == PerspectiveModule.PerspType.THREE_POINT) {
                resId = decodeResourceId(-1864241338);
            } else if (this.pointType == PerspectiveModule.PerspType.ISOMETRIC) {
                resId = decodeResourceId(-1864241336);
            }
            this.point_iv.setImageDrawable(getResources().getDrawable(resId));
            if (this.changeListener != null) {
                this.changeListener.onPointTypeChanged(this.pointType);
            }
        }
    }

    private void initData() {
        // Forced, so the buttons, the icon and onPointTypeChanged all fire on every show even
        // though the same type is passed back.
        setPointType(this.pointType, true);
        setAssistIv();
        setColorView(this.perspColor);
    }

    private void setColorView(int color) {
        // Only records the colour; the value seeds the colour picker when that panel is first
        // built.
        this.perspColor = color;
    }

    private void showPerspColorView() {
        this.persp_point_sel_view.setVisibility(View.GONE);
        if (this.persp_opacity_view != null) {
            this.persp_opacity_view.setVisibility(View.GONE);
        }
        if (this.persp_color_view == null) {
            // Found and wired only once, so the picker starts from the perspColor current at the
            // first open.
            this.persp_color_view = findViewById(decodeResourceId(-1863915284));
            ColorSettingView colorSettingView = (ColorSettingView) this.persp_color_view.findViewById(R.id.color_setting);
            colorSettingView.setSingleType(this.perspColor, new ColorSettingView.ColorChangeListener() {
                @Override
                public void onColorChange(int color) {
                    // The listener hears the pick first, then it is stored in perspColor through
                    // setPerspNewColor.
                    if (PerspectiveSettingView.this.changeListener != null) {
                        PerspectiveSettingView.this.changeListener.onColorChanged(color);
                    }
                    PerspectiveSettingView.this.setPerspNewColor(color);
                }
            });
        }
        LayoutParams layoutParams = (LayoutParams) this.persp_color_view.getLayoutParams();
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so the menu reports its
        // natural width.
        this.main_menu.measure(0, 0);
        // The right margin is the gap between the colour button's centre and the menu's right
        // edge, less half a dimension resource. Example: menu width 300, button x 200, width 40
        // gives centre 220 and gap 80; a 20 px dimension makes the margin 80 - 10 = 70. getWidth()
        // / 2 is integer division, and the float gap is truncated by the int cast before the
        // subtraction.
        layoutParams.setMargins(0, o00oO0o.OooO0O0(1.0f), (int) (this.main_menu.getMeasuredWidth() - (this.color_view.getX() + this.color_view.getWidth() / 2)) - ResourceHelper.getDimensionPixelSize(decodeResourceId(-1863783034)) / 2, 0);
        // Each click toggles the panel. The margin is recomputed before every toggle.
        this.persp_color_view.setVisibility(this.persp_color_view.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void togglePerspOpacityView() {
        // Closes the point selector and, if already built, the colour panel, so the opacity panel
        // can only be left open alone.
        this.persp_point_sel_view.setVisibility(View.GONE);
        if (this.persp_color_view != null) {
            this.persp_color_view.setVisibility(View.GONE);
        }
        if (this.persp_opacity_view == null) {
            // Built once: the slider's start value is read from perspOpacity only here, so
            // setPerspOpacity calls made before the first open decide it.
            this.persp_opacity_view = findViewById(decodeResourceId(-1863915286));
            BrushSettingView brushSettingView = (BrushSettingView) this.persp_opacity_view.findViewById(decodeResourceId(-1863915285));
            brushSettingView.setupInfo(null, ResourceHelper.getString(decodeResourceId(-1862341508)), 0.0f, 1.0f, 0, BrushSettingView.SettingType.DECIMAL, 0.01f, null);
            brushSettingView.setProgressFromBrushValue(this.perspOpacity);
            brushSettingView.setEventListner(new BrushSettingView.BrushSettingListener() {
                @Override
                public void onRequestGetPreview() {
                }

                @Override
                public void onStartTrackListener(BrushSettingView brushSettingView) {
                }

                @Override
                public void onStopTrackListener(BrushSettingView brushSettingView, float f) {
                }

                @Override
                public void onValueChangeListener(BrushSettingView brushSettingView, float value) {
                    // Only this callback forwards anything; the value goes to the listener and is
                    // not written to perspOpacity here.
                    if (PerspectiveSettingView.this.changeListener != null) {
                        PerspectiveSettingView.this.changeListener.onOpacityChanged(value);
                    }
                }

                @Override
                public void onClickEditValueView(BrushSettingView brushSettingView) {
                }

                @Override
                public void onSwitchCheckListener(BrushSettingView brushSettingView, boolean z) {
                }
            });
        }
        this.persp_opacity_view.setVisibility(this.persp_opacity_view.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void toggleSelectPerspPointView() {
        // Hides the other two panels before flipping the selector, keeping at most one panel open.
        if (this.persp_opacity_view != null) {
            this.persp_opacity_view.setVisibility(View.GONE);
        }
        if (this.persp_color_view != null) {
            this.persp_color_view.setVisibility(View.GONE);
        }
        this.persp_point_sel_view.setVisibility(this.persp_point_sel_view.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id falls to default and is ignored.
        switch (view.getId()) {
            case R.id.assist_view:
                // XOR with true flips the flag; the icon is updated before the listener hears the
                // new value.
                this.assistOpen = true ^ this.assistOpen;
                setAssistIv();
                if (this.changeListener != null) {
                    this.changeListener.onAssistToggled(this.assistOpen);
                    return;
                }
                return;
            case R.id.close_view:
                if (this.changeListener != null) {
                    this.changeListener.onClose();
                    return;
                }
                return;
            case R.id.color_view:
                showPerspColorView();
                return;
            case R.id.confirm_view:
                if (this.changeListener != null) {
                    this.changeListener.onConfirm();
                    return;
                }
                return;
            case R.id.isometric_point_view:
                // Choosing a type closes the selector even when the type is unchanged and
                // setPointType does nothing.
                setPointType(PerspectiveModule.PerspType.ISOMETRIC, false);
                this.persp_point_sel_view.setVisibility(View.GONE);
                return;
            case R.id.one_point_view:
                setPointType(PerspectiveModule.PerspType.ONE_POINT, false);
                this.persp_point_sel_view.setVisibility(View.GONE);
                return;
            case R.id.point_view:
                toggleSelectPerspPointView();
                return;
            case R.id.setting_view:
                togglePerspOpacityView();
                return;
            case R.id.three_point_view:
                setPointType(PerspectiveModule.PerspType.THREE_POINT, false);
                this.persp_point_sel_view.setVisibility(View.GONE);
                return;
            case R.id.two_point_view:
                setPointType(PerspectiveModule.PerspType.TWO_POINT, false);
                this.persp_point_sel_view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Updates the icon without notifying the listener, unlike the assist click.
     */
    public void setAssistOpen(boolean assistOpen) {
        this.assistOpen = assistOpen;
        setAssistIv();
    }

    public void setAssistIv() {
        // Picks one of two drawables by the assist flag; setAssistOpen, initData and the assist
        // click all refresh the icon through here.
        this.assist_iv.setImageDrawable(getResources().getDrawable(this.assistOpen ? decodeResourceId(-1864241335) : decodeResourceId(-1864241334)));
    }

    public void setPerspOpacity(float opacity) {
        // Only stored; the slider reads it when the opacity panel is first built.
        this.perspOpacity = opacity;
    }

    public void show() {
        // onPreShow runs before initData, so setters the listener calls from it are applied to the
        // views in this same show() call.
        if (this.changeListener != null) {
            this.changeListener.onPreShow();
        }
        initData();
        setVisibility(View.VISIBLE);
    }

    public void setListener(PerspectiveSettingListener perspectiveSettingListener) {
        this.changeListener = perspectiveSettingListener;
    }

    public void setPerspNewColor(int color) {
        // Records the colour without notifying the listener; the colour picker's callback calls
        // this after onColorChanged.
        setColorView(color);
    }
}
