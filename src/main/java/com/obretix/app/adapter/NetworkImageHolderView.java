/*
 * Builds one centre-cropped ImageView per banner page and fills it through Glide from the file
 * endpoint. The holder keeps the view it made, so createView must run before UpdateUI or show, or
 * there is no view to load into.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.R;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.BannerBean;

/**
 * One home banner page: the banner's image from the file endpoint.
 */
public class NetworkImageHolderView implements Holder<BannerBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        show(context, data.getImg());
    }

    /**
     * Loads the file id's image into the page; the product detail pages show theirs this way too.
     */
    void show(Context context, String img) {
        // The file id is appended to FILE_PATH as it is. The same drawable shows while the image
        // loads and stays if the load fails.
        Glide.with(context).load(NetUrl.FILE_PATH + img)
                .apply(new RequestOptions().placeholder(R.drawable.home_ad_big_noimg).error(R.drawable.home_ad_big_noimg))
                .into(imageView);
    }
}
