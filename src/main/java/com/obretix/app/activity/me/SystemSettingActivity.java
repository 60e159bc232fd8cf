/*
 * Settings screen with three rows. The rating and about rows each open WebCommonActivity with a
 * title and an address. The clean row clears the image disk cache through ImageCatchUtil. initData
 * shows the current cache size in the cache label.
 */
package com.obretix.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.activity.WebCommonActivity;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.util.ImageCatchUtil;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    private View my_app_ll, my_clean_ll, my_about_ll;
    private TextView cache;

    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, SystemSettingActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_systemsetting_layout;
    }

    @Override
    public void initView() {
        setTitle("系统设置");
        // All three rows share this activity as their click listener. onClick tells them apart by
        // view id.
        my_app_ll = findViewById(R.id.my_app_ll);
        my_app_ll.setOnClickListener(this);
        my_clean_ll = findViewById(R.id.my_clean_ll);
        my_clean_ll.setOnClickListener(this);
        my_about_ll = findViewById(R.id.my_about_ll);
        my_about_ll.setOnClickListener(this);

        cache = (TextView) findViewById(R.id.cache);
    }

    @Override
    public void initData() {
        // The size is read only once, when data is set up.
        cache.setText(ImageCatchUtil.getInstance().getCacheSize(this_));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_app_ll:
                // WebCommonActivity receives the page title and address as extras named title and
                // url.
                Intent itWebs = new Intent(this, WebCommonActivity.class);
                itWebs.putExtra("title", "评价");
                itWebs.putExtra("url", "www.baidu.com");
                startActivity(itWebs);
                break;
            case R.id.my_clean_ll:
                ImageCatchUtil.getInstance().clearImageDiskCache();
                // Blanks the label after the clear instead of reading the size again.
                cache.setText("");
                break;
            case R.id.my_about_ll:
                Intent itWeb = new Intent(this, WebCommonActivity.class);
                itWeb.putExtra("title", "关于我们");
                itWeb.putExtra("url", "http://203.0.113.10/api/web-page?type=" + 1);
                startActivity(itWeb);
                break;
        }

    }

}
