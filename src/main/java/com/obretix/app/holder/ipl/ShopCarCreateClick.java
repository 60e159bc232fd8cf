/*
 * Callback that receives a shopping cart item to create an order from.
 */
package com.obretix.app.holder.ipl;

import com.obretix.app.model.ShopCarItemBean;

public interface ShopCarCreateClick {
    /**
     * 创建订单
     */

    void create(ShopCarItemBean shopCarItemBean);
}
