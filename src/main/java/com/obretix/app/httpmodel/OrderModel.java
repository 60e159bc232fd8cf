/*
 * Groups order, delivery and payment requests over one OrderService. Each method forwards its
 * string arguments unchanged, composes RxHelper.handleResult typed to the expected bean and
 * subscribes the caller's RxSubscribe. The three payment methods share the same consignee and
 * delivery fields; otherPay adds pay_type and is typed as nullbean, while WeiChatPAY and ALIPAY
 * return channel-specific beans. Drivers, delivery modes and customer addresses are fetched by
 * separate methods here.
 */
package com.obretix.app.httpmodel;

import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpservice.OrderService;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.DispatchBean;
import com.obretix.app.model.DriverBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.model.WeiXinPayBean;

import java.util.List;

public class OrderModel {
    /**
     * Obtained once per model instance at construction, and every method below shares it.
     */
    private OrderService mService = NetHttpApi.getInstance().getService(OrderService.class);

    //提交订单
    public void commitOrder(String user_token,
                            String goods,
                            String uid,
                            RxSubscribe<CommitOrderBean> subscribe) {
        mService.commitOrder(user_token,
                goods,
                uid).compose(RxHelper.<CommitOrderBean>handleResult()).subscribe(subscribe);
    }

    /**
     * 订单列表
     *
     * @param user_token
     * @param type
     * @param page
     * @param limit
     * @param subscribe
     */
    public void getOrderList(String user_token, String type, String page, String limit, RxSubscribe<List<OrderBean>> subscribe) {
        // Passes page before limit, the reverse of HomeModel's paged calls; all are strings, so a
        // swapped pair compiles silently.
        mService.getOrderList(user_token, type, page, limit).compose(RxHelper.<List<OrderBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 订单搜索列表
     *
     * @param user_token
     * @param key
     * @param type
     * @param page
     * @param limit
     * @param subscribe
     */
    public void getOrderSearchList(String user_token, String key, String type, String page, String limit, RxSubscribe<List<OrderBean>> subscribe) {
        // Same paging order as getOrderList, with the search key placed between the token and
        // type.
        mService.getOrderSearchList(user_token, key, type, page, limit).compose(RxHelper.<List<OrderBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 司机
     *
     * @param user_token
     * @param subscribe
     */
    public void getDriver(String user_token, RxSubscribe<List<DriverBean>> subscribe) {
        mService.getDriver(user_token).compose(RxHelper.<List<DriverBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 配送方式
     *
     * @param subscribe
     */
    public void getdispatch(RxSubscribe<List<DispatchBean>> subscribe) {
        // The only order call here that sends no user token.
        mService.getdispatch().compose(RxHelper.<List<DispatchBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 订单的详情
     *
     * @param user_token
     * @param order_sn
     * @param subscribe
     */
    public void getOrderDetail(String user_token, String order_sn, RxSubscribe<OrderBean> subscribe) {
        // Looks up one order by order_sn and yields a single OrderBean, the same class the list
        // calls return in bulk.
        mService.getOrderDetail(user_token, order_sn).compose(RxHelper.<OrderBean>handleResult()).subscribe(subscribe);
    }

    /**
     * 其他方式支付
     *
     * @param subscribe
     */
    public void otherPay(String user_token,
                         String order_sn,
                         String address_id,
                         String cnee_name,
                         String cnee_mobile,
                         String cnee_address,
                         String cnee_dist_ids,
                         String delivery_mode,
                         String courier_content,
                         String car_id,
                         String pay_type,
                         RxSubscribe<nullbean> subscribe) {
        // Eleven strings forwarded in a fixed order that must match the service signature;
        // pay_type comes last and is the only field the other two payment methods lack.
        mService.otherPay(user_token,
                order_sn,
                address_id,
                cnee_name,
                cnee_mobile,
                cnee_address,
                cnee_dist_ids,
                delivery_mode,
                courier_content,
                car_id,
                pay_type).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    /**
     * 微信支付
     *
     * @param subscribe
     */
    public void WeiChatPAY(String user_token,
                           String order_sn,
                           String address_id,
                           String cnee_name,
                           String cnee_mobile,
                           String cnee_address,
                           String cnee_dist_ids,
                           String delivery_mode,
                           String courier_content,
                           String car_id,
                           RxSubscribe<WeiXinPayBean> subscribe) {
        // Same argument list as otherPay without pay_type; the channel is fixed by the service
        // method, and the result is a WeiXinPayBean instead of nullbean.
        mService.WeiChatPAY(user_token,
                order_sn,
                address_id,
                cnee_name,
                cnee_mobile,
                cnee_address,
                cnee_dist_ids,
                delivery_mode,
                courier_content,
                car_id).compose(RxHelper.<WeiXinPayBean>handleResult()).subscribe(subscribe);
    }

    /**
     * 支付宝支付版
     *
     * @param user_token
     * @param order_sn
     * @param address_id
     * @param cnee_name
     * @param cnee_mobile
     * @param cnee_address
     * @param cnee_dist_ids
     * @param delivery_mode
     * @param courier_content
     * @param car_id
     * @param subscribe
     */
    public void ALIPAY(String user_token,
                       String order_sn,
                       String address_id,
                       String cnee_name,
                       String cnee_mobile,
                       String cnee_address,
                       String cnee_dist_ids,
                       String delivery_mode,
                       String courier_content,
                       String car_id,
                       RxSubscribe<AliPayBean> subscribe) {
        // Mirrors WeiChatPAY field for field and differs only in the service call and the
        // AliPayBean result, so a new delivery field must be added to all three payment methods.
        mService.ALIPAY(user_token,
                order_sn,
                address_id,
                cnee_name,
                cnee_mobile,
                cnee_address,
                cnee_dist_ids,
                delivery_mode,
                courier_content,
                car_id).compose(RxHelper.<AliPayBean>handleResult()).subscribe(subscribe);
    }

    /**
     * 确定收货
     *
     * @param user_token
     * @param order_sn
     * @param subscribe
     */
    public void sureOrder(String user_token,
                          String order_sn,
                          RxSubscribe<nullbean> subscribe) {
        // Needs only the token and order number, and the result is typed as nullbean.
        mService.sureOrder(user_token,
                order_sn).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    /**
     * 根据id获取地址
     *
     * @param user_token
     * @param uid
     * @param subscribe
     */
    public void getClientAddress(String user_token,
                                 String uid,
                                 RxSubscribe<List<LoginBean.DefaultAddress>> subscribe) {
        // The element type is the nested LoginBean.DefaultAddress, so these address entries share
        // a class with the login response.
        mService.getClientAddress(user_token,
                uid).compose(RxHelper.<List<LoginBean.DefaultAddress>>handleResult()).subscribe(subscribe);
    }
}
