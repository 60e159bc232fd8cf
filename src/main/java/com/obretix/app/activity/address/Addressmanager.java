/*
 * Relays a changed address to every registered observer on the main thread from one process-wide
 * instance. Screens register during setup and unregister on teardown. updateAddress tags the
 * address with NOTIFY_TYPE_ADDRESS, and notifyObserver posts one Runnable that walks the observer
 * set under its lock. Nothing is posted when the set is empty at the time of the call.
 */
package com.obretix.app.activity.address;

import android.os.Handler;
import android.os.Looper;

import com.obretix.app.account.AccountManager;
import com.obretix.app.bean.user.AddressBean;

import java.util.HashSet;
import java.util.Iterator;

public class Addressmanager {

    public static final int NOTIFY_TYPE_ADDRESS = 1;
    private static Addressmanager instance;
    /**
     * HashSet keeps each observer once, so registering the same one twice still notifies it once.
     */
    private HashSet<IAddressObserver> mObservers = new HashSet<>();
    /**
     * Bound to the main looper so observer callbacks run on the UI thread whatever thread calls
     * updateAddress.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance lazily and re-checks for null inside the synchronized block before
     * creating it.
     */
    public static Addressmanager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new Addressmanager();
                }
            }
        }

        return instance;
    }


    public void registerObserver(IAddressObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(IAddressObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void updateAddress(AddressBean address) {
        notifyObserver(address, NOTIFY_TYPE_ADDRESS);
    }


    private void notifyObserver(final AddressBean address, final int type) {
        if (mObservers.size() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Iterates under the same lock that register and unregister use. The set is
                    // read when the Runnable runs, not when it was posted.
                    synchronized (mObservers) {
                        Iterator<IAddressObserver> iterator = mObservers.iterator();
                        while (iterator.hasNext()) {
                            IAddressObserver observer = iterator.next();
                            // Only NOTIFY_TYPE_ADDRESS reaches an observer; any other type is
                            // ignored.
                            switch (type) {
                                case NOTIFY_TYPE_ADDRESS:
                                    observer.onUpdateAddress(address);
                                    break;

                                default:
                                    break;

                            }
                        }
                    }

                }
            });
        }

    }


}
