/*
 * Callback that receives each value an Observable publishes.
 */
package jd.jszt.im.util;

/**
 * 数据变化的观察者
 */
public interface Observer<T> {
    void update(T t);
}
