/*
 * Keeps one DanmuList per work id in a LongSparseArray behind a double-checked singleton, so pages
 * fetched for a work stay available to later callers.
 */
package app.danmu;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.hsj.net.bean.DanmuList;

/**
 * 弹幕数据缓存，保存每个work的所有弹幕
 */

public class DanmuCache {
    public volatile static DanmuCache instance;
    /**
     * Static, but assigned in the constructor, so it exists only once an instance has been
     * created.
     */
    public static LongSparseArray<DanmuList> danmuLists;

    public DanmuCache() {
        danmuLists = new LongSparseArray<>();
    }

    public static DanmuCache getInstance() {
        if (instance == null) {
            synchronized (DanmuCache.class) {
                if (instance == null) {
                    instance = new DanmuCache();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: an unknown work id gets a new list whose data is an empty ArrayList, and
     * that list is stored so later calls share the same object.
     */
    public DanmuList getDanmuList(long workId) {
        DanmuList danmuList;
        if (danmuLists.get(workId) != null) {
            danmuList = danmuLists.get(workId);
        } else {
            danmuList = new DanmuList();
            danmuList.setData(new ArrayList<>());
            danmuLists.put(workId, danmuList);
        }
        return danmuList;
    }

    /**
     * 删除一条指定弹幕
     *
     * @param workId work的ID
     * @param danmuId 弹幕的ID
     */
    public void removeDanmu(long workId, int danmuId) {
        DanmuList danmuList = danmuLists.get(workId);
        if (danmuList != null && danmuList.getData() != null) {
            List<DanmuBean> data = danmuList.getData();
            for (DanmuBean bean : data) {
                if (bean.getId() == danmuId) {
                    // Only the first bean with this id is removed, and the break stops the
                    // for-each before it steps over the changed list.
                    data.remove(bean);
                    break;
                }
            }
        }
    }
}
