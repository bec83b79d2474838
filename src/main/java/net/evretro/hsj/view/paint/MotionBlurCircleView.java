/*
 * Compound view that pairs a RotateCircleView with a text readout of its angle. onFinishInflate
 * must run first. It looks up the children, sizes the circle to 70 by 70 dp through
 * DisplayUtils.dpToPx, and hooks the circle so each angle change reaches the optional
 * BlurEventListener and the readout. Taps on the value background are passed on as onEventClicked,
 * and setAngle drives both readout and circle from outside.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ruffian.library.widget.RFrameLayout;

import app.util3.DisplayUtils;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class MotionBlurCircleView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_name;
    private RFrameLayout bg_value;
    private TextView tv_value;
    private RotateCircleView circle_view;
    /**
     * Optional; every use checks for null, so the view works with no listener set.
     */
    private BlurEventListener eventListener;

    public MotionBlurCircleView(Context context) {
        super(context);
    }

    public MotionBlurCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionBlurCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MotionBlurCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initData() {
    }

    /**
     * circle_view must be present in the inflated layout, since initSize is called on it at once.
     */
    private void initView() {
        tv_name = findViewById(unscrambleInt(-2064453412));
        bg_value = findViewById(R.id.bg_value);
        tv_value = findViewById(unscrambleInt(-2064453526));
        circle_view = findViewById(R.id.circle_view);
        circle_view.initSize(DisplayUtils.dpToPx(70f), DisplayUtils.dpToPx(70f));
    }

    private void bindListener() {
        circle_view.setAngleValueChangeListener(new RotateCircleView.AngleValueChangeListener() {
            @Override
            public void onAngleChanged(float angle) {
                if (eventListener != null) {
                    eventListener.onAngleChanged(angle);
                }
                String subfix = "";
                // The (int) cast truncates toward zero, so 45.9 shows as 45 and -3.7 as -3,
                // followed by the decrypted suffix.
                tv_value.setText("" + (int) angle + StringDecrypter.decrypt(subfix));
            }
        });
        bg_value.setOnClickListener(this);
    }

    // Decodes a view id stored with each byte XOR-masked.
    private static int unscrambleInt(int encryptedInt){
        int[] b = new int[4];
        int ret = 0;
        b[0] = encryptedInt &0xff;
        b[1] = (encryptedInt>>8) &0xff;
        b[2] = (encryptedInt>>16) &0xff;
        b[3] = (encryptedInt>>24) &0xff;
        for(int i=0;i<b.length;i++){
            // Each result is cut back to 8 bits below, so only the mask's lowest byte matters; the
            // &0xff after each shift also keeps negative inputs from spreading sign bits.
            b[i] = b[i]^0x62c0eefb;
        }
        ret=ret | b[0]&0xff;
        ret=ret | (b[1]&0xff)<<8;
        ret=ret | (b[2]&0xff)<<16;
        ret=ret | (b[3]&0xff)<<24;
        return ret;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: bindListener uses the views that initView has just looked up.
        initView();
        bindListener();
        initData();
    }

    /**
     * Sets the readout and the circle from the same value so they agree after an outside change.
     */
    public void setAngle(double angle) {
        setTvValue(angle);
        circle_view.setAngle(angle);
    }

    @Override
    public void onClick(View v) {
        // Only bg_value is registered with this listener, so the id check just confirms the
        // source.
        if (v.getId() == R.id.bg_value) {
            if (eventListener != null) {
                eventListener.onEventClicked(v);
            }
        }
    }

    public void setEventChangeListener(BlurEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTvValue(double angle) {
        String subfix = "";
        tv_value.setText("" + (int) angle + StringDecrypter.decrypt(subfix));
    }

    /**
     * Shows the string exactly as given; the next angle change on the circle replaces it with the
     * numeric form.
     */
    public void setTvValue(String value) {
        tv_value.setText(value);
    }


    /**
     * Receives angle changes from the circle and taps on the value background. A private static
     * helper is allowed in an interface from Java 9 on, so implementers provide only the two
     * abstract methods.
     */
    public interface BlurEventListener {
        // Decodes an int stored with each byte XOR-masked.
        private static int unscrambleInt(int encryptedInt){
            int[] b = new int[4];
            int ret = 0;
            b[0] = encryptedInt &0xff;
            b[1] = (encryptedInt>>8) &0xff;
            b[2] = (encryptedInt>>16) &0xff;
            b[3] = (encryptedInt>>24) &0xff;
            for(int i=0;i<b.length;i++){
                b[i] = b[i]^0xd3fc5893;
            }
            ret=ret | b[0]&0xff;
            ret=ret | (b[1]&0xff)<<8;
            ret=ret | (b[2]&0xff)<<16;
            ret=ret | (b[3]&0xff)<<24;
            return ret;
        }

        void onAngleChanged(float angle);

        void onEventClicked(View view);
    }
}
