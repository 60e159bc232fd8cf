/*
 * Shows product categories in an expandable tree beside a paged, pull-to-refresh product list,
 * with a search box and a cart icon whose red badge follows the cart contents in ShopCarDao.
 * Loading runs in two stages: getProductTypeStatus fetches the categories, and getTypeSuccess
 * refills the tree and then requests one page of products. The product callbacks getAdSuccess and
 * getAdFail then fill the list or roll the page back. Every handler shares the fields type,
 * textSearch, page and token, and these decide what each request asks for.
 */
package com.obretix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.adapter.MenutAdapter;
import com.obretix.app.adapter.ProductTypeAdapter;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.holder.ipl.ShopCarCreateClick;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ProductTypeBean;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements
        ProductView.ProcuctTypeView,
        View.OnClickListener,
        ProductView.AllProcuctView,
        SwipeRefreshLayout.OnRefreshListener,
        ShopCarCreateClick,
        ProductDetailClick {
    private ProductPresent<ClassifyFragment> mPresent;
    private ExpandableListView tree_view_simple;
    private MenutAdapter menutAdapter;
    private List<ProductTypeBean> mProductList = new ArrayList<ProductTypeBean>();
    private SwipeRefreshLayout swipe_refresh_layout;
    private ProductTypeAdapter mDataAdapter;
    /**
     * Page size, sent as a string with every product and search request.
     */
    private String limit = "15";
    /**
     * Current page. Refresh, search, a category change, login and logout reset it to 1; load more
     * raises it, and getAdFail lowers it again.
     */
    private int page = 1;
    private List<ProductDetailBean> dataList = new ArrayList<>();
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private LoginBean mLoginBean;
    private ImageView shop_car,red_icon;
    private TextView  search;
    private EditText search_edt;
    /**
     * Mirrors the search box through the text watcher. While it is non-empty, refresh and load
     * more use search instead of the category.
     */
    private String textSearch;
    /**
     * Id of the chosen category or subcategory. Empty means none is chosen, and getTypeSuccess
     * then marks nothing.
     */
    private String type = "";
    /**
     * User token from the login bean, or empty for a guest.
     */
    private String token = "";
    private View empView;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_classily_layout;
    }

    @Override
    protected void initView() {
        tree_view_simple = (ExpandableListView) rootView.findViewById(R.id.tree_view_simple);
        menutAdapter = new MenutAdapter(mProductList, getActivity());
        tree_view_simple.setAdapter(menutAdapter);
        tree_view_simple.setGroupIndicator(null);
        // Choosing a group sets type to its id and clears the search text, so onRefresh takes the
        // category branch. setNoMore(false) re-enables load more. Returning false lets the list
        // still expand or collapse the group.
        tree_view_simple.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                type = mProductList.get(groupPosition).getId();
                textSearch="";
                search_edt.setText(textSearch);
                menutAdapter.setGroupselect(groupPosition);
                mRecyclerView.setNoMore(false);
                onRefresh();
                swipe_refresh_layout.setRefreshing(true);
                return false;
            }
        });
        // Collapses every other group, so at most one group stays open.
        tree_view_simple.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < menutAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        tree_view_simple.collapseGroup(i);
                    }
                }
            }
        });

        // Works like a group click but uses the subcategory's id.
        tree_view_simple.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                type = mProductList.get(groupPosition).getSubset().get(childPosition).getId();
                textSearch="";
                search_edt.setText(textSearch);
                mRecyclerView.setNoMore(false);
                onRefresh();
                menutAdapter.setChildselect(groupPosition, childPosition);
                swipe_refresh_layout.setRefreshing(true);
                return false;
            }
        });


        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        // mDataAdapter gets the same dataList object that getAdSuccess edits.
        // LuRecyclerViewAdapter wraps it for the LuRecyclerView.
        mDataAdapter = new ProductTypeAdapter(getActivity());
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setCreateListener(this);
        mDataAdapter.setItemClick(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_dddddd)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        // The page is bumped before the request. Like onRefresh, paging goes on with the search
        // while there is search text, and with the current type otherwise.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                if (!TextUtils.isEmpty(textSearch)) {
                    mPresent.getSearchProduct(textSearch, limit, "" + page);
                } else {
                    mPresent.getProductType(token, type, limit, "" + page);
                }
            }
        });

        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Reads the login bean at click time. A user of type "3" must first have
        // ConfigData.currentClient chosen, or a toast is shown instead. A guest is sent to
        // LoginActivity.
        shop_car = (ImageView) rootView.findViewById(R.id.shop_car);
        shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginBean = LYApplication.getInstance().getLoginBean();
                if (mLoginBean != null) {
                    if (mLoginBean.getType().equals("3") && ConfigData.currentClient == null) {
                        ToastUtil.show("请选择下单用户");
                    }else{
                        HomeChangeManager.getInstance().goShopcar();
                    }
                } else {
                    LoginActivity.intentPage(getActivity(), 1);
                }
            }
        });
        search = (TextView) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        search_edt = (EditText) rootView.findViewById(R.id.search_edt);
        // Only afterTextChanged acts. It keeps textSearch equal to the box, so typing starts no
        // request but changes which branch onRefresh and onLoadMore take.
        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textSearch = search_edt.getText().toString();
            }
        });
        red_icon = (ImageView) rootView.findViewById(R.id.red_icon);
        initEmpView();
    }

    /**
     * Sets the text and icon of the empty view, which getAdSuccess shows after an empty first
     * page.
     */
    private View initEmpView() {
        empView = rootView.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_empty_icon);
        TextView textView = (TextView) rootView.findViewById(R.id.text_empty_txt);
        textView.setText("没有任何搜索结果");
        imageView.setImageResource(R.drawable.logo_wujg);
        return empView;
    }

    /**
     * mDataAdapter is null until initView runs. The badge shows only for a logged-in user whose id
     * has goods in ShopCarDao.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDataAdapter != null) {
            mDataAdapter.notifyDataSetChanged();
            if (mLoginBean != null && ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())) {
                red_icon.setVisibility(View.VISIBLE);
            } else {
                red_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // A guest keeps an empty token. The category request starts the two-stage load.
        mPresent = new ProductPresent<>(getActivity(), this);
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            token = mLoginBean.getUser_token();
        }
        mPresent.getProductTypeStatus(token, "");
    }

    /**
     * Only hides the badge; the token and both lists stay as they are.
     */
    @Override
    public void onUpdateAccount(LoginBean account) {
        red_icon.setVisibility(View.GONE);
    }

    /**
     * Switches to the new user's token and reloads the categories from page 1, which chains into
     * products. It then sets the badge from that user's cart.
     */
    @Override
    public void onLogin(LoginBean account) {
        mLoginBean = account;
        page = 1;
        token = mLoginBean.getUser_token();
        mPresent.getProductTypeStatus(token, "");
        if (mLoginBean != null && ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())) {
            red_icon.setVisibility(View.VISIBLE);
        } else {
            red_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLogout(LoginBean account) {
        mLoginBean = null;
        red_icon.setVisibility(View.GONE);
        // An empty token reloads categories as a guest, from page 1.
        page = 1;
        token = "";
        mPresent.getProductTypeStatus(token, "");
    }

    /**
     * Marks the chosen type before the tree is refilled. A top-level match is marked and ends the
     * whole scan. Otherwise the group's subset is searched, and a match there ends only the inner
     * loop. Example: if type "12" belongs to the second child of group 0, that child is marked and
     * groups 1 onward are still checked.
     */
    @Override
    public void getTypeSuccess(List<ProductTypeBean> types) {
        if (mProductList != null && types != null) {
            if (!TextUtils.isEmpty(type)) {
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).getId().equals(type)) {
                        types.get(i).setSelect(true);
                        break;
                    } else {
                        if (types.get(i).getSubset().size() > 0) {
                            for (int j = 0; j < types.get(i).getSubset().size(); j++) {
                                if (types.get(i).getSubset().get(j).getId().equals(type)) {
                                    types.get(i).getSubset().get(j).setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Cleared and refilled in place because menutAdapter holds this same list object.
            mProductList.clear();
            mProductList.addAll(types);
        }
        // Loading categories always chains into fetching products for the current type and page,
        // even when types is null. onRefresh relies on this to reload page 1.
        mPresent.getProductType(token, type, limit, "" + page);
        menutAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTypeFail(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * The refresh spinner stops in every case. Example: page 1 with 15 beans clears dataList,
     * hides the empty view and appends them. Page 1 with an empty list clears dataList and shows
     * the empty view. A null list leaves the data untouched.
     */
    @Override
    public void getAdSuccess(List<ProductDetailBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        if (dataList != null && bean != null) {
            if (page == 1) {
                dataList.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);

                }else{
                    empView.setVisibility(View.VISIBLE);
                }
            }
            if (bean != null && bean.size() > 0) {
                dataList.addAll(bean);
            }
        }
        // Load more stops only when a later page comes back empty or null. Example: page 3 with 0
        // beans sets noMore, while a short page of 7 still allows another request. Page 1 always
        // re-enables load more.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
        } else {
            mRecyclerView.setNoMore(false);
        }
        mDataAdapter.setDataList(dataList);
    }

    /**
     * The rollback makes the next load more retry the failed page. Example: load more moves page
     * from 2 to 3, a failure returns it to 2, and the retry asks for 3 again. Page 1 stays at 1.
     */
    @Override
    public void getAdFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    /**
     * Both branches restart from page 1. A search is requested directly. Otherwise the categories
     * are reloaded, and getTypeSuccess then requests the first product page.
     */
    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(textSearch)) {
            page = 1;
            mPresent.getSearchProduct(textSearch, limit, "" + page);
        } else {
            page = 1;
            mPresent.getProductTypeStatus(token, "");
        }
    }

    /**
     * Callback registered on mDataAdapter through setCreateListener. A positive num stores the
     * item under the user's id with the current time. Zero or less deletes the row for that goods
     * id and specs. A guest stores nothing. The badge is then recomputed from ShopCarDao.
     */
    @Override
    public void create(ShopCarItemBean item) {
        item.toString();
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            if (item.getNum() > 0) {
                item.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext())
                        .replace(mLoginBean.getId(), item, System.currentTimeMillis());
            } else {
                ShopCarDao.getsInstance(LYApplication.getAppContext()).deleteProductspecs
                        (mLoginBean.getId(),
                                item.getGood_id(), "" + item.getSpecs());
            }
        }

        if (mLoginBean != null && ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())) {
            red_icon.setVisibility(View.VISIBLE);
        } else {
            red_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail page with the bean's name and id.
     */
    @Override
    public void allClick(ProductDetailBean bean) {
        ProductDetailActivity.intentPage(getActivity(), bean.getName(), bean.getId());
    }

    /**
     * The search button starts a fresh search at page 1 with load more re-enabled. type is kept,
     * but while textSearch is non-empty, refresh and load more stay on search results. Empty text
     * only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                if (!TextUtils.isEmpty(textSearch)) {
                    page = 1;
                    mRecyclerView.setNoMore(false);
                    mPresent.getSearchProduct(textSearch, limit, "" + page);
                } else {
                    ToastUtil.show("请输入商品名称");
                }
                break;
        }
    }
}
