package com.jd.dh.common.recyclerview.entity;

import java.util.List;

/**
 * A list item that holds child items. It keeps its own expanded state, and getLevel gives its
 * depth.
 */
public interface IExpandable<T> {
    /**
     * get level
     *
     * @return 层级数
     */
    int getLevel();

    /**
     * get sub item list
     *
     * @return 子节点列表
     */
    List<T> getSubItems();

    /**
     * 该 item 是否展开
     *
     * @return
     */
    boolean isExpanded();

    /**
     * set item expanded
     *
     * @param expanded
     */
    void setExpanded(boolean expanded);
}
