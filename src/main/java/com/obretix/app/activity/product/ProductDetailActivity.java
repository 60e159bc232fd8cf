/*
 * Shows one product's detail page: an image banner, the name, a collect heart and up to three
 * specs (single, small, big), each with minus/plus buttons and a count field. initView binds the
 * views and listeners, and initData asks ProductPresent for the detail. The presenter's callbacks
 * fill the banner and then the spec rows. Each count change writes into the shared ShopCarItemBean
 * shopcar and calls setDao, which stores or deletes that spec's row in the local ShopCarDao for
 * the signed-in user. The handlers read item and shopcar's product fields, and initData(bean)
 * fills both.
 */
package com.obretix.app.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.adapter.NetworkImageHolderDetailView;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the detail view and the collect view for ProductPresent. It is also the click
 * listener for the collect heart and the submit button, which onClick tells apart by view id.
 */
public class ProductDetailActivity extends BaseActivity implements ProductView.ProcuctDetailView, ProductView.ProcuctDetailStoreView, View.OnClickListener {
    /**
     * Product id taken from the launching intent. It is sent with every detail request and every
     * collect toggle.
     */
    private String good_id;
    /**
     * Screen width from DensityUtil, used for both sides of the banner and its placeholder so both
     * are square.
     */
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;
    private String title;
    private TextView titles;
    private ConvenientBanner mConvenitBanner;
    private TextView one_jia;

    /**
     * The extras are put under "title" and "good_id", the keys initView reads back, so renaming
     * one side breaks the other.
     */
    public static void intentPage(Activity mContext, String title, String goodId) {
        Intent mIntent = new Intent(mContext, ProductDetailActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("good_id", goodId);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_detail_layout;
    }

    @Override
    public void initView() {
        itemWidth = DensityUtil.getScreenWidth(this_);
        shop_view = findViewById(R.id.shop_view);
        title = getIntent().getStringExtra("title");
        good_id = getIntent().getStringExtra("good_id");
        titles = (TextView) findViewById(R.id.title_txt);
        // The received title is written into the header and then hidden, so the header shows no
        // title text.
        titles.setText(title);
        titles.setVisibility(View.GONE);
        no_big_map =(ImageView)findViewById(R.id.no_big_map);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mConvenitBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // Both the banner and the no_big_map placeholder get width × width layout params, e.g.
        // 1080 × 1080 on a screen 1080 wide, whatever sizes the layout file gives.
        mConvenitBanner.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemWidth));
        no_big_map.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemWidth));
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        mConvenitBanner.startTurning(4000);
        // The banner is bound to the bannerlist field itself. getProcuctDetailSuccess later clears
        // and refills that same list and calls notifyDataSetChanged, so the banner gets its images
        // without being handed a new list.
        mConvenitBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderDetailView>() {
                    @Override
                    public NetworkImageHolderDetailView createHolder() {
                        return new NetworkImageHolderDetailView();
                    }
                }, bannerlist)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        store_img = (ImageView) findViewById(R.id.store_img);
        name_txt = (TextView) findViewById(R.id.product_name_txt);
        store_img.setOnClickListener(this);
        one_view = findViewById(R.id.one_view);
        rl_type_one = findViewById(R.id.rl_type_one);
        type_name_txt = (TextView) findViewById(R.id.type_name_txt);
        type_price_txt = (TextView) findViewById(R.id.type_price_txt);
        one_jian = (TextView) findViewById(R.id.one_jian);
        one_num = (EditText) findViewById(R.id.one_num);
        one_jia = (TextView) findViewById(R.id.one_jia);

        two_view = findViewById(R.id.two_view);
        rl_type_two = findViewById(R.id.rl_type_two);
        type_name_two_txt = (TextView) findViewById(R.id.type_name_two_txt);
        type_price_two_txt = (TextView) findViewById(R.id.type_price_two_txt);
        two_jian = (TextView) findViewById(R.id.two_jian);
        two_num = (EditText) findViewById(R.id.two_num);
        two_jia = (TextView) findViewById(R.id.two_jia);

        three_view = findViewById(R.id.three_view);
        rl_type_three = findViewById(R.id.rl_type_three);
        type_name_three_txt = (TextView) findViewById(R.id.type_name_three_txt);
        type_price_three_txt = (TextView) findViewById(R.id.type_price_three_txt);
        three_jian = (TextView) findViewById(R.id.three_jian);
        three_num = (EditText) findViewById(R.id.three_num);
        three_jia = (TextView) findViewById(R.id.three_jia);

        submit_view = findViewById(R.id.submit_view);
        submit_btn = (TextView) findViewById(R.id.submit);
        submit_btn.setOnClickListener(this);

        gou_tag = (ImageView) findViewById(R.id.gou_tag);
        gou_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the login bean on each tap and stores it in mLoginBean, which setDao
                // and onClick also use.
                mLoginBean = LYApplication.getInstance().getLoginBean();
                if (mLoginBean != null) {
                    //判断当前是否是销售员,如果是,需要判断是否选择下单客户
                    if ((mLoginBean.getType().equals("3")) && ConfigData.currentClient == null) {//销售员没客户
                        ToastUtil.show("请选择下单用户");
                    } else
                        HomeChangeManager.getInstance().goShopcar();
                } else {
                    LoginActivity.intentPage(ProductDetailActivity.this);
                }
            }
        });
        // Plus for the single spec. It reads the count kept on the spec object, not the text
        // field, so a typed but uncommitted number is ignored: with 7 typed and a stored num of 2,
        // a tap gives 3. There is no upper limit.
        one_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getSingle().getNum();
                num++;
                one_num.setText(num + "");
                // The count is written back to the spec so the next tap starts from it. Then every
                // spec field of the shared shopcar is overwritten, because the same bean serves
                // all three rows; type 1 and "single" mark this row.
                item.getSpecs_price().getSingle().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                shopcar.setSpecsType("single");
                shopcar.setType(1);
                shopcar.setNum(num);
                setDao();
            }
        });
        // Minus stops at 0 but still saves. Going from 1 to 0 reaches setDao with num 0, which
        // deletes the row, and a tap at 0 repeats that delete.
        one_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getSingle().getNum();
                if (num != 0) {
                    num--;
                }
                one_num.setText(num + "");
                item.getSpecs_price().getSingle().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                shopcar.setNum(num);
                shopcar.setSpecsType("single");
                shopcar.setType(1);
                setDao();
            }
        });
        // Same steps as the single plus button, using getSmall(), type 2 and "small".
        two_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getSmall().getNum();
                num++;
                two_num.setText(num + "");
                item.getSpecs_price().getSmall().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                shopcar.setNum(num);
                shopcar.setSpecsType("small");
                shopcar.setType(2);
                setDao();
            }
        });
        // Small-spec minus: clamps at 0 and saves the result, deleting the row at 0.
        two_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getSmall().getNum();
                if (num != 0) {
                    num--;
                }
                two_num.setText(num + "");
                item.getSpecs_price().getSmall().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                shopcar.setNum(num);
                shopcar.setSpecsType("small");
                shopcar.setType(2);
                setDao();
            }
        });
        // Same steps again for getBig(), type 3 and "big".
        three_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getBig().getNum();
                num++;
                three_num.setText(num + "");
                item.getSpecs_price().getBig().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                shopcar.setNum(num);
                shopcar.setSpecsType("big");
                shopcar.setType(3);
                setDao();
            }
        });
        // Big-spec minus: clamps at 0 and saves the result, deleting the row at 0.
        three_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getSpecs_price().getBig().getNum();
                if (num != 0) {
                    num--;
                }
                three_num.setText(num + "");
                item.getSpecs_price().getBig().setNum(num);
                shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                shopcar.setNum(num);
                shopcar.setSpecsType("big");
                shopcar.setType(3);
                setDao();
            }
        });

        //0焦点并清空
        one_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Entering the field clears a lone "0" so typing replaces it: typing 5 gives
                    // "5", not "05". Leaving the field empty puts "0" back. Nothing here changes
                    // the stored count or the cart; only the Done action does that.
                    if (hasFocus) {
                        if (one_num.getText().toString().equals("0")) {
                            one_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(one_num.getText().toString()))
                            one_num.setText("0");
                    }
                } catch (Exception e) {

                }
            }
        });
        // Same clear-on-focus, restore-on-blur handling for the small count field.
        two_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (two_num.getText().toString().equals("0")) {
                            two_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(two_num.getText().toString()))
                            two_num.setText("0");
                    }
                } catch (Exception e) {

                }
            }
        });
        // Same clear-on-focus, restore-on-blur handling for the big count field.
        three_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (three_num.getText().toString().equals("0")) {
                            three_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(three_num.getText().toString()))
                            three_num.setText("0");
                    }
                } catch (Exception e) {

                }
            }
        });
        //键盘监听事件

        one_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action commits the typed count. Any other action is
                // ignored here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", " one搜索操作执行");
                    String num = one_num.getText().toString();
                    if (item.getSpecs_price().getSingle() != null) {
                        // An empty field counts as 0, which deletes the cart row. Like the +/-
                        // buttons, this path sets the entry's type: 1 for single, 2 for small, 3
                        // for big.
                        if (!TextUtils.isEmpty(num)) {
                            // The typed count replaces the stored one outright: typing 12 over a
                            // stored 3 saves 12, not 15.
                            item.getSpecs_price().getSingle().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                            shopcar.setSpecsType("single");
                            shopcar.setType(1);
                            shopcar.setNum(Integer.valueOf(num));
                            setDao();
                        } else {
                            item.getSpecs_price().getSingle().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                            shopcar.setSpecsType("single");
                            shopcar.setType(1);
                            shopcar.setNum(Integer.valueOf("0"));
                            setDao();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs.
                return false;
            }
        });
        two_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Small-spec Done handler. An empty field saves 0 and deletes the row; otherwise
                // the typed count is saved under type 2.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", "two搜索操作执行");
                    String num = two_num.getText().toString();
                    if (item.getSpecs_price().getSmall() != null) {
                        if (!TextUtils.isEmpty(num)) {
                            item.getSpecs_price().getSmall().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                            shopcar.setNum(Integer.valueOf(num));
                            shopcar.setType(2);
                            shopcar.setSpecsType("small");
                            setDao();
                        } else {
                            item.getSpecs_price().getSmall().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                            shopcar.setNum(Integer.valueOf("0"));
                            shopcar.setType(2);
                            shopcar.setSpecsType("small");
                            setDao();
                        }
                    }
                }
                return false;
            }
        });
        three_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Big-spec Done handler. An empty field saves 0 and deletes the row; otherwise the
                // typed count is saved under type 3.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", "three搜索操作执行");
                    String num = three_num.getText().toString();
                    if (item.getSpecs_price().getBig() != null) {
                        if (!TextUtils.isEmpty(num)) {
                            item.getSpecs_price().getBig().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                            shopcar.setNum(Integer.valueOf(num));
                            shopcar.setType(3);
                            shopcar.setSpecsType("big");
                            setDao();
                        } else {
                            item.getSpecs_price().getBig().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                            shopcar.setNum(Integer.valueOf("0"));
                            shopcar.setType(3);
                            shopcar.setSpecsType("big");
                            setDao();
                        }
                    }
                }
                return false;
            }
        });
        // Cart controls are shown only to signed-in users. Members (vip "1") have the three price
        // texts hidden, and others see them. initData(bean) repeats this block, so a login before
        // the detail arrives is reflected.
        if (LYApplication.getInstance().getLoginBean() != null) {
            shop_view.setVisibility(View.VISIBLE);
            if (LYApplication.getInstance().getLoginBean().getVip().equals("1")) {//是会员
                type_price_txt.setVisibility(View.GONE);
                type_price_three_txt.setVisibility(View.GONE);
                type_price_two_txt.setVisibility(View.GONE);
            } else {//不是
                type_price_txt.setVisibility(View.VISIBLE);
                type_price_three_txt.setVisibility(View.VISIBLE);
                type_price_two_txt.setVisibility(View.VISIBLE);
            }
        } else
            shop_view.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Creates the presenter with this activity as its view. The detail and collect callbacks
        // below deliver its results.
        mPresent = new ProductPresent<ProductDetailActivity>(this_, this);
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // The loading indicator stays up until getProcuctDetailSuccess or getProcuctDetailFail
        // dismisses it. Signed-out users still make the request, with an empty token.
        showLoading();
        if (mLoginBean != null)
            mPresent.getProductDetail(mLoginBean.getUser_token(), good_id);
        else {
            mPresent.getProductDetail("", good_id);
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        // After a login the detail is fetched again with the new token, so initData(bean) reruns
        // and the collect state and counts come from that user.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        showLoading();
        if (mLoginBean != null)
            mPresent.getProductDetail(mLoginBean.getUser_token(), good_id);
        else {
            mPresent.getProductDetail("", good_id);
        }
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void getProcuctDetailSuccess(final ProductDetailBean bean) {
        // The loader is dismissed first, before any check on bean.
        dismissLoading();
        // The banner is refilled only when a bean came back. Its img_list replaces the old images
        // in the same list object.
        if (bannerlist != null && bean != null) {
            bannerlist.clear();
            bannerlist.addAll(bean.getImg_list());
            mConvenitBanner.notifyDataSetChanged();
        }
        // View filling is posted with runOnUiThread, so it runs on the main thread whichever
        // thread delivered this callback.
        runOnUiThread(new Runnable() {
            public void run() {
                initData(bean);
            }
        });
    }

    /**
     * Latest detail from the presenter, null until the first successful load. Every count handler
     * reads its spec objects and keeps the current counts on them.
     */
    ProductDetailBean item;

    private void initData(ProductDetailBean items) {
        item = items;
        // Copies the product id, image url, name and image into shopcar. Later saves keep these,
        // because the handlers only overwrite the spec fields.
        shopcar.setGood_id(item.getId());
        shopcar.setImg_url(item.getImg_url());
        shopcar.setName(item.getName());
        shopcar.setImg(item.getImg());
        collect = item.getCollect();
        // A collect value of "0" means not collected and shows logo_xin_down; any other value
        // shows logo_xin_up.
        if (item.getCollect().equals("0")) {
            store_img.setImageResource(R.drawable.logo_xin_down);
        } else
            store_img.setImageResource(R.drawable.logo_xin_up);
        name_txt.setText(item.getName());
        if (LYApplication.getInstance().getLoginBean() != null) {
            shop_view.setVisibility(View.VISIBLE);
            if (LYApplication.getInstance().getLoginBean().getVip().equals("1")) {//是会员
                type_price_txt.setVisibility(View.GONE);
                type_price_three_txt.setVisibility(View.GONE);
                type_price_two_txt.setVisibility(View.GONE);
            } else {//不是
                type_price_txt.setVisibility(View.VISIBLE);
                type_price_three_txt.setVisibility(View.VISIBLE);
                type_price_two_txt.setVisibility(View.VISIBLE);
            }
        } else
            shop_view.setVisibility(View.GONE);
        int num;
        // Each spec row appears only if that spec exists. Its shown count comes from getShopCarNum
        // with the user id, product id and spec name, and is 0 when signed out.
        if (item.getSpecs_price().getSingle() != null) {
            type_name_txt.setText(item.getSpecs_price().getSingle().getSpecs());
            type_price_txt.setText("￥" + item.getSpecs_price().getSingle().getPrice());
            if (mLoginBean != null)
                num = item.getSpecs_price().getSingle().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getSingle().getSpecs());
            else {
                num = 0;
            }
            one_num.setText(num + "");
            rl_type_one.setVisibility(View.VISIBLE);
        } else
            rl_type_one.setVisibility(View.GONE);

        // The small and big rows repeat the same steps with their own views; num is reused across
        // all three.
        if (item.getSpecs_price().getSmall() != null) {
            type_name_two_txt.setText(item.getSpecs_price().getSmall().getSpecs());
            type_price_two_txt.setText("￥" + item.getSpecs_price().getSmall().getPrice());
            if (mLoginBean != null)
                num = item.getSpecs_price().getSmall().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getSmall().getSpecs());
            else
                num = 0;
            two_num.setText(num + "");
            rl_type_two.setVisibility(View.VISIBLE);
        } else
            rl_type_two.setVisibility(View.GONE);

        if (item.getSpecs_price().getBig() != null) {
            type_name_three_txt.setText(item.getSpecs_price().getBig().getSpecs());
            type_price_three_txt.setText("￥" + item.getSpecs_price().getBig().getPrice());
            if (mLoginBean != null)
                num = item.getSpecs_price().getBig().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getBig().getSpecs());
            else
                num = 0;
            three_num.setText(num + "");
            rl_type_three.setVisibility(View.VISIBLE);
        } else
            rl_type_three.setVisibility(View.GONE);
    }

    @Override
    public void getProcuctDetailFail(String msg) {
        // Only the loader is dismissed. The rows keep whatever they showed before, or their layout
        // defaults if nothing has loaded yet.
        dismissLoading();
    }

    @Override
    public void StoreProdectSuccess(nullbean bean) {
        // The same request both collects and uncollects, so the local flag is flipped here only on
        // success: "0" becomes "1", the filled heart shows and a toast appears. A failure leaves
        // the flag and the icon unchanged.
        if (collect.equals("0")) {
            collect = "1";
            ToastUtil.show("收藏成功");
            store_img.setImageResource(R.drawable.logo_xin_up);
        } else {
            ToastUtil.show("取消收藏成功");
            collect = "0";
            store_img.setImageResource(R.drawable.logo_xin_down);
        }
    }

    @Override
    public void StoreProdectFail(String msg) {

    }

    /**
     * Local collect flag, "0" for not collected and "1" for collected. It is set from the detail
     * and flipped by StoreProdectSuccess.
     */
    private String collect = "0";

    private ProductPresent<ProductDetailActivity> mPresent;
    private LoginBean mLoginBean;
    private ImageView back_btn;
    private ImageView store_img;
    private TextView name_txt;
    private View one_view;
    private View rl_type_one;
    private TextView type_name_txt;
    private TextView type_price_txt;
    private TextView one_jian;
    private EditText one_num;
    private View two_view;
    private View rl_type_two;
    private TextView type_name_two_txt;
    private TextView type_price_two_txt;
    private TextView two_jian;
    private EditText two_num;
    private View three_view;
    private View rl_type_three;
    private TextView type_name_three_txt;
    private TextView type_price_three_txt;
    private TextView three_jian;
    private EditText three_num;
    private View submit_view;
    private TextView submit_btn;

    private TextView two_jia;
    private TextView three_jia;
    private View shop_view;
    private ImageView gou_tag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_img://收藏
                // Collecting needs a token, so signed-out users are sent to LoginActivity instead.
                if (mLoginBean != null) {
                    mPresent.stroeProduct(mLoginBean.getUser_token(), good_id);
                } else
                    LoginActivity.intentPage(ProductDetailActivity.this);
                break;
            case R.id.submit://这儿购物车
                // Signed-in users get the same sales-account check as the cart icon. A signed-out
                // tap does nothing on this branch.
                if (mLoginBean != null) {
                    if (mLoginBean != null) {
                        //判断当前是否是销售员,如果是,需要判断是否选择下单客户
                        if ((mLoginBean.getType().equals("3")) && ConfigData.currentClient == null) {//销售员没客户
                            ToastUtil.show("请选择下单用户");
                        } else {
                            HomeChangeManager.getInstance().goShopcar();
                        }
                    } else {
                        LoginActivity.intentPage(ProductDetailActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * Image view given the same square size as the banner in initView.
     */
    private ImageView no_big_map;

    /**
     * Saves shopcar as it stands, so callers set every spec field first. Signed-out users are
     * skipped entirely. A positive count stamps the user id and replaces the row with the current
     * time; zero or less deletes the row, so going from 1 to 0 removes that spec from the cart.
     */
    private void setDao() {
        if (mLoginBean != null) {
            if (shopcar.getNum() > 0) {
                shopcar.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext()).replace(mLoginBean.getId(), shopcar, System.currentTimeMillis());
            } else {
                // The row to delete is matched by user id, product id and spec text. Concatenating
                // with "" turns a null spec into the string "null".
                ShopCarDao.getsInstance(LYApplication.getAppContext()).deleteProductspecs(mLoginBean.getId(), shopcar.getGood_id(), "" + shopcar.getSpecs());
            }

        }
    }

    /**
     * One cart bean shared by all three spec rows. It holds the most recently edited spec, not one
     * entry per spec.
     */
    final ShopCarItemBean shopcar = new ShopCarItemBean();
    /**
     * Banner image list, created along with the activity so initView can bind the banner before
     * any data arrives.
     */
    private List<ProductDetailBean.ImgList> bannerlist = new ArrayList<>();

    @Override
    public void shopCar() {
        // Runs the base class's shopCar handling, then closes this detail page.
        super.shopCar();
        finish();

    }
}
