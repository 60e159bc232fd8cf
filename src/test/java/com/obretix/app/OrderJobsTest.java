/*
 * Robolectric tests for the home page's orders tab and the order screens, run against the seeded
 * orders of the accounts that AppTestCase logs in. Each test logs in, opens the orders tab with
 * openOrders, and then reads the five status tabs through rows, row and button. Those helpers find
 * rows by order number in the adapter's data list, not by position on screen. Orders are added
 * with place and changed through the server's fields, so a broadcast or a pull must come before a
 * tab shows the change. The home field is shared: tab reads it, so openOrders or start must set it
 * first.
 */
package com.obretix.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obretix.app.activity.OrderDetailActivity;
import com.obretix.app.activity.OrderSearchActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.shopcar.CommitOrderActivity;
import com.obretix.app.activity.shopcar.CommitOrderDaiActivity;
import com.obretix.app.activity.shopcar.CommitOrderYueActivity;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.adapter.OrderAdapter;
import com.obretix.app.common.ConfigData;
import com.obretix.app.fragment.OrderFragment;
import com.obretix.app.fragment.orderfragment.AllOrderFragment;
import com.obretix.app.fragment.orderfragment.CompleteFragment;
import com.obretix.app.fragment.orderfragment.NoPayFragment;
import com.obretix.app.fragment.orderfragment.PayFragment;
import com.obretix.app.fragment.orderfragment.TranslateFragment;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.httpservice.OrderService;
import com.obretix.app.httpservice.UserService;
import com.obretix.app.model.OrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, detail, search, confirm receipt and pay again, for the plain customer's seeded orders. */
@Config(qualifiers = "h2000dp")
public class OrderJobsTest extends AppTestCase {
    /**
     * Seeded order numbers of the plain customer, one for each status; the all tab lists them in
     * descending order of these numbers, newest first.
     */
    private static final String UNPAID = "20240301090000001", PAID = "20240302090000002",
            DELIVERING = "20240303090000003", DONE = "20240304090000004";

    /**
     * Set by openOrders or by a test directly; tab looks up fragments in it, so it must hold the
     * current HomeActivity, including after a recreate.
     */
    private HomeActivity home;

    /** Logs in and opens the orders tab of the home page, once its tabs have loaded. */
    private void openOrders(String mobile, int unpaid) throws Exception {
        // Logging in comes before starting the activity, so the tabs' first lists are requested
        // with this account.
        login(mobile);
        // The tab bar's third child opens the orders tab.
        home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(2).performClick();
        // The tabs load on their own, so the wait needs both lists: unpaid must equal the expected
        // count, and all must be non-empty, before rows can be clicked.
        waitUntil(() -> rows(tab(NoPayFragment.class)).size() == unpaid && rows(tab(AllOrderFragment.class)).size() > 0);
    }

    /**
     * Returns the view of the home fragment of that class; its views only exist once the tab has
     * been created.
     */
    private View tab(Class<? extends Fragment> cls) {
        return fragment(home, cls).getView();
    }

    /** Order numbers of the rows in the list under root. */
    private static List<String> rows(View root) throws Exception {
        // The list's adapter is a LuRecyclerViewAdapter wrapped around the OrderAdapter; the inner
        // adapter is reached by reflection to read its data list.
        Method inner = LuRecyclerViewAdapter.class.getDeclaredMethod("getInnerAdapter");
        // setAccessible lets the call go ahead whatever the method's visibility.
        inner.setAccessible(true);
        List<String> out = new ArrayList<>();
        // Reading the data list rather than the views counts rows that are off screen, in the
        // adapter's order.
        for (OrderBean o : ((OrderAdapter) inner.invoke(((RecyclerView) root.findViewById(R.id.list)).getAdapter())).getDataList()) {
            out.add(o.getOrder_sn());
        }
        // An empty list gives an empty result, which callers compare with isEmpty or a size.
        return out;
    }

    private static View row(View root, String sn) throws Exception {
        RecyclerView list = root.findViewById(R.id.list);
        // The data index is used as the layout position, so the row must be laid out; the class's
        // tall h2000dp screen keeps more rows on it.
        return list.getLayoutManager().findViewByPosition(rows(root).indexOf(sn));
    }

    private static TextView button(View root, String sn) throws Exception {
        // The row's pay_num_xt text acts as its action: it reads as pay for unpaid rows and as
        // confirm receipt for delivering rows, and the text changes once the order is done.
        return row(root, sn).findViewById(R.id.pay_num_xt);
    }

    /** What a pull on the list's SwipeRefreshLayout calls. */
    private static void pull(View root) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) get(root.findViewById(R.id.swipe_refresh_layout), "mListener")).onRefresh();
    }

    /** Places an unpaid order of 上海青 for the logged-in user, as the cart does. */
    private String place() {
        // toBlocking().first() waits for the server's reply, so the order exists before the test
        // goes on; it returns the new order number.
        return NetHttpApi.getInstance().getService(OrderService.class).commitOrder(LYApplication.getInstance().getLoginBean()
                .getUser_token(), "[{\"goods_id\":\"101\",\"num\":1,\"specs\":\"single\"}]", "").toBlocking().first().getData().getOrder_sn();
    }

    /** The five tabs list their orders by status, page by 8 on the all tab, and reload on the broadcast and a pull. */
    @Test
    public void ordersTabListsEachStatus() throws Exception {
        // The customer has exactly one seeded unpaid order.
        openOrders(CUSTOMER, 1);
        // The other tabs load separately, so each is waited on before the assertions.
        waitUntil(() -> rows(tab(CompleteFragment.class)).size() == 1 && rows(tab(PayFragment.class)).size() == 1
                && rows(tab(TranslateFragment.class)).size() == 1);
        assertEquals(asList(DONE, DELIVERING, PAID, UNPAID), rows(tab(AllOrderFragment.class)));
        assertEquals(asList(PAID), rows(tab(PayFragment.class)));
        assertEquals(asList(DELIVERING), rows(tab(TranslateFragment.class)));
        assertEquals(asList(DONE), rows(tab(CompleteFragment.class)));
        // The first child of the tabs view is the strip holding one title view per tab.
        View orders = tab(OrderFragment.class);
        ViewGroup strip = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("配送中", ((TextView) strip.getChildAt(3)).getText().toString());
        // A click on the fourth title must move the pager to item 3.
        strip.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());

        // Nine more orders give 10 unpaid orders and 13 in all.
        for (int i = 0; i < 9; i++) {
            place();
        }
        // The orderRefresh broadcast is what makes the tabs load again; without it the new orders
        // would not show.
        home.sendBroadcast(new Intent("orderRefresh"));
        // The unpaid tab shows all 10 on its first page, while the all tab stops at its page of 8.
        waitUntil(() -> rows(tab(NoPayFragment.class)).size() == 10 && rows(tab(AllOrderFragment.class)).size() == 8);
        ((RecyclerView) tab(AllOrderFragment.class).findViewById(R.id.list)).scrollToPosition(7);
        // Scrolling to the last loaded row, 7, asks for page 2: 8 + 5 = 13 rows.
        waitUntil(() -> rows(tab(AllOrderFragment.class)).size() == 13);
        // The nine new orders come first, so the four seeded ones sit at indexes 9 to 12, DONE
        // first.
        assertEquals(DONE, rows(tab(AllOrderFragment.class)).get(9));

        String sn = place();
        // Only a pull reloads the unpaid tab here; there is no broadcast this time.
        pull(tab(NoPayFragment.class));
        waitUntil(() -> rows(tab(NoPayFragment.class)).size() == 11);
        // The newest order is at the top.
        assertEquals(sn, rows(tab(NoPayFragment.class)).get(0));
    }

    /** The paid tab goes on paging after its second page. */
    @Test
    public void paidTabPagesOn() throws Exception {
        openOrders(CUSTOMER, 1);
        String token = LYApplication.getInstance().getLoginBean().getUser_token();
        // Each new order is paid at once, so with the seeded PAID order the paid tab holds 32
        // orders.
        for (int i = 0; i < 31; i++) {
            NetHttpApi.getInstance().getService(OrderService.class)
                    .otherPay(token, place(), "", "", "", "", "", "1", "", "", "1").toBlocking().first();
        }
        home.sendBroadcast(new Intent("orderRefresh"));
        RecyclerView list = (RecyclerView) tab(PayFragment.class).findViewById(R.id.list);
        // The paid tab's page size is 15: the loads give 15, then 30 after scrolling to row 14,
        // then 32 after scrolling to row 29.
        waitUntil(() -> rows(tab(PayFragment.class)).size() == 15);
        list.scrollToPosition(14);
        waitUntil(() -> rows(tab(PayFragment.class)).size() == 30);
        list.scrollToPosition(29);
        waitUntil(() -> rows(tab(PayFragment.class)).size() == 32);
    }

    /** A pull after the end of the list pages on again, and another login shows that account's first page. */
    @Test
    public void tabsPageAgainAfterThePullAndTheLogin() throws Exception {
        // 1 seeded unpaid order plus the 9 placed below gives 10 unpaid and 13 in all.
        openOrders(CUSTOMER, 1);
        for (int i = 0; i < 9; i++) {
            place();
        }
        // These pulls load both tabs again, since no broadcast is sent.
        pull(tab(AllOrderFragment.class));
        pull(tab(NoPayFragment.class));
        waitUntil(() -> rows(tab(AllOrderFragment.class)).size() == 8 && rows(tab(NoPayFragment.class)).size() == 10);
        RecyclerView all = tab(AllOrderFragment.class).findViewById(R.id.list);
        all.scrollToPosition(7);
        waitUntil(() -> rows(tab(AllOrderFragment.class)).size() == 13);
        all.scrollToPosition(12);
        // mNoMore is the LuRecyclerView's own flag, read by reflection; it is set once a page adds
        // nothing more.
        waitUntil(() -> get(all, "mNoMore"));
        place();
        pull(tab(AllOrderFragment.class));
        // After the pull the list must be back at its first page of 8 with no load running, so
        // that the next scroll can ask for page 2.
        waitUntil(() -> rows(tab(AllOrderFragment.class)).size() == 8 && !(Boolean) get(all, "mLoading"));
        all.scrollToPosition(7);
        // Paging works again after the end: 14 rows, the 13 earlier ones and the order placed at
        // the end.
        waitUntil(() -> rows(tab(AllOrderFragment.class)).size() == 14);

        ((RecyclerView) tab(NoPayFragment.class).findViewById(R.id.list)).scrollToPosition(9);
        // The unpaid tab also reaches its end before the account changes.
        waitUntil(() -> get(tab(NoPayFragment.class).findViewById(R.id.list), "mNoMore"));
        login(SALESMAN);
        // After the new login both tabs show only the salesman's single order, which means they
        // started again from page 1.
        waitUntil(() -> rows(tab(AllOrderFragment.class)).equals(asList("20240305090000005"))
                && rows(tab(NoPayFragment.class)).equals(asList("20240305090000005")));
    }

    /** Without a login a pull on each tab and a tap on the detail's pay text ask nothing. */
    @Test
    public void noLoginAsksNothing() throws Exception {
        // No login comes first, so the tab click below leads to LoginActivity instead of loading
        // lists.
        home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(2).performClick();
        nextStarted(LoginActivity.class);
        // Running the main looper's queue lets the tabs create their views before they are used.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<? extends Fragment> c : asList(AllOrderFragment.class, NoPayFragment.class, PayFragment.class,
                TranslateFragment.class, CompleteFragment.class)) {
            pull(tab(c));
            // With no login a pull must not leave the spinner running, as happens when no request
            // is made.
            assertFalse(((SwipeRefreshLayout) tab(c).findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        }
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(home, OrderDetailActivity.class).putExtra("sn_id", UNPAID));
        detail.findViewById(R.id.pay_stauts_txt).performClick();
        // A null here means the pay text started no activity.
        assertEquals(null, shadowOf(home.getApplication()).getNextStartedActivity());
    }

    /** Recreated, the orders tab's tabs are the ones that the reload broadcast reaches. */
    @Test
    public void recreatedTabsReload() throws Exception {
        login(CUSTOMER);
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(2).performClick();
        waitUntil(() -> rows(tab(NoPayFragment.class)).size() == 1);
        // recreate makes a new activity with new tabs, and home must point at it, because tab
        // looks fragments up there.
        home = controller.recreate().get();
        waitForReplies(); // the new tabs' first lists, which a reload must not meet on the way
        place();
        home.sendBroadcast(new Intent("orderRefresh"));
        // Two rows show that the broadcast reached the recreated unpaid tab.
        waitUntil(() -> rows(tab(NoPayFragment.class)).size() == 2);
    }

    /** A row opens the order's detail. */
    @Test
    public void rowOpensDetail() throws Exception {
        openOrders(CUSTOMER, 1);
        // DELIVERING is a delivering order, so its detail hides the pay status text and shows the
        // delivery fields.
        row(tab(AllOrderFragment.class), DELIVERING).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // The detail fills its fields after a reply, so the order number field is what the test
        // waits on.
        waitUntil(() -> text(detail, R.id.order_txt).equals("订单号：" + DELIVERING));
        assertEquals("2024-03-03 09:00:00", text(detail, R.id.time_txt));
        assertEquals("￥10.00", text(detail, R.id.shouxu_txt));
        assertEquals("￥49.60", text(detail, R.id.all_num_xt));
        assertEquals("货到付款", text(detail, R.id.pay_type_txt));
        assertEquals("货到付款", text(detail, R.id.pay_way_txt));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_stauts_txt).getVisibility());
        assertEquals("张师傅", text(detail, R.id.peisong_people_txt));
        assertEquals("粤A12345", text(detail, R.id.car_num_txt));
        assertEquals("厢式货车", text(detail, R.id.car_style_txt));
        assertEquals("李顾客", text(detail, R.id.peisong_name_txt));
        assertEquals("请上午送达", text(detail, R.id.beizhu_txt));
        assertEquals("鲜达门店 020-88886666", text(detail, R.id.mendian_order_txt));
        // The detail lists two goods lines for this order.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Search finds orders by key (an empty box only toasts), from page 1 after paging, pages again after a pull, and confirms receipt from its rows. */
    @Test
    public void searchFindsByKeyAndConfirmsReceipt() throws Exception {
        openOrders(CUSTOMER, 1);
        tab(OrderFragment.class).findViewById(R.id.home_search_ll).performClick();
        OrderSearchActivity search = follow(OrderSearchActivity.class);
        // An empty search box only shows the toast below.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入订单名称", ShadowToast.getTextOfLatestToast());
        View root = search.getWindow().getDecorView();
        // Each placed order holds good 101, so the search below finds these nine orders.
        for (int i = 0; i < 9; i++) {
            place();
        }
        ((EditText) search.findViewById(R.id.search_edt)).setText("上海青");
        search.findViewById(R.id.search).performClick();
        // The search shows a first page of 8.
        waitUntil(() -> rows(root).size() == 8);
        RecyclerView list = search.findViewById(R.id.list);
        list.scrollToPosition(7);
        waitUntil(() -> rows(root).size() > 8);
        // The full number of matches is kept, so that paging again after the pull can be checked
        // against it.
        int found = rows(root).size();
        list.scrollToPosition(found - 1);
        waitUntil(() -> get(list, "mNoMore"));
        pull(root);
        // The pull goes back to page 1 of the same key.
        waitUntil(() -> rows(root).size() == 8);
        list.scrollToPosition(7);
        // The same number of matches shows that paging carries on after the pull.
        waitUntil(() -> rows(root).size() == found);
        ((EditText) search.findViewById(R.id.search_edt)).setText("土豆");
        search.findViewById(R.id.search).performClick();
        // This key matches only the delivering order.
        waitUntil(() -> rows(root).equals(asList(DELIVERING)));
        assertEquals("完成", button(root, DELIVERING).getText().toString());
        button(root, DELIVERING).performClick();
        waitUntil(() -> button(root, DELIVERING).getText().toString().equals("已完成"));
        // A confirmed order's button stays disabled.
        assertFalse(button(root, DELIVERING).isEnabled());
    }

    /** Confirm receipt from the all and the delivering tab moves the order to done; a stale row is refused. */
    @Test
    public void confirmReceiptFromTabs() throws Exception {
        openOrders(CUSTOMER, 1);
        // The second entry of the server's order list gets status 3; after a pull the delivering
        // tab then lists it next to DELIVERING.
        Object paid = ((List<?>) get(get(server, "d"), "orders")).get(1);
        set(paid, "status", 3); // the store sends the paid order out
        pull(tab(TranslateFragment.class));
        waitUntil(() -> rows(tab(TranslateFragment.class)).equals(asList(DELIVERING, PAID)));

        button(tab(AllOrderFragment.class), DELIVERING).performClick();
        // Confirming from the all tab changes that row's text once the server has replied.
        waitUntil(() -> button(tab(AllOrderFragment.class), DELIVERING).getText().toString().equals("已完成"));
        button(tab(TranslateFragment.class), DELIVERING).performClick();
        // The delivering tab still shows DELIVERING as it was, and the server refuses to confirm
        // it again with this toast.
        waitForToast("订单当前状态不能确认收货");
        button(tab(TranslateFragment.class), PAID).performClick();
        // This confirm reloads the delivering tab, which drops both orders since neither is
        // delivering any more.
        waitUntil(() -> rows(tab(TranslateFragment.class)).isEmpty());
        pull(tab(CompleteFragment.class));
        // The complete tab lists the seeded DONE order and the two orders confirmed above.
        waitUntil(() -> rows(tab(CompleteFragment.class)).equals(asList(DONE, DELIVERING, PAID)));
    }

    /** Pay again from an unpaid row and from the detail opens the confirm screen with the order's amounts. */
    @Test
    public void payAgainShowsOrderAmounts() throws Exception {
        openOrders(CUSTOMER, 1);
        // The unpaid row's button offers payment.
        assertEquals("立即支付", button(tab(NoPayFragment.class), UNPAID).getText().toString());
        button(tab(NoPayFragment.class), UNPAID).performClick();
        CommitOrderActivity confirm = follow(CommitOrderActivity.class);
        assertEquals("￥39.00", text(confirm, R.id.order_money_txt));
        assertEquals("￥51.00", text(confirm, R.id.shops_money_txt));
        assertEquals("￥10.00", text(confirm, R.id.shouxu_money_txt));

        row(tab(NoPayFragment.class), UNPAID).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // The detail shows its pay text only after its reply, so the test waits for it.
        waitUntil(() -> text(detail, R.id.pay_stauts_txt).equals("立即支付"));
        detail.findViewById(R.id.pay_stauts_txt).performClick();
        assertEquals("￥10.00", text(follow(CommitOrderActivity.class), R.id.shouxu_money_txt));
    }

    /** The screen fits the account: a salesman needs a client first and gets the agent screen; a VIP the monthly one. */
    @Test
    public void payAgainFitsTheAccount() throws Exception {
        openOrders(SALESMAN, 1);
        button(tab(NoPayFragment.class), "20240305090000005").performClick();
        // A salesman has no client chosen yet, so the button only shows this toast.
        assertEquals("请选择下单用户", ShadowToast.getTextOfLatestToast());
        // ConfigData.currentClient is static; the salesman's first client from the server is put
        // there so that the next click can go on.
        ConfigData.currentClient = NetHttpApi.getInstance().getService(UserService.class)
                .getClient(LYApplication.getInstance().getLoginBean().getUser_token(), "").toBlocking().first().getData().get(0);
        button(tab(NoPayFragment.class), "20240305090000005").performClick();
        assertEquals("￥10.00", text(follow(CommitOrderDaiActivity.class), R.id.shouxu_money_txt));

        // The VIP has no seeded unpaid order, so one is placed before openOrders waits for 1.
        login(VIP);
        place();
        openOrders(VIP, 1);
        button(tab(NoPayFragment.class), rows(tab(NoPayFragment.class)).get(0)).performClick();
        // A VIP's pay-again goes to the monthly screen instead of the plain confirm screen.
        nextStarted(CommitOrderYueActivity.class);
    }

    /** When the login has expired, the tab's reload opens the login screen. */
    @Test
    public void expiredLoginOpensLogin() throws Exception {
        openOrders(CUSTOMER, 1);
        ((Map<?, ?>) get(server, "tokens")).clear();
        pull(tab(AllOrderFragment.class));
        // The login screen is started after the reply, so the test waits until an activity is
        // queued.
        waitUntil(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        nextStarted(LoginActivity.class);
    }
}
