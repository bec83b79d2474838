/*
 * Signals, as a checked Throwable rather than an Exception, that a privacy policy was not
 * accepted, optionally with an int code. The code constructors delegate to the message and cause
 * constructors first, then store the code.
 */
package com.mob.commons.dialog;

@Deprecated
public class PolicyThrowable extends Throwable {
	private int code;

	public PolicyThrowable() {
		super("Privacy policy is not accepted");
	}

	public PolicyThrowable(String detailMessage) {
		super(detailMessage);
	}

	public PolicyThrowable(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PolicyThrowable(Throwable throwable) {
		super(throwable);
	}

    public PolicyThrowable(int code, String detailMessage) {
        this(detailMessage);
        this.code = code;
    }

    public PolicyThrowable(int code, String detailMessage, Throwable throwable) {
        this(detailMessage, throwable);
        this.code = code;
    }

    /**
     * Returns 0 when a constructor without a code was used.
     */
    public int getCode() {
        return code;
    }
}
