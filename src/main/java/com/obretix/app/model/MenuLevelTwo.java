/*
 * Leaf row whose item type 1 gives it the child layout in BaseMultiAdapter. It has no sub items.
 */
package com.obretix.app.model;

import com.obretix.app.bean.MultiItemEntity;

/**
 * A child row of the two-level menu (item type 1).
 */
public class MenuLevelTwo implements MultiItemEntity {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
