/*
 * Holds one value in a public mutable field; the no-argument constructor leaves it null.
 */
package com.jd.dh.common.utils;

/**
 * 对象包装类
 */
public class ObjectWrapper<F> {

    public F obj;

    public ObjectWrapper(F obj) {
        this.obj = obj;
    }

    public ObjectWrapper() {
    }
}
