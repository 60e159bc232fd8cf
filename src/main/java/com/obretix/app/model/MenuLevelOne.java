/*
 * Parent row for BaseMultiAdapter. Item type 0 selects its layout, and the expanded flag together
 * with subItems lets expand and collapse insert or remove its children.
 */
package com.obretix.app.model;

import com.obretix.app.bean.IExpandable;
import com.obretix.app.bean.MultiItemEntity;

import java.util.List;

/**
 * A top row of the two-level menu (item type 0); its children are MenuLevelTwo rows.
 */
public class MenuLevelOne implements MultiItemEntity, IExpandable<MenuLevelTwo> {
    private String namel;
    private boolean expanded;
    private List<MenuLevelTwo> subItems;

    public String getNamel() {
        return namel;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public List<MenuLevelTwo> getSubItems() {
        // Returns the held list, not a copy, so BaseMultiAdapter inserts these exact objects. A
        // null list expands to nothing.
        return subItems;
    }
}
