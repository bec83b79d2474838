/*
 * Response model adding remote-call fields and derived views of the result, where the success
 * flag, result code and status each read different fields.
 */
package app.model;

import app.util2.StringCodecUtils;

public class ResponseData extends ResponseBase {

    public String appKey;
	public String token;
	public String apdid;
	public String tid;
    public String utdid = "";
    public String data;
    public String successFlag;
    public String resultCode;
    public String message;

    public ResponseData() {
        utdid = "";
    }

    public String getResultCode() {
    	// A missing result code reads as "0".
    	return resultCode == null ? "0" : resultCode;
    }
    
    public boolean isSuccess() {
    	// Reads the string flag, not the inherited success boolean; only exactly "1" counts.
    	return "1".equals(successFlag)?true:false;
    }

    public int getStatus() {
        // Success with a non-blank appKey gives 1, success with a blank one gives 2, failure with
        // errorCode APPKEY_ERROR gives 3, and any other failure gives 2.
        return success
                ? StringCodecUtils.isBlank(appKey)
                        ? 2
                        : 1
                : "APPKEY_ERROR".equals(errorCode)
                        ? 3
                        : 2;
    }
}
