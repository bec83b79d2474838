/*
 * Receives the reply to the syncDraft request, which is sent only after both objects upload
 * successfully. The response is turned into an OperationResult by DeviceUtils; success moves the
 * fragment on to the next draft, and failure ends the upload with a message. Every path does
 * nothing once the upload has been cancelled.
 */
package net.evretro.hsj.fragments;

import net.evretro.hsj.model.cloud.UploadDraftResult;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DraftUploadResultCallback implements Callback<UploadDraftResult> {
    final DraftOssUploadListener parent;

    DraftUploadResultCallback(DraftOssUploadListener draftOssUploadListener) {
        this.parent = draftOssUploadListener;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<UploadDraftResult> call, Response<UploadDraftResult> response) {
        if (!this.parent.info.isCancelUpload()) {
            DeviceUtils.OperationResult parseResult = DeviceUtils.toOperationResult(response);
            // Success marks the cloud draft list for refresh and calls uploadNextDelayed instead
            // of finishUploadDelayed. The return keeps the failure branch from also running.
            if (parseResult.success) {
                this.parent.fragment.hostActivity.changeBaseLoadingDialogMessage(ResourceHelper.getString(decode(310142223)));
                // needsRefresh is a static flag, so it is seen by every CloudDraftFragment
                // instance.
                CloudDraftFragment.needsRefresh = true;
                DraftOssUploadListener draftOssUploadListener = this.parent;
                draftOssUploadListener.fragment.uploadNextDelayed(draftOssUploadListener.folderName);
                return;
            }
            DraftOssUploadListener draftOssUploadListener2 = this.parent;
            // On a parsed failure, the message comes from the result itself rather than from a
            // resource string.
            draftOssUploadListener2.fragment.finishUploadDelayed(parseResult.message, draftOssUploadListener2.info, draftOssUploadListener2.folderName);
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<UploadDraftResult> call, Throwable th) {
        // A transport failure, as opposed to a parsed error reply, always shows the same resource
        // message.
        if (!this.parent.info.isCancelUpload()) {
            LocalDraftFragment localDraftFragment = this.parent.fragment;
            String string = ResourceHelper.getString(decode(310144038));
            DraftOssUploadListener draftOssUploadListener = this.parent;
            localDraftFragment.finishUploadDelayed(string, draftOssUploadListener.info, draftOssUploadListener.folderName);
        }
    }

    // XORs each byte of the value with the key's low byte.
    private static int decode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xf936bf6d;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }
}
