/*
 * Holds a preview display and a view, and adds that view to the display only when run() is
 * invoked. Being a Runnable, this step can be handed to code that runs it later instead of running
 * it at construction.
 */
package com.tencent.turingcam;

import android.view.View;

import com.tencent.turingcam.view.TuringPreviewDisplay;

class DisplayAttacher implements Runnable {
    final TuringPreviewDisplay display;
    final View view;

    /**
     * The CameraController argument is not stored; only the display and view are kept for run().
     */
    DisplayAttacher(CameraController cameraController, TuringPreviewDisplay display, View view) {
        this.display = display;
        this.view = view;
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
            bytes[i] = bytes[i] ^ 0xf347e2c9;
            ++i;
        }

        return (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
    }

    @Override 
    public void run() {
		// Passes -1 and -1 as the two int arguments of addView; the display's own addView decides
		// how they are used.
		this.display.addView(this.view, -1, -1);
	}
}
