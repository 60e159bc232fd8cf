/*
 * Callbacks for opening an order's detail and for paying an order.
 */
package com.obretix.app.holder.ipl;

import com.obretix.app.model.OrderBean;

public interface OrderItemClick {
    void orderItemDetail(OrderBean orderBean);

    void orderPayItemClick(OrderBean orderBean);
}
