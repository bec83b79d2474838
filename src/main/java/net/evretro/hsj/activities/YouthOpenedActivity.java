/*
 * Screen with a single action. Its close_youth view is found and given a rounded solid background
 * in initView, and a tap on that view opens YouthPwdActivity. initView must run before
 * bindListener, because the listener is attached to the view found there. Like the other youth
 * screen, it returns false from shouldCheckFangchenmi.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
public class YouthOpenedActivity extends BaseActivity {

    /**
     * Assigned in initView; it is null before that, so bindListener would throw
     * NullPointerException if it ran first.
     */
    private View closeYouthView;

    
            // Decodes an obfuscated integer constant (resource id) byte by byte.
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    // Each byte of pI is XORed with 0x33, the only byte of the key left after the
                    // & 0xff mask.
                    pS[i] = pS[i] ^ 0xa7d68a33;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }

    @Override
    public boolean shouldCheckFangchenmi() {
        return false;
    }

    @Override
    protected void bindListener() {
        closeYouthView.setOnClickListener(new View.OnClickListener() {
        
        
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    pS[i] = pS[i] ^ 0x35795ad7;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }

            @Override
            public void onClick(View v) {
                // Passes 3, null, false and false to YouthPwdActivity.launch; what each argument
                // means is decided by that launch method.
                YouthPwdActivity.launch(YouthOpenedActivity.this,3,null,false,false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        closeYouthView = findViewById(R.id.close_youth);
        // The drawable is built from the value that a library helper returns for 8.0F and from the
        // data of a theme attribute whose id comes from decodeInt.
        closeYouthView.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(this,decodeInt(1278686128)).data));
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeInt(1279210382));
    }
}
