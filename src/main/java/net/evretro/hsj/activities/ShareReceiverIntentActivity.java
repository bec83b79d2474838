/*
 * Copies the incoming intent, redirects it to FlashActivity with animation turned off, and starts
 * it. Then it finishes at once with no transition, and with a null intent it only finishes.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;

public class ShareReceiverIntentActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);

        Intent intent = getIntent();

        if (intent != null) {
            Intent shareIntent = new Intent(intent);
            shareIntent.setClass(getApplicationContext(), FlashActivity.class);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(shareIntent);
        }

        overridePendingTransition(0, 0);
        finish();
    }
}
