/*
 * Drives the app's splash screen, home tabs, home page, section lists and barcode scan under
 * Robolectric, using the AppTestCase helpers to start screens and to follow the activities they
 * open. Each test starts a screen and advances or polls the main looper until asynchronous loads
 * arrive. It then checks what the views show, or which activity a click started. The static
 * helpers support this: texts reads visible text in layout order, pull fakes a pull-to-refresh
 * gesture, grow enlarges seeded lists past one page, row finds a home row by its title, and
 * listsAndPages checks paging in steps of 15 and again after a refresh.
 */
package com.obretix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.app.activity.WebCommonActivity;
import com.obretix.app.activity.WelcomeActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.product.ProductAllActivity;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.activity.product.ProductHistoryListActivity;
import com.obretix.app.activity.product.ProductListActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.httpservice.ProductService;

import org.junit.Test;
import org.loader.mdtab.MDTab;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, tabs, home page, section lists and scan. Native graphics, so a loaded image has the
 * stand-in server's pixels; a tall screen, so the home rows are all laid out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h4000dp")
public class HomeJobsTest extends AppTestCase {

    /** The splash shows the image global/coopen names, then opens the home page. */
    @Test
    public void welcomeShowsCoopenImage() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        final ImageView img = (ImageView) welcome.findViewById(R.id.welcome_img);
        // Polls until the view holds a bitmap whose pixel at (1, 1) has the expected colour;
        // reading real pixels relies on the native graphics mode set on the class.
        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(1, 1) == 0xffff8839);
        // Moves the paused main looper's clock three seconds ahead, so the splash's delayed step
        // to the home page runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        nextStarted(HomeActivity.class);
    }

    /** With the server out of reach the splash still opens the home page, which says so. */
    @Test
    public void serverDownStillReachesHome() throws Exception {
        // Stopping the server before any screen starts makes every request from the splash and the
        // home page fail.
        server.stop();
        start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = follow(HomeActivity.class);
        waitForToast("网络连接失败，请稍后重试");
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        // After the failed load the spinner is off and the list still holds one item, so the error
        // path both ends the refresh and leaves the list's fixed first item in place.
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** Classify opens for anyone; orders, cart and me ask for a login, and backing out returns. */
    @Test
    public void tabsAskLoginAndBackReturns() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        ViewGroup tab = (ViewGroup) home.findViewById(R.id.tab);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        tab.getChildAt(1).performClick();
        waitUntil(() -> true);
        // Index 1 is the classify tab, which opens without starting any other activity.
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Tabs 2 to 4 each open the login screen because no one is logged in. After backing out,
        // both the pager and the MDTab selection must be on tab 1 again, where the earlier click
        // left them.
        for (int i = 2; i < 5; i++) {
            tab.getChildAt(i).performClick();
            LoginActivity login = follow(LoginActivity.class);
            login.findViewById(R.id.back_btn).performClick();
            assertTrue(login.isFinishing());
            waitUntil(() -> pager.getCurrentItem() == 1);
            assertEquals(1, ((MDTab) tab).getCheckedPosition());
        }
    }

    /** Banners and sections load; pulling down reloads them; a banner with a link opens it. */
    @Test
    public void homePageLoadsRefreshesAndOpensBanner() throws Exception {
        // The login's token is kept so that a product can be viewed through the service directly,
        // outside the UI.
        LoginBean me = login(CUSTOMER);
        HomeActivity home = start(HomeActivity.class);
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        final ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Five adapter items and two banner pages show that both the sections request and the
        // banner request have been answered.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && banner.getAdapter().getCount() == 2);
        // A short looper advance lets the rows lay out, so texts can see their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // texts puts a bar after each visible TextView's text, so a section header gives "title|更多
        // >|". The prefix checks the search box, the new-goods section and the start of the hot
        // section, in that order.
        assertTrue(texts(list).startsWith("搜索商品|新品上市|更多 >|上海青|菠菜|猪里脊|鸡胸肉|花生油|热销推荐|"));
        assertTrue(texts(list).endsWith("|浏览历史|更多 >|土豆|上海青|"));
        // This views product 108 through the service; after the pull below, the history must end
        // with that product ahead of the two seen before.
        NetHttpApi.getInstance().getService(ProductService.class).getDetail(me.getUser_token(), "108").toBlocking().first();
        pull((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout));
        waitUntil(() -> texts(list).endsWith("|浏览历史|更多 >|花生油|土豆|上海青|"));
        assertEquals(1, list.getItemDecorationCount()); // one divider, however often it loads
        // Row 1 must still span the list's full width after the reload.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutManager().findViewByPosition(1).getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pager's children are not kept in page order, so the two are swapped when needed to
        // make first the leftmost page.
        View first = banner.getChildAt(0), second = banner.getChildAt(1);
        if (first.getLeft() > second.getLeft()) {
            first = second;
            second = banner.getChildAt(0);
        }
        second.performClick(); // the second banner has no link
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        first.performClick();
        WebCommonActivity web = follow(WebCommonActivity.class);
        assertEquals("http://203.0.113.10/api/web-page?type=3",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A section's "more" opens the list that matches its name, which lists and pages. */
    @Test
    public void sectionMoreOpensItsPagedList() throws Exception {
        login(CUSTOMER);
        // grow doubles each seeded list until it holds more than 15 items: all goods, the second
        // section's goods, and the history of the user at index 3.
        Object data = get(server, "d");
        grow(get(data, "goods"));
        grow(get(((List<?>) get(data, "sections")).get(1), "goods"));
        grow(get(((List<?>) get(data, "users")).get(3), "history"));
        HomeActivity home = start(HomeActivity.class);
        final RecyclerView list = (RecyclerView) home.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each section's "more" opens its own list screen. The totals 24, 16 and 16 come from
        // grow, which stops at the first size above 15: a list of 4 becomes 8 and then 16, while a
        // list of 3 becomes 24.
        row(list, "热销推荐").findViewById(R.id.ll_more_view).performClick();
        ProductListActivity hot = follow(ProductListActivity.class);
        assertEquals("热销推荐", ((TextView) hot.findViewById(R.id.title_txt)).getText().toString());
        listsAndPages(hot, "土豆|", 24);
        // The all-goods row uses a different view id for its link and opens ProductAllActivity.
        row(list, "全部商品").findViewById(R.id.more_see).performClick();
        listsAndPages(follow(ProductAllActivity.class), "上海青|", 16);
        row(list, "浏览历史").findViewById(R.id.ll_more_view).performClick();
        listsAndPages(follow(ProductHistoryListActivity.class), "土豆|", 16);
        // Only the intent is checked here: the new-goods section opens the same list screen with
        // the type extra "1".
        row(list, "新品上市").findViewById(R.id.ll_more_view).performClick();
        assertEquals("1", nextStarted(ProductListActivity.class).getStringExtra("type"));
    }

    /** Scan opens the capture screen: an unknown code shows the server's word, a known one its goods. */
    @Test
    public void scanFindsGoodsByBarcode() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.scan_image).performClick();
        CaptureActivity capture = follow(CaptureActivity.class);
        EditText code = (EditText) capture.findViewById(R.id.capture_code_edt);
        // A code the server doesn't know must leave the capture screen open and show the server's
        // message as a toast.
        code.setText("6900000000000");
        capture.findViewById(R.id.capture_confirm_btn).performClick();
        waitForToast("没有找到该条码的商品");
        assertFalse(capture.isFinishing());
        code.setText("6901234500080");
        capture.findViewById(R.id.capture_confirm_btn).performClick();
        // A known code closes the capture screen and opens the detail of the matching product,
        // carrying both its id and its name.
        waitUntil(capture::isFinishing);
        Intent detail = nextStarted(ProductDetailActivity.class);
        assertEquals("108", detail.getStringExtra("good_id"));
        assertEquals("花生油", detail.getStringExtra("title"));
    }

    /** Every text shown under the view, in layout order. */
    static String texts(View v) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so the result
        // matches what the user sees. A TextView, including EditText and Button subclasses, ends
        // the recursion without reading any children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children are visited in index order, so the string follows the order of the layout's
            // children.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Drags the finger down over the layout, as a user pulls it to refresh. */
    static void pull(View v) throws Exception {
        // All events share one timestamp. The finger goes down at y = 100, moves in steps of 20
        // pixels to 900, and lifts there.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Robolectric runs the spinner's animation but skips View.onAnimationEnd, where the
        // layout starts the refresh: call it as the framework would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 1 is taken as the spinner view. onAnimationEnd is protected on View, so it is
        // reached through reflection with setAccessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(((ViewGroup) v).getChildAt(1));
    }

    /** Repeats the list's items until they fill more than one page of 15. */
    @SuppressWarnings("unchecked")
    static void grow(Object list) {
        // The cast requires a mutable List of the seeded data. The copy is made before addAll, so
        // the list is not read while it is being extended. Each pass doubles the size, for example
        // 5 to 10 to 20. An empty list never leaves the loop, so only seeded, non-empty lists may
        // be passed.
        List<Object> l = (List<Object>) list;
        while (l.size() <= 15) {
            l.addAll(new ArrayList<>(l));
        }
    }

    /** The home row titled name. */
    static View row(RecyclerView list, String name) {
        // The search starts at child 1, skipping the first attached child. Only rows currently
        // attached are searched, which the tall-screen qualifier makes possible for all rows. It
        // throws AssertionError when no title matches.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.type_name_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Scrolls to the list's end and returns the texts shown. */
    static String scrollToEnd(RecyclerView list) {
        // Scrolling to the last adapter position brings the footer into view; in the lists tested
        // here, that is what asks for the next page. The 50 ms advance lets the layout and the
        // request start.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return texts(list);
    }

    /** The list shows the first page of 15, then the rest on scrolling to its end, and again after a pull. */
    static void listsAndPages(Activity screen, String first, int total) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1); // and the footer
        assertTrue(texts(list).startsWith(first));
        scrollToEnd(list);
        // total counts the data items, and the +1 is the footer; the count reaches it once the
        // later pages have been appended.
        waitUntil(() -> list.getAdapter().getItemCount() == total + 1);
        // The footer shows its end-of-list text only once no further page remains.
        waitUntil(() -> scrollToEnd(list).endsWith("已经全部为你呈现了|"));
        // Checked again after the end text appears, so that no extra page was appended on the way.
        assertEquals(total + 1, list.getAdapter().getItemCount());
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1);
        waitUntil(() -> scrollToEnd(list).endsWith("已经全部为你呈现了|") && list.getAdapter().getItemCount() == total + 1);
    }
}
