// Stand-in for FlyVerify's token result; the stand-in never produces one.
package cn.fly.verify.datatype;

public class VerifyResult {
    private String opToken;
    private String token;
    private String operator;

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
