package com.obretix.app.holder.ipl;

import com.obretix.app.model.ShopCarItemBean;

/**
 * Cart row callbacks. Each one except create takes the row position first, and create takes it
 * second.
 */
public interface ShopCarNoticeCreateClick {
    /**
     * 创建订单
     */

    void create(ShopCarItemBean shopCarItemBean, int position);

    /**
     * 项目选择
     *
     * @param position
     * @param isSelect
     */
    void itemSelect(int position, boolean isSelect);

    /**
     * 项目删除
     *
     * @param position
     */
    void itemDelete(int position, String name, String code);
}
