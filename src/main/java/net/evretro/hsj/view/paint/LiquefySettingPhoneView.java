/*
 * Panel that edits the liquefy settings held by the ColorSettings singleton and passes the user's
 * actions on to a ProgressListener. onFinishInflate wires the buttons and two sliders.
 * setLiquidListener must supply a listener before any button does anything. init then copies the
 * stored width and the current type's strength, icon and label into the views. Picking one of six
 * modes from the type popup runs liquidTypeChoose, which stores the type and reruns init, while
 * slider releases write back into the shared LiquefySetting and save it.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ruffian.library.widget.RRelativeLayout;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import app.ColorSettings;
import net.evretro.hsj.paint.model.LiquefySetting;
import net.evretro.hsj.paint.brush.ProgressListener;
import net.evretro.hsj.view.BrushSettingView;
import net.evretro.hsj.view.CustomPopupWindow;

public class LiquefySettingPhoneView extends LinearLayout implements View.OnClickListener,
        BrushSettingView.BrushSettingListener {
    /**
     * Activity last passed to init; liquidTypeChoose hands it back to init after a type change, so
     * it stays null until init has run once.
     */
    private BaseActivity mActivity;
    private RRelativeLayout liquid_recreate, liquid_reset;
    private ImageView liquefy_type_iv;
    private TextView liquefy_type_tv;
    private RRelativeLayout liquefy_type_layout;
    private View liquefy_close, liquefy_sure;


    /**
     * Size edits the width shared by every type, strength edits only the current type item; both
     * are found and set up in onFinishInflate.
     */
    private BrushSettingView liquid_size, liquid_strength;


    /**
     * Receiver of every action; null until setLiquidListener, and onClick drops all taps while it
     * is null, which also keeps the popups whose callbacks use it from opening.
     */
    ProgressListener liquidListener;

    public LiquefySettingPhoneView(Context context) {
        super(context);
    }

    public LiquefySettingPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiquefySettingPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiquefySettingPhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows a popup slider above anchorView that runs from 0 to 1 and starts at 1.0. Each drag
     * step goes to liquidListener.setOpacity, and on dismiss a value below 1 is sent as
     * setJitter(true, value): leaving it at 0.4 sends setJitter(true, 0.4f), leaving it at 1.0
     * sends nothing.
     */
    private void showRecreateSettingView(View anchorView) {
        String subfix = "";
        // Without a context the layout cannot be inflated, so no popup is shown.
        if (getContext() == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(unscrambleInt(559045716), null);
        BrushSettingView recreateSeekBar = contentView.findViewById(R.id.liquid_recreate_seekbar);
        recreateSeekBar.setupInfo(null, StringDecrypter.decrypt(subfix), 0, 1.0f, 0, BrushSettingView.SettingType.POPUP_SLIDER, 0.01f, new BrushSettingView.BrushSettingListener() {
            @Override
            public void onValueChangeListener(BrushSettingView settingView, float value) {
                if (settingView == recreateSeekBar) {
                    liquidListener.setOpacity(value);
                }
            }

            @Override
            public void onStartTrackListener(BrushSettingView settingView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView settingView, float value) {

            }

            @Override
            public void onClickEditValueView(BrushSettingView settingView) {

            }

            @Override
            public void onRequestGetPreview() {

            }

            @Override
            public void onSwitchCheckListener(BrushSettingView settingView, boolean checked) {

            }
        });
        // Starting at the top of the range means an untouched slider counts as no change when the
        // popup is dismissed.
        recreateSeekBar.setProgressFromBrushValue(1.0f);
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
        builder.setContentView(contentView);
        builder.setDimBackground(false);
        builder.setDimAmount(1.0f);
        builder.setFocusable3(true);
        builder.setOutsideTouchable(true);
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (liquidListener != null) {
                    float value = recreateSeekBar.getValue();
                    if(value < 1f){
                        liquidListener.setJitter(true, value);
                    }
                }
            }
        });
        builder.setOutsideTouchable(true);

        CustomPopupWindow popup = builder.create();
        popup.getPopupWindow().setAnimationStyle(unscrambleInt(558652759));
        // The x offset shifts the popup left by a quarter of its measured width, and the y offset
        // lifts it by the anchor's height, the content's height and OooO0O0(3.0f), so it opens
        // above the button rather than below it.
        popup.showAsDropDown(anchorView, -contentView.getMeasuredWidth() / 4,
                -anchorView.getMeasuredHeight() - contentView.getMeasuredHeight() - o00oO0o.OooO0O0(3.0f));
    }

    // Decodes a resource id stored with each byte XOR-masked.
    private static int unscrambleInt(int encryptedInt){
        int[] b = new int[4];
        int ret = 0;
        // Splits the int into its four bytes from lowest to highest; the &0xff after each shift
        // drops sign bits, so negative inputs split correctly too.
        b[0] = encryptedInt &0xff;
        b[1] = (encryptedInt>>8) &0xff;
        b[2] = (encryptedInt>>16) &0xff;
        b[3] = (encryptedInt>>24) &0xff;
        for(int i=0;i<b.length;i++){
            // Each result is cut back to 8 bits below, so only the mask's lowest byte affects each
            // byte.
            b[i] = b[i]^0xbb98435e;
        }
        // Puts the bytes back in the positions they were taken from, so the mask is the only
        // change.
        ret=ret | b[0]&0xff;
        ret=ret | (b[1]&0xff)<<8;
        ret=ret | (b[2]&0xff)<<16;
        ret=ret | (b[3]&0xff)<<24;
        return ret;
    }

    /**
     * Shows the six liquefy modes in a popup above anchorView, marks the current one, and turns a
     * tap into a type code for liquidTypeChoose.
     */
    private void showSelectItemDialog(View anchorView) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(unscrambleInt(559045718), null);
        LinearLayout bubbleView = contentView.findViewById(R.id.bubbleView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        // The bubble is as wide as the anchor less OooO0O0(10.0f), capped at OooO0O0(200.0f), and
        // the left margin centres it in that space: if those calls gave 10 and 200 for a 300-wide
        // anchor, width is min(290, 200) = 200 and leftMargin is (290 - 200) / 2 = 45.
        layoutParams.width = Math.min(anchorView.getMeasuredWidth() - o00oO0o.OooO0O0(10.0f), o00oO0o.OooO0O0(200.0f));
        layoutParams.leftMargin = Math.max(0, (anchorView.getMeasuredWidth() - o00oO0o.OooO0O0(10.0f) - layoutParams.width) / 2);
        View liquid_push = contentView.findViewById(R.id.liquid_push);
        View liquid_smooth = contentView.findViewById(R.id.liquid_smooth);
        View liquid_right_rotate = contentView.findViewById(R.id.liquid_right_rotate);
        View liquid_left_rotate = contentView.findViewById(R.id.liquid_left_rotate);
        View liquid_shrink = contentView.findViewById(R.id.liquid_shrink);
        View liquid_inflate = contentView.findViewById(R.id.liquid_inflate);
        View liquid_push_sel_iv = contentView.findViewById(R.id.liquid_push_sel_iv);
        View liquid_smooth_sel_iv = contentView.findViewById(R.id.liquid_smooth_sel_iv);
        View liquid_right_rotate_sel_iv = contentView.findViewById(R.id.liquid_right_rotate_sel_iv);
        View liquid_left_rotate_sel_iv = contentView.findViewById(R.id.liquid_left_rotate_sel_iv);
        View liquid_shrink_sel_iv = contentView.findViewById(R.id.liquid_shrink_sel_iv);
        View liquid_inflate_sel_iv = contentView.findViewById(R.id.liquid_inflate_sel_iv);
        // Exactly one selection marker is made visible, chosen by the stored type code; any code
        // other than 1 to 5, including 0, marks push.
        int type = ColorSettings.getInstance().getLiquefySetting().getCurType().getType();
        switch (type) {
            case 1:
                liquid_inflate_sel_iv.setVisibility(View.VISIBLE);
                break;
            case 2:
                liquid_shrink_sel_iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                liquid_right_rotate_sel_iv.setVisibility(View.VISIBLE);
                break;
            case 4:
                liquid_left_rotate_sel_iv.setVisibility(View.VISIBLE);
                break;
            case 5:
                liquid_smooth_sel_iv.setVisibility(View.VISIBLE);
                break;
            default:
                liquid_push_sel_iv.setVisibility(View.VISIBLE);
                break;
        }

        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(getContext());
        builder.setContentView(contentView);
        builder.setDimBackground(false);
        builder.setDimAmount(1.0f);
        builder.setFocusable3(true);
        builder.setOutsideTouchable(true);
        builder.setOutsideTouchable(true);

        CustomPopupWindow popup = builder.create();
        popup.getPopupWindow().setAnimationStyle(unscrambleInt(558652759));
        // Offset upward by the anchor's height plus the content's height so the list opens above
        // the anchor.
        popup.showAsDropDown(anchorView, 0, -anchorView.getMeasuredHeight() - contentView.getMeasuredHeight());


        // The listeners are attached after showing, which works because the same inflated views
        // remain in the popup.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismissPopup();
                // These codes must match the switch above and the list index used by
                // liquidTypeChoose; -1 means the tapped view was none of the six, and nothing
                // happens.
                int type = -1;
                int id = view.getId();
                if (id== R.id.liquid_push) {
                    type = 0;
                } else if (id== R.id.liquid_smooth) {
                    type = 5;
                } else if (id== R.id.liquid_right_rotate) {
                    type = 3;
                } else if (id== R.id.liquid_left_rotate) {
                    type = 4;
                } else if (id== R.id.liquid_shrink) {
                    type = 2;
                } else if (id== R.id.liquid_inflate) {
                    type = 1;
                }
                if (type != -1) {
                    liquidTypeChoose(type);
                }
            }
        };
        liquid_push.setOnClickListener(onClickListener);
        liquid_smooth.setOnClickListener(onClickListener);
        liquid_right_rotate.setOnClickListener(onClickListener);
        liquid_left_rotate.setOnClickListener(onClickListener);
        liquid_shrink.setOnClickListener(onClickListener);
        liquid_inflate.setOnClickListener(onClickListener);
    }

    /**
     * Makes the item at index type the current one, saves only when the type actually changed, and
     * refreshes the panel through init. The code is used directly as a list index, so the items
     * list must hold one entry per code in code order. Picking the type already selected, for
     * example 3 while 3 is current, still sets the current item but skips the save.
     */
    private void liquidTypeChoose(int type) {
        if (liquidListener == null) {
            return;
        }
        LiquefySetting liquefySetting = ColorSettings.getInstance().getLiquefySetting();
        // Read before setCurType so the comparison below is against the old type.
        LiquefySetting.LiquefySettingItem curType = liquefySetting.getCurType();
        liquefySetting.setCurType(liquefySetting.getLiquefySettingItems().get(type));
        if (curType == null || curType.getType() != type) {
            ColorSettings.getInstance().saveLiquefySetting();
        }
        // Reruns with the activity from the previous init so the icon, label, strength slider and
        // listener blend mode follow the new type.
        init(mActivity);
    }

    /**
     * Copies the stored settings into the panel and pushes the current type to
     * liquidListener.setBlendMode when a listener is set. It needs onFinishInflate to have found
     * the sliders and a non-null current type, since curType is used without a check.
     */
    public void init(BaseActivity activity) {
        String subfix = "";
        mActivity = activity;
        LiquefySetting liquefySetting = ColorSettings.getInstance().getLiquefySetting();
        LiquefySetting.LiquefySettingItem curType = liquefySetting.getCurType();
        liquid_size.setProgressFromBrushValue(liquefySetting.getWidth());
        liquid_strength.setProgressFromBrushValue(curType.getStrength());
        int type = curType.getType();
        String name;
        int drawableId;
        // Uses the same code table as the selection popup; any code not listed falls back to the
        // default icon.
        switch (type) {
            case 1:
                drawableId = unscrambleInt(558915217);
                name = StringDecrypter.decrypt(subfix);
                break;
            case 2:
                drawableId = unscrambleInt(558915213);
                name = StringDecrypter.decrypt(subfix);
                break;
            case 3:
                drawableId = unscrambleInt(558915212);
                name = StringDecrypter.decrypt(subfix);
                break;
            case 4:
                drawableId = unscrambleInt(558915215);
                name = StringDecrypter.decrypt(subfix);
                break;
            case 5:
                drawableId = unscrambleInt(558915210);
                name = StringDecrypter.decrypt(subfix);
                break;
            default:
                drawableId = unscrambleInt(558915214);
                name = StringDecrypter.decrypt(subfix);
                break;
        }
        // Runs on every init, including the one after a type change, so the listener's mode
        // follows the panel.
        if (liquidListener != null) {
            liquidListener.setBlendMode(curType.getType());
        }
        liquefy_type_iv.setImageResource(drawableId);
        liquefy_type_tv.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (liquidListener == null) {
            return;
        }
        if (v == liquefy_type_layout) {
            showSelectItemDialog(liquefy_type_layout);
        } else if (v == liquid_recreate) {
            showRecreateSettingView(liquid_recreate);
        } else if (v == liquefy_sure) {
            liquidListener.prepare();
        } else if (v == liquefy_close) {
            liquidListener.undo();
        } else if (v == liquid_reset) {
            liquidListener.reset();
        }
    }

    @Override
    public void onClickEditValueView(BrushSettingView settingView) {

    }

    @Override
    public void onRequestGetPreview() {

    }

    /**
     * Only the size slider triggers a listener call when a drag begins; strength drags start with
     * no call.
     */
    @Override
    public void onStartTrackListener(BrushSettingView settingView) {
        if (settingView == liquid_size) {
            if (liquidListener != null) {
                liquidListener.redo();
            }
        }
    }

    /**
     * Stores a slider's value only when the drag ends, so storing and saving happen once per
     * gesture rather than once per step. Width lives on LiquefySetting itself and is shared by all
     * types, while strength is stored on the current item only; a size change also calls
     * liquidListener.clear(). With no current type, nothing is stored or saved.
     */
    @Override
    public void onStopTrackListener(BrushSettingView settingView, float finalValue) {
        LiquefySetting liquefySetting = ColorSettings.getInstance().getLiquefySetting();
        LiquefySetting.LiquefySettingItem curType = liquefySetting.getCurType();
        if (curType == null) {
            return;
        }
        if (settingView == liquid_size) {
            liquefySetting.setWidth(finalValue);
            if (liquidListener != null) {
                liquidListener.clear();
            }
        } else if (settingView == liquid_strength) {
            curType.setStrength(finalValue);
        }
        ColorSettings.getInstance().saveLiquefySetting();
    }

    @Override
    public void onSwitchCheckListener(BrushSettingView settingView, boolean isChecked) {

    }

    /**
     * Called for each step of a drag; values go straight to the listener and nothing is stored
     * until onStopTrackListener.
     */
    @Override
    public void onValueChangeListener(BrushSettingView settingView, float value) {
        if (liquidListener != null) {
            if (settingView == liquid_size) {
                liquidListener.setHardness(value);
            } else if (settingView == liquid_strength) {
                liquidListener.setSize(value);
            }
        }
    }

    /**
     * Looks up the children of the inflated layout, so none of these fields exist before this
     * runs; init, onClick and the slider callbacks all rely on it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        liquid_recreate = findViewById(R.id.liquid_recreate_phone);
        liquid_reset = findViewById(R.id.liquid_reset_phone);
        liquefy_type_iv = findViewById(R.id.liquefy_type_iv);
        liquefy_type_tv = findViewById(R.id.liquefy_type_tv);
        liquefy_type_layout = findViewById(R.id.liquefy_type_layout);
        liquefy_sure = findViewById(R.id.liquefy_sure);
        liquefy_close = findViewById(R.id.liquefy_close);

        liquid_recreate.setOnClickListener(this);
        liquid_reset.setOnClickListener(this);
        liquefy_type_layout.setOnClickListener(this);
        liquefy_sure.setOnClickListener(this);
        liquefy_close.setOnClickListener(this);


        liquid_size = findViewById(R.id.liquid_size_phone);
        liquid_strength = findViewById(R.id.liquid_strength_phone);

        String subfix = "";
        // Both sliders report to this view, which tells them apart by identity in the callbacks;
        // they differ only in the third argument, 0.01f for size against 0 for strength.
        liquid_size.setupInfo(null, StringDecrypter.decrypt(subfix),
                0.01f, 1.0f, 0, BrushSettingView.SettingType.PANEL_SLIDER, 0.01f, this, false, false, false, false);
        liquid_strength.setupInfo(null, StringDecrypter.decrypt(subfix),
                0, 1.0f, 0, BrushSettingView.SettingType.PANEL_SLIDER, 0.01f, this, false, false, false, false);
    }

    /**
     * Can be called at any time; the next init sets the blend mode on it, and until a non-null
     * listener is set every button does nothing.
     */
    public void setLiquidListener(ProgressListener liquidListener) {
        this.liquidListener = liquidListener;
    }
}
