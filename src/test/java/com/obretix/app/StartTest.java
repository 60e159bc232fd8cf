/*
 * Walks a customer's first launch. After logging in as CUSTOMER, it starts WelcomeActivity and
 * moves the fake clock three seconds so the splash's delayed step fires. It then takes the started
 * HomeActivity and clicks tabs 1 to 4, checking that the pager, the tab and the fragment's view
 * agree each time. Finally it fakes the process list to check BaseActivity.isForeground. login,
 * start, follow and waitUntil come from AppTestCase.
 */
package com.obretix.app;

import android.app.ActivityManager;
import android.support.v4.view.ViewPager;

import com.obretix.app.activity.WelcomeActivity;
import com.obretix.app.base.BaseActivity;

import org.junit.Test;
import org.loader.mdtab.MDTab;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    /** The splash opens the home page after three seconds; each of its five tabs opens; it is in the foreground. */
    @Test
    public void welcomeOpensHomeWithFiveTabs() throws Exception {
        login(CUSTOMER);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Runs every main-looper task due within three seconds of fake time, with no real waiting.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        HomeActivity home = follow(HomeActivity.class);
        MDTab tab = (MDTab) home.findViewById(R.id.tab);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Starts at 1 because item 0 is already current, so clicking it would show no change.
        for (int i = 1; i < 5; i++) {
            ((android.view.ViewGroup) tab).getChildAt(i).performClick();
            waitUntil(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, tab.getCheckedPosition());
            // getView is non-null only once the fragment's view has been created, so this checks
            // that the page really inflated.
            assertNotNull(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
        }
        // The shadow ActivityManager's process list is replaced by one foreground entry named
        // after the app's package, which isForeground must then find.
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(home.getPackageName(), 1, null);
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        top.processState = 2; // the process of the activity on top
        org.robolectric.Shadows.shadowOf(home.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(top));
        assertTrue(BaseActivity.isForeground(home));
    }
}
