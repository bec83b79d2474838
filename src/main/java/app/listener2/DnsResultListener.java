/*
 * Listener receiving a whole list of DnsResultModel results in one call.
 */
package app.listener2;

import java.util.ArrayList;

import net.evretro.hsj.model.net.DnsResultModel;

public interface DnsResultListener {
    void onDnsResults(ArrayList<DnsResultModel> results);
}
