/*
 * Contract for list items that expand into a typed list of sub-items.
 */
package com.obretix.app.bean;

import java.util.List;

/**
 * 项目列表扩展，多布局扩展Item
 */

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getLevel();

    List<T> getSubItems();

}
