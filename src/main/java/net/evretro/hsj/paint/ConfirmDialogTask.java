/*
 * Shows a dialog offering to rebuild a draft whose data failed to load. It carries the canvas
 * size, rate type and layer files that LoadDraftTask found. Its only button listener is
 * ClickQueueListener, which starts ImportLayersTask with these fields.
 */
package net.evretro.hsj.paint;

import java.io.File;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.DrawModel;

/**
 * 确认对话框任务
 */
class ConfirmDialogTask implements Runnable {
    final LoadDraftTask loadDraftTask;
    final int canvasWidth;
    final int canvasHeight;
    final DrawModel.DrawData.CanvasRateType canvasRateType;
    final File[] layerFiles;

    ConfirmDialogTask(LoadDraftTask loadDraftTask, int canvasWidth, int canvasHeight, DrawModel.DrawData.CanvasRateType canvasRateType, File[] layerFiles) {
        this.loadDraftTask = loadDraftTask;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.canvasRateType = canvasRateType;
        this.layerFiles = layerFiles;
    }

    // 按字节异或还原整数
    private static int unscramble(int value) {
        // Bytes are taken low to high, and masking with 0xff strips the sign bits that >> copies
        // in for negative inputs. Each byte is masked again when reassembled, so only the key's
        // lowest byte changes the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x32ba42ba;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        CommonDialog.Builder builder = new CommonDialog.Builder(
                loadDraftTask.queueLoadTask.paintView.getContext());
        builder.setTitle(unscramble(-978601912));
        builder.setMessage(unscramble(-978601139));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        ClickQueueListener clickQueueListener = new ClickQueueListener(this);
        builder.setSecondButton(unscramble(-978600701), clickQueueListener);

        builder.create().show();
    }
}
