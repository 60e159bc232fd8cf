/*
 * Shows the logged-in user's shopping cart, loaded from the local ShopCarDao. The cart is a list
 * of product groups, and each group holds item beans with a quantity, price and spec. The user can
 * select groups, delete them, change quantities and check out. Adapter callbacks write each change
 * back to the database and then call comcputeAllMoney, which recomputes the total and rebuilds
 * selectList. Checkout turns selectList into JSON and sends it through OrderPresent. On success it
 * deletes the ordered groups, reloads the cart, opens a commit-order screen and broadcasts
 * "orderRefresh".
 */
package com.obretix.app.activity.shopcar;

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
import com.obretix.app.base.BaseFragment;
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

/**
 * Serves as the listener for view clicks, the adapter's item callbacks, the presenter's commit
 * results and the delete dialog; the checkout dialog has its own anonymous listener instead.
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OrderView.CommitOrderView, ShopCarNoticeCreateClick,
        CommomDialog.OnCloseListener{


    private ImageView delete_all_btn,home;
    private TextView jiesuan_btn,all_money_txt;
    private CheckBox selcet_all;
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * dialog confirms both single and batch deletes, and isAllDelete tells them apart;
     * commitDialog confirms checkout.
     */
    private CommomDialog dialog,commitDialog;

    private ShopCardAdapter cardAdapter;
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;

    /**
     * Each reload replaces this list with a new one from ShopCarDao rather than changing it, so
     * every reload is followed by cardAdapter.setDataList to point the adapter at it.
     */
    private List<ShopCardModel> shopcarlist = new ArrayList<>();

    /**
     * good_id and position keep the single-item delete target from itemDelete until the shared
     * dialog is confirmed.
     */
    private String good_id;
    private boolean isAllDelete = false;
    private int position = -1;
    private View empView,head_view;
    private LoginBean mLoginBean;
    private String uid = "";
    /**
     * Rebuilt from scratch on every comcputeAllMoney call; checkout and getProcuctList read it, so
     * it only reflects the selection as of the last recompute.
     */
    private List<ShopCardModel> selectList = new ArrayList<>();
    List<CommitOrderBean> orderList =new ArrayList<>();

    private OrderPresent<ShopCarFragment> mPresent;

    public ShopCarFragment() {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_shop_car_layout;
    }

    @Override
    protected void initView() {

        rootView.findViewById(R.id.back_btn).setVisibility(View.GONE);
        TextView title = (TextView) rootView.findViewById(R.id.title_txt);
        title.setText("购物车");

        head_view  = rootView.findViewById(R.id.head_view);
        /** 下拉刷新控件 */
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);

        if (swipe_refresh_layout != null) {
            // Shifts the refresh spinner's end position down by 48dp.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 48f));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
            // Swipe gestures are disabled, so the user cannot pull to trigger onRefresh.
            swipe_refresh_layout.setEnabled(false);
        }
        cardAdapter = new ShopCardAdapter(getActivity());
        // Starts on the empty list; onResume supplies the real cart.
        cardAdapter.setDataList(shopcarlist);
        cardAdapter.setClickLisener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 取消 item 变化时的默认动画
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // cardAdapter is wrapped for LuRecyclerView, so item change notifications elsewhere go
        // through this wrapper.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(cardAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        // Load-more is turned off, and the whole cart comes from the database at once.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        selcet_all = (CheckBox) rootView.findViewById(R.id.selcet_all);
        selcet_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state to apply to every group.
                boolean isSelect = ((CheckBox) v).isChecked();
                setAllSelect(isSelect);
            }
        });
        all_money_txt = (TextView) rootView.findViewById(R.id.all_money_txt);
        delete_all_btn = (ImageView) rootView.findViewById(R.id.delete_all_btn);
        delete_all_btn.setOnClickListener(this);
        dialog = new CommomDialog(getActivity());
        dialog.setOnCloseListener(this);

        jiesuan_btn = (TextView) rootView.findViewById(R.id.jiesuan_btn);
        jiesuan_btn.setOnClickListener(this);

        commitDialog = new CommomDialog(getActivity());
        commitDialog.setOnCloseListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    showLoading();
                    // uid stays "" unless the account type is "3" and a current client is set, on
                    // each commit.
                    uid = "";
                    if(mLoginBean.getType().equals("3")){
                        if(ConfigData.currentClient!=null){
                            uid = ConfigData.currentClient.getId();
                        }

                    }
                    // The product JSON comes from selectList, which the last comcputeAllMoney call
                    // filled.
                    mPresent.commitOrder(mLoginBean.getUser_token(),getProcuctList(),uid);
                }
            }
        });

        initEmpView();
    }

    private View initEmpView(){
        empView = rootView.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_empty_icon);
        TextView txt = (TextView) rootView.findViewById(R.id.text_empty_txt);
        txt.setText("你的购物车空空如也");
        imageView.setImageResource(R.drawable.logo_wugw);

        return empView;
    }

    @Override
    public void initData() {
        mPresent = new OrderPresent<>(getActivity(),this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made on other screens appear; if nobody is logged
        // in, the previous list is kept.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if(mLoginBean!=null)
            shopcarlist = ShopCarDao.getsInstance(getActivity()).getShopProducts(mLoginBean.getId());

        // A vip value of "1" hides the total price.
        if(mLoginBean!=null && mLoginBean.getVip().equals("1")) {
            all_money_txt.setVisibility(View.GONE);
        }
        else
            all_money_txt.setVisibility(View.VISIBLE);
        // The empty view and the header are shown the opposite way round: an empty cart shows only
        // the empty view.
        if(shopcarlist.size()> 0){
            empView.setVisibility(View.GONE);
            head_view.setVisibility(View.VISIBLE);
        }
        else {
            empView.setVisibility(View.VISIBLE);
            head_view.setVisibility(View.GONE);
        }
        cardAdapter.setDataList(shopcarlist);
        // Refreshes the total and selectList for the reloaded data, but does not change the
        // select-all checkbox.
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
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.home:
                AccountManager.getInstance().gohome();
                break;
            case R.id.delete_all_btn:
                // A batch delete needs at least one selected group; setting isAllDelete makes the
                // dialog's confirm run DeleteSelectItem.
                if (hasSeclet()){
                    isAllDelete = true;
                    dialog.setTitle("是否删除选中商品");
                    dialog.setContent("");
                    dialog.setPositiveButton("删除");
                    dialog.show();
                }
                else
                    ToastUtil.show("请选择要删除的商品");


                break;
            case R.id.jiesuan_btn:
                // An empty selectList means nothing was selected at the last recompute, so only a
                // toast is shown.
                if (selectList.size() > 0){
                    commitDialog.setTitle("是否提交选中商品");
                    commitDialog.setContent("");
                    commitDialog.setPositiveButton("提交");
                    commitDialog.show();
                }
                else
                    ToastUtil.show("请选择要购买的商品");

                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void create(ShopCarItemBean item, int position) {
        // Quantity-change callback: the row is redrawn first, then the database is updated.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mLuRecyclerViewAdapter.notifyItemChanged(position);
        if(mLoginBean!=null) {
            // A positive quantity is stored with replace and the current time. A zero or negative
            // quantity deletes only that good_id and spec row; the spec is turned into a string
            // for the call. The in-memory list is not changed here.
            if (item.getNum() > 0) {
                item.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext()).
                        replace(mLoginBean.getId(), item, System.currentTimeMillis());
            }
            else{
                ShopCarDao.getsInstance(LYApplication.getAppContext()).
                        deleteProductspecs(mLoginBean.getId(),item.getGood_id(),item.getSpecs()+"");

            }
        }
        comcputeAllMoney();
    }

    @Override
    public void itemSelect(int position,boolean selcet) {
        // comcputeAllMoney returns true only when every group is selected (also true for an empty
        // cart), so the select-all box follows the rows.
        boolean isAllsect = comcputeAllMoney();
        selcet_all.setChecked(isAllsect);
    }

    @Override
    public void itemDelete(int position, String good_id,String name) {

        // Kept for the dialog callback; isAllDelete is cleared so confirming deletes only this
        // entry.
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
        // Closing or cancelling the dialog does nothing.
        if (confirm) {
            if(isAllDelete){
                DeleteSelectItem();
                isAllDelete = false;
            }
            else {
                mLoginBean = LYApplication.getInstance().getLoginBean();
                // A single delete removes every database row for the good_id, then removes the
                // group at the saved adapter position from the in-memory list instead of
                // reloading.
                ShopCarDao.getsInstance(getActivity()).deleteProduct(mLoginBean.getId(),good_id);
                cardAdapter.getDataList().remove(position);
                if(cardAdapter.getDataList().size()>0){
                    empView.setVisibility(View.GONE);
                    head_view.setVisibility(View.VISIBLE);
                }
                else {
                    empView.setVisibility(View.VISIBLE);
                    head_view.setVisibility(View.GONE);
                }
                cardAdapter.notifyDataSetChanged();
            }
            comcputeAllMoney();
        }
    }


    /**
     * 设置全选还是全不选
     */
    private void setAllSelect(boolean select){
        // Marks every group, redraws all rows, then recomputes the total and selectList.
        for(int i = 0;i<cardAdapter.getDataList().size();i++){
            cardAdapter.getDataList().get(i).setSeclet(select);
        }
        cardAdapter.notifyDataSetChanged();
        comcputeAllMoney();
    }

    /**
     * 计算所有选中商品的总价格
     */
    private boolean comcputeAllMoney(){
        // Adds num times price for each item in each selected group. Example: items (2, "3.50")
        // and (1, "10") give 7.0 + 10.0 = 17.0, shown as "￥17.00". Locale.US keeps a dot as the
        // decimal separator. Double.valueOf throws NumberFormatException if a price is not
        // numeric.
        selectList.clear();
        Double allMoney = 0d;
        boolean isAllSelect = true;
        for(int i = 0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                Double allMoneyT = 0d;
                for (int j = 0;j<cardAdapter.getDataList().get(i).getBeanList().size();j++){
                    ShopCarItemBean bean = cardAdapter.getDataList().get(i).getBeanList().get(j);
                    Double money = bean.getNum()*Double.valueOf(bean.getPrice());
                    allMoneyT+=money;
                }
                allMoney += allMoneyT;
                // A group enters selectList once, however many items it holds.
                selectList.add(cardAdapter.getDataList().get(i));
            }
            else
                isAllSelect = false;
        }
        all_money_txt.setText("￥"+String.format(Locale.US, "%.2f", allMoney));
        return isAllSelect;
    }

    /**
     * 删除所有选中的商品
     */
    private void DeleteSelectItem(){
        // Deletes every selected group by good_id, then reloads the whole cart from the database
        // rather than editing the list it is looping over. The caller recomputes the total
        // afterwards.
        for(int i = 0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                mLoginBean = LYApplication.getInstance().getLoginBean();
                ShopCarDao.getsInstance(getActivity()).deleteProduct(mLoginBean.getId(),cardAdapter.getDataList().get(i).getGood_id());

            }
        }
        if(mLoginBean!=null)
            shopcarlist = ShopCarDao.getsInstance(getActivity()).getShopProducts(mLoginBean.getId());
        if(shopcarlist.size()> 0){
            empView.setVisibility(View.GONE);
            head_view.setVisibility(View.VISIBLE);
        }
        else {
            empView.setVisibility(View.VISIBLE);
            head_view.setVisibility(View.GONE);
        }
        cardAdapter.setDataList(shopcarlist);
    }

    /**
     * 判断列表中是否有选中商品
     */
    private boolean hasSeclet(){
        // Stops at the first selected group.
        boolean hasSelect = false;
        for(int i = 0;i<cardAdapter.getDataList().size();i++){
            if(cardAdapter.getDataList().get(i).isSeclet()){
                hasSelect = true;
                break;
            }
        }
        return hasSelect;
    }

    /**
     * Builds one JSON object per item across all selected groups, for example
     * [{"goods_id":…,"num":2,"specs":…}]. The specs value comes from getSpecsType, not getSpecs.
     * An item whose put throws JSONException is left out without notice.
     */
    private String getProcuctList(){
        orderList.clear();
        JSONArray json = new JSONArray();
        for (int i=0;i<selectList.size();i++){
            ShopCardModel cardModel =selectList.get(i);

            for (int j=0;j<cardModel.getBeanList().size();j++){
                ShopCarItemBean carItemBean = cardModel.getBeanList().get(j);

                try {
                    JSONObject jo = new JSONObject();
                    jo.put("goods_id",carItemBean.getGood_id());
                    jo.put("num",carItemBean.getNum());
                    jo.put("specs",carItemBean.getSpecsType());
                    json.put(jo);

                } catch (JSONException e) {

                }
            }
        }
        return json.toString();
    }

    @Override
    public void CommitOrderSuccess(CommitOrderBean bean) {
        // Removes the ordered groups from the database by good_id, then reloads so the adapter
        // matches the database.
        dismissLoading();
        for (int i=0;i<selectList.size();i++){

            mLoginBean = LYApplication.getInstance().getLoginBean();
            ShopCarDao.getsInstance(getActivity()).deleteProduct(mLoginBean.getId(),selectList.get(i).getGood_id());
        }
        if(mLoginBean!=null)
            shopcarlist = ShopCarDao.getsInstance(getActivity()).getShopProducts(mLoginBean.getId());
        cardAdapter.setDataList(shopcarlist);
        if(shopcarlist.size()> 0){
            empView.setVisibility(View.GONE);
             head_view.setVisibility(View.VISIBLE);
        }
        else {
            empView.setVisibility(View.VISIBLE);
            head_view.setVisibility(View.GONE);
        }
        selectList.clear();
        // The total and select-all follow the reloaded cart, where nothing is selected.
        comcputeAllMoney();
        selcet_all.setChecked(false);
        // Picks the result screen in order: vip "1" first, then type "3", otherwise the default
        // screen.
        if(mLoginBean.getVip().equals("1"))
            CommitOrderYueActivity.intentPage(getActivity(),bean);
        else if(mLoginBean.getType().equals("3"))
            CommitOrderDaiActivity.intentPage(getActivity(),bean);
        else
            CommitOrderActivity.intentPage(getActivity(),bean);

        // Tells any registered receiver of "orderRefresh" that a new order exists.
        Intent intent = new Intent();
        intent.setAction("orderRefresh");
        getActivity().sendBroadcast(intent);


    }

    @Override
    public void CommitOrderFail(String msg) {
            // On failure only the loading state and a toast change; the cart and selection stay as
            // they were, so the user can retry.
            dismissLoading();
        ToastUtil.show(msg);
    }
}
