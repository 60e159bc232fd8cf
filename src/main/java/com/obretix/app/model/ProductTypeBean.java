/*
 * Category tree node: subset holds children of the same type, so the tree can nest to any depth,
 * and select marks the entry chosen on screen.
 */
package com.obretix.app.model;

import java.util.List;

/**
 * A goods category of platform-goods/cat with its child categories (subset). select is local
 * only.
 */
public class ProductTypeBean {
    private String id;
    private String name;
    /**
     * Null or empty for a leaf; the getter returns the list itself.
     */
    private List<ProductTypeBean> subset;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ProductTypeBean> getSubset() {
        return subset;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
