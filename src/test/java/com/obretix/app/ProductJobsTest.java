/*
 * Robolectric tests for product search, the classify tab, the product detail and the local cart,
 * run against the seeded goods. The search screen and the classify tab both page their lists by 15
 * behind a load-more footer, which the tests count as one extra adapter item and read with
 * footerHint. repeatGoods multiplies the server's goods so that a single name fills more than one
 * page. Cart counts are checked in ShopCarDao by user, goods and spec. The red dot and the cart
 * buttons are checked against that store and against the login.
 */
package com.obretix.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.app.account.AccountManager;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.activity.product.SearchActivity;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.fragment.ClassifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here works against the same server fixture through AppTestCase; repeatGoods changes
 * that fixture's goods list in place.
 */
public class ProductJobsTest extends AppTestCase {

    /** The load-more footer's hint line, the last row of a LuRecyclerView. */
    private static String footerHint(RecyclerView list) {
        // The footer is the adapter's last item; if it is not laid out the result is null, which
        // no expected hint equals.
        View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        // The footer's second child is the hint text view.
        return footer == null ? null : ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString();
    }

    /** Each good sixteen times over, so that one name fills more than a page of 15. */
    private void repeatGoods() throws Exception {
        // The server's goods list is changed in place, so this must run before the search or load
        // it is meant for.
        List<Object> goods = get(get(server, "d"), "goods");
        // Four doublings give 2^4 = 16 copies of each good, so a name that matched once now fills
        // a page of 15 plus one more row.
        for (int i = 0; i < 4; i++) {
            // Adding a copy means addAll is never handed the list it is appending to.
            goods.addAll(new ArrayList<>(goods));
        }
    }

    /** An empty box only toasts; a name finds its goods, scrolling to the end asks for page 2, a row opens the detail;
     *  the next search pages on, and a row without a big spec shows no other row's spec or price. */
    @Test
    public void searchFindsByNameAndPages() throws Exception {
        login(CUSTOMER);
        SearchActivity a = start(SearchActivity.class);
        a.findViewById(R.id.search).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.search_edt)).setText("菜");
        a.findViewById(R.id.search).performClick();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        // The adapter count includes the load-more footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("菠菜", text(row, R.id.name_txt));
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
        list.scrollToPosition(1);
        // Scrolling to the last item asks for a further page; this hint shows there is none.
        waitUntil(() -> "没有更多了".equals(footerHint(list)));
        // Reaching the end adds no item.
        assertEquals(2, list.getAdapter().getItemCount());
        row.findViewById(R.id.itemclick_view).performClick();
        // The first result row opens the detail with its good_id.
        assertEquals("102", nextStarted(ProductDetailActivity.class).getStringExtra("good_id"));

        repeatGoods();
        ((EditText) a.findViewById(R.id.search_edt)).setText("土豆");
        a.findViewById(R.id.search).performClick();
        // 16 copies of the good: a page of 15 plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        // Page 2 adds the sixteenth copy.
        waitUntil(() -> list.getAdapter().getItemCount() == 16 + 1);
        waitUntil(() -> HomeJobsTest.scrollToEnd(list).endsWith("没有更多了|"));
        a.onRefresh(); // a pull pages on again
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        waitUntil(() -> list.getAdapter().getItemCount() == 16 + 1);
        ((EditText) a.findViewById(R.id.search_edt)).setText("鸡胸肉");
        a.findViewById(R.id.search).performClick();
        list.scrollToPosition(0);
        waitUntil(() -> list.getAdapter().getItemCount() == 15 + 1 && list.findViewHolderForAdapterPosition(0) != null
                && "鸡胸肉".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.name_txt)));
        View chicken = list.findViewHolderForAdapterPosition(0).itemView;
        // Joining with a bar makes both fields empty show as just the bar, so any leftover spec or
        // price from another row fails the check.
        assertEquals("|", text(chicken, R.id.spec_txt) + "|" + text(chicken, R.id.price_txt));
    }

    /** Waits until the list holds count products (and its footer), the first being the named one. */
    private static void waitFirst(final RecyclerView list, final int count, final String name) throws Exception {
        // count + 1 leaves room for the footer; the holder check keeps the name lookup from
        // running before row 0 exists.
        waitUntil(() -> list.getAdapter().getItemCount() == count + 1 && list.findViewHolderForAdapterPosition(0) != null
                && name.equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.name_txt)));
    }

    /** The classify tab: all goods, a category's goods, a sub-category's, paging on, and its own search, which pages
     *  on with the search; a category chosen after the end pages on again. */
    @Test
    public void classifyTabListsCategoriesAndSearches() throws Exception {
        View root = classifyTab(start(HomeActivity.class));
        final ExpandableListView tree = (ExpandableListView) root.findViewById(R.id.tree_view_simple);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list);
        // The category tree has three groups once loaded.
        waitUntil(() -> tree.getExpandableListAdapter().getGroupCount() == 3);
        // The tab first lists all 8 goods.
        waitFirst(list, 8, "上海青");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.one_view).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.type_price_txt).getVisibility());
        // The arguments are flat positions in the expandable list and an id of 1.
        tree.performItemClick(null, 1, 1);
        waitFirst(list, 2, "猪里脊");
        tree.performItemClick(null, 3, 1);
        waitFirst(list, 1, "鸡胸肉");
        list.scrollToPosition(1);
        // This list's end hint differs from the search screen's.
        waitUntil(() -> "已经全部为你呈现了".equals(footerHint(list)));
        ((EditText) root.findViewById(R.id.search_edt)).setText("土豆");
        root.findViewById(R.id.search).performClick();
        waitFirst(list, 1, "土豆");

        // After the goods are multiplied, the same search is run again; 16 copies fill one page of
        // 15 and one row more.
        repeatGoods();
        root.findViewById(R.id.search).performClick();
        waitFirst(list, 15, "土豆");
        waitUntil(() -> HomeJobsTest.scrollToEnd(list).endsWith("已经全部为你呈现了|"));
        // The whole list stops at 16 products plus the footer.
        assertEquals(16 + 1, list.getAdapter().getItemCount());
        assertEquals("土豆", text(list.findViewHolderForAdapterPosition(15).itemView, R.id.name_txt));
        // Choosing a category after the end has been reached must page again from its start.
        tree.performItemClick(null, 3, 1);
        list.scrollToPosition(0);
        waitFirst(list, 15, "鸡胸肉");
        waitUntil(() -> HomeJobsTest.scrollToEnd(list).endsWith("已经全部为你呈现了|"));
        assertEquals(16 + 1, list.getAdapter().getItemCount());
    }

    private static ProductDetailActivity detail(String goodsId) throws Exception {
        // The application context is the intent's context, because the detail is started on its
        // own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("good_id", goodsId);
        final ProductDetailActivity a = start(ProductDetailActivity.class, intent);
        // The name field fills in only after the reply, so the wait marks the detail as loaded.
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.product_name_txt).length() > 0);
        return a;
    }

    /** The detail shows the images, name, specs and prices; the heart adds and removes the favourite on the server. */
    @Test
    public void detailShowsSpecsAndTogglesFavourite() throws Exception {
        login(CUSTOMER);
        ProductDetailActivity a = detail("101");
        View root = a.getWindow().getDecorView();
        ViewGroup banner = (ViewGroup) a.findViewById(R.id.convenientBanner);
        // The banner's first child is its pager, with one page per image.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("上海青", text(root, R.id.product_name_txt));
        // One string of names and prices for the three specs, so one assertion checks every field.
        assertEquals("500g/份 ￥3.50 2.5kg/箱 ￥16.00 5kg/箱 ￥30.00", text(root, R.id.type_name_txt) + " " + text(root, R.id.type_price_txt)
                + " " + text(root, R.id.type_name_two_txt) + " " + text(root, R.id.type_price_two_txt)
                + " " + text(root, R.id.type_name_three_txt) + " " + text(root, R.id.type_price_three_txt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.type_price_txt).getVisibility());
        a.findViewById(R.id.store_img).performClick();
        waitForToast("收藏成功");
        // Opening the detail again shows the heart from the server's state, not from the last
        // screen.
        a = detail("101");
        ImageView heart = (ImageView) a.findViewById(R.id.store_img);
        assertEquals(R.drawable.logo_xin_up, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // The second tap removes the favourite that the first one added.
        waitForToast("取消收藏成功");
    }

    /** A VIP sees the specs without prices; logged out, the shop area hides and the heart asks for a login. */
    @Test
    public void detailHidesPricesForVipAndAsksLoginForHeart() throws Exception {
        login(VIP);
        ProductDetailActivity a = detail("102");
        assertEquals(View.GONE, a.findViewById(R.id.type_price_txt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.type_price_three_txt).getVisibility());
        // For a VIP the second spec's whole row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_type_two).getVisibility());
        // Logging out through AccountManager makes the next detail load without an account.
        AccountManager.getInstance().logout(LYApplication.getInstance().getLoginBean());
        a = detail("102");
        assertEquals(View.GONE, a.findViewById(R.id.shop_view).getVisibility());
        // Logged out, the heart opens the login screen.
        a.findViewById(R.id.store_img).performClick();
        nextStarted(LoginActivity.class);
    }

    private static int inCart(String userId, String goodsId, String specs) {
        // Returns the count stored for this user, good and spec; the tests use 0 for a line that
        // is absent.
        return ShopCarDao.getsInstance(LYApplication.getAppContext()).getNum(userId, goodsId, specs);
    }

    /** In the detail, +, - and a typed count store the line in the local cart, 0 removes it; the cart button opens the cart tab. */
    @Test
    public void detailQuantitiesStoreCartLinesAndGoToCart() throws Exception {
        // The user id keys the cart lines checked below.
        String me = login(CUSTOMER).getId();
        // The home activity is started first so that the detail's cart button has a home pager to
        // switch.
        HomeActivity home = start(HomeActivity.class);
        ProductDetailActivity a = detail("101");
        a.findViewById(R.id.one_jia).performClick();
        a.findViewById(R.id.one_jia).performClick();
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.one_num));
        assertEquals(2, inCart(me, "101", "500g/份"));
        EditText big = (EditText) a.findViewById(R.id.three_num);
        big.setText("5");
        // A typed count is stored only when the editor action is received.
        big.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(5, inCart(me, "101", "5kg/箱"));
        a.findViewById(R.id.one_jian).performClick();
        a.findViewById(R.id.one_jian).performClick();
        // Two taps on minus take the small spec from 2 to 0, which removes its line.
        assertEquals(0, inCart(me, "101", "500g/份"));
        // Only the big spec's line is left for this good.
        assertEquals(1, ShopCarDao.getsInstance(a).getShopProducts(me).get(0).getBeanList().size());
        a = detail("101");
        // The reopened detail reads its counts from the local cart.
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.three_num));
        a.findViewById(R.id.submit).performClick();
        waitUntil(() -> true);
        // Item 3 of the home pager is the cart tab.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(a.isFinishing());
    }

    private static View classifyTab(HomeActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(1).performClick();
        waitUntil(() -> true);
        return classify(home).getView();
    }

    /** In a product list, +, - and a typed count store the line, the cart's red dot follows, 0 removes it; the cart button opens the cart tab. */
    @Test
    public void listQuantitiesStoreCartLinesAndShowRedDot() throws Exception {
        String me = login(CUSTOMER).getId();
        HomeActivity home = start(HomeActivity.class);
        View root = classifyTab(home);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list);
        waitFirst(list, 8, "上海青");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View dot = root.findViewById(R.id.red_icon);
        // The dot stays hidden while the user's cart is empty.
        assertEquals(View.GONE, dot.getVisibility());
        row.findViewById(R.id.one_jia).performClick();
        assertEquals(1, inCart(me, "101", "500g/份"));
        assertEquals(View.VISIBLE, dot.getVisibility());
        EditText small = (EditText) row.findViewById(R.id.two_num);
        small.setText("4");
        small.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The small-box spec on the list row is stored separately from the single spec.
        assertEquals(4, inCart(me, "101", "2.5kg/箱"));
        row.findViewById(R.id.one_jian).performClick();
        assertEquals(0, inCart(me, "101", "500g/份"));
        small.setText("");
        // An empty box counts as 0, so this removes the last line.
        small.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, dot.getVisibility());
        // With no lines left, the cart holds no products for this user.
        assertEquals(0, ShopCarDao.getsInstance(home).getShopProducts(me).size());
        root.findViewById(R.id.shop_car).performClick();
        waitUntil(() -> true);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The red dot is the logged-in user's: a logout hides it, also on coming back to the tab, and a new login shows that user's cart.
     *  The logout reloads the goods from page 1. */
    @Test
    public void redDotFollowsLogin() throws Exception {
        login(CUSTOMER);
        // Multiplying the goods gives the tab more than one page, so the logout reload can be seen
        // to go back to page 1.
        repeatGoods();
        // The controller allows the pause and resume below.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        View root = classifyTab(c.get());
        RecyclerView list = (RecyclerView) root.findViewById(R.id.list);
        waitFirst(list, 15, "上海青");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.one_jia).performClick();
        View dot = root.findViewById(R.id.red_icon);
        assertEquals(View.VISIBLE, dot.getVisibility());
        list.scrollToPosition(15);
        // Page 2 brings the list to 30 products plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 30 + 1);
        AccountManager.getInstance().logout(LYApplication.getInstance().getLoginBean());
        // The logout hides the dot without any tap.
        waitUntil(() -> dot.getVisibility() == View.GONE);
        list.scrollToPosition(0);
        // A single page of 15 shows that the logout loaded the goods again from page 1.
        waitFirst(list, 15, "上海青");
        // Coming back to the tab must not show the dot again for nobody.
        c.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
        login(CUSTOMER);
        // The cart line stored for this user before the logout brings the dot back.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    /** The cart buttons: a salesman with no client picked gets the toast, nobody logged in gets the login. */
    @Test
    public void cartButtonsNeedClientForSalesmanAndLogin() throws Exception {
        login(SALESMAN);
        HomeActivity home = start(HomeActivity.class);
        View root = classifyTab(home);
        root.findViewById(R.id.shop_car).performClick();
        // The toast is cleared afterwards, so the detail's check below cannot pass on this toast.
        assertEquals("请选择下单用户", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ProductDetailActivity a = detail("101");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择下单用户", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        // The pager stays on the classify tab, item 1, so the detail's cart button did not switch
        // to the cart.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        AccountManager.getInstance().logout(LYApplication.getInstance().getLoginBean());
        root.findViewById(R.id.shop_car).performClick();
        // The login screen receives the tab position, 1, as its position extra.
        assertEquals(1, nextStarted(LoginActivity.class).getIntExtra("position", 0));
    }

    private static ClassifyFragment classify(HomeActivity home) {
        // Finds the first ClassifyFragment among the home activity's fragments.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassifyFragment) {
                return (ClassifyFragment) f;
            }
        }
        // Fails the test when the classify tab has not been created.
        throw new AssertionError("no classify tab");
    }
}
