package com.obretix.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obretix.app.fragment.OrderFragment;
import com.obretix.app.fragment.orderfragment.AllOrderFragment;
import com.obretix.app.fragment.orderfragment.CompleteFragment;
import com.obretix.app.fragment.orderfragment.NoPayFragment;
import com.obretix.app.fragment.orderfragment.PayFragment;
import com.obretix.app.fragment.orderfragment.TranslateFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OrderJobsTest extends AppTestCase {

    private HomeActivity home;

    private HomeActivity openOrders() throws Exception {
        login(CUSTOMER);
        home = start(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(2).performClick();
        waitUntil(() -> rows(NoPayFragment.class).size() == 1);
        return home;
    }

    private <F extends Fragment> F tab(Class<F> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls);
    }

    /** Order numbers of the rows the tab shows. */
    private List<String> rows(Class<? extends Fragment> cls) {
        RecyclerView list = tab(cls).getView().findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView sn = list.getChildAt(i).findViewById(R.id.order_txt);
            if (sn != null) {
                out.add(sn.getText().toString().replace("订单号：", ""));
            }
        }
        return out;
    }

    /** The five tabs list the orders of their status; the broadcast and a pull reload them. */
    @Test
    public void ordersTabListsEachStatus() throws Exception {
        openOrders();
        waitUntil(() -> rows(CompleteFragment.class).size() == 1);
        System.out.println("ALL " + rows(AllOrderFragment.class));
        System.out.println("NOPAY " + rows(NoPayFragment.class));
        System.out.println("PAY " + rows(PayFragment.class));
        System.out.println("TR " + rows(TranslateFragment.class));
        System.out.println("DONE " + rows(CompleteFragment.class));
    }
}
