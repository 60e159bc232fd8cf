/*
 * Exercises the me tab's screens under Robolectric: password change, favourites, messages, a
 * salesman's client list, system settings, the customer-service call and push broadcasts. The
 * tests add records straight into the server's data through reflection and Gson, log in through
 * AppTestCase, then start screens and wait for their lists to settle. These lists load 15 items a
 * page under a load-more footer, so counts are compared as items plus one. row forces a layout at
 * a chosen position so that the item's view holder exists. Several tests afterwards call the
 * services directly, to confirm that a UI action changed the server's data too.
 */
package com.obretix.app;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obretix.app.activity.MessageActivity;
import com.obretix.app.activity.WebCommonActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.me.MyClientActivity;
import com.obretix.app.activity.me.SafeActivity;
import com.obretix.app.activity.me.StoreActivity;
import com.obretix.app.activity.me.SystemSettingActivity;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.common.ConfigData;
import com.obretix.app.fragment.MessageFragment;
import com.obretix.app.httpservice.UserService;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.model.MessageBean;
import com.obretix.app.util.SpfUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's jobs: password, favourites, messages, clients, settings, service call, push. */
public class MeJobsTest extends AppTestCase {
    /**
     * The Robolectric application, used here for broadcasts, started-activity checks, permission
     * grants and package-manager lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Appends records (a JSON array) to the stand-in server's seeded list of this name. */
    @SuppressWarnings("unchecked")
    private void seed(String list, String json) throws Exception {
        Object d = get(server, "d");
        Field lf = field(d.getClass(), list);
        // The named field must be declared as a parameterized List, since its element type is read
        // from the generic signature. Each JSON element is parsed to that type, so the new records
        // match the ones already held.
        java.lang.reflect.Type type = ((ParameterizedType) lf.getGenericType()).getActualTypeArguments()[0];
        // Elements are appended in array order, after whatever the list already holds.
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            ((List<Object>) lf.get(d)).add(new Gson().fromJson(e, type));
        }
    }

    /** The row at this position, laid out. */
    private static View row(RecyclerView list, int pos) {
        // Pending main-thread work runs first, so the adapter is current. Measuring and laying out
        // at a fixed 480 by 800 after the scroll makes the list bind a holder at pos. If the
        // position is still not laid out, findViewHolderForAdapterPosition returns null and this
        // line throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The load-more that showing the last row asks for has been answered: no more pages. */
    private static void waitForNoMore(final RecyclerView list) throws Exception {
        // Polls the list's mNoMore flag, read by name through AppTestCase.get.
        waitUntil(() -> AppTestCase.<Boolean>get(list, "mNoMore"));
    }

    private static void waitForCount(final RecyclerView list, final int count) throws Exception {
        waitUntil(() -> list.getAdapter().getItemCount() == count + 1); // and the load-more footer
    }

    /** Old password, new one twice: each empty field and a mismatch are refused; the server checks the old one. */
    @Test
    public void changePasswordChecksThenLogsInWithTheNewOne() throws Exception {
        login(CUSTOMER);
        SafeActivity safe = start(SafeActivity.class);
        EditText old = (EditText) safe.findViewById(R.id.edit_old_pass);
        EditText pass = (EditText) safe.findViewById(R.id.edit_new_pass);
        EditText again = (EditText) safe.findViewById(R.id.edit_new_pass_again);
        View commit = safe.findViewById(R.id.btn_commit);
        // Each step sets all three fields, clicks commit and waits for that step's toast. The
        // first four steps are refused in the app itself; the fifth, a wrong old password, is
        // refused by the server; the last succeeds.
        String[][] steps = {{"", "", "", "请输入原始密码"}, {"654321", "", "", "请输入新密码"},
                {"654321", "abcdef", "", "请再次输入密码"}, {"654321", "abcdef", "abcdeg", "两次密码输入不一致"},
                {"654321", "abcdef", "abcdef", "原密码错误"}, {PASSWORD, "abcdef", "abcdef", "修改密码成功"}};
        for (String[] s : steps) {
            old.setText(s[0]);
            pass.setText(s[1]);
            again.setText(s[2]);
            commit.performClick();
            waitForToast(s[3]);
        }
        // The change is stored locally, and the server now accepts the new password for a login
        // with code 200.
        assertEquals("abcdef", SpfUtil.getInstance().get("password"));
        assertEquals(200, NetHttpApi.getInstance().getService(UserService.class)
                .doLogin(CUSTOMER, "abcdef", "").toBlocking().first().getCode());
    }

    /** The favourites page by page; a tap opens the product; the delete button removes it there and on the server. */
    @Test
    public void favouritesPageOpenAndDelete() throws Exception {
        String token = login(CUSTOMER).getUser_token();
        // Builds one JSON array of 15 goods, with ids "90" to "914" and names 新品0 to 新品14.
        StringBuilder goods = new StringBuilder("[");
        for (int i = 0; i < 15; i++) {
            goods.append(i == 0 ? "" : ",").append("{\"id\":\"9").append(i).append("\",\"name\":\"新品").append(i).append("\",\"img\":\"x\"}");
        }
        seed("goods", goods.append("]").toString());
        for (int i = 0; i < 15; i++) {
            // Each good is added to favourites through the service; with the one favourite already
            // seeded, that makes 16 in all.
            NetHttpApi.getInstance().getService(UserService.class).storeProduct(token, "9" + i).toBlocking().first();
        }
        StoreActivity store = start(StoreActivity.class);
        RecyclerView list = (RecyclerView) store.findViewById(R.id.list);
        waitForCount(list, 15);
        // Row 0 holds the last good added, so the list is newest first.
        assertEquals("新品14", text(row(list, 0), R.id.name_txt));
        // Showing row 14 asks for the second page, which brings one item.
        row(list, 14);
        waitForCount(list, 16);
        // Showing the last row asks again; the empty answer sets mNoMore.
        row(list, 15);
        waitForNoMore(list);
        View last = row(list, 15);
        last.findViewById(R.id.swipe_content).performClick();
        Intent detail = nextStarted(ProductDetailActivity.class);
        // The last row is the favourite that was there before the seeding, product 105.
        assertEquals("105", detail.getStringExtra("good_id"));
        // The delete removes that row from the list and from the server, which now returns 15
        // favourites when asked for up to 30.
        last.findViewById(R.id.btnDelete).performClick();
        waitForCount(list, 15);
        assertEquals("新品0", text(row(list, 14), R.id.name_txt));
        assertEquals(15, NetHttpApi.getInstance().getService(UserService.class)
                .getCollectGoods(token, "30", "1").toBlocking().first().getData().size());
    }

    /** Gives the customer 15 older messages besides his 3: two pages of 15. */
    private void seedOldMessages() throws Exception {
        // Messages m10 to m24 for user "4", titled 旧消息10 to 旧消息24, with creation times that rise
        // with the number.
        StringBuilder msgs = new StringBuilder("[");
        for (int i = 10; i < 25; i++) {
            msgs.append(i == 10 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"user_id\":\"4\",\"f_title\":\"旧消息")
                    .append(i).append("\",\"f_content\":\"\",\"created_at\":\"2023-01-").append(i).append(" 08:00:00\"}");
        }
        seed("messages", msgs.append("]").toString());
    }

    /** Messages page by page; deleting rows one after another removes the rows the user picked. */
    @Test
    public void messagesPageAndDelete() throws Exception {
        String token = login(CUSTOMER).getUser_token();
        seedOldMessages();
        MessageActivity page = start(MessageActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        // The first page holds 15 rows; showing row 14 loads the rest, making 18 (the 3 own
        // messages plus the 15 seeded). 旧消息10, the oldest, comes last.
        waitForCount(list, 15);
        row(list, 14);
        waitForCount(list, 18);
        assertEquals("旧消息10", text(row(list, 17), R.id.name_txt));
        waitForNoMore(list);
        List<String> picked = new ArrayList<>();
        // Deletes the row at position 1 twice. The title is recorded before each click, because
        // the row below moves up after the delete; the count drops to 17, then to 16.
        for (int n = 17; n >= 16; n--) {
            picked.add(text(row(list, 1), R.id.name_txt));
            row(list, 1).findViewById(R.id.btnDelete).performClick();
            waitForCount(list, n);
        }
        // Asked for up to 30, the server returns the 16 left, in the list's order, and none of
        // them is a title that was picked.
        List<MessageBean> left = NetHttpApi.getInstance().getService(UserService.class)
                .getMessages(token, "30", "1").toBlocking().first().getData();
        assertEquals(16, left.size());
        for (int i = 0; i < 16; i++) {
            assertFalse(picked.contains(left.get(i).getF_title()));
            assertEquals(left.get(i).getF_title(), text(row(list, i), R.id.name_txt));
        }
    }

    /** Without a login, pulling a message list asks for nothing and stops. A row deleted before the next page
     *  stays away; a login after paging shows the new account's first page. */
    @Test
    public void messagesWithoutLoginAndAfterAnotherLogin() throws Exception {
        seedOldMessages();
        MessageFragment fragment = new MessageFragment();
        start(FragmentActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The same check runs on the message screen and on a MessageFragment hosted in a bare
        // FragmentActivity. With no login, calling the layout's listener directly must turn the
        // spinner off again.
        for (View root : new View[]{start(MessageActivity.class).getWindow().getDecorView(), fragment.getView()}) {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) get(refresh, "mListener")).onRefresh();
            assertFalse(refresh.isRefreshing());
        }
        // After the login the fragment loads by itself; nothing in the test asks it to refresh.
        login(CUSTOMER);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
        waitForCount(list, 15);
        // Deleting row 0 leaves 14 rows, and the next page adds 2, giving 16; the deleted row does
        // not come back.
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        waitForCount(list, 14);
        row(list, 13);
        waitForCount(list, 16);
        // Switching to the salesman reloads the fragment with his single message.
        login(SALESMAN);
        waitForCount(list, 1);
        assertEquals("新客户注册", text(row(list, 0), R.id.name_txt));
    }

    /** A salesman's clients, searched by key; choosing one sets him for ordering on the classify tab. */
    @Test
    public void myClientsSearchAndChoose() throws Exception {
        // Tab 4 is the me tab; my_client_ll exists only once that tab's fragment has a view.
        login(SALESMAN);
        HomeActivity home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(4).performClick();
        waitUntil(() -> home.findViewById(R.id.my_client_ll) != null);
        home.findViewById(R.id.my_client_ll).performClick();
        MyClientActivity clients = follow(MyClientActivity.class);
        RecyclerView list = (RecyclerView) clients.findViewById(R.id.list);
        waitForCount(list, 1);
        EditText key = (EditText) clients.findViewById(R.id.search_edt);
        // A key that matches nobody empties the list, leaving only the footer, and shows the empty
        // view.
        key.setText("没有这人");
        clients.findViewById(R.id.search).performClick();
        waitForCount(list, 0);
        assertEquals(View.VISIBLE, clients.findViewById(R.id.empty_view).getVisibility());
        key.setText("鲜味");
        clients.findViewById(R.id.search).performClick();
        waitForCount(list, 1);
        assertEquals("陈老板", text(row(list, 0), R.id.name_txt));
        // Choosing a client to order for sets ConfigData.currentClient to his id, closes the
        // client screen and moves the home pager to index 1, the classify tab.
        row(list, 0).findViewById(R.id.commit_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ConfigData.currentClient.getId());
        assertTrue(clients.isFinishing());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The cache size is shown and cleared; the about and rating rows open their web pages. */
    @Test
    public void systemSettingsCacheAndPages() throws Exception {
        Glide.tearDown(); // as in a new process: an earlier test's Glide keeps its own cache folder
        File dir = Glide.getPhotoCacheDir(app);
        // A 2048-byte file in Glide's photo cache is shown as 2.00KB, that is 2048 / 1024 with two
        // decimals.
        FileOutputStream out = new FileOutputStream(new File(dir, "img.0"));
        out.write(new byte[2048]);
        out.close();
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        assertEquals("2.00KB", text(settings.getWindow().getDecorView(), R.id.cache));
        settings.findViewById(R.id.my_clean_ll).performClick();
        // The label empties at once, but the file's deletion is only waited for, since it may
        // finish later.
        assertEquals("", text(settings.getWindow().getDecorView(), R.id.cache));
        waitUntil(() -> !new File(dir, "img.0").exists());
        // Each row is checked by its page's title text and by the URL its WebView loaded.
        Object[][] pages = {{R.id.my_about_ll, "关于我们", "http://203.0.113.10/api/web-page?type=1"},
                {R.id.my_app_ll, "评价", "http://www.baidu.com"}};
        for (Object[] p : pages) {
            settings.findViewById((Integer) p[0]).performClick();
            WebCommonActivity web = follow(WebCommonActivity.class);
            assertEquals(p[1], text(web.getWindow().getDecorView(), R.id.title_txt));
            assertEquals(p[2], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    /** The service dialog places the call only while the phone permission is held. */
    @Test
    public void customerServiceCallsWithPermission() throws Exception {
        login(CUSTOMER);
        HomeActivity home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(4).performClick();
        waitUntil(() -> home.findViewById(R.id.my_kefu_ll) != null);
        // Clears earlier started activities, so the checks below see only what the dialog's submit
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // The first pass runs without CALL_PHONE, and the submit starts nothing. The permission is
        // then granted, and the second submit places an ACTION_CALL to the number in the title.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.my_kefu_ll).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("是否拨打022-55501234", text(dialog.getWindow().getDecorView(), R.id.commom_title_txt));
            dialog.findViewById(R.id.commom_submit_txt).performClick();
            if (i == 0) {
                assertNull(shadowOf(app).getNextStartedActivity());
                shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            }
        }
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022-55501234", call.getDataString());
    }

    /** A "login" push asks the screen on top (home, then another) to log out; confirming opens the login screen. */
    @Test
    public void loginPushLogsOutFromTheScreenOnTop() throws Exception {
        login(CUSTOMER);
        start(HomeActivity.class);
        // top stays null in the first pass. The second pass logs in again, since the first one
        // logged out, and starts StoreActivity on top of home.
        StoreActivity top = null;
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                login(CUSTOMER);
                top = start(StoreActivity.class);
            }
            Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"login\"}");
            // The broadcast is a received push message whose JSON extra has type "login".
            app.sendBroadcast(push);
            shadowOf(Looper.getMainLooper()).idle();
            // Shown dialogs add up across the passes, so each pass adds exactly one.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您的账号已在别的手机上登录", text(dialog.getWindow().getDecorView(), R.id.commom_title_txt));
            // The loginover flag is set while the dialog is up. Confirming clears it, drops the
            // login bean and opens the login screen.
            assertTrue(SpfUtil.getInstance().get("loginover", false));
            dialog.findViewById(R.id.commom_submit_txt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(LYApplication.getInstance().getLoginBean());
            assertFalse(SpfUtil.getInstance().get("loginover", true));
            nextStarted(LoginActivity.class);
        }
        // Confirming in the second pass also finishes the store screen that was on top.
        assertTrue(top.isFinishing());
    }

    /** An opened notification brings the home page up, on the cart tab only for a logged-in user. */
    @Test
    public void openedNotificationShowsTheCart() throws Exception {
        // The first pass runs with no login and must open home on tab 0; the second, logged in,
        // opens it on tab 3, the cart.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                login(CUSTOMER);
            }
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
            opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"order\"}");
            app.sendBroadcast(opened);
            shadowOf(Looper.getMainLooper()).idle();
            HomeActivity home = follow(HomeActivity.class);
            assertEquals(i == 1 ? 3 : 0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        }
        // CLEAR_TOP recreates a running home page, which reads "from" again, only in the default launch mode.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, HomeActivity.class), 0).launchMode);
    }
}
