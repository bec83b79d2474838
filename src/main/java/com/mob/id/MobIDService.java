/*
 * Service that initialises the SDK when it is created and hands each intent it gets, from a bind
 * or a start command, to NetworkType.handleIntent. onCreate runs before the first onBind or
 * onStartCommand, so SDK init is attempted before any intent is forwarded. Init failures are
 * swallowed.
 */
package com.mob.id;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mob.MobSDK;
import com.mob.mgs.impl.MgsLog;
import com.mob.mgs.impl.NetworkType;
import com.mob.tools.proguard.ClassKeeper;

public class MobIDService extends Service implements ClassKeeper {

	@Override
	public IBinder onBind(Intent intent) {
		forwardIntent(intent);
		// Clients get no binder, so binding serves only to deliver the intent.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Context context = getApplicationContext();
			MobSDK.init(context);
			MgsLog.getInstance().log("[MobGod] MobIDService onCreate");
		}catch(Throwable t){}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart the service with a null intent, which is skipped here.
		if (intent != null) {
			forwardIntent(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}
		
	private void forwardIntent(Intent intent) {
		NetworkType.handleIntent(this, intent, false);
	}

	private static int flipBytesService(int value) {
	    // Masking with 255 keeps one byte per slot, so each byte is XORed with the constant's low
	    // byte and reassembled in the same order.
	    int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

	    for (int index = 0; index < data.length; ++index) {
	      data[index] ^= 0xd262e6ad;
	    }

	    return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
	  }
}
