/*
 * Checks how RxHelper.handleResult unwraps a BaseBean reply. Each case builds a reply from JSON
 * with Gson and passes it to handle. handle subscribes an RxSubscribe that records one line per
 * outcome in results, and the test then removes that line and compares it. A code 200 reply must
 * give its data, or "empty" when there is none, on the main looper. A reply with another code must
 * give its msg, and a failing Observable must give a fixed error text.
 */
package com.obretix.app;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obretix.app.bean.BaseBean;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.model.WelcomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The envelope rules that every server call rests on. */
@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {
    /**
     * Shared by both callbacks and read by the polling loop; each test removes index 0 after every
     * handle, so a leftover line would shift the next comparison.
     */
    private final List<Object> results = new ArrayList<>();

    private void handle(Observable<BaseBean<WelcomeBean>> reply) throws InterruptedException {
        reply.compose(RxHelper.<WelcomeBean>handleResult()).subscribe(new RxSubscribe<WelcomeBean>(null, true) {
            @Override
            protected void _onNext(WelcomeBean bean) {
                boolean main = Looper.myLooper() == Looper.getMainLooper();
                // A delivery off the main thread appends a suffix, so the exact-match asserts also
                // fail when the thread is wrong.
                results.add((bean == null ? "empty" : bean.getUrl()) + (main ? "" : " off the main thread"));
            }

            @Override
            protected void _onError(String message) {
                results.add("error: " + message);
            }
        });
        // Delivery is expected on the main looper, which Robolectric does not run by itself. The
        // loop sleeps 10 ms and idles that looper, up to 200 times, giving about 2 s for a result
        // before the caller reads it.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Observable<BaseBean<WelcomeBean>> reply(String json) {
        // The TypeToken keeps the generic type, so Gson fills data as a WelcomeBean rather than a
        // map; just emits this one value and completes.
        return Observable.just(new Gson().<BaseBean<WelcomeBean>>fromJson(json, new TypeToken<BaseBean<WelcomeBean>>() {
        }.getType()));
    }

    @Test
    public void successUnwrapsDataOnTheMainThread() throws Exception {
        handle(reply("{\"code\":200,\"msg\":\"ok\",\"data\":{\"url\":\"http://x/1.png\"}}"));
        assertEquals("http://x/1.png", results.remove(0));
        // A success reply without a data field must still reach _onNext, with null, which is
        // recorded as "empty".
        handle(reply("{\"code\":200,\"msg\":\"ok\"}"));
        assertEquals("empty", results.remove(0));
    }

    @Test
    public void failuresReachOnErrorAsText() throws Exception {
        handle(reply("{\"code\":2001,\"msg\":\"未登录\"}"));
        assertEquals("error: 未登录", results.remove(0));
        // An IOException must reach _onError as the fixed text asserted below, not as the
        // exception's own message "refused".
        handle(Observable.<BaseBean<WelcomeBean>>error(new IOException("refused")));
        assertEquals("error: 网络连接失败，请稍后重试", results.remove(0));
    }
}
