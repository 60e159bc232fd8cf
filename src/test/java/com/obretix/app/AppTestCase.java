/*
 * Base class that gives each test a fresh local server and a clean app. Before each test it starts
 * the server and points the JVM's HTTP proxy at it. It also counts the RxJava work still pending
 * and nulls the app's static singletons so they are built again. After each test the server stops
 * and late replies are drained. Tests use the helpers to start activities, follow the ones a click
 * started, run the main looper until a reply shows, and read or write private fields of app and
 * server objects by reflection.
 */
package com.obretix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.account.AccountManager;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.httpservice.UserService;
import com.obretix.app.util.SpfUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server, reached through the JVM's proxy setting, and
 * with the app's singletons as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * login() signs in every account with this one password. The three mobiles are the salesman,
     * the hotel VIP and a plain customer.
     */
    public static final String PASSWORD = "123456";
    public static final String SALESMAN = "13800000001";
    public static final String VIP = "13800000003";
    public static final String CUSTOMER = "13800000004";

    protected StubServer server;
    /** Requests whose reply is not yet on the main looper: the app sends each on Schedulers.io(). */
    private static AtomicInteger inFlight;

    @Before
    public void startServer() throws Exception {
        // The port is read back from the server for the proxy setting below, not assumed.
        server = StubServer.start(0);
        AtomicInteger count = inFlight = new AtomicInteger(); // one a test, as replies may outlive it
        // Every action handed to an RxJava scheduler is wrapped. It is counted when scheduled and
        // uncounted in finally when it ends, so a throwing action still counts down.
        RxJavaHooks.setOnScheduleAction(action -> {
            count.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    count.decrementAndGet();
                }
            };
        });
        // HTTP clients that honour the JVM proxy properties send plain HTTP here, whatever host
        // they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Each pair names a class under the app package and a static field that is set to null. A
        // misspelled name throws during setup instead of being skipped.
        String[][] statics = {{"util.AppManager", "instance"}, {"util.ImageCatchUtil", "instance"},
                {"activity.address.Addressmanager", "instance"}, {"account.HomeChangeManager", "instance"},
                {"account.AccountManager", "mInstance"}, {"common.ConfigData", "currentClient"},
                {"common.ConfigData", "currentActivity"}, {"db.ObretixDb", "instance"},
                {"db.ShopCarDao", "sInstance"}, {"widget.SwipeMenuView", "sOpenView"},
                {"http.net.NetHttpApi", "sInstance"}};
        for (String[] s : statics) {
            field(Class.forName("com.obretix.app." + s[0]), s[1]).set(null, null);
        }
        // lastClickTime is a long, so setLong is used. Resetting it before every test keeps one
        // test's click timing from carrying into the next.
        field(Class.forName("com.obretix.app.util.CommonUtil"), "lastClickTime").setLong(null, -100000L);
    }

    /** Replies still on their way are let in before the next test, whose main looper they would reach. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Up to twenty rounds of a 10 ms sleep and an idle, about 200 ms, let replies land before
        // this test ends.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The hook is removed only after draining, so replies handled in the loop are still
        // counted down.
        RxJavaHooks.reset();
    }

    /** A private field, of the app's objects or of the stand-in server's state. */
    protected static Field field(Class<?> c, String name) throws NoSuchFieldException {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            // The search walks up the superclasses. Reaching the top, where getSuperclass is null,
            // rethrows the exception from the class it stopped at.
            if (c.getSuperclass() == null) {
                throw e;
            }
            return field(c.getSuperclass(), name);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object o, String name) throws Exception {
        // The cast is unchecked, so a wrong type shows up only where the caller uses the value.
        return (T) field(o.getClass(), name).get(o);
    }

    protected static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    /** The fragment of this class in the activity, or nested in one of its fragments. */
    protected static <T> T fragment(FragmentActivity activity, Class<T> cls) {
        // Each top-level fragment's children are tried before the fragment itself, one level deep.
        // The first match in fragment order wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(child)) {
                    return cls.cast(child);
                }
            }
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in as the app does after a right login, and returns the account. */
    protected LoginBean login(String mobile) {
        // Calls the HTTP service directly and blocks on its first reply, so no screen, toast or
        // looper run is involved. The saved username and password match what the login screen
        // stores.
        LoginBean bean = NetHttpApi.getInstance().getService(UserService.class)
                .doLogin(mobile, PASSWORD, "").toBlocking().first().getData();
        AccountManager.getInstance().login(bean);
        SpfUtil.getInstance().put("username", mobile);
        SpfUtil.getInstance().put("password", PASSWORD);
        return bean;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity started last, which must be of the given class. */
    protected static Intent nextStarted(Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return intent;
    }

    /** Starts the activity that was started last, as the system would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        return start(cls, nextStarted(cls));
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds with a 10 ms sleep, about ten seconds plus idling. The condition is
        // checked right after each idle, so one that is already true costs no sleep.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until every request sent so far is answered and its reply handled. */
    protected static void waitForReplies() throws Exception {
        // Both checks are needed: the counter covers requests still off the main thread, and the
        // idle check covers replies already posted to it.
        waitUntil(() -> inFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, so an earlier toast with this text does not
                // satisfy the wait once another toast has followed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
