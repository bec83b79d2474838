/*
 * Bundles an int code, a PaintLayer handler and a silent flag into one mutable object with public
 * fields.
 */
package app.data.model;

import layer.PaintLayer;

public class ActionRequest {
    public int code;
    public PaintLayer handler;
    public boolean silent;

    /**
     * Delegates to the three-argument constructor with silent set to false.
     */
    public ActionRequest(int code, PaintLayer handler) {
        this(code, handler, false);
    }

    public ActionRequest(int code, PaintLayer handler, boolean silent) {
        super();
        this.code = code;
        this.handler = handler;
        this.silent = silent;
    }
}
