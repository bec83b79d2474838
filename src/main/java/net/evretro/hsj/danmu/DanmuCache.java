/*
 * Process-wide cache that maps a long id to its danmu list and is reached through a lazily created
 * singleton. getDanmuList never returns null: on first access it creates and stores an empty list,
 * which callers can then mutate. removeDanmu deletes the first entry with a matching danmu id, and
 * only from a list that already exists.
 */
package net.evretro.hsj.danmu;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.net.bean.DanmuBean;
import net.evretro.hsj.net.bean.DanmuList;

/**
 * 弹幕缓存的类
 */
public class DanmuCache {

    //单例管理
    private static volatile  DanmuCache instance;
    //弹幕的列表
    private static LongSparseArray<DanmuList> danmuLists;

    private DanmuCache(){
        danmuLists =new LongSparseArray<>();
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * only one instance is created when threads race on the first call.
     */
    public static DanmuCache getInstance(){
        if (instance==null){
            synchronized (DanmuCache.class){
                if (instance==null){
                    instance= new DanmuCache();
                }
            }
        }
        return instance;
    }

    /**
     * 根据id获取对应的弹幕列表，没有时新建一个空列表
     */
    public DanmuList getDanmuList(long id){
        // Returns the stored object itself, so changes a caller makes to its data are seen by
        // every later caller that uses the same id.
        DanmuList danmuList = danmuLists.get(id);
        if (danmuList!=null){
            return danmuList;
        }
        danmuList = new DanmuList();
        danmuList.setData(new ArrayList<DanmuBean>());
        danmuLists.put(id,danmuList);
        return danmuList;
    }

    /**
     * 删除列表中指定id的弹幕
     */
    public void removeDanmu(long id ,int danmuId){
        DanmuList list = danmuLists.get(id);
        if (list==null || list.getData()==null){
            return;
        }
        List<DanmuBean> data = list.getData();
        for (DanmuBean danmuBean : data) {
            if (danmuBean.getId()==danmuId){
                // Returning right after remove stops the for-each from advancing over the modified
                // list, which would throw ConcurrentModificationException. As a result, only the
                // first match is removed.
                data.remove(danmuBean);
                return;
            }
        }
    }
}
