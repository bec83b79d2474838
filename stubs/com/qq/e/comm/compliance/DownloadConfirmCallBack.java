// Stand-in for the GDT (Tencent Ads) SDK's answer to a download-confirm dialog.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
