/*
 * Wraps a bare work id as a WorkRef, and getType() returns DANMU_SOURCE for every instance.
 */
package app.danmu;

/**
 * 按作品 id 构造的 WorkRef，类型为 {@link WorkRef#DANMU_SOURCE}
 */

public class DanmuWorkSource implements WorkRef {
    public int workId;

    public DanmuWorkSource(int workId) {
        this.workId = workId;
    }

    @Override
    public int getWorkId() {
        return workId;
    }

    @Override
    public int getType() {
        return WorkRef.DANMU_SOURCE;
    }
}
