/*
 * Declares the Retrofit GET endpoints for products: home ads and banners, product lists by type or
 * category, search, detail, browsing history and barcode lookup. Each returns an RxJava Observable
 * of a BaseBean payload, with arguments sent as query parameters.
 */
package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductService {
    /**
     * This call names its parameter token rather than the user_token used by the other product
     * calls.
     */
    @GET(NetUrl.GET_AD_URL)
    Observable<BaseBean<List<HomeAdBean>>> getAD(@Query("token")String token);

    @GET(NetUrl.GET_BANNER_URL)
    Observable<BaseBean<List<BannerBean>>> getBanner();

    @GET(NetUrl.GET_AD_MORE_URL)
    Observable<BaseBean<List<ProductDetailBean>>> getADType(@Query("type")String type, @Query("user_token")String user_token, @Query("limit")String limit,@Query("page")String page);

    @GET(NetUrl.GET_TYPE_PRODUCT)
    Observable<BaseBean<List<ProductTypeBean>>> getProductTypeStatus(@Query("user_token")String user_token, @Query("pid")String pid);

    /**
     * getProductType and getSearch share the GET_ALL_PRODUCT path. getSearch sends key but no
     * user_token or cat_id, so the server tells the two apart only by which parameters arrive.
     */
    @GET(NetUrl.GET_ALL_PRODUCT)
    Observable<BaseBean<List<ProductDetailBean>>> getProductType(@Query("user_token")String user_token, @Query("cat_id")String cat_id,@Query("limit")String limit,@Query("page")String page);

    @GET(NetUrl.GET_ALL_PRODUCT)
    Observable<BaseBean<List<ProductDetailBean>>> getSearch(@Query("key")String key,@Query("limit")String limit,@Query("page")String page);

    @GET(NetUrl.GET_PRODUCT_DETAIL)
    Observable<BaseBean<ProductDetailBean>> getDetail(@Query("user_token")String user_token, @Query("goods_id")String goods_id);

    @GET(NetUrl.HISTORY_LIST)
    Observable<BaseBean<List<ProductDetailBean>>> getHistoryProduct(@Query("user_token")String user_token, @Query("limit")String limit,@Query("page")String page);

    /**
     * Looks up one product by the barcode string and returns a single ProductDetailBean rather
     * than a list.
     */
    @GET(NetUrl.ERWEIMA_LIST)
    Observable<BaseBean<ProductDetailBean>> getSweep(@Query("user_token")String user_token, @Query("barcode")String barcode);
}
