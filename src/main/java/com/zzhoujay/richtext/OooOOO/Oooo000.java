/*
 * Image-loading task that fetches a result through OooO0oo() on the inherited OooO0O0 field and
 * hands it to the parent's OooO0O0 method. Any failure is routed to OooOO0 as an
 * ImageDecodeException.
 */
package com.zzhoujay.richtext.OooOOO;

import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.OooOO0o.o000oOoO;
import com.zzhoujay.richtext.exceptions.ImageDecodeException;

/**
 * 图片加载任务类
 * 以String类型为数据源，在run中加载并解码图片
 */
class Oooo000 extends OooO00o_2<String> implements Runnable {

    /**
     * 构造函数，把参数交给父类
     *
     * @param imageHolder   图片信息
     * @param richText      富文本配置
     * @param textView      显示图片的文本视图
     * @param reCallback    回调
     * @param cacheListener 监听器
     */
    Oooo000(ImageHolder imageHolder, com.zzhoujay.richtext.OooO0o richText,
            TextView textView, o000oOoO reCallback,
            com.zzhoujay.richtext.OooOO0O.OooOO0O cacheListener) {
        super(imageHolder, richText, textView, reCallback, cacheListener, Oooo0.OooO0O0);
    }

    /**
     * 加载并解码图片，出错时统一包装为图片解码异常
     */
    @Override
    public void run() {
        // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both paths
        // wrap the cause and end in OooOO0.
        try {
            // 获取图片并交给父类处理结果
            OooO0O0(OooO0O0.OooO0oo());
        } catch (Exception e) {
            // 捕获一般异常，包装为图片解码异常后处理错误
            ImageDecodeException decodeException = new ImageDecodeException(e);
            OooOO0(decodeException);
        } catch (OutOfMemoryError e) {
            // 捕获内存不足错误，包装为图片解码异常后处理错误
            ImageDecodeException oomException = new ImageDecodeException(e);
            OooOO0(oomException);
        }
    }
}
