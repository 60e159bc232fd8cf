package com.obretix.app;

import android.support.v4.view.ViewPager;

import com.obretix.app.activity.WelcomeActivity;

import org.junit.Test;
import org.loader.mdtab.MDTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    /** The splash opens the home page after three seconds; each of its five tabs opens. */
    @Test
    public void welcomeOpensHomeWithFiveTabs() throws Exception {
        login(CUSTOMER);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        HomeActivity home = follow(HomeActivity.class);
        MDTab tab = (MDTab) home.findViewById(R.id.tab);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 1; i < 5; i++) {
            ((android.view.ViewGroup) tab).getChildAt(i).performClick();
            waitUntil(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, tab.getCheckedPosition());
            assertNotNull(home.getSupportFragmentManager().getFragments().get(i).getView());
        }
    }
}
