package com.jd.lib.comwv;

import java.util.List;

/**
 * JSON 解析，JS 传来的参数由它转为对象
 */
public interface IConverter {
    <T> T parseObject(String json, Class<T> clazz);

    <T> List<T> parseArray(String json, Class<T> clazz);
}
