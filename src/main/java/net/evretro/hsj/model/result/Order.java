/*
 * Bound by Jackson as a flat set of strings plus an int status. Unlike the ResultBase subclasses
 * it extends nothing. Missing keys leave the strings null and status at 0.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

// 获取订单信息返回值封装
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order {
    /**
     * A raw int; this class defines no named values for it.
     */
    private int status;

    private String pubAcc;
    private String bargainorId;
    private String nonce;
    private String sigType;
    /**
     * sig, sigType and sign are stored as received; none is computed or checked here.
     */
    private String sig;
    private String orderId;
    /**
     * The getter and setter keep the underscore (getPrepay_id), so Jackson binds this field to the
     * JSON key prepay_id.
     */
    private String prepay_id;
    private String tokenId;
    private String sign;

    public String getBargainorId() {
        return bargainorId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public String getSig() {
        return sig;
    }

    public String getSigType() {
        return sigType;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setSigType(String sigType) {
        this.sigType = sigType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
