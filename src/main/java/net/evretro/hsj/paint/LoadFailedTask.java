/*
 * Handles a failed draw-info load reported by DrawInfoLoadCallback: it clears
 * isLoadDrawInfoSuccess, shows an error toast and finishes the activity.
 */
package net.evretro.hsj.paint;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

class LoadFailedTask implements Runnable {

    final DrawInfoLoadCallback drawInfoLoadCallback;

    LoadFailedTask(DrawInfoLoadCallback drawInfoLoadCallback) {
        this.drawInfoLoadCallback = drawInfoLoadCallback;
    }

    // 按字节异或还原整数
    private static int unscramble(int value) {
        // Byte-wise XOR of the value passed to ResourceHelper.getString. Only the key's lowest
        // byte changes the result, because each byte is masked back to 0xff.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x189f4b33;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        drawInfoLoadCallback.paintView.isLoadDrawInfoSuccess = false;
        ToastHelper.showToast(ResourceHelper.getString(unscramble(1277309093)),
                ToastHelper.ToastType.ERROR);
        drawInfoLoadCallback.paintView.finishActivity();
    }
}
