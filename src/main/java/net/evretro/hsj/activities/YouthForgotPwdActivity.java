/*
 * Screen that only sets its layout: it binds no listeners, loads no data and builds no views in
 * its own code, and it opts out of the shouldCheckFangchenmi check.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;

public class YouthForgotPwdActivity extends BaseActivity {

    
            // Decodes an obfuscated integer constant (resource id) byte by byte.
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    // Only the key's low byte, 0x4b, survives the & 0xff mask, so decodeInt equals
                    // pI ^ 0x4b4b4b4b.
                    pS[i] = pS[i] ^ 0xe5a3034b;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }

    @Override
    public boolean shouldCheckFangchenmi() {
        return false;
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeInt(877087735));
    }
}
