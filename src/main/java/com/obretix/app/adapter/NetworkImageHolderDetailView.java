/*
 * Fits product detail images to the banner's Holder contract by handing off to a private
 * NetworkImageHolderView, so both banners share one view setup and one loading path. createView
 * must come before UpdateUI, because show writes into the view built there.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.obretix.app.model.ProductDetailBean;

/**
 * One page of the product detail banner: a product image, shown as a home banner page is.
 */
public class NetworkImageHolderDetailView implements Holder<ProductDetailBean.ImgList> {
    private NetworkImageHolderView page = new NetworkImageHolderView();

    @Override
    public View createView(Context context) {
        return page.createView(context);
    }

    @Override
    public void UpdateUI(Context context, int position, ProductDetailBean.ImgList data) {
        page.show(context, data.getImg());
    }
}
