/*
 * Sets up a single WebView in two steps: initView sets the title and configures the view, then
 * initData reads the url extra, adds a scheme if one is missing, and loads it. initData uses the
 * WebView that initView stored, so initView must run first. The account callbacks are empty, so
 * signing in or out never reloads the page.
 */
package com.obretix.app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obretix.app.R;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;

/**
 * Shows the web page of the "url" extra under the "title" extra. A url without a scheme, such as
 * "www.example.com", is opened over http.
 */
public class WebCommonActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_common_layout;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onUpdateAccount(LoginBean account) {
    }

    @Override
    public void onLogin(LoginBean account) {
    }

    @Override
    public void onLogout(LoginBean account) {
    }
}
