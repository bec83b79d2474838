/*
 * Shows a payment management screen whose only row leads into the payment password reset flow. The
 * base activity's hooks set the layout, title the top bar and attach the row's click handler.
 * PayManagerActivity_ViewBinding fills topBar and rl_reset_pay_pwds before initView and
 * bindListener read them. Resource ids are kept scrambled and unpacked by unscrambleInt each time
 * they are used.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class PayManagerActivity extends BaseActivity {
    TopBar topBar;
    RelativeLayout rl_reset_pay_pwds;

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(1344483243));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        topBar.setTitle(getString(unscrambleInt(1346250655)));
        topBar.setNavigationClickListener(null);
    }

    @Override
    protected void bindListener() {
        rl_reset_pay_pwds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayManagerActivity.this, VerifyTipActivity.class);
                intent.putExtra(StringDecrypter.decrypt(""), 3);//设置操作类型
                // The value 3 goes into both the intent extra and the static
                // RegisterActivity.registerType, and that static value stays set after this screen
                // closes.
                RegisterActivity.registerType=3;
                startActivity(intent);
            }
        });
    }

    /**
     * Each of the four bytes is XORed with the whole key, but every byte is masked back to 0xFF
     * when reassembled, so only the key's low byte, 0x2F, has any effect. Running the method twice
     * gives back the input.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0xD94FA32F;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }
}
