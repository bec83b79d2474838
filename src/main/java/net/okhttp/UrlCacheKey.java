/*
 * Adds nothing to GlideUrl: the constructor only passes the URL string on.
 */
package net.okhttp;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 图片地址作为 Glide 加载的模型，缓存按地址区分
 */
public class UrlCacheKey extends GlideUrl {
    public UrlCacheKey(String url) {
        super(url);
    }
}
