/*
 * Exception that carries a numeric error code with its message.
 */
package cn.smssdk.wrapper;

public class TokenVerifyException extends Exception {
    protected int code;

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // A code of 5 and message "x" gives {"code": 5, "message": "x"}.
        return "{\"code\": " + code + ", \"message\": \"" + getMessage() + "\"}";
    }
}
