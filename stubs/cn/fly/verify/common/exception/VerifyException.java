// Stand-in for FlyVerify's failure.
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {

    public VerifyException(String message) {
        super(message);
    }
}
