/*
 * Handles a click that changes canvas size. It counts draw lines with getDrawLineCount(true).
 * Above 100 it shows a confirm dialog: the second button gets a GiveUpDraftClickListener holding
 * this listener, and the first button has no listener. Otherwise it gives up the draft and queues
 * an import with the stored size, ppi, no path and the pixel flag.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.dialog.CommonDialog;

/**
 * 线条数超过 100 时先弹窗确认，否则直接放弃草稿并按给定的宽、高、ppi 与像素画布设置处理
 */
class SizeChangeClickListener implements View.OnClickListener {
    final PaintActivity activity;
    final int width;
    final int height;
    final int ppi;
    final boolean pixelCanvas;

    SizeChangeClickListener(PaintActivity activity, int width, int height, int ppi, boolean pixelCanvas) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.ppi = ppi;
        this.pixelCanvas = pixelCanvas;
    }

    // 资源 id 以逐字节异或的形式存放，这里还原
    private static int decode(int value) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // Each of the four bytes is XORed with the same low byte of the constant, so applying
            // decode twice returns the input.
            int b = ((value >> shift) & 0xff) ^ (0xb958b708 & 0xff);
            result |= b << shift;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int drawLineResult = activity.paintView.getDrawLineCount(true);
        // The test is strict, so exactly 100 lines skips the dialog.
        if (drawLineResult > 100) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(decode(1998129914));
            // The message is formatted with 100, the same value as the threshold.
            builder.setMessage(String.format(activity.getString(decode(1998130475)), 100));
            builder.setSecondButton(decode(1998131121), new GiveUpDraftClickListener(this));
            builder.setFirstButton(decode(1998129403), null);
            builder.create().show();
        } else {
            activity.paintView.giveUpDraft();
            activity.queueImageImport(width, height, ppi, null, pixelCanvas);
        }
    }
}
