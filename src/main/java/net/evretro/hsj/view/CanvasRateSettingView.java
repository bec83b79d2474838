/*
 * Panel offering three canvas aspect ratios, 16:9, 4:3 and 1:1, plus a close button. Its children
 * are looked up only in onFinishInflate, so it works only when inflated from a layout that
 * contains those ids. A click on a ratio is forwarded to the registered CanvasRateListener, while
 * the close button just hides the panel. show and hide switch the panel between VISIBLE and GONE.
 */
package net.evretro.hsj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;

public class CanvasRateSettingView extends LinearLayout implements View.OnClickListener {
    /**
     * These stay null until onFinishInflate, so a panel built in code has no buttons wired.
     */
    View mRate16_9View;
    View mRate4_3View;
    View mRate1_1View;
    View mCloseView;

    /**
     * Optional listener; while it is null, clicks on the ratio buttons are ignored.
     */
    CanvasRateListener canvasRateSettingViewEventListener;

    public CanvasRateSettingView(Context context) {
        super(context);
    }

    public CanvasRateSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasRateSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CanvasRateSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Unmasks an XOR-encoded resource id.
    private static int decodeResId(int value) {
        // Each byte is XORed with the mask, but the & 0xff on repacking keeps only the mask's low
        // byte, so all four bytes get the same XOR.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xa74d4d1d;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public void hide() {
        // GONE also frees the panel's space in the parent layout, unlike INVISIBLE.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The close button is checked before the listener, so closing works even when no listener
        // is set.
        if (v.equals(mCloseView)) {
            setVisibility(GONE);
            return;
        }

        if (canvasRateSettingViewEventListener == null) {
            return;
        }
        // Any id other than the three ratio ids falls through without a callback.
        switch (v.getId()) {
            case R.id.rate_16_9:
                canvasRateSettingViewEventListener.onRate16x9Selected();
                break;
            case R.id.rate_4_3:
                canvasRateSettingViewEventListener.onRate4x3Selected();
                break;
            case R.id.rate_1_1:
                canvasRateSettingViewEventListener.onRate1x1Selected();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If the layout lacks one of these ids, the lookup returns null and the setOnClickListener
        // call below throws.
        mRate16_9View = findViewById(decodeResId(1645484698));
        mRate4_3View = findViewById(decodeResId(1645484692));
        mRate1_1View = findViewById(decodeResId(1645484693));
        mCloseView = findViewById(R.id.close);


        mRate16_9View.setOnClickListener(this);
        mRate4_3View.setOnClickListener(this);
        mRate1_1View.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; passing null turns off the ratio callbacks.
     */
    public void setCanvasRateSettingViewEventListener(CanvasRateListener canvasRateSettingViewEventListener) {
        this.canvasRateSettingViewEventListener = canvasRateSettingViewEventListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * One callback per ratio, each called from onClick on the thread that delivers the click.
     */
    public interface CanvasRateListener {
        // Unmasks an XOR-encoded value.
        private static int decodeMasked(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x3fc17d18;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        void onRate16x9Selected();

        void onRate4x3Selected();

        void onRate1x1Selected();
    }
}
