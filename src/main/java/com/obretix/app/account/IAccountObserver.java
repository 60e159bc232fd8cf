/*
 * Callbacks that AccountManager calls on the main thread after a logout, login or account update,
 * each given the bean involved.
 */
package com.obretix.app.account;

import com.obretix.app.bean.user.LoginBean;

public interface IAccountObserver {

    void onLogout(LoginBean bean);
    void onLogin(LoginBean bean);
    void onUpdateAccount(LoginBean bean);
}
