/*
 * Singleton that stores login state through SpfUtil and LYApplication and tells registered
 * IAccountObserver objects about changes. Login and update store the bean as JSON under its id and
 * set "activeUserId"; logout removes both and clears the application's bean. Notifications are
 * posted to the main looper, so observers run on the main thread after the calling method returns.
 * getInstance builds the instance from LYApplication's context, so it needs LYApplication.onCreate
 * to have run.
 */
package com.obretix.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obretix.app.LYApplication;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.util.SpfUtil;

import java.util.HashSet;
import java.util.Iterator;

public class AccountManager {

    private static AccountManager mInstance;
    private SharedPreferences mSP;
    private Gson mGson;
    private Context mContext;
    /**
     * A HashSet, so registering the same observer twice keeps one entry. Every access after
     * construction locks on the set itself.
     */
    private HashSet<IAccountObserver> mObservers = new HashSet<>();
    /**
     * getAccount returns this cached bean when its id matches. Both login and logout set it to
     * null.
     */
    private LoginBean mActive;
    private Handler mHandler;
    public static final int NOTIFY_TYPE_LOGOUT = 1;
    public static final int NOTIFY_TYPE_LOGIN = 2;
    public static final int NOTIFY_TYPE_UPDATE = 3;
    public static final int NOTIFY_TYPE_UPDATE_ORDER = 4;

    public static final int HOME = 5;
    public static final int ORDER = 6;
    public static final int CLASSICA = 7;


    private AccountManager(Context context) {
        mSP = context.getSharedPreferences("accounts", Context.MODE_PRIVATE);
        mHandler = new Handler(Looper.getMainLooper());
        // Keeps the application context, not the caller's, since the singleton lives as long as
        // the process.
        mContext = context.getApplicationContext();
        mGson = new Gson();
    }

    private AccountManager() {
    }

    /**
     * Creates the instance lazily, inside a lock on the class, from LYApplication's static
     * context.
     */
    public static AccountManager getInstance() {
        if (null == mInstance) {
            synchronized (AccountManager.class) {
                if (null == mInstance) {
                    mInstance = new AccountManager(LYApplication.getAppContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Nothing happens when the account is null or its token is empty.
     */
    public void login(LoginBean account) {
        if ((account != null) && !TextUtils.isEmpty(account.getUser_token())) {
            if ((mActive != null) && (!mActive.equals(account))) {
                mActive = null;
            }
            LYApplication.getInstance().setLoginBean(account);
            // The id is stored as a string. For example, id 42 stores the JSON under key "42" and
            // sets "activeUserId" to "42", which LYApplication reads back on the next start.
            SpfUtil.getInstance().put("activeUserId", String.valueOf(account.getId()));
            SpfUtil.getInstance().put(String.valueOf(account.getId()), mGson.toJson(account));
            notifyObserver(account, NOTIFY_TYPE_LOGIN);

        }
    }

    public void gohome() {
        notifyObserver(null, HOME);
    }
    public void goOrder() {
        notifyObserver(null, ORDER);
    }
    public void goClassci() {
        notifyObserver(null, CLASSICA);
    }

    /**
     * Removes the stored JSON and "activeUserId", and clears the application's bean and user id,
     * so the next start restores no one. Observers get the bean that was removed.
     */
    private void logout(LoginBean account, boolean clearPicassoCache) {
        if (account != null) {
            String userId = String.valueOf(account.getId());
            if (!TextUtils.isEmpty(userId)) {
                SpfUtil.getInstance().remove(userId);
                SpfUtil.getInstance().remove("activeUserId");
                LYApplication.getInstance().setLoginBean(null);
                LYApplication.getInstance().setUerid("");
                mActive = null;
                notifyObserver(account, NOTIFY_TYPE_LOGOUT);
            }
        }
    }

    public void logout(LoginBean account) {
        logout(account, true);
    }

    /**
     * An empty id gives null. A matching cached bean is returned as is; otherwise the JSON stored
     * under the id is parsed, and null is returned when nothing is stored.
     */
    public LoginBean getAccount(String id) {
        LoginBean result = null;
        if (!TextUtils.isEmpty(id)) {
            if (mActive != null && String.valueOf(mActive.getId()).equals(id)) {
                result = mActive;
            } else {
                String local = SpfUtil.getInstance().get(id);
                if (!TextUtils.isEmpty(local)) {
                    result = mGson.fromJson(local, LoginBean.class);
                }
            }
        }
        return result;
    }

    /**
     * Stores the bean the same way login does, with the same token check, and lets the caller
     * choose the notification type. It does not replace the bean held by LYApplication.
     */
    public void updateAccountNotificate(LoginBean account, int type) {
        if ((account != null) && !TextUtils.isEmpty(account.getUser_token())) {
            String userId = String.valueOf(account.getId());
            SpfUtil.getInstance().put("activeUserId", userId);
            SpfUtil.getInstance().put(userId, mGson.toJson(account));
            notifyObserver(account, type);
        }
    }

    public void registerObserver(IAccountObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(IAccountObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * The observer count is checked before posting. Delivery happens later on the main thread,
     * using the captured account and type.
     */
    private void notifyObserver(final LoginBean account, final int notifyType) {
        if (mObservers.size() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The lock is held while observers run. A callback must not register or
                    // unregister an observer, because the set would change during iteration.
                    synchronized (mObservers) {
                        Iterator<IAccountObserver> iterator = mObservers.iterator();
                        IAccountObserver observer = null;
                        while (iterator.hasNext()) {
                            observer = iterator.next();
                            // Only the logout, login and update types map to observer callbacks.
                            switch (notifyType) {
                                case NOTIFY_TYPE_LOGOUT:
                                    observer.onLogout(account);
                                    break;
                                case NOTIFY_TYPE_LOGIN:
                                    observer.onLogin(account);
                                    break;
                                case NOTIFY_TYPE_UPDATE:
                                    observer.onUpdateAccount(account);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }
}
