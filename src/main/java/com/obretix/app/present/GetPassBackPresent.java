package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.UserModel;
import com.obretix.app.view.UserView;

/**
 * Presenter for password recovery. mView is cast to PassWordBackView only when a doGetBack result
 * or a code request failure arrives, not at construction.
 */
public class GetPassBackPresent<T extends BaseView>{
    private Context mContext;
    private UserModel mUserModel = new UserModel();
    private T mView;
    private UserView.PassWordBackView mPassWordBackView;

    public GetPassBackPresent(Context mContext, T view) {
        this.mView = view;
        this.mContext = mContext;
    }

    /**
     * Success needs no answer: the code arrives by SMS. A failure is shown as a failed recovery.
     */
    public void getMsg(String mobile, String type) {
        mUserModel.getMsm(mobile, type, new RxSubscribe<nullbean>(mContext,true) {

            @Override
            protected void _onNext(nullbean bean) {

            }

            @Override
            protected void _onError(String message) {
                mPassWordBackView = (UserView.PassWordBackView) mView;
                mPassWordBackView.getPassWordBackFail(message);
            }
        });
    }

    public void doGetBack(String phone, String password, String smsvcode) {
        mUserModel.doFindPass(phone, password,
                smsvcode, new RxSubscribe<nullbean>(mContext,true) {
                    @Override
                    protected void _onNext(nullbean bean) {
                        // If the view does not implement UserView.PassWordBackView, this cast
                        // throws ClassCastException inside the callback.
                        mPassWordBackView = (UserView.PassWordBackView) mView;
                        mPassWordBackView.getPassWordBackSuccess(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mPassWordBackView = (UserView.PassWordBackView) mView;
                        mPassWordBackView.getPassWordBackFail(message);
                    }
                });
    }

}
