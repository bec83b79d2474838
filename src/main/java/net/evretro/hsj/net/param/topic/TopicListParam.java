/*
 * Request parameters for one page of the circle list, filtered by keyword and paged by pageNo and
 * pageIndex; the reply is read as TopicBean under message code 101011.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 获取圈子
 * 参数：userId,pageNo 页码，keyword 搜索关键字，pageIndex 分页下标，source
 */
public class TopicListParam implements IParam {
    public int userId;
    public int pageNo;
    public String keyword;
    public String pageIndex;
    public int source;

    public TopicListParam(int pageNo, String keyword, String pageIndex,int source) {
        // getId() is called on AppState2.currentUser directly, so building this with no current
        // user throws a NullPointerException.
        this.userId = AppState2.currentUser.getId();
        this.pageNo = pageNo;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.source = source;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return TopicBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decryptText("");
    }

    @Override
    public int code() {
        return 101011;
    }
}
