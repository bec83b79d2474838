/*
 * Base record for a curve history step, holding the curves channel it applies to and an index that
 * stays -1 until set.
 */
package app.curves.history;

import net.evretro.paintlib.filter.curves.CurvesChannel;

public class CurveStep {
    public CurvesChannel channel = null;
    public int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CurvesChannel getChannel() {
        return channel;
    }

    public void setChannel(CurvesChannel channel) {
        this.channel = channel;
    }
}
