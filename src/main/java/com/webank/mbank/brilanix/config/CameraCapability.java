/*
 * Holds what one camera reports it can do: preview, video and picture sizes, flash and focus
 * modes, frame-rate ranges and zoom support. Setters return the same instance so calls can be
 * chained, and each list is kept as the reference passed in.
 */
package com.webank.mbank.brilanix.config;

import com.webank.mbank.brilanix.config.feature.Range;
import com.webank.mbank.brilanix.config.feature.Size2;
import java.util.List;

/**
 * A model of a camera's capability: all sizes and modes the camera can support.
 */
public class CameraCapability {

    /**
     * Every list stays null until its setter is called, and its getter returns that null rather
     * than an empty list.
     */
    private List<Size2> previewSizes;
    private List<Size2> videoSizes;
    private List<Size2> pictureSizes;
    private List<String> flashModes;
    private List<String> focusModes;
    private List<Range> fpsRanges;
    /**
     * False until setZoomSupported(true) is called, so a capability built without it reports no
     * zoom.
     */
    private boolean zoomSupported = false;

    public List<Size2> getVideoSizes() {
        return videoSizes;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getFpsRanges.
     */
    public CameraCapability setFpsRanges(List<Range> fpsRanges) {
        this.fpsRanges = fpsRanges;
        return this;
    }

    public List<Range> getFpsRanges() {
        return fpsRanges;
    }

    public CameraCapability setVideoSizeHint(Size2 videoSize) {
        return this;
    }

    public CameraCapability setFocusModes(List<String> focusModes) {
        this.focusModes = focusModes;
        return this;
    }

    public CameraCapability setFlashModes(List<String> flashModes) {
        this.flashModes = flashModes;
        return this;
    }

    public List<String> getFocusModes() {
        return focusModes;
    }

    public List<String> getFlashModes() {
        return flashModes;
    }

    public CameraCapability setVideoSizes(List<Size2> videoSizes) {
        this.videoSizes = videoSizes;
        return this;
    }

    public CameraCapability setPreviewSizes(List<Size2> previewSizes) {
        this.previewSizes = previewSizes;
        return this;
    }

    public List<Size2> getPreviewSizes() {
        return previewSizes;
    }

    public CameraCapability setPictureSizes(List<Size2> pictureSizes) {
        this.pictureSizes = pictureSizes;
        return this;
    }

    public CameraCapability setZoomSupported(boolean zoomSupported) {
        this.zoomSupported = zoomSupported;
        return this;
    }

    public List<Size2> getPictureSizes() {
        return pictureSizes;
    }

    public boolean isZoomSupported() {
        return zoomSupported;
    }
}
