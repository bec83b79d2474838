package com.webank.mbank.brilanix.config;

/**
 * Interface of camera config.
 */
public interface CameraConfigurer {

    /**
     * Builds the final camera config from the selectors in the given CameraSelector.
     */
    CameraConfig configure(CameraSelector CameraSelector);
}
