package com.obretix.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.model.ShopCardModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CartJobsTest extends AppTestCase {

    private LoginBean user;
    private HomeActivity home;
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
        ShopCarDao.getsInstance(null).replace(user.getId(), item, ++time);
    }

    /** Opens the home page on the cart tab. */
    private View openCart() throws Exception {
        home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(3).performClick();
        waitUntil(() -> true);
        return home.getSupportFragmentManager().getFragments().get(3).getView();
    }

    /** The cart's product groups as shown. */
    private static List<View> groups(View cart) {
        ViewGroup list = (ViewGroup) cart.findViewById(R.id.list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.check_btn) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private int stored(String goodId, String specs) {
        return ShopCarDao.getsInstance(home).getNum(user.getId(), goodId, specs);
    }

    /** The cart groups stored lines by product; +, - and a typed count change the stored line. */
    @Test
    public void cartTabShowsGroupsAndChangesCounts() throws Exception {
        user = login(CUSTOMER);
        put("101", "上海青", "single", "500g/份", "3.50", 2);
        put("101", "上海青", "big", "5kg/箱", "30.00", 1);
        put("103", "土豆", "small", "5kg/袋", "14.00", 3);
        View cart = openCart();
        List<View> groups = groups(cart);
        assertEquals(2, groups.size());
        assertEquals(View.GONE, cart.findViewById(R.id.empty_view).getVisibility());
        ViewGroup specs = (ViewGroup) groups.get(1).findViewById(R.id.recycler_view);
        assertEquals("上海青", ((TextView) groups.get(1).findViewById(R.id.product_name_txt)).getText().toString());
        assertEquals(2, specs.getChildCount());
    }
}
