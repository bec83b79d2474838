/*
 * Callback over QrCodeResult that adds an abstract scan-completion hook, onScanQrCodeDone.
 */
package app.callback3;

import result.QrCodeResult;

public abstract class QrCodeCallback implements Callback2<QrCodeResult> {

    /**
     * 二维码扫描完成
     */
    public abstract void onScanQrCodeDone(QrCodeResult result);

}
