/*
 * Gathers one ValueSelector per camera feature, plus a scorer, a list of markers and a requested
 * zoom, in one object a CameraConfigurer receives. Feature selectors start as
 * NullSelector.INSTANCE and their setters ignore null, so getters for them never return null. The
 * scorer and marker list have no default and may be null. Every setter returns this for chaining.
 */
package com.webank.mbank.brilanix.config;

import com.webank.mbank.brilanix.config.feature.Range;
import com.webank.mbank.brilanix.config.feature.Size2;
import com.webank.mbank.brilanix.config.selector.NullSelector;
import java.util.List;

/**
 * A facade of all feature selectors to api user.
 */
public class CameraSelector {

    /**
     * The single NullSelector.INSTANCE is assigned to all six fields, whether they select Size2,
     * String or Range values.
     */
    private ValueSelector<Size2> previewSizeSelector = NullSelector.INSTANCE;
    private ValueSelector<Size2> pictureSizeSelector = NullSelector.INSTANCE;
    private ValueSelector<Size2> videoSizeSelector = NullSelector.INSTANCE;
    private ValueSelector<String> flashModeSelector = NullSelector.INSTANCE;
    private ValueSelector<String> focusModeSelector = NullSelector.INSTANCE;
    private ValueSelector<Range> fpsSelector = NullSelector.INSTANCE;
    private CandidateScorer scorer;
    /**
     * -1 means no zoom requested, and setZoom only replaces it with values from 0 to 1.
     */
    private float zoom = -1;
    private List<ConfigMarker> selectors;

    public CameraSelector setFpsSelector(ValueSelector<Range> fpsSelector) {
        if (fpsSelector != null) {
            this.fpsSelector = fpsSelector;
        }
        return this;
    }

    /**
     * Unlike the selector setters, this accepts null and keeps the caller's list reference as is.
     */
    public CameraSelector setSelectors(List<ConfigMarker> selectors) {
        this.selectors = selectors;
        return this;
    }

    public List<ConfigMarker> getSelectors() {
        return selectors;
    }

    /**
     * There is no null guard here, so passing null clears a previously set scorer.
     */
    public CameraSelector setScorer(CandidateScorer scorer) {
        this.scorer = scorer;
        return this;
    }

    public CandidateScorer getScorer() {
        return scorer;
    }

    public ValueSelector<String> getFlashModeSelector() {
        return flashModeSelector;
    }

    public CameraSelector setFlashModeSelector(ValueSelector<String> flashModeSelector) {
        if (flashModeSelector != null) {
            this.flashModeSelector = flashModeSelector;
        }
        return this;
    }

    public CameraSelector setFocusModeSelector(ValueSelector<String> focusModeSelector) {
        if (focusModeSelector != null) {
            this.focusModeSelector = focusModeSelector;
        }
        return this;
    }

    public ValueSelector<String> getFocusModeSelector() {
        return focusModeSelector;
    }

    public ValueSelector<Range> getFpsSelector() {
        return fpsSelector;
    }

    public CameraSelector setPictureSizeSelector(ValueSelector<Size2> pictureSizeSelector) {
        if (pictureSizeSelector != null) {
            this.pictureSizeSelector = pictureSizeSelector;
        }
        return this;
    }

    public ValueSelector<Size2> getPictureSizeSelector() {
        return pictureSizeSelector;
    }

    public ValueSelector<Size2> getPreviewSizeSelector() {
        return previewSizeSelector;
    }

    /**
     * Passing null keeps the current selector rather than resetting it to NullSelector.INSTANCE.
     */
    public CameraSelector setPreviewSizeSelector(ValueSelector<Size2> previewSizeSelector) {
        if (previewSizeSelector != null) {
            this.previewSizeSelector = previewSizeSelector;
        }
        return this;
    }

    public CameraSelector setVideoSizeSelector(ValueSelector<Size2> videoSizeSelector) {
        if (videoSizeSelector != null) {
            this.videoSizeSelector = videoSizeSelector;
        }
        return this;
    }

    public ValueSelector<Size2> getVideoSizeSelector() {
        return videoSizeSelector;
    }

    /**
     * Out-of-range input, including NaN, is silently ignored. For example, setZoom(2f) leaves zoom
     * at -1 if it was never set before.
     */
    public CameraSelector setZoom(float zoom) {
        if (zoom >= 0 && zoom <= 1) {
            this.zoom = zoom;
        }
        return this;
    }

    public float getZoom() {
        return zoom;
    }
}
