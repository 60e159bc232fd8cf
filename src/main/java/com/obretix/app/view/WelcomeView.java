/*
 * Reports the welcome data load: a WelcomeBean on success, otherwise a failure message.
 */
package com.obretix.app.view;

import com.obretix.app.base.BaseView;
import com.obretix.app.model.WelcomeBean;

public interface WelcomeView extends BaseView {
    void getWelcomeSuccess(WelcomeBean bean);
    void getWelcomeFail(String msg);
}
