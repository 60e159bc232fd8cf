/*
 * Collects the server endpoint addresses as string constants, each built by appending a relative
 * path to one shared base. Every value is a compile-time constant, so Java copies it into the
 * classes that read it, and changing the base or a path means recompiling those classes as well.
 * Request parameters are not part of these strings, except FILE_PATH, which ends in an open query.
 */
package com.obretix.app.http.net;

public class NetUrl {
    /**
     * Ends with a slash, so every path appended below starts without one; dropping that slash
     * would merge the last base segment with each path.
     */
    public static final String BASE_CLIENT_RES_URL = "http://203.0.113.10/api/";//网络基本连接前面

    public static final String WELCOME_URL = BASE_CLIENT_RES_URL + "global/coopen";//欢迎页
    public static final String GET_AD_URL = BASE_CLIENT_RES_URL + "global/ad/v2";//获取首页广告图
    public static final String GET_BANNER_URL = BASE_CLIENT_RES_URL + "global/banner";//获取首页banner
    public static final String GET_AD_MORE_URL = BASE_CLIENT_RES_URL + "global/ad/more";//首页，“更多”
    public static final String GET_ALL_PRODUCT = BASE_CLIENT_RES_URL + "platform-goods/list";//获取全部商品列表
    /**
     * Extends the address-list path with a by-id segment; keep the two in step if the list path
     * moves.
     */
    public static final String Client_ADDRESS = BASE_CLIENT_RES_URL + "user/shipping-address-list/by-id";//获取客户地址
    public static final String GET_PRODUCT_DETAIL = BASE_CLIENT_RES_URL + "platform-goods/detail";//获取商品详情
    public static final String GET_TYPE_PRODUCT = BASE_CLIENT_RES_URL + "platform-goods/cat";//根据类型获取商品列表
    /**
     * Collect action for a single goods item; the user-side collected-goods and collected-business
     * lists are under the user paths further down.
     */
    public static final String STORE_GOODS_URL = BASE_CLIENT_RES_URL + "platform-goods/collect";//收藏
    public static final String GET_PROVINCE_URL = BASE_CLIENT_RES_URL + "location/list";//获取省市区
    public static final String LOGIN_URL = BASE_CLIENT_RES_URL + "auth/login";//登录
    public static final String FIND_BACK_URL = BASE_CLIENT_RES_URL + "auth/find-pwd";//找回密码
    public static final String REGIST_URL = BASE_CLIENT_RES_URL + "auth/register";//注册
    public static final String SMS_URL = BASE_CLIENT_RES_URL + "captcha/sms";//获取验证码
    public static final String LOGIN_OUT_URL = BASE_CLIENT_RES_URL + "auth/loginout";//退出登录
    public static final String HISTORY_LIST = BASE_CLIENT_RES_URL + "platform-goods/history/list";//浏览历史列表
    public static final String ERWEIMA_LIST = BASE_CLIENT_RES_URL + "platform-goods/sweep-code/detail";//扫描二维码获取信息
    public static final String OTHER_PAY = BASE_CLIENT_RES_URL + "order/other-pay";//其他方式支付
    public static final String WEI_CHAT_PAY = BASE_CLIENT_RES_URL + "order/wechat-pay";//微信支付
    /**
     * Notify path paired with WEI_CHAT_PAY; ALIPAY_CALL_BACK follows the same pay/notify naming
     * for the other payment channel.
     */
    public static final String WEI_CHAT_PAY_CALL_BACK = BASE_CLIENT_RES_URL + "order/wechat-pay-notify";//微信付款回调
    /**
     * Ends in an open id query, so a caller forms a file address by appending the id directly:
     * FILE_PATH plus 42 gives a path ending in file?id=42.
     */
    public static final String FILE_PATH = BASE_CLIENT_RES_URL + "file?id=";//文件地址
    public static final String COMMIT_ORDER = BASE_CLIENT_RES_URL + "order/place";//提交订单
    public static final String ORDER_LIST = BASE_CLIENT_RES_URL + "order/list";//订单列表
    public static final String ORDER_CAR_LIST = BASE_CLIENT_RES_URL + "order/car/list";//司机列表
    public static final String ORDER_DETAIL = BASE_CLIENT_RES_URL + "order/detail";//订单详情
    public static final String DISPATCH_LIST = BASE_CLIENT_RES_URL + "order/delivery-mode";//配送方式
    public static final String ALIPAY = BASE_CLIENT_RES_URL + "order/ali-pay";//支付宝
    public static final String ALIPAY_CALL_BACK = BASE_CLIENT_RES_URL + "order/ali-pay-notify";//支付宝付款回调
    public static final String SURE_ORDER = BASE_CLIENT_RES_URL + "order/confirm-goods";//确定收货

    //我的页面
    public static final String USER_INFO_URL = BASE_CLIENT_RES_URL + "user/info";//根据token拿用户信息
    public static final String EDIT_INFO_URL = BASE_CLIENT_RES_URL + "user/edit-info";//编辑用户信息
    public static final String ADVICE_URL = BASE_CLIENT_RES_URL + "user/advice";//意见反馈
    /**
     * Uses the same file path as FILE_PATH but has no query, so the upload address and a lookup
     * address differ only by the appended id.
     */
    public static final String UPLOAD_FILE_URL = BASE_CLIENT_RES_URL + "file";//上传图片
    public static final String SET_DEFAULT_ADDRESS_URL = BASE_CLIENT_RES_URL + "user/shipping-address/default";//设置默认地址
    public static final String EDIT_ISHIPPING_URL = BASE_CLIENT_RES_URL + "user/edit-shipping-address";//添加或更新个人地址
    /**
     * The list, delete, edit and default address paths share the shipping-address stem with
     * different joins (list and delete by hyphen, default by slash, edit as a prefix), so copy
     * each path exactly.
     */
    public static final String ADDRESS_LIST_URL = BASE_CLIENT_RES_URL + "user/shipping-address-list";//地址列表
    public static final String ADDRESS_DELETE_URL = BASE_CLIENT_RES_URL + "user/shipping-address-delete";//删除地址
    public static final String COLLECT_GOODS_URL = BASE_CLIENT_RES_URL + "user/collect/goods";//我的收藏商品
    public static final String COLLECT_BUSINESS_URL = BASE_CLIENT_RES_URL + "user/collect/business";//我的收藏厂家
    public static final String MESSAGE_URL = BASE_CLIENT_RES_URL + "user/message";//消息列表
    public static final String MESSAGE_DELETE_URL = BASE_CLIENT_RES_URL + "user/message/delete";//删除消息
    public static final String MY_CLIENT_LIST = BASE_CLIENT_RES_URL + "user/my-customer";//我的客户列表
}
