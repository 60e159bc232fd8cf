/*
 * Base subscriber for RxHelper streams. onNext goes straight to _onNext, and onError logs the raw
 * throwable before turning it into one message string.
 */
package com.obretix.app.http.net;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * Hands the result to _onNext and any failure to _onError as a readable text: the server's msg
 * for a failed envelope, a network text otherwise. The screens show their own loading dialog.
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    public RxSubscribe(Context context, boolean showDialog) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxSubscribe", String.valueOf(e));
        // Only a ServerException carries the server's text. Timeouts, parse errors and any other
        // throwable all get the fixed network text.
        if (e instanceof RxHelper.ServerException) {
            _onError(e.getMessage());
        } else {
            _onError("网络连接失败，请稍后重试");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
