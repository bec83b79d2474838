/*
 * Listener receiving a whole list of PingResultModel results in one call.
 */
package app.listener2;

import java.util.ArrayList;

import net.evretro.hsj.model.net.PingResultModel;

public interface PingResultListener {
    void onPingResults(ArrayList<PingResultModel> results);
}
