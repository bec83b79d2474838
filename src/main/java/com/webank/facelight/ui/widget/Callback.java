/*
 * Declares one no-argument, void callback method, notifyDone, for implementers to supply.
 */
package com.webank.facelight.ui.widget;

public interface Callback {

    void notifyDone();

}
