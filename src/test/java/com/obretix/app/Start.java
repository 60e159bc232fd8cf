/*
 * Drives the app the way a device would. HTTP is sent through the stub server as a proxy, and the
 * manifest's launcher activity is resolved. Then, for each of 100 ticks, the last started activity
 * is built and its main looper runs for about a second before its visible texts are printed.
 * Between ticks the fake clock moves 100 ms and the next started intent, or null, is taken. The
 * loop thus follows a chain of activity starts and always ends after 100 ticks, then stops the
 * server.
 */
package com.obretix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server and does the host's part, starting the manifest's launcher
 * activity and each activity the app starts, and prints the activity on top with its visible texts.
 * Run it with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when the port property is absent; the proxy below takes
        // server.port() rather than the property, so either way it points at the running server.
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        // Java's default ProxySelector reads these properties, so HTTP clients in the app send
        // their requests to the stub server whatever host names they use.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the manifest has no launcher activity; with several, the first one
        // resolved is used.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        for (int tick = 0; tick < 100; tick++) {
            // intent is null on ticks when nothing new was started, so then only the clock
            // advances.
            if (intent != null) {
                Activity top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // 50 rounds of a 20 ms sleep plus idling give background work, such as network
                // replies, about a second to post back to the main looper before the texts are
                // read.
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                StringBuilder texts = new StringBuilder();
                collect(top.getWindow().getDecorView(), texts);
                System.out.println("== " + top.getClass().getSimpleName() + ":" + texts);
            }
            // idleFor moves the fake clock, so delayed posts such as a splash timer come due
            // though little real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each call pops one recorded start, so two starts in one tick are shown on successive
            // ticks.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Depth-first, so texts appear in layout order; a view that is not VISIBLE prunes its whole
     * subtree, and TextViews with empty text, subclasses included, add nothing.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
