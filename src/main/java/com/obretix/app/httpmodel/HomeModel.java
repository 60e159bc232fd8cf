/*
 * Issues product and home-screen requests through one ProductService and delivers typed results to
 * a caller-supplied RxSubscribe. Every method follows the same chain: call the service, compose
 * RxHelper.handleResult with the expected result type, then subscribe, at which point the caller's
 * subscriber handles both success and error. Nothing is cached between calls; the only state is
 * the service fetched at construction.
 */
package com.obretix.app.httpmodel;

import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpservice.ProductService;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;

import java.util.List;

public class HomeModel {
    private ProductService mService = NetHttpApi.getInstance().getService(ProductService.class);

    /**
     * Takes a token, unlike getBanner, which sends no user identity.
     */
    public void getAD(String token, RxSubscribe<List<HomeAdBean>> subscribe) {
        mService.getAD(token)
                .compose(RxHelper.<List<HomeAdBean>>handleResult())
                .subscribe(subscribe);
    }

    public void getBanner(RxSubscribe<List<BannerBean>> subscribe) {
        mService.getBanner()
                .compose(RxHelper.<List<BannerBean>>handleResult())
                .subscribe(subscribe);
    }

    public void getProductDetail(String user_token, String good_id, RxSubscribe<ProductDetailBean> subscribe) {
        mService.getDetail(user_token, good_id)
                .compose(RxHelper.<ProductDetailBean>handleResult())
                .subscribe(subscribe);
    }

    /**
     * Paging values are strings in limit-then-page order, while OrderModel's list calls use
     * page-then-limit, so check the order when copying calls.
     */
    public void getADAll(String type,
                         String user_token,
                         String limit,
                         String page,
                         RxSubscribe<List<ProductDetailBean>> subscribe) {
        mService.getADType(type, user_token, limit, page)
                .compose(RxHelper.<List<ProductDetailBean>>handleResult())
                .subscribe(subscribe);

    }

    /**
     * Sends no user token, only the key and the paging values.
     */
    public void getSearch(String key,
                          String limit,
                          String page,
                          RxSubscribe<List<ProductDetailBean>> subscribe) {
        mService.getSearch(key, limit, page)
                .compose(RxHelper.<List<ProductDetailBean>>handleResult())
                .subscribe(subscribe);
    }

    /**
     * Returns ProductTypeBean entries for a parent id, while getProductType below returns
     * ProductDetailBean entries for a cat_id.
     */
    public void getProductTypeStatus(String user_token, String pid, RxSubscribe<List<ProductTypeBean>> subscribe) {
        mService.getProductTypeStatus(user_token, pid)
                .compose(RxHelper.<List<ProductTypeBean>>handleResult())
                .subscribe(subscribe);

    }

    public void getProductType(String user_token,
                               String cat_id,
                               String limit,
                               String page,
                               RxSubscribe<List<ProductDetailBean>> subscribe) {
        mService.getProductType(user_token, cat_id, limit, page)
                .compose(RxHelper.<List<ProductDetailBean>>handleResult())
                .subscribe(subscribe);

    }

    public void getHistory(String user_token, String limit, String page, RxSubscribe<List<ProductDetailBean>> subscribe) {
        mService.getHistoryProduct(user_token, limit, page)
                .compose(RxHelper.<List<ProductDetailBean>>handleResult())
                .subscribe(subscribe);

    }

    /**
     * Looks up one product by scanned barcode and yields a single ProductDetailBean rather than a
     * list.
     */
    public void getSweep(String user_token, String barcode, RxSubscribe<ProductDetailBean> subscribe) {
        mService.getSweep(user_token, barcode)
                .compose(RxHelper.<ProductDetailBean>handleResult())
                .subscribe(subscribe);

    }
}
