/*
 * Static entry points that each forward to the single CameraController instance, so every call
 * from the app reaches the same controller state. The app sets it up with init, optionally sets a
 * callback and a preview display, then starts it with a camera and key and passes frames in.
 */
package com.tencent.turingcam;

import android.hardware.Camera;

import com.tencent.turingcam.view.TuringPreviewDisplay;

public class TuringFaceDefender {
	
	public static void init(TuringFaceBuilder builder) {
        CameraController.getInstance().init(builder);
	}
		
	/**
	 * A non-null callback is wrapped in a new CallbackAdapter before being stored; passing null
	 * stores null.
	 */
	public static void setCallback(TuringCallback callback) {
		if (callback != null) {
			CallbackAdapter adapter = new CallbackAdapter(callback);
			CameraController.getInstance().setCallback(adapter);
		} else {
			CameraController.getInstance().setCallback(null);
		}
	}

	public static void setPreviewDisplay(Camera camera, TuringPreviewDisplay display) {
        CameraController.getInstance().setPreviewDisplay(camera, display);
	}
	
	/**
	 * The same defenderKey string is also taken by startFrameCheck, and both are passed to the
	 * controller unchanged.
	 */
	public static void start(Camera camera, String defenderKey) {
        CameraController.getInstance().start(camera, defenderKey);
	}
	
	/**
	 * Each frame's byte array is handed to the controller as given, without copying or checking
	 * its length.
	 */
	public static void processFrame(byte[] frame) {
        CameraController.getInstance().processFrame(frame);
	}
	
	public static void startFrameCheck(String defenderKey) {
        CameraController.getInstance().startFrameCheck(defenderKey);
	}
	
	/**
	 * Returns a fixed string and does not depend on any state set by the other methods.
	 */
	public static String getSDKVersion() {
	    return "1.9.2";
	}

    // XORs each byte of the value with the low byte of a fixed key.
    private static int unmask(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        int i = 0;
        while(i < bytes.length) {
            bytes[i] = bytes[i] ^ 0xcdf87b6f;
            ++i;
        }

        return (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
    }

}
