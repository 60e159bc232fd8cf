/*
 * Declares the Retrofit endpoints for the user account: registration, login and logout, password
 * recovery and change, profile and avatar edits, file upload, region lookup, messages, clients,
 * favourites and shipping addresses. Each method returns an RxJava Observable of a BaseBean. Form
 * POSTs send their arguments as fields, GETs send them as query parameters, and upLoadFile sends a
 * multipart body. Only doLogin returns a LoginBean, and most other methods need the user_token as
 * a field or query parameter.
 */
package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.CityBean;
import com.obretix.app.model.ClientBean;
import com.obretix.app.model.FileBean;
import com.obretix.app.model.MessageBean;
import com.obretix.app.model.StoreProductBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {
    /**
     * editCompanyInfo, editHeadInfo and changePassWord all post to EDIT_INFO_URL, so the server
     * sees only which fields are present. Retrofit omits fields whose value is null.
     */
    @FormUrlEncoded
    @POST(NetUrl.EDIT_INFO_URL)
    Observable<BaseBean<nullbean>> editCompanyInfo(@Field("user_token") String user_token, @Field("nickname") String nickname, @Field("sex") String sex,
                                        @Field("city_id") String city_id, @Field("provinces_id") String provinces_id, @Field("area_id") String area_id,@Field("company_name") String company_name,
                                                   @Field("birthday") String birthday
    );

    /**
     * Unlike the form POSTs, this call is multipart. The token and user_id must be wrapped as
     * RequestBody and the file as a MultipartBody.Part. The key here is token, not user_token.
     */
    @Multipart
    @POST(NetUrl.UPLOAD_FILE_URL)
    Observable<BaseBean<FileBean>> upLoadFile(@Part("token") RequestBody token,@Part("user_id")RequestBody user_id, @Part("file") MultipartBody.Part file);

    @FormUrlEncoded
    @POST(NetUrl.EDIT_INFO_URL)
    Observable<BaseBean<nullbean>> editHeadInfo(@Field("user_token") String user_token, @Field("avatar_id") String avatar_id);

    /**
     * Sends no token, so it can be called without a session, like doRegist and doFindPass.
     */
    @FormUrlEncoded
    @POST(NetUrl.SMS_URL)
    Observable<BaseBean<nullbean>> getMsm(@Field("mobile")String mobile,@Field("type")String type);

    @GET(NetUrl.GET_PROVINCE_URL)
    Observable<BaseBean<List<CityBean>>> getProvice(@Query("pid") String pid);

    @FormUrlEncoded
    @POST(NetUrl.REGIST_URL)
    Observable<BaseBean<nullbean>> doRegist(@Field("mobile")String mobile, @Field("password") String password, @Field("smsvcode") String smsvcode,
                                            @Field("invite_code")String invite_code);

    /**
     * Posts device_token together with the credentials.
     */
    @FormUrlEncoded
    @POST(NetUrl.LOGIN_URL)
    Observable<BaseBean<LoginBean>> doLogin(@Field("mobile")String mobile, @Field("password") String password,@Field("device_token") String device_token);

    @FormUrlEncoded
    @POST(NetUrl.FIND_BACK_URL)
    Observable<BaseBean<nullbean>> doFindPass(@Field("mobile")String mobile, @Field("password") String password, @Field("smsvcode") String smsvcode);

    @FormUrlEncoded
    @POST(NetUrl.LOGIN_OUT_URL)
    Observable<BaseBean<nullbean>> doLoginout(@Field("user_token") String user_token);

    @FormUrlEncoded
    @POST(NetUrl.EDIT_INFO_URL)
    Observable<BaseBean<nullbean>> changePassWord(@Field("user_token") String user_token, @Field("password") String password , @Field("old_password") String old_password);

    @GET(NetUrl.MESSAGE_URL)
    Observable<BaseBean<List<MessageBean>>> getMessages(@Query("user_token") String user_token, @Query("limit") String limit , @Query("page") String page);

    /**
     * The Java parameter id is sent as the message_id field.
     */
    @FormUrlEncoded
    @POST(NetUrl.MESSAGE_DELETE_URL)
    Observable<BaseBean<nullbean>> deleteMessage(@Field("user_token") String user_token, @Field("message_id") String id);

    /**
     * The key is sent as a query filter, and Retrofit leaves it out when it is null.
     */
    @GET(NetUrl.MY_CLIENT_LIST)
    Observable<BaseBean<List<ClientBean>>> getClient(@Query("user_token") String user_token, @Query("key") String key);

    @FormUrlEncoded
    @POST(NetUrl.STORE_GOODS_URL)
    Observable<BaseBean<nullbean>> storeProduct(@Field("user_token") String user_token,@Field("goods_id") String goods_id);

    /**
     * As with the other paged lists, limit and page are strings that the caller formats.
     */
    @GET(NetUrl.COLLECT_GOODS_URL)
    Observable<BaseBean<List<StoreProductBean>>> getCollectGoods(@Query("user_token") String user_token,@Query("limit")String limit,@Query("page") String page);

    /**
     * Posts twelve fields, with address_id and is_default sent as strings. Retrofit drops any null
     * value from the form, so a null address_id sends no id field at all.
     */
    @FormUrlEncoded
    @POST(NetUrl.EDIT_ISHIPPING_URL)
    Observable<BaseBean<nullbean>> updateAddress(@Field("user_token") String user_token,@Field("name") String name,
                                                 @Field("address") String address,@Field("mobile") String mobile,@Field("city_id") String city_id,
                                                 @Field("provinces_id") String provinces_id,@Field("area_id") String area_id,@Field("address_id")String address_id,
                                                 @Field("is_default") String  is_default,
                                                 @Field("company_contacts")String company_contacts, @Field("company_address")String company_address,@Field("company_mobile")String company_mobile);
}
