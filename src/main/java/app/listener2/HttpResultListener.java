/*
 * Listener receiving a whole list of HttpResultModel results in one call.
 */
package app.listener2;

import java.util.ArrayList;

import net.evretro.hsj.model.net.HttpResultModel;

public interface HttpResultListener {
    void onResults(ArrayList<HttpResultModel> results);
}
