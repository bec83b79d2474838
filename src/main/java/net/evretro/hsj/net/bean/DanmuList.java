/*
 * Holds a page of danmu items with client-side paging flags, and merges later batches into one
 * list. Jackson fills data through setData, and addDanmu then appends further batches while
 * skipping ids already held.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DanmuList extends ResultBase {
    private List<DanmuBean> data;
    private int pageNo;
    private boolean loadFinish;
    private boolean loading;

    /**
     * A null batch is ignored, and a null list is created first. An empty list takes the whole
     * batch as is, so repeats within that first batch stay. Otherwise each item is added only if
     * no held item has its id. For example, held ids 1,2 with incoming 2,3 gives 1,2,3.
     */
    public void addDanmu(List<DanmuBean> danmakuList) {
        if (danmakuList == null) return;
        if (data == null) {
            data = new ArrayList<>();
        }

        if (data.isEmpty()) {
            data.addAll(danmakuList);
        } else {
            for (DanmuBean danmuBean : danmakuList) {
                boolean hasSameItem = false;
                int id = danmuBean.getId();
                for (DanmuBean danmu : data) {
                    if (danmu.getId() == id) {
                        hasSameItem = true;
                        break;
                    }
                }

                if (!hasSameItem) {
                    data.add(danmuBean);
                }
            }
        }
    }

    public List<DanmuBean> getData() {
        return data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setData(List<DanmuBean> data) {
        this.data = data;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
