package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.UserModel;
import com.obretix.app.view.UserView;

/**
 * Presenter for registration. mView must implement UserView.RegistView once doRegist results
 * or a code request failure arrive, or the cast throws ClassCastException.
 */
public class RegistPresent<T extends BaseView>{
    private Context mContext;
    private UserModel mUserModel = new UserModel();
    private T mView;
    private UserView.RegistView mRegistView;

    public RegistPresent(Context mContext, T view) {
        this.mView = view;
        this.mContext = mContext;
    }

    /**
     * Success needs no answer: the code arrives by SMS. A failure is shown as a failed registration.
     */
    public void getMsg(String mobile, String type) {
        mUserModel.getMsm(mobile, type, new RxSubscribe<nullbean>(mContext,true) {

            @Override
            protected void _onNext(nullbean bean) {

            }

            @Override
            protected void _onError(String message) {
                mRegistView = (UserView.RegistView) mView;
                mRegistView.getRegistFail(message);
            }
        });
    }

    /**
     * invite_code and the other arguments pass to UserModel.doRegist unchanged, with no check for
     * null or empty values.
     */
    public void doRegist(String phone, String password, String smsvcode, String invite_code) {
        mUserModel.doRegist(phone, password,
                smsvcode, invite_code, new RxSubscribe<nullbean>(mContext,true) {
                    @Override
                    protected void _onNext(nullbean bean) {
                        mRegistView = (UserView.RegistView) mView;
                        mRegistView.getRegistSuccess(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mRegistView = (UserView.RegistView) mView;
                        mRegistView.getRegistFail(message);
                    }
                });
    }

}
