package app.danmu;

/**
 * 弹幕所属作品的抽象，按同一接口获取作品 id 与类型
 */
public interface WorkRef {
    int DANMU_SOURCE = 3;

    /**
     * 获取作品 id
     */
    int getWorkId();

    /**
     * 返回此接口的实际类型
     */
    int getType();
}
