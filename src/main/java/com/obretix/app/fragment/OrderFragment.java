/*
 * Hosts the order screen: a search bar that opens OrderSearchActivity, and five order tabs in a
 * ViewPager under a sliding tab strip. initData builds the five tab fragments into
 * mContentFragment and sets a fresh MyPagerAdapter, which serves those same instances by position.
 * A broadcast receiver for the action orderRefresh is registered in onAttach and unregistered in
 * onDestroy, and it tells every tab to reload.
 */
package com.obretix.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.obretix.app.R;
import com.obretix.app.activity.OrderSearchActivity;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.fragment.orderfragment.AllOrderFragment;
import com.obretix.app.fragment.orderfragment.CompleteFragment;
import com.obretix.app.fragment.orderfragment.NoPayFragment;
import com.obretix.app.fragment.orderfragment.PayFragment;
import com.obretix.app.fragment.orderfragment.TranslateFragment;
import com.obretix.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private View home_search_ll;

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private AllOrderFragment allOrderFragment;
    private NoPayFragment noPayFragment;
    private PayFragment payFragment;
    private PagerSlidingTabStrip tabs;
    private TranslateFragment translateFragment;
    private CompleteFragment completeFragment;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    protected void initView() {
        home_search_ll = rootView.findViewById(R.id.home_search_ll);
        home_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchActivity.intentPage(getActivity());
            }
        });
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // An adapter is set here already and is then replaced by the one initData makes once the
        // tab fragments exist.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setTextColor(getResources().getColor(R.color.color_333333));
        // With five tabs, a limit of 5 keeps every other tab alive, so switching tabs rebuilds
        // none of them.
        pager.setOffscreenPageLimit(5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew in initData and the fields below point at them, so the child
        // manager restores none of the saved ones.
        super.onCreate(null);
    }

    @Override
    public void onAttach(Context context) {
        // 注册监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("orderRefresh");
        // Registered on the activity and paired with the unregister in onDestroy; both use the
        // same receiver field.
        getActivity().registerReceiver(mRefreshOrder, filter);
        super.onAttach(context);
    }

    @Override
    protected void initData() {
        initFragments();
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        tabs.setViewPager(pager);
        tabs.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * Tab fragments in tab order. MyPagerAdapter reads them by position, so their order must match
     * TITLES.
     */
    private List<Fragment> mContentFragment = new ArrayList<>();

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles by tab position; their count is what getCount reports, so each title needs a
         * matching entry in mContentFragment.
         */
        private final String[] TITLES = {"全部", "待支付", "已支付", "配送中", "已完成"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance made in initFragments, so the fields this fragment keeps
            // refer to the same fragments the pager shows.
            return mContentFragment.get(position);
        }
    }

    /**
     * Appends the five tabs in the same order as TITLES and also keeps each one in a field for the
     * refresh receiver.
     */
    private void initFragments() {
        allOrderFragment = new AllOrderFragment();
        noPayFragment = new NoPayFragment();
        payFragment = new PayFragment();
        translateFragment = new TranslateFragment();
        completeFragment = new CompleteFragment();
        mContentFragment.add(allOrderFragment);
        mContentFragment.add(noPayFragment);
        mContentFragment.add(payFragment);
        mContentFragment.add(translateFragment);
        mContentFragment.add(completeFragment);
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
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshOrder);
    }

    private BroadcastReceiver mRefreshOrder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls onRefresh on each of the five tabs, so it relies on initData having created
            // them first.
            if (intent.getAction().equals("orderRefresh")) {
                Log.e("refresh", "orderRefresh");
                allOrderFragment.onRefresh();
                noPayFragment.onRefresh();
                payFragment.onRefresh();
                translateFragment.onRefresh();
                completeFragment.onRefresh();
            }
        }
    };
}
