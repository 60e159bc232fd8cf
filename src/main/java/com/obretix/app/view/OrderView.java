/*
 * Groups the order screens' callback contracts as nested interfaces extending BaseView. Every
 * operation has a Success method receiving parsed data and a Fail method receiving a message
 * string, so an implementer handles both outcomes.
 */
package com.obretix.app.view;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.DispatchBean;
import com.obretix.app.model.DriverBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.model.WeiXinPayBean;

import java.util.List;

public class OrderView {
    /**
     * Receives the address list typed as LoginBean.DefaultAddress, the type nested in LoginBean.
     */
    public static interface CLientAddressView extends BaseView {
        void CLientAddressSuccess(List<LoginBean.DefaultAddress> addresses);
        void CLientAddressFail(String msg);
    }

    /**
     * Holds two independent pairs, one for the dispatch list and one for the driver list, so
     * either load can fail on its own.
     */
    public interface DispatchView extends BaseView {
        void getDispatchSuccess(List<DispatchBean> dispatches);
        void getDispatchFail(String msg);
        void getDriverSuccess(List<DriverBean> drivers);
        void getDriverFail(String msg);
    }

    public interface CommitOrderView extends BaseView {
        void CommitOrderSuccess(CommitOrderBean  commitOrderBean);
        void  CommitOrderFail(String msg);
    }

    /**
     * Holds three outcome pairs with distinct payloads: a WeiXinPayBean for WeChat, a nullbean for
     * the other path, and an AliPayBean for commit.
     */
    public interface OrderCommitView extends BaseView {
        void  getOrderWeChatSuccess(WeiXinPayBean weiXinPayBean);
        void  getOrderWeChatFail(String msg);
        void  getOrderOtherSuccess(nullbean nullbean);
        void  getOrderOtherFail(String msg);
        void  getOrderCommitSuccess(AliPayBean aliPayBean);
        void  getOrderCommitFail(String msg);

    }

    public interface OrderListView extends BaseView {
        void  getOrderListSuccess(List<OrderBean> orderBean);
        void getOrderListFail(String msg);

    }
    public interface OrderDetailView extends BaseView {
        void  getOrderDetailSuccess(OrderBean ordered);
        void getOrderDetailFail(String msg);

    }


    public interface OrderSureView extends BaseView {
        void  OrderSureSuccess(nullbean bean);
        void  OrderSureFail(String msg);

    }
}
