/*
 * Records the final camera settings, one entry per TYPE key in a map, so unset features are simply
 * absent. Setters skip null arguments and zoom outside 0 to 1, leaving any earlier value in place,
 * and return this for chaining. Getters cast the stored object back and give null, or -1 for zoom,
 * when nothing was set.
 */
package com.webank.mbank.brilanix.config;

import brilanix.frame.CameraConfigBuilder;
import com.webank.mbank.brilanix.config.feature.Range;
import com.webank.mbank.brilanix.config.feature.Size2;
import java.util.HashMap;
import java.util.Map;

/**
 * Config with desired features which represents final status of camera.
 */
public class CameraConfig {

    /**
     * Each key holds a value of one fixed class: Size2 for sizes, String for modes, Range for fps
     * and Float for zoom. The getters cast on that assumption.
     */
    private HashMap<TYPE, Object> values = new HashMap<>();

    public CameraConfig setPreviewSize(Size2 previewSize) {
        if (previewSize != null) {
            values.put(TYPE.PREVIEW_SIZE, previewSize);
        }
        return this;
    }

    public CameraConfig setFlashMode(String flashMode) {
        if (flashMode != null) {
            values.put(TYPE.FLASH_MODE, flashMode);
        }
        return this;
    }

    public String getFlashMode() {
        return (String) values.get(TYPE.FLASH_MODE);
    }

    public CameraConfig setFocusMode(String focusMode) {
        if (focusMode != null) {
            values.put(TYPE.FOCUS_MODE, focusMode);
        }
        return this;
    }

    public String getFocusMode() {
        return (String) values.get(TYPE.FOCUS_MODE);
    }

    public Range getFps() {
        return (Range) values.get(TYPE.FPS);
    }

    public CameraConfig setFps(Range fps) {
        if (fps != null) {
            values.put(TYPE.FPS, fps);
        }
        return this;
    }

    public CameraConfig setPictureSize(Size2 pictureSize) {
        if (pictureSize != null) {
            values.put(TYPE.PICTURE_SIZE, pictureSize);
        }
        return this;
    }

    public Size2 getPictureSize() {
        return (Size2) values.get(TYPE.PICTURE_SIZE);
    }

    public Size2 getPreviewSize() {
        return (Size2) values.get(TYPE.PREVIEW_SIZE);
    }

    public CameraConfig setPreviewSizeHint(CameraConfigBuilder cameraConfig) {
        return this;
    }


    public CameraConfig setVideoSize(Size2 videoSize) {
        if (videoSize != null) {
            values.put(TYPE.VIDEO_SIZE, videoSize);
        }
        return this;
    }


    /**
     * The bounds check also rejects NaN, since every comparison with it is false. For example,
     * setZoom(1.5f) after setZoom(0.5f) keeps 0.5.
     */
    public CameraConfig setZoom(float zoom) {
        if (zoom >= 0 && zoom <= 1) {
            values.put(TYPE.ZOOM, zoom);
        }
        return this;
    }

    /**
     * Returns -1 as the not-set marker, which no accepted zoom can equal because only values from
     * 0 to 1 are stored.
     */
    public float getZoom() {
        Object val = values.get(TYPE.ZOOM);
        if (val == null) {
            return -1;
        } else {
            // The stored Float is unboxed by this cast.
            return (float) val;
        }
    }

    /**
     * Prints one key:value line per stored entry between dashed rules. The order follows HashMap
     * iteration, not the TYPE declaration order.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CameraConfig:\n" +
                "--------------------------------------\n");
        for (Map.Entry<TYPE, Object> entry : values.entrySet()) {
            builder.append(entry.getKey()).append(":");
            Object val = entry.getValue();
            if (val == null) {
                continue;
            } else if (val instanceof Size2) {
                builder.append(val.toString());
            } else if (val instanceof String) {
                builder.append(val);
            } else {
                builder.append(val.toString());
            }
            builder.append("\n");
        }
        builder.append("--------------------------------------");
        return builder.toString();
    }

    public enum TYPE {
        PREVIEW_SIZE("previewSize"),
        PICTURE_SIZE("pictureSize"),
        ZOOM("zoom"),
        FLASH_MODE("flashMode"),
        FOCUS_MODE("focusMode"),
        FPS("fps"),
        VIDEO_SIZE("videoSize");

        TYPE(String name) {
        }
    }
}
