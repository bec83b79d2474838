/*
 * Shows an activity whose window flags come from the launching intent's "fg" int array, and closes
 * it once the screen is found on at resume or the user touches it. Errors inside each try block
 * are swallowed.
 */
package com.mob.id;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;

public class MobIDSYActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			Intent intent = getIntent();
			if (intent == null) {
				return;
			}
			// A missing extra gives a null array, and the loop then throws into the empty catch,
			// so no flag is added.
			int[] flags = intent.getIntArrayExtra("fg");
			for (int flag : flags){
				getWindow().addFlags(flag);
			}
		}catch(Throwable t){
			
		}
		
	}
	
	@Override
	protected void onResume() {
		try{
			PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
			// Finishing here means the activity stays open only when it is resumed while the
			// screen is off.
			if(pm.isScreenOn()){
				finish();
			}
		}catch(Throwable t){
			
		}
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			finish();
		}catch(Throwable t){
			
		}
		// Reports the touch as consumed whether or not finish succeeded.
		return true;
	}

	private static int flipBytes(int value) {
	    // Splits the value into four bytes, XORs each with the constant, and masks back to the low
	    // byte, so only the constant's low byte affects the result.
	    int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

	    for (int index = 0; index < data.length; ++index) {
	      data[index] ^= 0x391256d6;
	    }

	    return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
	  }
}
