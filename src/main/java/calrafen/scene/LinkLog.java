/*
 * Connects NLog logging to the link SDK. Constructing a LinkLog registers a collector that reports
 * the link tag and version code, and getLogger returns the NLog instance kept for that tag.
 */
package calrafen.scene;

import com.mob.commons.logcollector.LogsCollector;
import com.mob.tools.log.NLog;

import calrafen.entry.CalraFen;

public class LinkLog extends NLog {

    public LinkLog() {
        // The collector is registered again on every construction, which includes each call to
        // create.
        NLog.setCollector(CalraFen.getLinkTag(), new LogsCollector() {
            @Override
            public String getSDKTag() {
                return CalraFen.getLinkTag();
            }

            @Override
            public int getSDKVersion() {
                return CalraFen.getVersionCode();
            }
        });
    }

    public static LinkLog create() {
        LinkLog rax = new LinkLog();
        return rax;
    }

    public static NLog getLogger() {
        NLog rax = getInstanceForSDK(CalraFen.getLinkTag(), true);
        return rax;
    }
}
