/*
 * Covers account, password, profile, address, favourite, message and customer requests over one
 * UserService. Each method forwards its arguments unchanged, composes RxHelper.handleResult typed
 * to the expected result and subscribes the caller's RxSubscribe, so success and failure both
 * reach that subscriber. Calls with no useful payload are typed as nullbean. No state is kept
 * beyond the service fetched at construction.
 */
package com.obretix.app.httpmodel;

import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpservice.UserService;
import com.obretix.app.model.CityBean;
import com.obretix.app.model.ClientBean;
import com.obretix.app.model.MessageBean;
import com.obretix.app.model.StoreProductBean;

import java.util.List;

public class UserModel {
    /**
     * Fetched from NetHttpApi when the model is constructed; ChangeUserModel obtains its own
     * instance of the same service type in the same way.
     */
    private UserService mService = NetHttpApi.getInstance().getService(UserService.class);

    //注册
    public void doRegist(String mobile, String password, String smsvcode, String invite_code, RxSubscribe<nullbean> subscribe) {
        // smsvcode is sent with the mobile number, as in doFindPass; getMsm is the call in this
        // class that requests a code for a mobile and type.
        mService.doRegist(mobile, password, smsvcode, invite_code)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    //登录
    public void doLogin(String mobile, String password, String device_token, RxSubscribe<LoginBean> subscribe) {
        // Sends device_token along with the credentials and yields a LoginBean, whose nested
        // DefaultAddress type OrderModel also uses.
        mService.doLogin(mobile, password,device_token)
                .compose(RxHelper.<LoginBean>handleResult())
                .subscribe(subscribe);
    }

    //找回密码
    public void doFindPass(String mobile, String password, String smsvcode, RxSubscribe<nullbean> subscribe) {
        mService.doFindPass(mobile, password, smsvcode)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    /**
     * 手机验证码
     *
     * @param mobile
     * @param type
     * @param subscribe
     */
    public void getMsm(String mobile, String type, RxSubscribe<nullbean> subscribe) {
        // The type string is forwarded untouched; this class gives it no meaning.
        mService.getMsm(mobile, type)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    //退出登录
    public void doLoginOut(String user_token, RxSubscribe<nullbean> subscribe) {
        mService.doLoginout(user_token)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    //更新头像
    public void updateHead(String token, String avai_id, RxSubscribe<nullbean> subscribe) {
        // Same service call as ChangeUserModel.editPhoto; both end at editHeadInfo with a token
        // and an id.
        mService.editHeadInfo(token, avai_id)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    //更新修改密码
    public void changePassword(String token, String password, String old_password, RxSubscribe<nullbean> subscribe) {
        // The new password comes before old_password; both are strings, so reversing them compiles
        // and sends them swapped.
        mService.changePassWord(token, password, old_password)
                .compose(RxHelper.<nullbean>handleResult())
                .subscribe(subscribe);
    }

    //获取省市区
    public void getAddress(String pid, RxSubscribe<List<CityBean>> subscribe) {
        // Sends no user token, only the parent id pid.
        mService.getProvice(pid)
                .compose(RxHelper.<List<CityBean>>handleResult())
                .subscribe(subscribe);
    }

    //更新地址
    public void updateAddress(String user_token,
                              String name,
                              String address,
                              String mobile,
                              String city_id,
                              String provinces_id,
                              String area_id,
                              String address_id,
                              String is_default,
                              String company_contacts,
                              String company_address,
                              String company_mobile,
                              RxSubscribe<nullbean> subscribe) {
        // Twelve strings in fixed positional order; address_id and is_default come between the
        // region ids and the company fields, so a new field means editing this call and the
        // service together.
        mService.updateAddress(user_token,
                name,
                address,
                mobile,
                city_id,
                provinces_id,
                area_id,
                address_id,
                is_default,
                company_contacts,
                company_address,
                company_mobile).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    //编辑个人信息
    public void editCompanyInfo(String user_token,
                                String nickname,
                                String sex,
                                String city_id,
                                String provinces_id,
                                String area_id,
                                String company_name,
                                String birthday,
                                RxSubscribe<nullbean> subscribe) {
        // Same request as ChangeUserModel.editCompany with the same argument order, so a change to
        // the service signature must be made in both places.
        mService.editCompanyInfo(user_token,
                nickname,
                sex,
                city_id,
                provinces_id,
                area_id,
                company_name,
                birthday).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    /**
     * 获取我的收藏
     *
     * @param user_token
     * @param limit
     * @param page
     * @param subscribe
     */
    public void getCollectGoods(String user_token, String limit, String page, RxSubscribe<List<StoreProductBean>> subscribe) {
        // Paging order here is limit then page, as in HomeModel, not page then limit as in
        // OrderModel.
        mService.getCollectGoods(user_token, limit, page).compose(RxHelper.<List<StoreProductBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 取消收藏
     *
     * @param user_token
     * @param goods_id
     * @param subscribe
     */
    public void deleteProduct(String user_token, String goods_id, RxSubscribe<nullbean> subscribe) {
        // Delegates to the service's storeProduct call with the goods id; this class has no
        // separate removal call.
        mService.storeProduct(user_token, goods_id).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    /**
     * 消息列表
     *
     * @param user_token
     * @param limit
     * @param page
     * @param subscribe
     */
    public void getMessage(String user_token,
                           String limit,
                           String page,
                           RxSubscribe<List<MessageBean>> subscribe) {
        // Same limit-then-page order as getCollectGoods.
        mService.getMessages(user_token, limit, page).compose(RxHelper.<List<MessageBean>>handleResult()).subscribe(subscribe);
    }

    /**
     * 消息删除
     *
     * @param user_token
     * @param message_id
     * @param subscribe
     */
    public void deleteMessage(String user_token,
                              String message_id,
                              RxSubscribe<nullbean> subscribe) {
        // Removes one message by message_id, and the result is typed as nullbean.
        mService.deleteMessage(user_token, message_id).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    /**
     * 我的客户列表
     *
     * @param user_token
     * @param key
     * @param subscribe
     */
    public void getClient(String user_token, String key, RxSubscribe<List<ClientBean>> subscribe) {
        // Filters customers by key and takes no paging arguments, unlike getMessage.
        mService.getClient(user_token, key).compose(RxHelper.<List<ClientBean>>handleResult()).subscribe(subscribe);
    }
}
