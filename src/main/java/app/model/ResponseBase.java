/*
 * Base response that starts out unsuccessful with an empty error code until a caller fills it in.
 */
package app.model;

public class ResponseBase {

	public boolean success;
	public String errorCode;

	public ResponseBase() {
		success = false;
		errorCode = "";
	}
}
