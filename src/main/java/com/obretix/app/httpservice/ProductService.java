package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductService {
    @GET("http://203.0.113.10/api/global/ad/v2")
    Observable<BaseBean<List<HomeAdBean>>> getAD(@Query("token")String token);

    @GET("http://203.0.113.10/api/global/banner")
    Observable<BaseBean<List<BannerBean>>> getBanner();

    @GET("http://203.0.113.10/api/global/ad/more")
    Observable<BaseBean<List<ProductDetailBean>>> getADType(@Query("type")String type, @Query("user_token")String user_token, @Query("limit")String limit,@Query("page")String page);

    @GET("http://203.0.113.10/api/platform-goods/cat")
    Observable<BaseBean<List<ProductTypeBean>>> getProductTypeStatus(@Query("user_token")String user_token, @Query("pid")String pid);

    @GET("http://203.0.113.10/api/platform-goods/list")
    Observable<BaseBean<List<ProductDetailBean>>> getProductType(@Query("user_token")String user_token, @Query("cat_id")String cat_id,@Query("limit")String limit,@Query("page")String page);

    @GET("http://203.0.113.10/api/platform-goods/list")
    Observable<BaseBean<List<ProductDetailBean>>> getSearch(@Query("key")String key,@Query("limit")String limit,@Query("page")String page);

    @GET("http://203.0.113.10/api/platform-goods/detail")
    Observable<BaseBean<ProductDetailBean>> getDetail(@Query("user_token")String user_token, @Query("goods_id")String goods_id);

    @GET("http://203.0.113.10/api/platform-goods/history/list")
    Observable<BaseBean<List<ProductDetailBean>>> getHistoryProduct(@Query("user_token")String user_token, @Query("limit")String limit,@Query("page")String page);

    @GET("http://203.0.113.10/api/platform-goods/sweep-code/detail")
    Observable<BaseBean<ProductDetailBean>> getSweep(@Query("user_token")String user_token, @Query("barcode")String barcode);
}
