/*
 * Two-way outcome of a remote message deletion; ChatUtilsImpl.onDelResult calls exactly one of
 * them.
 */
package jd.jszt.chatmodel.service;

/**
 * 远端删除消息的结果
 */
public interface IDelCallback {
    void onSuccess();

    void onFailure();
}
