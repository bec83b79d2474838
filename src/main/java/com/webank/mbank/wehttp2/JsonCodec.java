/*
 * Two-way conversion between JSON text and objects of a caller-given class.
 */
package com.webank.mbank.wehttp2;

import com.webank.mbank.wejson.WeJsonException;

/**
 * 将json数据与对象进行转换.
 */
public interface JsonCodec {

    public <T> T fromJson(String jsonData, Class<T> clz) throws WeJsonException;

    public <T> String toJson(T t);
}
