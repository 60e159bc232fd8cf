/*
 * Requests the welcome data through WelcomeModel and forwards the resulting WelcomeBean or error
 * message to the view. The view is cast to WelcomeView inside each callback.
 */
package com.obretix.app.present;

import android.content.Context;

import com.obretix.app.base.BaseView;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.WelcomeModel;
import com.obretix.app.model.WelcomeBean;
import com.obretix.app.view.WelcomeView;

public class WelcomePresent<T extends BaseView> {
    private T mView;
    private WelcomeModel mWelcomeModel = new WelcomeModel();
    private WelcomeView mWelcomeView;
    private Context mContext;
    public WelcomePresent(Context mContext, T mView) {
        this.mView = mView;
        this.mContext = mContext;
    }
    /**
     * Takes no parameters; the view must implement WelcomeView by the time either callback runs.
     */
    public void getWelcome(){
        mWelcomeModel.getWelcome(new RxSubscribe<WelcomeBean>(mContext, true) {
            @Override
            protected void _onNext(WelcomeBean bean) {
                mWelcomeView = (WelcomeView) mView;
                mWelcomeView.getWelcomeSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mWelcomeView = (WelcomeView) mView;
                mWelcomeView.getWelcomeFail(message);
            }
        });
    }
}
