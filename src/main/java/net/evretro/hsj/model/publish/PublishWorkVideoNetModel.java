/*
 * Describes one video of a work post: its path, a sound flag kept as an int, and an animation
 * frame count, all set through plain setters.
 */
package net.evretro.hsj.model.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishWorkVideoNetModel {
    private String videoPath;
    /**
     * An int rather than a boolean, so the wire value stays a number; it reads 0 when absent.
     */
    private int hasSound;
    private int animFrameCount;

    public String getVideoPath() {
        return videoPath;
    }

    public int getHasSound() {
        return hasSound;
    }

    public int getAnimFrameCount() {
        return animFrameCount;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setHasSound(int hasSound) {
        this.hasSound = hasSound;
    }

    public void setAnimFrameCount(int animFrameCount) {
        this.animFrameCount = animFrameCount;
    }
}
