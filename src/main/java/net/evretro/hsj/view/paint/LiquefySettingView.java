/*
 * Container that finds one LiquefySettingPhoneView child after inflation and forwards init and
 * setLiquidListener to it. If that child was not found, either call does nothing. Calls made
 * before onFinishInflate are dropped, not kept for later.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.paint.brush.ProgressListener;

public class LiquefySettingView extends RelativeLayout {
    private LiquefySettingPhoneView liquefy_phone_view;

    public LiquefySettingView(Context context) {
        super(context);
    }

    public LiquefySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiquefySettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // Decodes an int stored with each byte XOR-masked.
    private static int unscrambleInt(int encryptedInt){
        int[] b = new int[4];
        int ret = 0;
        b[0] = encryptedInt &0xff;
        b[1] = (encryptedInt>>8) &0xff;
        b[2] = (encryptedInt>>16) &0xff;
        b[3] = (encryptedInt>>24) &0xff;
        for(int i=0;i<b.length;i++){
            // Each result is cut back to 8 bits below, so only the mask's lowest byte affects each
            // byte.
            b[i] = b[i]^0x78cbc731;
        }
        ret=ret | b[0]&0xff;
        ret=ret | (b[1]&0xff)<<8;
        ret=ret | (b[2]&0xff)<<16;
        ret=ret | (b[3]&0xff)<<24;
        return ret;
    }

    public void init(BaseActivity activity) {
        if (liquefy_phone_view == null) {
            return;
        }
        liquefy_phone_view.init(activity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only here, so the forwarding methods work only once inflation has finished.
        liquefy_phone_view = findViewById(R.id.liquefy_phone_view);
    }

    public void setLiquidListener(ProgressListener liquidListener) {
        if (liquefy_phone_view != null) {
            liquefy_phone_view.setLiquidListener(liquidListener);
        }
    }
}
