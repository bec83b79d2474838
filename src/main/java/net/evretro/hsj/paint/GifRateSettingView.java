/*
 * Shows an integer slider ranging from 1 to 24 with a close and a confirm button, and reports what
 * the user does through a GifRateSettingViewEvent. All child lookup and wiring happens in
 * onFinishInflate, so setValue only works after inflation has finished. Each slider move is
 * forwarded at once as onValueChanged. Both buttons share one click listener, which sends onClose,
 * or onConfirm with the slider's current value, and then hides the panel with GONE. Every callback
 * checks the event listener for null, so the panel still hides itself when no listener is set.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.view.BrushSettingView;

public class GifRateSettingView extends FrameLayout {
    /**
     * The slider child, assigned in onFinishInflate; it stays null until then, so setValue must
     * not run earlier.
     */
    private BrushSettingView mRateSettingView;
    private View mCloseView;
    private View mSureView;
    /**
     * Optional receiver of slider and button events; null until setGifRateSettingViewEvent is
     * called.
     */
    private GifRateSettingViewEvent mGifRateSettingViewEvent;

    public GifRateSettingView(Context context) {
        super(context);
    }

    public GifRateSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifRateSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // XOR-unmasks each byte of an obfuscated resource id.
    private static int decode(int i) {
        // Splits i into four bytes with index 0 as the lowest, XORs each with the constant, and
        // rebuilds the int in the same byte order; the 0xff mask on the way back means only the
        // constant's low byte changes the result.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x80a3de28;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();
        // Gives the content panel a stroked rounded background built from a size computed from
        // 8.0F, two colour values resolved from theme attributes against this view's context, and
        // the literal 1.
        findViewById(R.id.gif_rate_content).setBackground(DrawableFactory.createStrokedRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(context, decode(1462511785)).data, 1, ThemeUtils.resolveThemeAttr(context, decode(1462511715)).data));

        // The slider and confirm ids come from decode at runtime, while the close button uses
        // R.id.close directly; all three must be present in the inflated layout or the calls below
        // fail.
        mRateSettingView = findViewById(decode(1461792675));
        mCloseView = findViewById(R.id.close);
        mSureView = findViewById(decode(1461789045));

        // Configures the slider with the bounds 1f and 24f, the INTEGER setting type, a step of
        // 1.0f and a resource label; the values it reports are truncated to int before they leave
        // this view.
        mRateSettingView.setupInfo(null, getResources().getString(decode(1463364876)), 1f, 24f, 0, BrushSettingView.SettingType.INTEGER, 1.0f,new BrushSettingView.BrushSettingListener() {
            // XOR-unmasks each byte of an obfuscated int.
            private static int decode(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xea4a38f9;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView brushSettingView, boolean isCheck) {

            }

            @Override
            public void onValueChangeListener(BrushSettingView brushSettingView, float value) {
                if (mGifRateSettingViewEvent != null) {
                    // The int cast truncates toward zero, so a reported 3.9 is sent as 3.
                    mGifRateSettingViewEvent.onValueChanged((int)value);
                }
            }

            @Override
            public void onRequestGetPreview() {

            }

            @Override
            public void onClickEditValueView(BrushSettingView brushSettingView) {

            }

            @Override
            public void onStartTrackListener(BrushSettingView brushSettingView) {

            }

            @Override
            public void onStopTrackListener(BrushSettingView brushSettingView, float value) {

            }
        });


        View.OnClickListener onClickListener = new OnClickListener() {
            // XOR-unmasks each byte of an obfuscated resource id.
            private static int decode(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x540ada31;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                // One listener serves both buttons and dispatches on the clicked view's id; a
                // click from any other id does nothing.
                int vid = v.getId();
                if (vid == R.id.close) {
                    if (mGifRateSettingViewEvent != null) {
                        // The listener is notified before the view is hidden, so it still sees the
                        // panel as visible.
                        mGifRateSettingViewEvent.onClose();
                    }
                    setVisibility(GONE);
                } else if (vid == decode(1312307308)) {
                    // Reads the slider's value at click time instead of the last onValueChanged
                    // value, so confirm reports the current position even if no change event
                    // fired.
                    float value = mRateSettingView.getValue();
                    if (mGifRateSettingViewEvent != null) {
                        mGifRateSettingViewEvent.onConfirm((int) value);
                    }
                    setVisibility(GONE);
                }
            }
        };

        // Both buttons share the same listener instance, so adding a button means adding an id
        // branch in onClick.
        mCloseView.setOnClickListener(onClickListener);
        mSureView.setOnClickListener(onClickListener);
    }

    public void setGifRateSettingViewEvent(GifRateSettingViewEvent gifRateSettingViewEvent) {
        // Replaces any earlier listener; passing null is allowed because every use checks for
        // null.
        this.mGifRateSettingViewEvent = gifRateSettingViewEvent;
    }

    public void setValue(int rate) {
        // Passes rate to the slider unchanged, with no clamping to the 1 to 24 range here.
        mRateSettingView.setProgressFromBrushValue(rate);
    }

    /**
     * Callbacks sent by GifRateSettingView: onValueChanged for each slider move, and onClose or
     * onConfirm once per button press, just before the panel hides.
     */
    public interface GifRateSettingViewEvent {
        // XOR-unmasks each byte of an obfuscated int.
        private static int decode(int i) {
            int[] is = new int[4];
            is[3] = i >> 24 & 0xff;
            is[2] = i >> 16 & 0xff;
            is[1] = i >> 8 & 0xff;
            is[0] = i & 0xff;
            for (int i1 = 0; i1 < is.length; i1++) {
                is[i1] ^= 0xbc2e427a;
            }
            return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
        }

        void onClose();
        void onConfirm(int rate);
        void onValueChanged(int rate);
    }

}
