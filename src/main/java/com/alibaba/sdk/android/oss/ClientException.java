/*
 * Client-side exception whose message is prefixed with "[ErrorMessage]: " and that carries a flag
 * marking a canceled request. Every constructor except the three-argument one sets the flag to
 * false. When a cause is present, getMessage puts the cause's message before this exception's own.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.common.OSSLog;

/**
 * Exception raised on the client side; may mark a canceled request.
 */
public class ClientException extends Exception {

    private Boolean canceled;

    public ClientException() {
        canceled = false;
    }

    public ClientException(String detailMessage) {
        super("[ErrorMessage]: " + detailMessage);
        canceled = false;
    }

    public ClientException(String detailMessage, Throwable cause) {
        this(detailMessage, cause, false);
    }

    public ClientException(String detailMessage, Throwable cause, Boolean isCancel) {
        super("[ErrorMessage]: " + detailMessage, cause);
        canceled = isCancel;
        // Only this constructor, reached also through the two-argument one, logs the exception
        // locally.
        OSSLog.logThrowable2Local(this);
    }

    public ClientException(Throwable cause) {
        super(cause);
        canceled = false;
    }

    public Boolean isCanceledException() {
        return canceled;
    }

    @Override
    public String getMessage() {
        String superMessage = super.getMessage();
        if (getCause() != null) {
            // A cause message "timeout" and detail "upload" give "timeout\n[ErrorMessage]:
            // upload".
            superMessage = getCause().getMessage() + "\n" + superMessage;
        }
        return superMessage;
    }
}
