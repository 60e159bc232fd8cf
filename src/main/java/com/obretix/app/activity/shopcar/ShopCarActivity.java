/*
 * Shows the logged-in user's cart, loaded from ShopCarDao as groups of item beans, and lets the
 * user select groups, change quantities, delete, and submit the selection as an order. Selection
 * lives in each group's isSeclet flag. comcputeAllMoney runs after each change to rebuild
 * selectList and the total, and its return value drives the select-all box. One confirmation
 * dialog serves both single and bulk delete, and isAllDelete, set before it is shown, decides
 * which. Submitting turns selectList into a JSON array for OrderPresent; on success the submitted
 * groups are removed, the cart is reloaded and the next screen is chosen from the vip flag and
 * user type.
 */
package com.obretix.app.activity.shopcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.AccountManager;
import com.obretix.app.adapter.ShopCardAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.dialog.CommomDialog;
import com.obretix.app.holder.ipl.ShopCarNoticeCreateClick;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.model.ShopCardModel;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OrderView.CommitOrderView, ShopCarNoticeCreateClick, CommomDialog.OnCloseListener {
    private ImageView home,delete_all_btn;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter= null;
    private ShopCardAdapter cardAdapter;
    private View head_view;
    /**
     * Holds the list last loaded from the DAO; other methods read the adapter's getDataList, which
     * this list is handed to.
     */
    private List<ShopCardModel> shopcarlist = new ArrayList<>();
    private CommomDialog dialog;
    /**
     * Tells the shared dialog's confirm handler whether to delete every selected group or only the
     * single group recorded in position and good_id.
     */
    private boolean isAllDelete = false;
    /**
     * Set together with good_id by itemDelete and read by onClick once the user confirms.
     */
    private int position = -1;
    private String good_id;
    private CheckBox selcet_all;
    private TextView all_money_txt;
    private TextView jiesuan_btn;
    private CommomDialog commitDialog;
    private LoginBean mLoginBean;
    private OrderPresent<ShopCarActivity> mPresent;
    /**
     * Rebuilt by each comcputeAllMoney call and read by the submit button, getProcuctList and
     * CommitOrderSuccess.
     */
    private List<ShopCardModel> selectList = new ArrayList<>();
    /**
     * Left empty when the order is for the logged-in user, otherwise holds the selected client's
     * id.
     */
    private String uid = "";
    List<CommitOrderBean> orderList = new ArrayList<>();



    /**
     * empView is assigned only here, and every later visibility toggle relies on it.
     */
    private View initEmpView(){
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView textView = (TextView) findViewById(R.id.text_empty_txt);
        textView.setText("你的购物车空空如也");
        imageView.setImageResource(R.drawable.logo_wugw);
        return empView;
    }

    private View empView;

    /**
     * Plain start, so no result comes back to the caller.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, ShopCarActivity.class);

        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_shop_car_layout;
    }

    @Override
    public void initView() {
        setTitle("购物车");
        home = (ImageView)findViewById(R.id.home);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(this);
        head_view = findViewById(R.id.head_view);
        swipe_refresh_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView)findViewById(R.id.list);
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(ShopCarActivity.this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
            // Pull-to-refresh stays off, and onRefresh does nothing.
            swipe_refresh_layout.setEnabled(false);
        }
        cardAdapter = new ShopCardAdapter(this_);
        // Starts with the empty field list; initData swaps in the loaded cart.
        cardAdapter.setDataList(shopcarlist);
        cardAdapter.setClickLisener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(cardAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(this, mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        selcet_all = (CheckBox)findViewById(R.id.selcet_all);
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // itemSelect and CommitOrderSuccess do not trigger setAllSelect.
        selcet_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = ((CheckBox) v).isChecked();
                setAllSelect(isSelect);
            }
        });
        all_money_txt = (TextView)findViewById(R.id.all_money_txt);
        delete_all_btn = (ImageView) findViewById(R.id.delete_all_btn);
        delete_all_btn.setOnClickListener(this);
        dialog = new CommomDialog(this);
        dialog.setOnCloseListener(this);
        jiesuan_btn = (TextView)findViewById(R.id.jiesuan_btn);
        jiesuan_btn.setOnClickListener(this);
        commitDialog= new CommomDialog(this);
        commitDialog.setOnCloseListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    showLoading();
                    // type "3" users order on behalf of the currently selected client; others, and
                    // a salesman without one, for themselves
                    uid = "";
                    if(mLoginBean.getType().equals("3")&& ConfigData.currentClient!=null){
                        uid = ConfigData.currentClient.getId();
                    }
                    // getProcuctList reads selectList as comcputeAllMoney last left it.
                    mPresent.commitOrder(mLoginBean.getUser_token(),getProcuctList(),uid);
                }
            }
        });
        initEmpView();
    }

    @Override
    public void initData() {
        mPresent = new OrderPresent<>(this_,this);
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if(mLoginBean!=null) {
            // Without a login, shopcarlist stays the empty list from the field, so the empty view
            // is shown.
            shopcarlist = ShopCarDao.getsInstance(this_).getShopProducts(mLoginBean.getId());
        }
        // A vip value of "1" hides the total.
        if(mLoginBean!=null&&mLoginBean.getVip().equals("1")){
            all_money_txt.setVisibility(View.GONE);
        }else{
            all_money_txt.setVisibility(View.VISIBLE);
        }
            if(shopcarlist.size()>0){
                empView.setVisibility(View.GONE);
                head_view.setVisibility(View.VISIBLE);
            }else{
                empView.setVisibility(View.VISIBLE);
                head_view.setVisibility(View.GONE);
            }


            cardAdapter.setDataList(shopcarlist);
        // Sets the first total and selectList, but the select-all box is left as it is.
        comcputeAllMoney();
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {

    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void goHome() {
        finish();
    }

    @Override
    public void goOrder() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home:
                AccountManager.getInstance().gohome();
                break;
            case R.id.delete_all_btn:
                if(hasSeclet()){
                    isAllDelete = true;
                    dialog.setTitle("是否删除选中商品");
                    dialog.setContent("");
                    dialog.setPositiveButton("删除");
                    dialog.show();
                }else{
                    ToastUtil.show("请选择要删除的商品");
                }
                break;
            case R.id.jiesuan_btn:
                if(selectList.size()>0){
                    commitDialog.setTitle("是否提交选中商品");
                    commitDialog.setContent("");
                    commitDialog.setPositiveButton("提交");
                    commitDialog.show();
                }else{
                    ToastUtil.show("请选择要购买的商品");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void create(ShopCarItemBean item, int position) {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // The row is redrawn before the store is updated. A positive quantity replaces the stored
        // row with the current time. Zero or less deletes that good's row for its specs, turned
        // into a string by the + "" join.
        cardAdapter.notifyDataSetChanged();
        if(mLoginBean!=null) {
            if (item.getNum() > 0) {
                item.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext()).replace(mLoginBean.getId(), item, System.currentTimeMillis());
            } else {
                ShopCarDao.getsInstance(LYApplication.getAppContext()).deleteProductspecs(mLoginBean.getId(), item.getGood_id(), item.getSpecs() + "");
            }
        }
         // The total is recomputed from the adapter's list after each quantity change.
         comcputeAllMoney();
    }

    @Override
    public void itemSelect(int position, boolean selcet) {
        boolean isAllsect =  comcputeAllMoney();
        // Checked only when every group is selected, which is also true for an empty cart.
        selcet_all.setChecked(isAllsect);
    }

    @Override
    public void itemDelete(int position, String good_id ,String name) {
        // Stashed for the dialog callback, which runs later when the user confirms.
        this.good_id = good_id;
        this.position = position;
        isAllDelete = false;
        dialog.setTitle("是否删除"+name);
        dialog.setContent("");
        dialog.setPositiveButton("删除");
        dialog.show();
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if(!confirm){
            // Cancelling leaves isAllDelete as it is; the next delete action sets it again before
            // showing the dialog.
            return;
        }
        if(isAllDelete){
            DeleteSelectItem();
            isAllDelete =false;
        }else {
            mLoginBean = LYApplication.getInstance().getLoginBean();
            // The DAO row is removed by good_id and the adapter row by position, which keeps both
            // in step without a reload.
            ShopCarDao.getsInstance(this).deleteProduct(mLoginBean.getId(), good_id);
            cardAdapter.getDataList().remove(position);
            if (cardAdapter.getDataList().size() > 0) {
                empView.setVisibility(View.GONE);
                head_view.setVisibility(View.VISIBLE);
            } else {
                empView.setVisibility(View.VISIBLE);
                head_view.setVisibility(View.GONE);
            }
            cardAdapter.notifyDataSetChanged();
        }
        // Runs after either delete path, so the total and selectList drop the removed groups.
        comcputeAllMoney();
    }

    /**
     * Sets every group's flag to match the box, then redraws and recomputes the total.
     */
    private void setAllSelect(boolean select){
        for (int i=0;i<cardAdapter.getDataList().size();i++){
            cardAdapter.getDataList().get(i).setSeclet(select);
        }
        cardAdapter.notifyDataSetChanged();
        comcputeAllMoney();

    }

    /**
     * Rebuilds selectList from the selected groups and shows the sum of num × price to the cent,
     * prefixed with ￥. For example, items 2 × "3.5" and 1 × "10" show ￥17.00. It returns true
     * only when no group is unselected, so an empty cart returns true.
     */
    private boolean comcputeAllMoney(){
        selectList.clear();
        Double allMoney = 0.00;
        boolean isAllSelect = true;
        for (int i=0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                Double allMoneyT = 0.00;
                for (int j=0;j<cardAdapter.getDataList().get(i).getBeanList().size();j++){
                    ShopCarItemBean bean = cardAdapter.getDataList().get(i).getBeanList().get(j);
                    // Price is stored as a string and parsed on every pass; for example, quantity
                    // 3 at "2.5" adds 7.5.
                    Double money = bean.getNum()*Double.valueOf(bean.getPrice());
                    allMoneyT +=money;
                }
                allMoney += allMoneyT;
                selectList.add(cardAdapter.getDataList().get(i));
            }else {
                isAllSelect = false;
            }
        }
        // Locale.US keeps a dot as the decimal separator on every device.
        all_money_txt.setText("￥"+String.format(Locale.US, "%.2f", allMoney));
        return isAllSelect;
    }

    /**
     * Deletes each selected group from the DAO by its good_id, then reloads the whole cart instead
     * of editing the list in place.
     */
    private void DeleteSelectItem(){
        for (int i=0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                mLoginBean = LYApplication.getInstance().getLoginBean();
                ShopCarDao.getsInstance(this).deleteProduct(mLoginBean.getId(), cardAdapter.getDataList().get(i).getGood_id());
            }
        }
        if(mLoginBean!=null) {
            shopcarlist = ShopCarDao.getsInstance(this_).getShopProducts(mLoginBean.getId());
        }
        if(shopcarlist.size()>0){
            empView.setVisibility(View.GONE);
            head_view.setVisibility(View.VISIBLE);
        }else{
            empView.setVisibility(View.VISIBLE);
            head_view.setVisibility(View.GONE);
        }
        cardAdapter.setDataList(shopcarlist);
    }
    /**
     * Stops at the first selected group; an empty cart returns false, so the bulk delete shows a
     * toast instead.
     */
    private boolean hasSeclet(){
        boolean hasSelect = false;
        for (int i=0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                hasSelect = true;
                break;
            }
        }
        return hasSelect;
    }

    /**
     * Builds one JSON object per item across all selected groups, with goods_id, num and specs
     * taken from getSpecsType. For example, groups of 2 and 1 items give a three-element array. An
     * item whose put throws JSONException is left out.
     */
    private String getProcuctList(){
        orderList.clear();
        JSONArray json = new JSONArray();
        for (int i=0;i<selectList.size();i++){
            ShopCardModel cardModel = selectList.get(i);
            for(int j=0;j<cardModel.getBeanList().size();j++){
                ShopCarItemBean carItemBean = cardModel.getBeanList().get(j);
                try {
                    JSONObject jo=new JSONObject();
                    jo.put("goods_id",carItemBean.getGood_id());
                    jo.put("num",carItemBean.getNum());
                    jo.put("specs",carItemBean.getSpecsType());
                    json.put(jo);

                }catch (JSONException e){

                }

            }
        }
        return json.toString();
    }

    @Override
    public void CommitOrderSuccess(CommitOrderBean bean) {
        dismissLoading();
        for (int i=0;i<selectList.size();i++){
            mLoginBean = LYApplication.getInstance().getLoginBean();
            // Removes each submitted group by its good_id before reloading the cart.
            ShopCarDao.getsInstance(this).deleteProduct(mLoginBean.getId(), selectList.get(i).getGood_id());
        }
        if(mLoginBean!=null) {
            shopcarlist = ShopCarDao.getsInstance(this_).getShopProducts(mLoginBean.getId());
        }
        cardAdapter.setDataList(shopcarlist);
        if(shopcarlist.size()>0){
            empView.setVisibility(View.GONE);
            head_view.setVisibility(View.VISIBLE);
        }else{
            empView.setVisibility(View.VISIBLE);
            head_view.setVisibility(View.GONE);
        }
        // Cleared so a second submit needs a fresh selection; the total and select-all follow the
        // reloaded cart, where nothing is selected.
        selectList.clear();
        comcputeAllMoney();
        selcet_all.setChecked(false);
        // The vip check comes first, so a vip "1" user goes to the Yue screen even when the type
        // is "3"; a type "3" user goes to the Dai screen; everyone else goes to the regular order
        // screen.
        if(mLoginBean.getVip().equals("1")){
            CommitOrderYueActivity.intentPage(this,bean);
        }else if(mLoginBean.getType().equals("3")){
            CommitOrderDaiActivity.intentPage(this,bean);
        }else{
            CommitOrderActivity.intentPage(this,bean);
        }

    }

    @Override
    public void CommitOrderFail(String msg) {
        // On failure the cart and selection stay as they were, so the user can submit again.
        dismissLoading();
        ToastUtil.show(msg);
    }
}
