package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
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
    @GET("http://203.0.113.10/api/order/list")
    Observable<BaseBean<List<OrderBean>>> getOrderList(@Query("user_token") String user_token, @Query("type")String type,
                                                       @Query("page")String page,@Query("limit")String limit);

    @GET("http://203.0.113.10/api/order/list")
    Observable<BaseBean<List<OrderBean>>> getOrderSearchList(@Query("user_token") String user_token,@Query("key")String key, @Query("type")String type,
                                                       @Query("page")String page,@Query("limit")String limit);

    @GET("http://203.0.113.10/api/order/delivery-mode")
    Observable<BaseBean<List<DispatchBean>>> getdispatch();

    @GET("http://203.0.113.10/api/order/car/list")
    Observable<BaseBean<List<DriverBean>>> getDriver(@Query("user_token") String token);

    @GET("http://203.0.113.10/api/order/detail")
    Observable<BaseBean<OrderBean>> getOrderDetail(@Query("user_token") String user_token, @Query("order_sn")String order_sn);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/confirm-goods")
    Observable<BaseBean<nullbean>> sureOrder(@Field("user_token")String user_token, @Field("order_sn")String order_sn);

    @GET("http://203.0.113.10/api/user/shipping-address-list/by-id")
    Observable<BaseBean<List<LoginBean.DefaultAddress>>> getClientAddress(@Query("user_token")String user_token, @Query("uid")String uid);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/place")
    Observable<BaseBean<CommitOrderBean>> commitOrder(@Field("user_token")String user_token, @Field("goods")String goods,
                                                      @Field("uid")String uid);
    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/ali-pay")
    Observable<BaseBean<AliPayBean>> ALIPAY(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                            @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                            @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                            @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                            @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/ali-pay-notify")
    Observable<BaseBean<nullbean>> aliCallBack(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                               @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                               @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                               @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                               @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/wechat-pay")
    Observable<BaseBean<WeiXinPayBean>> WeiChatPAY(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                                   @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                                   @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                                   @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                                   @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/wechat-pay-notify")
    Observable<BaseBean<nullbean>> weiChatCallBack(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                                   @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                                   @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                                   @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                                   @Field("courier_content")String courier_content, @Field("car_id")String car_id);

    @FormUrlEncoded
    @POST("http://203.0.113.10/api/order/other-pay")
    Observable<BaseBean<nullbean>> otherPay(@Field("user_token")String userToken, @Field("order_sn")String order_sn,
                                               @Field("address_id")String address_id, @Field("cnee_name")String cnee_name,
                                               @Field("cnee_mobile")String cnee_mobile, @Field("cnee_address")String cnee_address,
                                               @Field("cnee_dist_ids")String cnee_dist_ids, @Field("delivery_mode")String delivery_mode,
                                               @Field("courier_content")String courier_content, @Field("car_id")String car_id,@Field("pay_type")String pay_type);

}
