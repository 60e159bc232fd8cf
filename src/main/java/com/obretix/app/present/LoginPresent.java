/*
 * Sends a login request through UserModel and reports the result to the view held since
 * construction. doLogin passes phone, password and device token to UserModel.doLogin with an
 * RxSubscribe built on the stored context. Its callbacks cast the view to UserView.LoginView and
 * call the success or failure method.
 */
package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.UserModel;
import com.obretix.app.view.UserView;

public class LoginPresent<T extends BaseView> {
    private Context mContext;
    private UserModel mUserModel = new UserModel();
    private T mView;
    private UserView.LoginView mLoginView;

    public LoginPresent(Context mContext, T view) {
        this.mView = view;
        this.mContext = mContext;
    }

    public void doLogin(String phone, String password, String device_token) {
        mUserModel.doLogin(phone, password, device_token, new RxSubscribe<LoginBean>(mContext,true) {
            @Override
            protected void _onNext(LoginBean loginBean) {
                // The cast happens at callback time, so a view that lacks LoginView throws
                // ClassCastException only then.
                mLoginView = (UserView.LoginView) mView;
                mLoginView.getLoginSuccess(loginBean);
            }

            @Override
            protected void _onError(String message) {
                mLoginView = (UserView.LoginView) mView;
                mLoginView.getLoginFail(message);
            }
        });
    }
}
