/*
 * Handles the result of the draft save started by `SaveDraftClickListener`. Success closes the
 * loading dialog and queues an image import with the owner's stored values. A failure shows an
 * error toast with the code, and completion shows an info toast.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.paint.PaintView;

class SaveDraftResultListener implements PaintView.DraftListener {
    final SaveDraftClickListener owner;

    SaveDraftResultListener(SaveDraftClickListener saveDraftClickListener) {
        this.owner = saveDraftClickListener;
    }

    @Override
    public void onSuccess() {
        // The dialog is closed before the import is queued; this class closes it only here.
        this.owner.activity.dismissBaseLoadingDialog();
        // The arguments come unchanged from the owner, with null in fourth place.
        this.owner.activity.queueImageImport(this.owner.pageId, this.owner.layerId, this.owner.mode, null, this.owner.replace);
    }

    @Override
    public void onFailed(int i) {
        // The failure code is appended to the resolved resource string.
        ToastHelper.showToast(ResourceHelper.getString(unmaskInt(-343568040)) + i, ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onComplete() {
        // A second masked id, resolved through the same `unmaskInt`.
        ToastHelper.showToast(ResourceHelper.getString(unmaskInt(-343568059)), ToastHelper.ToastType.INFO);
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        // Each class unmasks with its own key, so a masked constant resolves correctly only
        // through the `unmaskInt` of the class it appears in.
        int key = 0xbdeac594;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
