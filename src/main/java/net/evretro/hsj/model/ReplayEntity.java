package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reply written in the comment popup, kept until it is sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayEntity {
    public long replayId;
    public String replayContent;

    public static ReplayEntity createNew(long replayId, String replayContent) {
        ReplayEntity entity = new ReplayEntity();
        entity.replayId = replayId;
        entity.replayContent = replayContent;
        return entity;
    }
}
