/*
 * Runs the parent's H5 page but wakes no waiting task on finish, and wraps startActivity so that a
 * launch failure is reported together with the target URL. A failed launch sets errorCodeReport,
 * and onDestroy then sends a pending error report, using the RequestConfig rebuilt from this
 * activity's intent, before the parent releases its view. A successful launch of a URI with the
 * checked app-launch prefix closes this page.
 */
package com.alipay.sdk.app;

import app.cashier.core.biz.report.ErrorReporter;
import app.cashier.core.biz.request.RequestConfig;

import android.content.Intent;
import android.net.Uri;

public class H5OpenAuthActivity extends H5PayActivity {
    //是否在页面销毁时上报错误信息
    public boolean errorCodeReport = false;

    private static int xorWordE(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0x37DE526;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }

  
    /**
     * Empty override, so finishing this page signals neither PayTask nor AuthTask waiters.
     */
    @Override
    public void notifyPayTask() {
    }

    @Override
    public void onDestroy() {
        // Any throwable while building or sending the report is swallowed, so super.onDestroy
        // always runs.
        try {
            if(errorCodeReport) {
                RequestConfig requestConfig = RequestConfig.Holder.fromIntent(getIntent());
                if(requestConfig != null) {
                    ErrorReporter.reportPending(this, requestConfig, "", requestConfig.reportTag);
                }
            }
        } catch (Throwable t) {
        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        RequestConfig requestConfig = null;
        try {
            // If the config cannot be read from the outgoing intent, the page closes without
            // launching anything.
            requestConfig = RequestConfig.Holder.fromIntent(intent);
        } catch (Throwable t) {
            finish();
            return;
        }
        try {
            super.startActivity(intent);
        } catch (Throwable e) {
            // A null intent or null data is recorded as the text "null", so the report still
            // carries a URL field.
            String url = (intent == null || intent.getData() == null) ? "null":intent.getData().toString();
            if(requestConfig != null) {
                ErrorReporter.reportErrorDetail(requestConfig, "biz", "StartActivityEx", e, url);
            }
            errorCodeReport = true;
            // The original throwable is rethrown after reporting, so the caller still sees the
            // failure.
            throw e;
        }
        Uri uri = intent != null ? intent.getData() : null;
        // Only a URI with exactly this prefix closes the page; any other target leaves it open.
        if(uri != null && uri.toString().startsWith("alipays://platformapi/startapp")) {
            finish();
        }
    }
}
