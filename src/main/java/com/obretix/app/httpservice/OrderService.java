/*
 * Declares the Retrofit HTTP endpoints for orders: listing and searching orders, order detail,
 * dispatch and vehicle lists, order confirmation, client addresses, order submission and payment.
 * Retrofit builds the implementation from these annotations, with each path taken from a NetUrl
 * constant. Every method returns an RxJava 1 Observable whose payload is wrapped in BaseBean. GET
 * methods put their arguments in the query string, while POST methods marked FormUrlEncoded send
 * them as form fields. Almost every call carries the session token as user_token.
 */
package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.DispatchBean;
import com.obretix.app.model.DriverBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.model.WeiXinPayBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderService {
    /**
     * The page and limit values travel as strings, so the caller formats the numbers itself, for
     * example page "2" and limit "10".
     */
    @GET(NetUrl.ORDER_LIST)
    Observable<BaseBean<List<OrderBean>>> getOrderList(@Query("user_token") String user_token, @Query("type")String type,
                                                       @Query("page")String page,@Query("limit")String limit);

    /**
     * Uses the same ORDER_LIST path as getOrderList and differs only by the extra key parameter.
     * Retrofit drops a query parameter whose value is null, so a null key sends exactly the same
     * request as getOrderList.
     */
    @GET(NetUrl.ORDER_LIST)
    Observable<BaseBean<List<OrderBean>>> getOrderSearchList(@Query("user_token") String user_token,@Query("key")String key, @Query("type")String type,
                                                       @Query("page")String page,@Query("limit")String limit);

    /**
     * Takes no arguments and sends no user_token, unlike the other order calls.
     */
    @GET(NetUrl.DISPATCH_LIST)
    Observable<BaseBean<List<DispatchBean>>> getdispatch();

    /**
     * The Java parameter is named token but goes out as the user_token query parameter.
     */
    @GET(NetUrl.ORDER_CAR_LIST)
    Observable<BaseBean<List<DriverBean>>> getDriver(@Query("user_token") String token);

    @GET(NetUrl.ORDER_DETAIL)
    Observable<BaseBean<OrderBean>> getOrderDetail(@Query("user_token") String user_token, @Query("order_sn")String order_sn);

    @FormUrlEncoded
    @POST(NetUrl.SURE_ORDER)
    Observable<BaseBean<nullbean>> sureOrder(@Field("user_token")String user_token, @Field("order_sn")String order_sn);

    @GET(NetUrl.Client_ADDRESS)
    Observable<BaseBean<List<LoginBean.DefaultAddress>>> getClientAddress(@Query("user_token")String user_token, @Query("uid")String uid);

    /**
     * The goods value is sent as one string field, so whatever structure it holds must already be
     * encoded by the caller.
     */
    @FormUrlEncoded
    @POST(NetUrl.COMMIT_ORDER)
    Observable<BaseBean<CommitOrderBean>> commitOrder(@Field("user_token")String user_token, @Field("goods")String goods,
                                                      @Field("uid")String uid);
    /**
     * ALIPAY, aliCallBack, WeiChatPAY, weiChatCallBack and otherPay all post the same ten form
     * fields, covering consignee, delivery and car details. Only the path and the response type
     * differ, and otherPay adds pay_type. A change to this field set has to be repeated in all
     * five methods. Retrofit leaves out a form field whose value is null, so a null car_id or
     * courier_content is simply not sent.
     */
    @FormUrlEncoded
    @POST(NetUrl.ALIPAY)
    Observable<BaseBean<AliPayBean>> ALIPAY(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                            @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                            @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                            @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                            @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    /**
     * Takes the same fields as ALIPAY, but the response carries nothing beyond the BaseBean
     * wrapper, which is typed as nullbean.
     */
    @FormUrlEncoded
    @POST(NetUrl.ALIPAY_CALL_BACK)
    Observable<BaseBean<nullbean>> aliCallBack(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                               @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                               @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                               @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                               @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    /**
     * Returns a WeiXinPayBean instead of an AliPayBean, while the request body matches ALIPAY
     * field for field.
     */
    @FormUrlEncoded
    @POST(NetUrl.WEI_CHAT_PAY)
    Observable<BaseBean<WeiXinPayBean>> WeiChatPAY(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                                   @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                                   @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                                   @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                                   @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    /**
     * Mirrors aliCallBack, but posts to the WEI_CHAT_PAY_CALL_BACK path.
     */
    @FormUrlEncoded
    @POST(NetUrl.WEI_CHAT_PAY_CALL_BACK)
    Observable<BaseBean<nullbean>> weiChatCallBack(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                                   @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                                   @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                                   @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                                   @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    /**
     * This is the only payment call that sends pay_type, posted to OTHER_PAY as an eleventh field
     * alongside the shared ten.
     */
    @FormUrlEncoded
    @POST(NetUrl.OTHER_PAY)
    Observable<BaseBean<nullbean>> otherPay(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                               @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                               @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                               @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                               @Field("courier_content")String courier_content, @Field("car_id")String car_id,@Field("pay_type")String pay_type);

}
