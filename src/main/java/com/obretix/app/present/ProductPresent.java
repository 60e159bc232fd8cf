/*
 * Routes product, banner, ad, search and history requests to HomeModel, and one request to
 * UserModel, reporting each reply to a view. Every method builds an RxSubscribe on the stored
 * context. Its callbacks cast the single view from the constructor to the ProductView interface
 * that method uses, store the cast in a field and call the success or failure method. Five
 * list-returning methods report to AllProcuctView through getAdSuccess and getAdFail, so nothing
 * in the callback says which request produced a list. getProductDetail and getSweep both report to
 * ProcuctDetailView.
 */
package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.HomeModel;
import com.obretix.app.httpmodel.UserModel;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;
import com.obretix.app.view.ProductView;

import java.util.List;

/**
 * T is bounded only by BaseView; the ProductView interfaces are checked at run time by the casts
 * in each callback.
 */
public class ProductPresent<T extends BaseView> {
    private Context mContext;
    private HomeModel mHomeModel = new HomeModel();
    /**
     * Used only by stroeProduct; every other request goes through mHomeModel.
     */
    private UserModel userModel = new UserModel();
    /**
     * Single view behind all callbacks; it must implement every ProductView interface the screen's
     * calls report to, or the cast throws ClassCastException when a reply arrives.
     */
    private T mView;
    /**
     * Each view field is only a cached cast of mView, overwritten on every reply and null until
     * the first.
     */
    private ProductView.HomeView mHomeView;
    private ProductView.AllProcuctView mAllView;
    private ProductView.ProcuctDetailStoreView storeView;
    private ProductView.ProcuctDetailView mDetailView;
    private ProductView.ProcuctTypeView typeView;

    public ProductPresent(Context mContext, T view) {
        this.mView = view;
        this.mContext = mContext;
    }

    /**
     * Banners and ads both report to HomeView, each through its own success and failure methods.
     */
    public void getBanner() {
        mHomeModel.getBanner(new RxSubscribe<List<BannerBean>>(mContext,true) {
            @Override
            protected void _onNext(List<BannerBean> banners) {
                mHomeView = (ProductView.HomeView) mView;
                mHomeView.getBannerSuccess(banners);
            }

            @Override
            protected void _onError(String message) {
                mHomeView = (ProductView.HomeView) mView;
                mHomeView.getBannerFail(message);
            }
        });
    }

    /**
     * Unlike getBanner, this sends user_token with the request.
     */
    public void getAD(String user_token) {

        mHomeModel.getAD(user_token ,new RxSubscribe<List<HomeAdBean>>(mContext,true) {
            @Override
            protected void _onNext(List<HomeAdBean> ads) {
                mHomeView = (ProductView.HomeView) mView;
                mHomeView.getAdSuccess(ads);
            }

            @Override
            protected void _onError(String message) {
                mHomeView = (ProductView.HomeView) mView;
                mHomeView.getAdFail(message);
            }
        });
    }

    /**
     * Calls HomeModel.getADAll, passing type, user_token, limit and page in that order; the list
     * goes to AllProcuctView.getAdSuccess.
     */
    public void getAllProduct(String type,String user_token,String limit, String page) {

        mHomeModel.getADAll(type,user_token,limit, page, new RxSubscribe<List<ProductDetailBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductDetailBean> productDetailBeen) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdFail(message);
            }
        });
    }

    /**
     * Makes the same HomeModel.getProductType call with the same arguments and callbacks as
     * getProductType below, so the two are interchangeable.
     */
    public void getAllListProduct(String user_token, String cat_id, String limit, String page) {
        mHomeModel.getProductType(user_token,cat_id, limit, page, new RxSubscribe<List<ProductDetailBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductDetailBean> productDetailBeen) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdFail(message);
            }
        });
    }

    /**
     * Loads one product by good_id and reports it to ProcuctDetailView.
     */
    public void getProductDetail(String user_token,String good_id) {

        mHomeModel.getProductDetail(user_token,good_id, new RxSubscribe<ProductDetailBean>(mContext,true) {
            @Override
            protected void _onNext(ProductDetailBean productDetailBeen) {
                mDetailView = (ProductView.ProcuctDetailView) mView;
                mDetailView.getProcuctDetailSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mDetailView = (ProductView.ProcuctDetailView) mView;
                mDetailView.getProcuctDetailFail(message);
            }
        });
    }

    /**
     * Sends user_token and goods_id to UserModel.deleteProduct and reports the nullbean reply or
     * error to ProcuctDetailStoreView.
     */
    public void stroeProduct(String user_token,String goods_id){
        userModel.deleteProduct(user_token,goods_id,new RxSubscribe<nullbean>(mContext,true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                storeView = (ProductView.ProcuctDetailStoreView) mView;
                storeView.StoreProdectSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                storeView = (ProductView.ProcuctDetailStoreView) mView;
                storeView.StoreProdectFail(message);
            }
        });
    }


    /**
     * Takes no user_token; only the search key, limit and page are sent.
     */
    public void getSearchProduct(String key,String limit, String page) {
        mHomeModel.getSearch(key,limit, page, new RxSubscribe<List<ProductDetailBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductDetailBean> productDetailBeen) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdFail(message);
            }
        });
    }

    /**
     * Fetches ProductTypeBean items for pid; it is the only method reporting to ProcuctTypeView.
     */
    public void getProductTypeStatus(String user_token,String pid) {
        mHomeModel.getProductTypeStatus(user_token,pid, new RxSubscribe<List<ProductTypeBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductTypeBean> productTypeBeen) {
                typeView = (ProductView.ProcuctTypeView) mView;
                typeView.getTypeSuccess(productTypeBeen);
            }

            @Override
            protected void _onError(String message) {
                typeView = (ProductView.ProcuctTypeView) mView;
                typeView.getTypeFail(message);
            }
        });
    }

    /**
     * Asks HomeModel.getProductType for one page of cat_id's products; limit and page are strings
     * passed through unchecked.
     */
    public void getProductType(String user_token, String cat_id, String limit, String page) {
        mHomeModel.getProductType(user_token,cat_id, limit, page, new RxSubscribe<List<ProductDetailBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductDetailBean> productDetailBeen) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdFail(message);
            }
        });
    }

    /**
     * Sends user_token, limit and page; the history list lands on the same AllProcuctView
     * callbacks as the other list requests.
     */
    public void getHistory(String user_token,String limit, String page) {
        mHomeModel.getHistory(user_token,limit, page, new RxSubscribe<List<ProductDetailBean>>(mContext,true) {
            @Override
            protected void _onNext(List<ProductDetailBean> productDetailBeen) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mAllView = (ProductView.AllProcuctView) mView;
                mAllView.getAdFail(message);
            }
        });
    }

    /**
     * Looks a product up by barcode and delivers it through the same ProcuctDetailView callbacks
     * as getProductDetail, so the detail screen handles both identically.
     */
    public void getSweep(String user_token,String barcode) {
        mHomeModel.getSweep(user_token,barcode, new RxSubscribe<ProductDetailBean>(mContext,true) {
            @Override
            protected void _onNext(ProductDetailBean productDetailBeen) {
                mDetailView = (ProductView.ProcuctDetailView) mView;
                mDetailView.getProcuctDetailSuccess(productDetailBeen);
            }

            @Override
            protected void _onError(String message) {
                mDetailView = (ProductView.ProcuctDetailView) mView;
                mDetailView.getProcuctDetailFail(message);
            }
        });
    }
}
