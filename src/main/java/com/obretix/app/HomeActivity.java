/*
 * Hosts the main screen: a ViewPager of five fragments, switched by an MDTab bar whose listener
 * moves the pager to the tapped index. Tabs at index 2 and above also launch LoginActivity when
 * LYApplication holds no LoginBean. The activity registers with HomeChangeManager so other code
 * can switch tabs, and listens for the "login.back" and "loginover" broadcasts. A shared dialog
 * reports a login on another phone, and its confirm clears the stored login and returns to
 * LoginActivity. Everything registered in onCreate is undone in onDestroy, and activity results
 * are passed to every fragment and its children.
 */
package com.obretix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obretix.app.account.AccountManager;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.account.IHomeChange;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.shopcar.ShopCarFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.dialog.CommomDialog;
import com.obretix.app.fragment.ClassifyFragment;
import com.obretix.app.fragment.HomeFragment;
import com.obretix.app.fragment.Mefragment;
import com.obretix.app.fragment.OrderFragment;
import com.obretix.app.util.AppManager;
import com.obretix.app.util.SpfUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.loader.mdtab.MDTab;

public class HomeActivity extends FragmentActivity implements IHomeChange {

    private MDTab tab;
    private LoginBean mLoginBean;
    private ViewPager mViewPager;
    /**
     * Tab titles. Their order must match the fragment order in initFragments and the icon cases in
     * Adapter, and getItemCount uses this length, so there are five tabs, indexes 0 to 4.
     */
    private String mMenus[] = {"首页", "分类", "订单", "购物车", "我的"};
    private List<Fragment> mContentFragment = new ArrayList<>();
    /**
     * Index of the last tab the user tapped, written by the tab listener.
     */
    private int positions = 0;
    /**
     * The "from" extra. The value "push", together with a logged-in user, opens the cart tab at
     * startup.
     */
    private String from;
    private CommomDialog loginDialog;

    /**
     * Starts the screen with no extras, so "from" is null and the first tab is shown.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // HomeChangeManager posts its callbacks to the main looper, so none can run until onCreate
        // returns and tab and mViewPager are assigned.
        HomeChangeManager.getInstance().registerObserver(this);
        // Must run before initViewPager, because the pager adapter's getCount reads this list's
        // size.
        initFragments();
        initViewPager();
        mLoginBean = LYApplication.getInstance().getLoginBean();
        tab = (MDTab) findViewById(R.id.tab);
        tab.setAdapter(new Adapter());
        // Checked before the listener is attached, so the login check below plays no part in this
        // first selection.
        tab.itemChecked(0);
        tab.setOnItemCheckedListener(new MDTab.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, View view) {
                positions = position;
                // Indexes 2 to 4 (orders, cart, me) need a login. The bean is read again because a
                // login may have finished after onCreate.
                if (position > 1) {
                    mLoginBean = LYApplication.getInstance().getLoginBean();
                    if (mLoginBean != null) {
                        mViewPager.setCurrentItem(position);
                    } else {
                        // The pager still moves to the chosen tab behind the login screen.
                        // mBrocast moves the pager and tab to the index carried by a "login.back"
                        // broadcast.
                        LoginActivity.intentPage(HomeActivity.this, tab.getCheckedPosition());
                        mViewPager.setCurrentItem(position);
                    }
                } else {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        IntentFilter counterActionFilter = new IntentFilter("login.back");
        registerReceiver(mBrocast, counterActionFilter);
        tab.setupWithViewPager(mViewPager);

        from = getIntent().getStringExtra("from");
        // For example, from "push" with a stored LoginBean checks tab 3 and shows the cart.
        // Without a login the home tab stays selected.
        if (from != null && from.equals("push") && LYApplication.getInstance().getLoginBean() != null) {
            tab.itemChecked(3);
            mViewPager.setCurrentItem(3);
        }

        IntentFilter counterActionFilters = new IntentFilter("loginover");
        registerReceiver(loginBrocast, counterActionFilters);
        // One dialog instance is shared by the startup flag check and loginBrocast.
        loginDialog = new CommomDialog(this);
        loginDialog.setOnCloseListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // On confirm, clearing the "loginover" flag stops the notice from showing at the
                // next creation. It then logs out through AccountManager, removes the saved
                // username and password, and resets the JPush alias, whose result code is only
                // logged. Finally it opens LoginActivity at position 0.
                if (confirm) {
                    SpfUtil.getInstance().put("loginover", false);
                    AccountManager.getInstance().logout(LYApplication.getInstance().getLoginBean());
                    SpfUtil.getInstance().remove("username");
                    SpfUtil.getInstance().remove("password");
                    JPushInterface.setAlias(HomeActivity.this, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.i("JPush", "Jpush status: " + i);
                        }
                    });
                    LoginActivity.intentPage(HomeActivity.this, 0);
                }

            }
        });

        // AppManager must track this activity, because loginBrocast asks it for the current
        // activity.
        AppManager.getAppManager().addActivity(this);
        // The flag defaults to false. Once set, the notice shows on each creation until the
        // dialog's confirm clears it.
        boolean isloginover = SpfUtil.getInstance().get("loginover", false);
        if (isloginover) {
            loginDialog.setTitle("您的账号已在别的手机上登录");
            loginDialog.setContent("");
            loginDialog.setPositiveButton("确定");
            loginDialog.setNegativeButtonV();
            loginDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Moves the pager and the tab bar together to the "position" extra. A missing extra gives 0,
     * the home tab.
     */
    private BroadcastReceiver mBrocast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("login.back")) {
                int position = intent.getIntExtra("position", 0);
                mViewPager.setCurrentItem(position);
                tab.itemChecked(position);
            }
        }
    };
    /**
     * Shows the notice only when the class name of AppManager's current activity equals this
     * activity's class name. Otherwise the broadcast is only logged.
     */
    private BroadcastReceiver loginBrocast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginover")) {
                Log.e("current", AppManager.getAppManager().currentActivity().getClass().getName());
                String current = AppManager.getAppManager().currentActivity().getClass().getName();
                String Homeactivity = HomeActivity.this.getClass().getName();
                if (current.equals(Homeactivity)) {
                    Log.e("main", Homeactivity);
                    loginDialog.setTitle("您的账号已在别的手机上登录");
                    loginDialog.setContent("");
                    loginDialog.setPositiveButton("确定");
                    loginDialog.setNegativeButtonV();
                    loginDialog.show();
                }
            }

        }
    };

    /**
     * Supplies the tab count, and the icon and label for each index.
     */
    class Adapter extends MDTab.TabAdapter {

        @Override
        public int getItemCount() {
            return mMenus.length;
        }

        @Override
        public Drawable getDrawable(int position) {
            // The home icon is the default, so an index outside 0 to 4 still gets an icon. Icons
            // are looked up by resource name at runtime.
            int res = getResources().getIdentifier("bot_ico_home2", "drawable", getPackageName());
            switch (position) {
                case 0:
                    res = getResources().getIdentifier("bot_ico_home2", "drawable", getPackageName());
                    break;
                case 1:
                    res = getResources().getIdentifier("bot_ico_fen2", "drawable", getPackageName());
                    break;
                case 2:
                    res = getResources().getIdentifier("bot_ico_order2", "drawable", getPackageName());
                    break;
                case 3:
                    res = getResources().getIdentifier("bot_ico_b2", "drawable", getPackageName());
                    break;
                case 4:
                    res = getResources().getIdentifier("bot_ico_m2", "drawable", getPackageName());
                    break;
            }
            return getResources().getDrawable(res);
        }


        @Override
        public CharSequence getText(int position) {

            return mMenus[position];
        }

    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Serves the instances built in initFragments by index, instead of creating new fragments.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mContentFragment.get(position);
            }

            @Override
            public int getCount() {
                return mContentFragment.size();
            }
        });
    }

    /**
     * The order here fixes the indexes used by the tab listener and the IHomeChange callbacks: 0
     * home, 1 classify, 2 order, 3 cart, 4 me.
     */
    private void initFragments() {
        mContentFragment.add(new HomeFragment());
        mContentFragment.add(new ClassifyFragment());
        mContentFragment.add(new OrderFragment());
        mContentFragment.add(new ShopCarFragment());
        mContentFragment.add(new Mefragment());

    }

    /**
     * IHomeChange callbacks check the tab and move the pager to a fixed index. Unlike a tap, they
     * do no login check.
     */
    @Override
    public void goHome() {
        tab.itemChecked(0);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void goOrder() {
        tab.itemChecked(2);
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void goClassic() {
        tab.itemChecked(1);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void shopCar() {
        tab.itemChecked(3);
        mViewPager.setCurrentItem(3);
    }

    /**
     * Both receivers and the observer are always registered in onCreate, so each unregister call
     * here has a matching registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBrocast);
        unregisterReceiver(loginBrocast);
        HomeChangeManager.getInstance().unRegisterObserver(this);
        AppManager.getAppManager().finishActivity(this);

    }


    /**
     * Passes the result to every fragment the support FragmentManager holds. Null entries in its
     * list are logged, with the request code in hex, and skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int indext = 0; indext < fragmentManager.getFragments().size(); indext++) {
            Fragment fragment = fragmentManager.getFragments().get(indext);
            if (null == fragment) {
                Log.w("home", "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
                // pass the result and recursive all the fragments
                handleResult(fragment, requestCode, resultCode, data);
            }
        }

    }

    // recursive all the fragment
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data){
        // Passes the result to this fragment first, then recurses depth-first into its child
        // fragments. A null child list and null entries are skipped.
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }


}
