/*
 * Turns order screens' actions into OrderModel requests and routes each reply back to one view.
 * Every public method builds an RxSubscribe on the stored context. Its _onNext or _onError casts
 * the single view given at construction to the OrderView interface that method reports to, caches
 * the cast in a field and calls the matching success or failure callback. The view must therefore
 * implement each interface whose methods the screen calls, or the cast throws ClassCastException
 * when the reply arrives. Several methods share one interface: driver and dispatch lists go to
 * DispatchView, plain and searched order lists to OrderListView, and the three payment calls to
 * OrderCommitView.
 */
package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.OrderModel;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.DispatchBean;
import com.obretix.app.model.DriverBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.model.WeiXinPayBean;
import com.obretix.app.view.OrderView;

import java.util.List;

/**
 * T is only bound to BaseView; the narrower interface is checked by a cast in each callback, not
 * by the compiler.
 */
public class OrderPresent<T extends BaseView>{
    private Context mContext;
    private OrderModel mOrderModel = new OrderModel();
    /**
     * The one view every callback reports to; it is never replaced after construction.
     */
    private T mView;
    private OrderView.CLientAddressView mClientAddressView;
    private OrderView.OrderSureView mOrderSureView;

    public OrderPresent(Context mContext, T view) {
        this.mView = view;
        this.mContext = mContext;
    }


    /**
     * Cache for the last cast of mView; it is reassigned on every commitOrder reply, so it holds
     * nothing before the first.
     */
    private OrderView.CommitOrderView mOrderView;

    /**
     * Submits the goods string for uid under user_token; a CommitOrderBean goes to
     * CommitOrderSuccess, an error message to CommitOrderFail.
     */
    public void commitOrder(String user_token, String goods,String uid) {
        mOrderModel.commitOrder(user_token, goods,uid, new RxSubscribe<CommitOrderBean>(mContext,true) {
            @Override
            protected void _onNext(CommitOrderBean bean) {
                mOrderView = (OrderView.CommitOrderView) mView;
                mOrderView.CommitOrderSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mOrderView = (OrderView.CommitOrderView) mView;
                mOrderView.CommitOrderFail(message);
            }
        });
    }

    /**
     * Shared by getDriver and getDispatch, both of which recast mView on every reply.
     */
    private OrderView.DispatchView mDispatchView;
    /**
     * Fetches drivers for user_token and passes the whole list, as the model returns it, to
     * getDriverSuccess.
     */
    public void getDriver(String user_token){
        mOrderModel.getDriver(user_token, new RxSubscribe<List<DriverBean>>(mContext,true) {
            @Override
            protected void _onNext(List<DriverBean> drivers) {
                mDispatchView = (OrderView.DispatchView) mView;
                mDispatchView.getDriverSuccess(drivers);
            }

            @Override
            protected void _onError(String message) {
                mDispatchView = (OrderView.DispatchView) mView;
                mDispatchView.getDriverFail(message);
            }
        });
    }

    /**
     * Takes no token; the dispatch list reaches getDispatchSuccess on the same DispatchView that
     * receives drivers, so a screen calling both gets two independent replies in whichever order
     * they arrive.
     */
    public void getDispatch(){
        mOrderModel.getdispatch(new RxSubscribe<List<DispatchBean>>(mContext,true) {
            @Override
            protected void _onNext(List<DispatchBean> dispatches) {
                mDispatchView = (OrderView.DispatchView) mView;
                mDispatchView.getDispatchSuccess(dispatches);
            }

            @Override
            protected void _onError(String message) {
                mDispatchView = (OrderView.DispatchView) mView;
                mDispatchView.getDispatchFail(message);
            }
        });
    }


    private OrderView.OrderListView mOrderListView;
    /**
     * All four arguments are strings handed straight to the model, so page and limit are not
     * checked or parsed here.
     */
    public void getOrderList(String user_token,String type,String page,String limit) {
        mOrderModel.getOrderList(user_token, type,page,limit, new RxSubscribe<List<OrderBean>>(mContext,true) {
            @Override
            protected void _onNext(List<OrderBean> orders) {
                mOrderListView = (OrderView.OrderListView) mView;
                mOrderListView.getOrderListSuccess(orders);
            }

            @Override
            protected void _onError(String message) {
                mOrderListView = (OrderView.OrderListView) mView;
                mOrderListView.getOrderListFail(message);
            }
        });
    }

    /**
     * Uses the same callbacks as getOrderList, so the view cannot tell a search result from a
     * plain list; with both in flight, the later reply is the one delivered last.
     */
    public void getOrderSearchList(String user_token, String key, String type, String page,String limit) {
        mOrderModel.getOrderSearchList(user_token, key,type, page,limit, new RxSubscribe<List<OrderBean>>(mContext,true) {
            @Override
            protected void _onNext(List<OrderBean> orders) {
                mOrderListView = (OrderView.OrderListView) mView;
                mOrderListView.getOrderListSuccess(orders);
            }

            @Override
            protected void _onError(String message) {
                mOrderListView = (OrderView.OrderListView) mView;
                mOrderListView.getOrderListFail(message);
            }
        });
    }

    private OrderView.OrderDetailView mOrderDetailView;
    /**
     * Loads one order by order_sn and reports it to OrderDetailView.
     */
    public void getOrderDetail(String user_token, String order_sn) {
        mOrderModel.getOrderDetail(user_token, order_sn, new RxSubscribe<OrderBean>(mContext,true) {
            @Override
            protected void _onNext(OrderBean bean) {
                mOrderDetailView = (OrderView.OrderDetailView) mView;
                mOrderDetailView.getOrderDetailSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mOrderDetailView = (OrderView.OrderDetailView) mView;
                mOrderDetailView.getOrderDetailFail(message);
            }
        });
    }

    /**
     * Unlike WeiChatPAY and ALIPAY this takes pay_type, passed as the last request argument; the
     * reply carries no data and goes to getOrderOtherSuccess or getOrderOtherFail.
     */
    public void otherPay(String user_token,String order_sn,String address_id,String cnee_name,String cnee_mobile,
                         String cnee_address,String cnee_dist_ids,String delivery_mode,String courier_content,String car_id,String pay_type) {
        mOrderModel.otherPay(user_token, order_sn, address_id, cnee_name, cnee_mobile,cnee_address, cnee_dist_ids, delivery_mode, courier_content,car_id,pay_type, new RxSubscribe<nullbean>(mContext,true) {
            @Override
            protected void _onNext(nullbean bean) {
                // mOrderCommitView is declared below this method; Java fields are visible
                // throughout the class, so the order of declarations does not matter.
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderOtherSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderOtherFail(message);
            }
        });
    }


    /**
     * Shared by otherPay, WeiChatPAY and ALIPAY; each method reports through different callbacks
     * on this one interface.
     */
    private OrderView.OrderCommitView mOrderCommitView;

    /**
     * Sends the same delivery fields as ALIPAY; the WeiXinPayBean reply goes to
     * getOrderWeChatSuccess.
     */
    public void WeiChatPAY(String user_token, String order_sn, String address_id, String cnee_name, String cnee_mobile,
                           String cnee_address,String cnee_dist_ids,String delivery_mode,String courier_content,String car_id) {
        mOrderModel.WeiChatPAY(user_token, order_sn, address_id, cnee_name, cnee_mobile,cnee_address, cnee_dist_ids, delivery_mode, courier_content,car_id, new RxSubscribe<WeiXinPayBean>(mContext,true) {
            @Override
            protected void _onNext(WeiXinPayBean bean) {
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderWeChatSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderWeChatFail(message);
            }
        });
    }

    public void ALIPAY(String user_token, String order_sn, String address_id, String cnee_name, String cnee_mobile,
                       String cnee_address,String cnee_dist_ids,String delivery_mode,String courier_content,String car_id) {
        // The AliPayBean reply is reported through getOrderCommitSuccess, and errors through
        // getOrderCommitFail.
        mOrderModel.ALIPAY(user_token, order_sn, address_id, cnee_name, cnee_mobile,cnee_address, cnee_dist_ids, delivery_mode, courier_content,car_id, new RxSubscribe<AliPayBean>(mContext,true) {
            @Override
            protected void _onNext(AliPayBean bean) {
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderCommitSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mOrderCommitView = (OrderView.OrderCommitView) mView;
                mOrderCommitView.getOrderCommitFail(message);
            }
        });
    }



    /**
     * Confirms order_sn; success carries a nullbean to OrderSureSuccess, failure its message to
     * OrderSureFail.
     */
    public void sureOrder(String user_token, String order_sn) {
        mOrderModel.sureOrder(user_token, order_sn, new RxSubscribe<nullbean>(mContext,true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                mOrderSureView = (OrderView.OrderSureView) mView;
                mOrderSureView.OrderSureSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                mOrderSureView = (OrderView.OrderSureView) mView;
                mOrderSureView.OrderSureFail(message);
            }
        });
    }

    /**
     * Lists the addresses for uid as LoginBean.DefaultAddress items and hands them to
     * CLientAddressSuccess.
     */
    public void getClientAddress(String user_token, String uid) {
        mOrderModel.getClientAddress(user_token, uid, new RxSubscribe<List<LoginBean.DefaultAddress>>(mContext,true) {
            @Override
            protected void _onNext(List<LoginBean.DefaultAddress> addresses) {
                mClientAddressView = (OrderView.CLientAddressView) mView;
                mClientAddressView.CLientAddressSuccess(addresses);
            }

            @Override
            protected void _onError(String message) {
                mClientAddressView = (OrderView.CLientAddressView) mView;
                mClientAddressView.CLientAddressFail(message);
            }
        });
    }
}
