/*
 * Callback contracts for the product screens, nested under one class. Each success method takes
 * the loaded data and each failure method takes a message.
 */
package com.obretix.app.view;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;

import java.util.List;

public class ProductView {
    public interface HomeView extends BaseView {
        void getBannerSuccess(List<BannerBean> banner);
        void getBannerFail(String msg);
        void getAdSuccess(List<HomeAdBean> ads);
        void getAdFail(String msg);

    }

    /**
     * Its getAdSuccess erases to the same signature as the one in HomeView, so one class cannot
     * implement both interfaces.
     */
    public interface AllProcuctView extends BaseView {
        void  getAdSuccess(List<ProductDetailBean> products);
        void getAdFail(String msg);
    }

    public interface ProcuctDetailView extends BaseView {
        void  getProcuctDetailSuccess(ProductDetailBean productDetailBean);
        void getProcuctDetailFail(String msg);
    }

    /**
     * The store action reports success with a nullbean rather than product data.
     */
    public interface ProcuctDetailStoreView extends BaseView {
        void  StoreProdectSuccess(nullbean bean);
        void StoreProdectFail(String msg);
    }

    public interface ProcuctTypeView extends BaseView {
        void getTypeSuccess(List<ProductTypeBean> types);
        void getTypeFail(String msg);
    }
}
