// Stand-in for the GDT (Tencent Ads) SDK's hook that lets the app confirm an ad's app download.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
