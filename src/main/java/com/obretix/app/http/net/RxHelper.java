/*
 * Turns streams of raw envelopes into streams of plain data. handleResult is applied with compose
 * to a Retrofit observable: it unwraps BaseBean by its code and sets the threads. Failures become
 * ServerException, so RxSubscribe can tell them apart from network errors.
 */
package com.obretix.app.http.net;

import com.obretix.app.bean.BaseBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxHelper {
    /**
     * Only this exact code counts as success, so any other value, including other 2xx codes,
     * becomes an error.
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * Runs the call on io and delivers on the main thread. Code 200 emits data, even a null data
     * (nullbean replies); any other code ends in a ServerException carrying msg.
     */
    public static <T> Observable.Transformer<BaseBean<T>, T> handleResult() {
        return new Observable.Transformer<BaseBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseBean<T>> observable) {
                return observable.flatMap(new Func1<BaseBean<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseBean<T> bean) {
                        if (bean.getCode() == SUCCESS_CODE) {
                            return Observable.just(bean.getData());
                        }
                        return Observable.error(new ServerException(bean.getMsg()));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A reply whose envelope reports a failure; the message is the server's msg.
     */
    public static class ServerException extends RuntimeException {
        public ServerException(String msg) {
            super(msg);
        }
    }
}
