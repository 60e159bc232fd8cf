/*
 * Exercises the shopping cart and checkout. Lines are written straight into the cart database and
 * the home page is opened on its cart tab. The tests tick, count, delete and settle lines, then
 * drive the confirm screens, the delivery picker and each payment path. Results are checked on the
 * views, in the stored cart, and in the server's copy of the order, found by the order number in
 * the confirm screen's intent. user must be set by login before put, and home and homeCtl by
 * openCart before frag or a tab click use them.
 */
package com.obretix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obretix.app.activity.me.AddressActivity;
import com.obretix.app.activity.shopcar.CommitOrderActivity;
import com.obretix.app.activity.shopcar.CommitOrderDaiActivity;
import com.obretix.app.activity.shopcar.CommitOrderYueActivity;
import com.obretix.app.activity.shopcar.DispatchActivity;
import com.obretix.app.activity.shopcar.ShopCarFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.fragment.orderfragment.NoPayFragment;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.httpservice.OrderService;
import com.obretix.app.httpservice.UserService;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.model.ShopCardModel;
import com.obretix.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartJobsTest extends AppTestCase {

    /**
     * Set by each test's login before put, which stamps every stored line with this user's id.
     */
    private LoginBean user;
    private ActivityController<HomeActivity> homeCtl;
    private HomeActivity home;
    /**
     * Rises with every put, so each line gets a later time than the last. The cart lists the
     * product stored last first, as the first test expects.
     */
    private long time;

    /** Stores a cart line as the product screens do. */
    private void put(String goodId, String name, String specsType, String specs, String price, int num) {
        ShopCarItemBean item = new ShopCarItemBean();
        item.setGood_id(goodId);
        item.setName(name);
        item.setImg_url("http://203.0.113.10/api/file?id=p1");
        item.setSpecs(specs);
        item.setSpecsType(specsType);
        item.setPrice(price);
        item.setNum(num);
        item.setUser_id(user.getId());
        // replace is given the user id, the line and the next time value, in that order.
        dao().replace(user.getId(), item, ++time);
    }

    private static ShopCarDao dao() {
        return ShopCarDao.getsInstance(LYApplication.getAppContext());
    }

    private int stored(String goodId, String specs) {
        return dao().getNum(user.getId(), goodId, specs);
    }

    /**
     * Counts the stored spec lines under one product; a product with no lines gives 0.
     */
    private int lines(String goodId) {
        for (ShopCardModel m : dao().getShopProducts(user.getId())) {
            if (goodId.equals(m.getGood_id())) {
                return m.getBeanList().size();
            }
        }
        return 0;
    }

    /** Opens the home page on the cart tab, once its first lists are in: a late one would hide a reload. */
    private View openCart() throws Exception {
        // The controller is kept so a test can pause and resume the page, as when coming back from
        // a product screen.
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeCtl.get();
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(3).performClick();
        // The tab click sends requests off the main thread; all of them must be answered before
        // the fragment is read.
        waitForReplies();
        return frag(ShopCarFragment.class).getView();
    }

    private <T> T frag(Class<T> cls) {
        return fragment(home, cls);
    }

    /** The views with this id under root, in layout order. */
    private static List<View> views(View root, int id) {
        // Depth first, parent before children, which yields the views in layout order.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private static List<String> texts(View root, int id) {
        // Idles first so that pending list updates are drawn before the text is read.
        idle();
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void confirmDialog(String title) {
        // The latest dialog's title is checked before confirming, so a different dialog fails the
        // test instead of being accepted.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.commom_title_txt)).getText().toString());
        d.findViewById(R.id.commom_submit_txt).performClick();
        idle();
    }

    /** Settles the selected lines in the cart and opens the confirm screen that was started. */
    private <T extends Activity> T order(View cart, Class<T> screen) throws Exception {
        click(cart, R.id.jiesuan_btn);
        confirmDialog("是否提交选中商品");
        // The confirm screen is started only after the order request returns, so the test waits
        // for an intent to be queued.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(screen);
    }

    private static String sn(Activity screen) {
        // The order number comes from the order object passed in the intent's order extra.
        return ((CommitOrderBean) screen.getIntent().getSerializableExtra("order")).getOrder_sn();
    }

    private OrderBean serverOrder(String sn) {
        return NetHttpApi.getInstance().getService(OrderService.class)
                .getOrderDetail(user.getUser_token(), sn).toBlocking().first().getData();
    }

    private List<String> unpaidTab() {
        return texts(frag(NoPayFragment.class).getView(), R.id.order_txt);
    }

    /** Picks a delivery row in DispatchActivity and hands its answer back as the system would. */
    private DispatchActivity dispatch(Activity screen, int row) throws Exception {
        click(screen, R.id.dispatch_view);
        // The delivery row starts DispatchActivity for a result, and its intent is replayed into a
        // real instance.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        DispatchActivity d = start(DispatchActivity.class, request);
        ListView list = (ListView) d.findViewById(R.id.list);
        waitUntil(() -> ((ViewGroup) d.findViewById(android.R.id.content)).getChildCount() == 1); // drivers in
        shadowOf(list).performItemClick(row);
        idle();
        return d;
    }

    private static void answer(Activity screen, DispatchActivity d) {
        // commit_bit sets the result and finishes; the result is then delivered to the confirm
        // screen by hand.
        click(d, R.id.commit_bit);
        assertTrue(d.isFinishing());
        shadowOf(screen).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    private void waitForOrdersTab() throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Page 2 of the home pager is the orders page that a finished payment goes to; the cart is
        // page 3.
        waitUntil(() -> pager.getCurrentItem() == 2);
    }

    /** Lines are grouped by product; +, - and a typed count change the stored line; empty shows the empty view. */
    @Test
    public void cartShowsLinesByProductAndChangesCounts() throws Exception {
        user = login(CUSTOMER);
        View cart = openCart();
        // Empty cart: the empty view shows and the select-all head is hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.head_view).getVisibility());
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        put("101", "上海青", "big", "5kg/箱", "30.00", 1);
        put("103", "土豆", "small", "5kg/袋", "14.00", 3);
        // Pausing and resuming reloads the lines written behind the page's back.
        homeCtl.pause().resume(); // back from a product screen
        assertEquals(View.GONE, cart.findViewById(R.id.empty_view).getVisibility());
        View list = cart.findViewById(R.id.list);
        // Product 103 was stored last, so its group comes first. Inside a group, the specs keep
        // their stored order.
        assertEquals(Arrays.asList("土豆", "上海青"), texts(list, R.id.product_name_txt));
        assertEquals(Arrays.asList("5kg/袋", "500g/份", "5kg/箱"), texts(list, R.id.type_name_txt));
        // Group totals: 14.00 x 3 = 42.00, and 3.50 x 2 + 30.00 x 1 = 37.00.
        assertEquals(Arrays.asList("￥42.00", "￥37.00"), texts(list, R.id.all_money_txt));

        // Row buttons are indexed across all groups in layout order: 0 is product 103's line, and
        // 1 and 2 are product 101's lines. Plus on 1 takes 500g/份 from 2 to 3.
        views(list, R.id.one_jia).get(1).performClick();
        assertEquals(3, stored("101", "500g/份"));
        // Minus on a count of 1 removes the line rather than keeping it at 0, leaving one line
        // under 101.
        views(list, R.id.one_jian).get(2).performClick();
        assertEquals(1, lines("101"));
        EditText typed = (EditText) views(list, R.id.one_num).get(0);
        typed.setText("7");
        // A typed count is applied on the Done action.
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(7, stored("103", "5kg/袋"));
        // 7 x 14.00 = 98.00, and 3 x 3.50 = 10.50.
        assertEquals(Arrays.asList("￥98.00", "￥10.50"), texts(list, R.id.all_money_txt));
    }

    /** Selection sets the total; delete and order need a selection; each delete asks first. */
    @Test
    public void selectionTotalsAndDeletes() throws Exception {
        user = login(CUSTOMER);
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        put("101", "上海青", "big", "5kg/箱", "30.00", 1);
        put("103", "土豆", "small", "5kg/袋", "14.00", 3);
        View cart = openCart();
        View head = cart.findViewById(R.id.head_view);
        View list = cart.findViewById(R.id.list);
        // With nothing ticked, delete and settle only toast.
        click(head, R.id.delete_all_btn);
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        click(head, R.id.jiesuan_btn);
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());

        // Index 1 is product 101's group box, so the head total becomes its 37.00.
        views(list, R.id.check_btn).get(1).performClick();
        assertEquals("￥37.00", texts(head, R.id.all_money_txt).get(0));
        CheckBox all = (CheckBox) head.findViewById(R.id.selcet_all);
        assertFalse(all.isChecked());
        // Select all adds product 103's 42.00: 37.00 + 42.00 = 79.00.
        all.performClick();
        assertEquals("￥79.00", texts(head, R.id.all_money_txt).get(0));

        // A group's own delete asks first, naming its product. Afterwards the ticked 101 group
        // stands alone at 37.00.
        views(list, R.id.delete_all_btn).get(0).performClick();
        confirmDialog("是否删除土豆");
        assertEquals(0, lines("103"));
        assertEquals(Arrays.asList("上海青"), texts(list, R.id.product_name_txt));
        assertEquals("￥37.00", texts(head, R.id.all_money_txt).get(0));

        // The head's delete removes every ticked line, and the emptied cart shows the empty view
        // again.
        click(head, R.id.delete_all_btn);
        confirmDialog("是否删除选中商品");
        assertEquals(0, lines("101"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
    }

    /** Rows keep to their group: a touched count field draws no other group's field into focus, and a checked
     *  group keeps its check and its total, to the cent, when its row is reused further down. */
    @Test
    public void groupRowsKeepToTheirGroup() throws Exception {
        user = login(CUSTOMER);
        // Twelve groups are more than the screen holds, so rows get recycled. Each group is 1.10 x
        // 3 = 3.30.
        for (int i = 0; i < 12; i++) {
            put(String.valueOf(200 + i), "菜" + i, "single", "1kg/袋", "1.10", 3);
        }
        View cart = openCart();
        RecyclerView list = cart.findViewById(R.id.list);
        // An ACTION_UP on the first count field, then select all redraws every row. None of the
        // other count fields may take focus.
        views(list, R.id.one_num).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(cart, R.id.selcet_all);
        List<View> counts = views(list, R.id.one_num);
        for (View count : counts.subList(1, counts.size())) {
            assertFalse(count.isFocused());
        }
        click(cart, R.id.selcet_all);
        // Only the first group is ticked, so the total is one group's 3.30.
        views(list, R.id.check_btn).get(0).performClick();
        assertEquals("￥3.30", texts(cart.findViewById(R.id.head_view), R.id.all_money_txt).get(0));
        for (int position = 3; position < 12; position += 3) { // the rows that leave come back further down
            list.scrollToPosition(position);
            idle();
        }
        // After scrolling recycles the rows, the total must still be exactly one group's 3.30.
        assertEquals("￥3.30", texts(cart.findViewById(R.id.head_view), R.id.all_money_txt).get(0));
    }

    /** A customer's order: a line brought to 0 is left out, ordered lines leave the cart, the unpaid tab gets it,
     *  offline pay moves it on. */
    @Test
    public void customerOrdersAndPaysOffline() throws Exception {
        user = login(CUSTOMER);
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        put("101", "上海青", "big", "5kg/箱", "30.00", 1);
        put("103", "土豆", "small", "5kg/袋", "14.00", 3);
        View cart = openCart();
        View list = cart.findViewById(R.id.list);
        // Minus on index 2 takes product 101's 5kg/箱 line from 1 to 0.
        views(list, R.id.one_jian).get(2).performClick();
        // Index 1 ticks product 101's group, which now holds only its 500g/份 line.
        views(list, R.id.check_btn).get(1).performClick();
        CommitOrderActivity screen = order(cart, CommitOrderActivity.class);
        // After ordering, only product 103 is left. The ordered lines have left the store, while
        // 103 keeps its count of 3.
        assertEquals(Arrays.asList("土豆"), texts(list, R.id.product_name_txt));
        assertEquals(0, lines("101"));
        assertEquals(3, stored("103", "5kg/袋"));
        String sn = sn(screen);
        waitUntil(() -> unpaidTab().contains("订单号：" + sn));
        // The server's order holds one good: the line that still had a count.
        assertEquals(1, serverOrder(sn).getGoods().size());

        // Delivery row 2 needs neither a driver dialog nor a minimum amount, unlike rows 1 and 0
        // in the tests below.
        answer(screen, dispatch(screen, 2));
        click(screen, R.id.xianxia_view);
        click(screen, R.id.btn_commit);
        waitForOrdersTab();
        assertTrue(screen.isFinishing());
        OrderBean paid = serverOrder(sn);
        // Offline pay gives status 2 and pay_type 1. The unpaid tab drops the order once it
        // reloads.
        assertEquals(2, paid.getStatus());
        assertEquals(1, paid.getPay_type());
        waitUntil(() -> !unpaidTab().contains("订单号：" + sn));
    }

    /** A salesman orders for the picked client, with the client's address, and defers payment. */
    @Test
    public void salesmanOrdersForClientAndDefers() throws Exception {
        user = login(SALESMAN);
        // The salesman orders for the first client the server lists, placed where the confirm
        // screen reads it.
        ConfigData.currentClient = NetHttpApi.getInstance().getService(UserService.class)
                .getClient(user.getUser_token(), "").toBlocking().first().getData().get(0);
        put("106", "鸡胸肉", "single", "1kg/袋", "16.00", 2);
        View cart = openCart();
        click(cart, R.id.selcet_all);
        CommitOrderDaiActivity screen = order(cart, CommitOrderDaiActivity.class);
        // The confirm screen shows the client's address, and WeChat pay is hidden on it.
        assertEquals("天河路100号", text(screen, R.id.product_num_stly_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.weixin_view).getVisibility());
        ((TextView) screen.findViewById(R.id.product_num_stly_txt)).setText("");
        // Tapping the head brings the client's address back after the field was blanked.
        click(screen, R.id.head_view);
        waitUntil(() -> text(screen, R.id.product_num_stly_txt).equals("天河路100号"));

        answer(screen, dispatch(screen, 2));
        // Deferred pay shows a 2.60 charge. The server order then carries pay_type 2 and the
        // client's consignee name.
        click(screen, R.id.yanqi);
        assertEquals("￥2.60", text(screen, R.id.shouxu_money_txt));
        click(screen, R.id.btn_commit);
        waitForOrdersTab();
        OrderBean paid = serverOrder(sn(screen));
        assertEquals(2, paid.getPay_type());
        assertEquals("陈老板", paid.getCnee_name());

        user = login(CUSTOMER); // the next order, on the same home page, is the customer's own
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        homeCtl.pause().resume();
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(3).performClick();
        idle();
        // The home page is reused, so after the tab tap the customer's single line is at index 0.
        views(cart.findViewById(R.id.list), R.id.check_btn).get(0).performClick();
        // Intents left from the first order are cleared, so order follows the screen this settle
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        order(cart, CommitOrderActivity.class);
    }

    /** A hotel VIP sees no totals and settles monthly, which empties the unpaid tab. */
    @Test
    public void vipOrdersWithoutTotalsAndPaysMonthly() throws Exception {
        user = login(VIP);
        put("107", "东北大米", "single", "5kg/袋", "32.00", 1);
        View cart = openCart();
        // VIPs see neither the head total nor the line prices.
        assertEquals(View.GONE, cart.findViewById(R.id.head_view).findViewById(R.id.all_money_txt).getVisibility());
        assertEquals(View.GONE, views(cart.findViewById(R.id.list), R.id.type_price_txt).get(0).getVisibility());
        click(cart, R.id.selcet_all);
        CommitOrderYueActivity screen = order(cart, CommitOrderYueActivity.class);
        assertEquals("南山大道8号", text(screen, R.id.product_num_stly_txt));
        click(screen, R.id.btn_commit);
        // Commit without monthly settlement only toasts. The unpaid tab already lists the order,
        // so the order was created when the cart was settled.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> unpaidTab().contains("订单号：" + sn(screen)));
        click(screen, R.id.yuejie_view);
        click(screen, R.id.btn_commit);
        waitForOrdersTab();
        OrderBean paid = serverOrder(sn(screen));
        // Monthly settlement gives status 2 and pay_type 3, and the unpaid tab empties.
        assertEquals(2, paid.getStatus());
        assertEquals(3, paid.getPay_type());
        waitUntil(() -> unpaidTab().isEmpty());
    }

    /** The confirm screen: amounts, address change, each missing choice, delivery rules (a hidden payment is dropped) and a driver. */
    @Test
    public void confirmScreenChoices() throws Exception {
        user = login(CUSTOMER);
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        View cart = openCart();
        click(cart, R.id.selcet_all);
        CommitOrderActivity screen = order(cart, CommitOrderActivity.class);
        // Goods are 3.50 x 2 = 7.00. The expected shop total is 12.00 above that, as with 150.00
        // against 162.00 in refusedOrderAndDeliveryMinimum.
        assertEquals("￥7.00", text(screen, R.id.order_money_txt));
        assertEquals("￥19.00", text(screen, R.id.shops_money_txt));
        assertEquals("文三路20号", text(screen, R.id.product_num_stly_txt));

        // Each commit names the first missing choice: payment, then delivery, then address.
        click(screen, R.id.btn_commit);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.yanqi_view);
        assertEquals("￥2.60", text(screen, R.id.shouxu_money_txt));
        click(screen, R.id.btn_commit);
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.check_btn);
        click(screen, R.id.btn_commit);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        DispatchActivity d = dispatch(screen, 0);
        // Row 0 is refused for a 7.00 order, with a toast naming the 100.00 minimum. The picker
        // stays open for another row.
        assertEquals("订单价格大于100.00才可选奥凯配送", ShadowToast.getTextOfLatestToast());
        ListView modes = (ListView) d.findViewById(R.id.list);
        // Row 1 opens a driver dialog. Picking the first driver writes that driver's details into
        // the row.
        shadowOf(modes).performItemClick(1);
        ListView drivers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(drivers).performItemClick(0);
        idle();
        assertTrue(texts(modes, R.id.driver_detail).contains("张师傅 13900000011 粤A12345 厢式货车"));
        answer(screen, d);
        assertEquals("专属司机", text(screen, R.id.peisong_name_txt));
        // With this delivery mode the offline row is hidden, and the earlier deferred choice is
        // dropped, so payment is asked for again.
        assertEquals(View.GONE, screen.findViewById(R.id.xianxia_view).getVisibility());
        click(screen, R.id.check_btn);
        click(screen, R.id.btn_commit);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast()); // deferred pay went with its row

        click(screen, R.id.head_view);
        // The head opens AddressActivity. Saving there updates the address on this confirm screen.
        AddressActivity address = follow(AddressActivity.class);
        ((EditText) address.findViewById(R.id.edit_detail_address)).setText("文三路21号");
        click(address, R.id.btn_commit);
        waitForToast("保存成功");
        waitUntil(() -> text(screen, R.id.product_num_stly_txt).equals("文三路21号"));
    }

    private CommitOrderActivity customerOrder() throws Exception {
        // Orders one product 101 line of 2, selects it all and settles it; user, home and the
        // returned confirm screen are then ready.
        user = login(CUSTOMER);
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        View cart = openCart();
        click(cart, R.id.selcet_all);
        return order(cart, CommitOrderActivity.class);
    }

    /** Alipay: the stand-in answers unpaid, the order stays unpaid; answered paid, the app goes to the orders tab. */
    @Test
    public void alipayUnpaidThenPaid() throws Exception {
        CommitOrderActivity screen = customerOrder();
        // Row 1 with the first driver. The driver is stored on the order even while it stays
        // unpaid.
        DispatchActivity d = dispatch(screen, 1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
        answer(screen, d);
        click(screen, R.id.ali_view);
        // With no result status set, the pay call reports failure. The order stays at status 1 and
        // the screen stays open.
        click(screen, R.id.btn_commit);
        waitForToast("支付失败");
        OrderBean unpaid = serverOrder(sn(screen));
        assertEquals(1, unpaid.getStatus());
        assertEquals("张师傅", unpaid.getCar().getDriver());
        assertFalse(screen.isFinishing());

        // After setNextResultStatus, the retry on the same screen and order reports success.
        PayTask.setNextResultStatus("9000");
        click(screen, R.id.btn_commit);
        waitForToast("支付成功");
        waitForOrdersTab();
    }

    /** WeChat: nothing is paid without the WeChat app; its result, handed to WXPayEntryActivity, is acted on. */
    @Test
    public void wechatPayResultPath() throws Exception {
        CommitOrderActivity screen = customerOrder();
        answer(screen, dispatch(screen, 2));
        click(screen, R.id.weixin_view);
        click(screen, R.id.btn_commit);
        // Only the hand-off to WeChat is reported here; the order stays unpaid.
        waitForToast("正常调起支付");
        assertEquals(1, serverOrder(sn(screen)).getStatus());

        // errCode -2 brings the failure toast while the pager stays on the cart page, 3. errCode 0
        // brings success and moves to the orders page.
        wechatAnswers(-2);
        waitForToast("支付失败");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        wechatAnswers(0);
        waitForToast("支付成功");
        waitForOrdersTab();
    }

    /** Starts WXPayEntryActivity with a payment result, as WeChat does. */
    private static void wechatAnswers(int code) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The last extra is computed from the same content, version value and package that are put
        // in the extras before it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        // WXPayEntryActivity must act on the result and finish at once.
        assertTrue(start(WXPayEntryActivity.class, i).isFinishing());
    }

    /** A refused order keeps the cart; an amount over the minimum allows that delivery mode, which rules out offline pay. */
    @Test
    public void refusedOrderAndDeliveryMinimum() throws Exception {
        user = login(CUSTOMER);
        // 16.00 x 1, and 75.00 x 2 = 150.00. Product 108 is stored last, so it is group 0.
        put("102", "菠菜", "small", "2.5kg/箱", "16.00", 1);
        put("108", "花生油", "single", "5L/桶", "75.00", 2);
        View cart = openCart();
        View list = cart.findViewById(R.id.list);
        views(list, R.id.check_btn).get(1).performClick();
        click(cart, R.id.jiesuan_btn);
        confirmDialog("是否提交选中商品");
        // The server refuses the order with a message about product 102's spec. Nothing is started
        // and the cart is left as it was.
        waitForToast("商品菠菜没有该规格");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(Arrays.asList("花生油", "菠菜"), texts(list, R.id.product_name_txt));
        assertEquals(1, lines("102"));

        // Unticking 102 and ticking 108 gives a 150.00 order, which clears the 100.00 minimum.
        views(list, R.id.check_btn).get(1).performClick();
        views(list, R.id.check_btn).get(0).performClick();
        CommitOrderActivity screen = order(cart, CommitOrderActivity.class);
        assertEquals("￥162.00", text(screen, R.id.shops_money_txt));
        // Row 0 is accepted this time. With it, deferred pay is hidden, and 102 stays in the cart
        // because it was not ordered.
        answer(screen, dispatch(screen, 0));
        assertEquals("奥凯配送", text(screen, R.id.peisong_name_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.yanqi_view).getVisibility());
        assertEquals(1, lines("102"));
    }
}
