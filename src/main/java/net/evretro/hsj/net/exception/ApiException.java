/*
 * Checked exception carrying an integer error code with its message; isNetworkError reports code
 * -1002, which the converter assigns to connection, unknown-host and timeout failures.
 */
package net.evretro.hsj.net.exception;

import net.evretro.hsj.StringDecrypter;

/**
 * 共用的错误
 */

public class ApiException extends Exception {

    /**
     * Kept separately from the superclass message and returned by getErrorMessage.
     */
    private int code;                            //错误码
    private String message;                      //错误消息

    static {
        //触发字符串解密类的初始化
        StringDecrypter.decrypt("");
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public boolean isNetworkError() {
        return code == -1002;
    }
}
