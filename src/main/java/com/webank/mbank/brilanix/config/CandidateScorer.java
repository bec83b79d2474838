package com.webank.mbank.brilanix.config;

import camera.core.control.CameraHandle;

/**
 * Calculates a score for a camera.
 */
public interface CandidateScorer {

    /**
     * Scores the camera reached through handle for the given adapterId.
     */
    int score(CameraHandle handle, int adapterId);
}
