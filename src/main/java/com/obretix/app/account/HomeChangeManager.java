/*
 * Singleton that lets any code ask registered IHomeChange screens to switch tabs; in this code
 * HomeActivity is one. Each go method posts a runnable to the main looper, which calls the
 * matching callback on every registered observer. The switch therefore runs on the main thread
 * after the caller returns.
 */
package com.obretix.app.account;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

public class HomeChangeManager {
    private static HomeChangeManager instance;
    private HashSet<IHomeChange> mObservers = new HashSet<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Internal request codes, each mapped to one IHomeChange method in notifyObserver.
     */
    public static final int NOTIFY_HOME= 1;
    public static final int NOTIFY_ORDER = 2;
    public static final int NOTIFY_CLASSIC = 3;
    public static final int NOTIFY_SHOPCAR= 4;
    public static HomeChangeManager getInstance() {
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new HomeChangeManager();
                }
            }
        }
        return instance;
    }
    public void registerObserver(IHomeChange observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }
    public void unRegisterObserver(IHomeChange observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void goHome(){
        notifyObserver(NOTIFY_HOME);
    }
    public void goOrder(){
        notifyObserver(NOTIFY_ORDER);
    }
    public void goClassic(){
        notifyObserver(NOTIFY_CLASSIC);
    }
    public void goShopcar(){
        notifyObserver(NOTIFY_SHOPCAR);
    }

    private void notifyObserver( final int notifyType) {
        // If no observer is registered at call time, nothing is posted and the request is dropped;
        // an observer registered later never receives it.
        if (mObservers.size() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Observers run while the lock is held. A callback must not register or
                    // unregister an observer, or the set changes during iteration.
                    synchronized (mObservers) {
                        Iterator<IHomeChange> iterator = mObservers.iterator();
                        IHomeChange observer = null;
                        while (iterator.hasNext()) {
                            observer = iterator.next();
                            switch (notifyType) {
                                case NOTIFY_HOME:
                                    observer.goHome();
                                    break;
                                case NOTIFY_ORDER:
                                    observer.goOrder();
                                    break;
                                case NOTIFY_CLASSIC:
                                    observer.goClassic();
                                    break;
                                case NOTIFY_SHOPCAR:
                                    observer.shopCar();
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

}
