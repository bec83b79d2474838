package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.evretro.hsj.R;

/**
 * Log-in with the network ID card (the state's online identity service). That sign-in service cannot be
 * had here: the page says so and answers its caller that nothing happened.
 */
public class IdCardLoginActivity extends BaseActivity {

    public static void startForResult(Activity activity, int requestCode, boolean forBinding) {
        activity.startActivityForResult(new Intent(activity, IdCardLoginActivity.class), requestCode);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_id_card_login);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.id_card_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
