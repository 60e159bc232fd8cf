/*
 * Abstract base for fragments that keep one root view for the fragment's lifetime. The layout is
 * inflated and initView runs only on the first onCreateView. initData and the progress HUD run
 * only on the following onActivityCreated. The fragment observes AccountManager from onAttach
 * until onDestroy.
 */
package com.obretix.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.obretix.app.account.AccountManager;
import com.obretix.app.account.IAccountObserver;
import com.obretix.app.http.IResponseHandle;

public abstract class BaseFragment extends Fragment implements IResponseHandle, IAccountObserver {

    public static final int REQUEST_CODE_LOGIN = 1001;
    protected Context activity;
    private SVProgressHUD mSv;
    protected View rootView;
    private boolean isInit = false;
    private boolean isVisibile = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;

        AccountManager.getInstance().registerObserver(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisibile = true;
        } else {
            isVisibile = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse rootView. It is first detached from its old parent, because a view
        // that already has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResourceId(), container, false);
            isInit = true;
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null)
            activity = getActivity();
        // isInit is cleared here, so a root view reused after onDestroyView does not run initData
        // again.
        if (isInit) {
            initData();
            mSv = new SVProgressHUD(activity);

            isInit = false;
        }
    }

    /**
     * mSv exists only after the first onActivityCreated; calling this earlier throws
     * NullPointerException.
     */
    public void showLoading() {
        mSv.show();
    }

    public void dismissLoading() {
        mSv.dismiss();
    }

    protected abstract void initData();

    @Override
    public void onResponse(int nType, String sRet, Object o) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unRegisterObserver(this);
    }

}
