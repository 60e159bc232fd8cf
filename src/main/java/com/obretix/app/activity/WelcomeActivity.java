/*
 * Shows a splash image fetched by WelcomePresent and leaves for the home page after a delay.
 * initData starts the fetch and posts this activity itself as the delayed Runnable.
 * getWelcomeSuccess loads the image URL with Glide if the fetch returns in time, and onDestroy
 * removes the pending callback.
 */
package com.obretix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.HomeActivity;
import com.obretix.app.R;
import com.obretix.app.model.WelcomeBean;
import com.obretix.app.present.WelcomePresent;
import com.obretix.app.view.WelcomeView;

/**
 * Splash screen. After a fixed 3 second delay it opens the home page and closes itself, whether or
 * not a welcome image was loaded; left before then, it opens nothing.
 */
public class WelcomeActivity extends Activity implements WelcomeView, Runnable {

    private WelcomePresent<WelcomeActivity> presenter;
    private ImageView welcome_img;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        initView();
        initData();
    }

    public void initView() {
        welcome_img = (ImageView) findViewById(R.id.welcome_img);
    }

    public void initData() {
        presenter = new WelcomePresent<>(this, this);
        presenter.getWelcome();
        // 3000 ms. The timer runs apart from the fetch, so a slow or failed fetch never delays
        // leaving.
        mHandler.postDelayed(this, 3000);
    }

    @Override
    public void getWelcomeSuccess(WelcomeBean bean) {
        if (bean != null) {
            // Shows the placeholder drawable until the image at the URL has loaded.
            Glide.with(this).load(bean.getUrl()).apply(new RequestOptions().placeholder(R.drawable.home_ad_big_noimg)).into(welcome_img);
        }
    }

    @Override
    public void getWelcomeFail(String welcome) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps run() from opening the home page after this screen is gone.
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        HomeActivity.intentPage(this);
        finish();
    }
}
