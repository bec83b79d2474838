/*
 * The one class here with no fields and no constructor, so it sends no user id and can be created
 * without a current user; it expects IdeaTypeBean under code 106001.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.IdeaTypeBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

/**
 * 获取绘意类型
 */
public class IdeaTypeParam implements IParam {
    @Override
    public Class<? extends ResultBase> clazz() {
        return IdeaTypeBean.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 106001;
    }
}
