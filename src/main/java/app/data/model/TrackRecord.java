/*
 * Records a recommendation track event: its type, list position, start time in milliseconds and a
 * duration.
 */
package app.data.model;

import net.evretro.hsj.enums.RecommendTrackType;

public class TrackRecord {
    public RecommendTrackType type;
    public int position;
    public long startTime;
    public long duration;

    /**
     * Leaves duration at 0 and stamps startTime with the wall-clock time at creation, not a time
     * passed in.
     */
    public TrackRecord(RecommendTrackType type, int position) {
        this.type = type;
        this.position = position;
        startTime = System.currentTimeMillis();
    }

    /**
     * Also stamps startTime at creation, so the supplied duration does not move the start earlier.
     */
    public TrackRecord(RecommendTrackType type, int position, long duration) {
        this.type = type;
        this.position = position;
        this.duration = duration;
        startTime = System.currentTimeMillis();
    }
}
