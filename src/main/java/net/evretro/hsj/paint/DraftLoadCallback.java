/*
 * Receives the outcome of the draft save that ImportLayersTask starts after rebuilding layers. An
 * error shows a toast with the code appended and closes the activity, a retry queues
 * ReloadDraftTask, and cancel does nothing.
 */
package net.evretro.hsj.paint;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

/*
导入图层后保存草稿的回调
*/
class DraftLoadCallback implements PaintView.DraftListener {
    final ImportLayersTask importLayersTask;

    DraftLoadCallback(ImportLayersTask importLayersTask) {
        this.importLayersTask = importLayersTask;
    }

    // 按字节异或还原整数
    private static int unscramble(int value) {
        // Same byte-wise XOR as the other tasks; only the key's lowest byte affects the result
        // because each byte is masked back to 0xff.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xcba6f7bc;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onLoadError(int errorCode) {
        ToastHelper.showToast(
                ResourceHelper.getString(unscramble(-1012024976)) + errorCode,
                ToastHelper.ToastType.ERROR
        );
        // The activity is finished after the toast. SaveDraftTask passes 0 here when the GL
        // context is invalid.
        importLayersTask.clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.finishActivity();
    }

    @Override
    public void onRetry() {
        importLayersTask.clickQueueListener.confirmDialogTask.loadDraftTask
                .queueLoadTask.paintView.queueEvent(new ReloadDraftTask(this));
    }

    @Override
    public void onCancel() {

    }


}
