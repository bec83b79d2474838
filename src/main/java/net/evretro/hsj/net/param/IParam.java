package net.evretro.hsj.net.param;

import net.evretro.hsj.model.result.ResultBase;

/**
 * 请求参数
 */

public interface IParam {

    //相对地址
    String url();

    //标识码
    int code();

    //返回值类型
    Class<? extends ResultBase> clazz();

}
