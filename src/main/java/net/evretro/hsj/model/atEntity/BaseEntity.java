package net.evretro.hsj.model.atEntity;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A marked span of a comment text; entities sort by where they start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity implements Comparable<BaseEntity> {
    public int start;
    public int end;

    public BaseEntity(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(@NonNull BaseEntity other) {
        return Integer.compare(start, other.start);
    }
}
