/*
 * Binds each product in a list to a row that shows its image, its name and up to three spec
 * variants (single, small, big), each with a price, a count field and minus and plus buttons. On
 * every bind the adapter reads the current login from the application singleton. The login decides
 * which views and prices are visible and supplies the user id used to load each spec's existing
 * cart count. Each button press or keyboard Done action updates the count stored in the item's
 * spec and fills a per-row ShopCarItemBean, which is handed to the registered ShopCarCreateClick.
 * A tap on the row body goes to ProductDetailClick instead. Both listeners are optional: with none
 * registered, changes stay in the item and the row.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.base.ListProductAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.holder.ipl.ShopCarCreateClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ShopCarItemBean;

/**
 * Adapter over ProductDetailBean items. The base class holds the data list, and this class
 * supplies the row layout and the per-row binding.
 */
public class ProductTypeAdapter extends ListProductAdapter<ProductDetailBean> {

    private Context mContext;
    /**
     * Receives the whole item when a row body is tapped. It may stay null, in which case taps do
     * nothing.
     */
    private ProductDetailClick mProductClick;
    /**
     * Receives the filled cart bean after every count change. While null, counts still change in
     * the item and the row but go nowhere else.
     */
    private ShopCarCreateClick mShopcarClick;
    /**
     * Login snapshot, read in the constructor and again at the start of each bind. The cart-count
     * lookups use whoever is logged in when the row is bound. Null means logged out, and every
     * starting count is then 0.
     */
    private LoginBean mLoginBean;

    public ProductTypeAdapter(Context context) {
        super(context);
        this.mContext = context;
        mLoginBean = LYApplication.getInstance().getLoginBean();
    }

    /**
     * Can be called before or after rows are bound. The click handlers read the field when the
     * click happens, so rows already on screen pick up the new listener.
     */
    public void setItemClick(ProductDetailClick mProductClick) {
        this.mProductClick = mProductClick;
    }

    /**
     * Same as setItemClick. Bound rows read this field at the moment of each press or Done action,
     * not at bind time.
     */
    public void setCreateListener(ShopCarCreateClick mShopcarClick) {
        this.mShopcarClick = mShopcarClick;
    }

    /**
     * Layout inflated by the base class for every row. It must contain every view id looked up in
     * ProductViewHolder.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_ad_all_one_layout;
    }

    /**
     * Rebuilds the whole row for the item at position. Each call installs fresh click, editor and
     * focus listeners that capture this item, this holder and a new cart bean.
     */
    @Override
    public void onBindItemHolder(final ProductViewHolder holders, int position) {

        // Captured by every listener below, so later presses and edits write their counts into
        // this exact item's spec objects.
        final ProductDetailBean item = getDataList().get(position);

        // One cart bean per bind, pre-filled with the product's id, name and images. All six
        // buttons and three count fields of the row share it and overwrite its price, spec, type
        // and count before each hand-off. A listener that keeps the reference will therefore see
        // later changes.
        final ShopCarItemBean shopcar = new ShopCarItemBean();
        shopcar.setGood_id(item.getId());
        shopcar.setImg_url(item.getImg_url());
        shopcar.setName(item.getName());
        shopcar.setImg(item.getImg());

        // Refreshes the login snapshot so the count lookups further down match the user logged in
        // now.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // The image URL is NetUrl.FILE_PATH followed by the item's img value. The same drawable is
        // shown while loading and on error, and the request uses the application context.
        Glide.with(LYApplication.getAppContext())
                .load(NetUrl.FILE_PATH + item.getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.home_ad_small_noimg)
                        .error(R.drawable.home_ad_small_noimg))
                .into(holders.image);
        holders.name_txt.setText(item.getName());
        // Logged out hides one_view, two_view, three_view and all three price labels. Logged in
        // shows the three views, and the prices then depend on the vip flag.
        if (LYApplication.getInstance().getLoginBean() != null) {
            holders.one_view.setVisibility(View.VISIBLE);
            holders.two_view.setVisibility(View.VISIBLE);
            holders.three_view.setVisibility(View.VISIBLE);
            // A vip value of "1" hides all three price labels. Any other value shows them.
            if(LYApplication.getInstance().getLoginBean().getVip().equals("1")){
                holders.type_price_txt.setVisibility(View.GONE);
                holders.type_price_three_txt.setVisibility(View.GONE);
                holders.type_price_two_txt.setVisibility(View.GONE);
            }else{
                holders.type_price_txt.setVisibility(View.VISIBLE);
                holders.type_price_three_txt.setVisibility(View.VISIBLE);
                holders.type_price_two_txt.setVisibility(View.VISIBLE);
            }

        } else {
            holders.type_price_txt.setVisibility(View.GONE);
            holders.type_price_three_txt.setVisibility(View.GONE);
            holders.type_price_two_txt.setVisibility(View.GONE);
            holders.one_view.setVisibility(View.GONE);
            holders.two_view.setVisibility(View.GONE);
            holders.three_view.setVisibility(View.GONE);
        }
        // Tapping the row body hands the whole product to mProductClick.
        holders.procuct_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductClick != null) {
                    mProductClick.allClick(item);
                }
            }
        });

        // Plus button for the single spec. Example: stored count 2 becomes 3, is written to
        // one_num and saved back into the spec, and the bean is sent with type 1, spec type
        // "single", and the spec's price and label. No upper limit is applied.
        holders.one_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing when the item has no single spec. The single row is hidden in that
                // case further down.
                if (item != null && item.getSpecs_price().getSingle() != null) {
                    int num = item.getSpecs_price().getSingle().getNum();

                    num++;
                    holders.one_num.setText(num + "");
                    item.getSpecs_price().getSingle().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                    shopcar.setSpecsType("single");
                    shopcar.setType(1);
                    shopcar.setNum(num);

                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }


                }
            }
        });
        // Minus button for the single spec. The count stops at 0: pressing at 0 keeps 0 but still
        // sends the bean with count 0 to the listener.
        holders.one_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getSpecs_price().getSingle() != null) {
                    int num = item.getSpecs_price().getSingle().getNum();
                    if (num != 0) {
                        num--;
                    } else {
                        num = 0;
                    }
                    holders.one_num.setText(num + "");
                    item.getSpecs_price().getSingle().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                    shopcar.setSpecsType("single");
                    shopcar.setType(1);
                    shopcar.setNum(num);
                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }

                }
            }
        });
        // Plus button for the small spec. It works like the single one, but sends type 2 and spec
        // type "small". Example: count 0 becomes 1.
        holders.two_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getSpecs_price().getSmall() != null) {
                    int num = item.getSpecs_price().getSmall().getNum();
                    num++;
                    holders.two_num.setText(num + "");
                    item.getSpecs_price().getSmall().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                    shopcar.setSpecsType("small");
                    shopcar.setType(2);
                    shopcar.setNum(num);
                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }
                }
            }
        });
        // Minus button for the small spec. It floors at 0 and still sends the bean, with type 2,
        // on every press.
        holders.two_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getSpecs_price().getSmall() != null) {
                    int num = item.getSpecs_price().getSmall().getNum();
                    if (num != 0) {
                        num--;
                    } else {
                        num = 0;
                    }
                    holders.two_num.setText(num + "");
                    item.getSpecs_price().getSmall().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());
                    shopcar.setSpecsType("small");
                    shopcar.setType(2);
                    shopcar.setNum(num);
                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }
                }
            }
        });
        // Plus button for the big spec. It works like the single one, but sends type 3 and spec
        // type "big".
        holders.three_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getSpecs_price().getBig() != null) {
                    int num = item.getSpecs_price().getBig().getNum();

                    num++;
                    holders.three_num.setText(num + "");
                    item.getSpecs_price().getBig().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                    shopcar.setSpecsType("big");
                    shopcar.setType(3);
                    shopcar.setNum(num);
                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }
                }
            }
        });
        // Minus button for the big spec. It floors at 0 and still sends the bean, with type 3, on
        // every press.
        holders.three_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getSpecs_price().getBig() != null) {

                    int num = item.getSpecs_price().getBig().getNum();
                    if (num != 0) {
                        num--;
                    } else {
                        num = 0;
                    }
                    holders.three_num.setText(num + "");
                    item.getSpecs_price().getBig().setNum(num);
                    shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                    shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());
                    shopcar.setSpecsType("big");
                    shopcar.setType(3);
                    shopcar.setNum(num);
                    if (mShopcarClick != null) {
                        mShopcarClick.create(shopcar);
                    }
                }
            }
        });
        // Fills the single row with the spec label, the price prefixed by ￥, and the starting
        // count. Without a single spec, the whole rl_type_one container is hidden.
        if (item.getSpecs_price().getSingle() != null) {
            holders.type_name_txt.setText(item.getSpecs_price().getSingle().getSpecs());
            holders.type_price_txt.setText("￥" + item.getSpecs_price().getSingle().getPrice());
            int num = 0;
            // When logged in, the starting count comes from getShopCarNum with the user id, the
            // product id and the spec label. When logged out it stays 0.
            if (mLoginBean != null) {
                num = item.getSpecs_price().getSingle().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getSingle().getSpecs());
            }
            holders.one_num.setText(num + "");
            holders.rl_type_one.setVisibility(View.VISIBLE);
        } else {
            holders.rl_type_one.setVisibility(View.GONE);
        }

        // Small row, filled the same way: label, ￥ price and starting count. It is hidden when the
        // item has no small spec.
        if (item.getSpecs_price().getSmall() != null) {
            holders.type_name_two_txt.setText(item.getSpecs_price().getSmall().getSpecs());
            holders.type_price_two_txt.setText("￥" + item.getSpecs_price().getSmall().getPrice());
            int num = 0;
            if (mLoginBean != null) {
                num = item.getSpecs_price().getSmall().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getSmall().getSpecs());
            }
            holders.two_num.setText(num + "");
            holders.rl_type_two.setVisibility(View.VISIBLE);
        } else {
            holders.rl_type_two.setVisibility(View.GONE);
        }

        // Big row, filled the same way. It is hidden when the item has no big spec.
        if (item.getSpecs_price().getBig() != null) {
            holders.type_name_three_txt.setText(item.getSpecs_price().getBig().getSpecs());
            holders.type_price_three_txt.setText("￥" + item.getSpecs_price().getBig().getPrice());
            int num = 0;
            if (mLoginBean != null) {
                num = item.getSpecs_price().getBig().getShopCarNum(mLoginBean.getId(), item.getId(), item.getSpecs_price().getBig().getSpecs());
            }
            holders.three_num.setText(num + "");
            holders.rl_type_three.setVisibility(View.VISIBLE);
        } else {
            holders.rl_type_three.setVisibility(View.GONE);
        }

        // The watchers read the count text on each change and log it. They change no item, bean or
        // listener state.
        holders.one_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = holders.one_num.getText().toString();
                Log.e("ssss", "after two" + holders.one_num.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holders.two_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("ssss", "after two" + holders.two_num.getText().toString());
                String num = holders.two_num.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holders.three_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = holders.three_num.getText().toString();
                Log.e("ssss", "after two" + holders.three_num.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On Done the typed text becomes the count. Example: "5" stores 5 in the single spec and
        // sends a type 1, "single" bean with count 5. Returning false leaves the action
        // unconsumed, so the system's default handling of the key still runs.
        holders.one_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The typed count is sent only when the keyboard's Done key is pressed. Other
                // editor actions fall through to return false unchanged.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", " one搜索操作执行");
                    String num = holders.one_num.getText().toString();
                    Log.e("ssss", "after two" + holders.one_num.getText().toString());
                    if (item.getSpecs_price().getSingle() != null) {
                        // Empty text is treated as 0. The field can be empty because the focus
                        // listener clears a lone "0" when it gains focus.
                        if (!TextUtils.isEmpty(num)) {
                            item.getSpecs_price().getSingle().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                            shopcar.setSpecsType("single");
                            shopcar.setType(1);
                            shopcar.setNum(Integer.valueOf(num));

                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);
                            }

                        } else {
                            // Cleared field: stores 0 in the spec and sends a single-spec bean
                            // with count 0.
                            item.getSpecs_price().getSingle().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getSingle().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSingle().getSpecs());
                            shopcar.setSpecsType("single");
                            shopcar.setType(1);
                            shopcar.setNum(Integer.valueOf("0"));
                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);

                            }
                        }

                    }

                }
                return false;
            }
        });

        // Done handling for the small spec. Typed text sets the count and sends a type 2, "small"
        // bean. Empty text sends 0. Returns false for the same reason as the single field.
        holders.two_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", "two搜索操作执行");
                    String num = holders.two_num.getText().toString();
                    if (item.getSpecs_price().getSmall() != null) {

                        if (!TextUtils.isEmpty(num)) {
                            item.getSpecs_price().getSmall().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());

                            shopcar.setNum(Integer.valueOf(num));
                            shopcar.setType(2);
                            shopcar.setSpecsType("small");
                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);
                            }
                        } else {
                            item.getSpecs_price().getSmall().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getSmall().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getSmall().getSpecs());

                            shopcar.setNum(Integer.valueOf("0"));
                            shopcar.setType(2);
                            shopcar.setSpecsType("small");
                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);
                            }
                        }
                    }

                }
                return false;
            }
        });
        // Done handling for the big spec. Typed text sets the count and sends a type 3, "big"
        // bean. Empty text sends 0.
        holders.three_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i("---", "three搜索操作执行");
                    String num = holders.three_num.getText().toString();
                    Log.e("ssss", "after two" + holders.three_num.getText().toString());
                    if (item.getSpecs_price().getBig() != null) {

                        if (!TextUtils.isEmpty(num)) {
                            item.getSpecs_price().getBig().setNum(Integer.valueOf(num));
                            shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());

                            shopcar.setNum(Integer.valueOf(num));
                            shopcar.setType(3);
                            shopcar.setSpecsType("big");
                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);
                            }
                        } else {
                            item.getSpecs_price().getBig().setNum(Integer.valueOf("0"));
                            shopcar.setPrice(item.getSpecs_price().getBig().getPrice());
                            shopcar.setSpecs(item.getSpecs_price().getBig().getSpecs());

                            shopcar.setNum(Integer.valueOf("0"));
                            shopcar.setType(3);
                            shopcar.setSpecsType("big");
                            if (mShopcarClick != null) {
                                mShopcarClick.create(shopcar);
                            }
                        }
                    }

                }
                return false;
            }
        });

        // On gaining focus, a lone "0" is cleared so that typing replaces it. On losing focus, an
        // empty field is reset to "0". This changes only the text: the spec count and the cart
        // change only through Done or the buttons.
        holders.one_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (holders.one_num.getText().toString().equals("0")) {
                            holders.one_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(holders.one_num.getText().toString())) {
                            holders.one_num.setText("0");
                        }
                    }

                } catch (Exception e) {

                }
            }
        });

        // Same focus handling for the small spec's count field.
        holders.two_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (holders.two_num.getText().toString().equals("0")) {
                            holders.two_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(holders.two_num.getText().toString())) {
                            holders.two_num.setText("0");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        // Same focus handling for the big spec's count field.
        holders.three_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (holders.three_num.getText().toString().equals("0")) {
                            holders.three_num.setText("");
                        }
                    } else {
                        if (TextUtils.isEmpty(holders.three_num.getText().toString())) {
                            holders.three_num.setText("0");
                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Views of one row. For each spec there is a container, a name label, a price label, minus and
     * plus buttons, and an editable count. The one_* views belong to the single spec, two_* to
     * small and three_* to big, as bound above.
     */
    public static class ProductViewHolder extends SuperViewHolder {
        ImageView image;
        TextView name_txt;
        private View procuct_view;
        private View one_view;
        private View two_view;
        private View three_view;

        private View rl_type_one;
        private View rl_type_two;
        private View rl_type_three;

        private TextView type_name_txt;
        private TextView one_jian;
        private TextView one_jia;
        private EditText one_num;
        private TextView type_price_txt;

        private TextView type_name_two_txt;
        private TextView two_jian;
        private TextView two_jia;
        private EditText two_num;
        private TextView type_price_two_txt;

        private TextView type_name_three_txt;
        private TextView three_jia;
        private TextView three_jian;
        private EditText three_num;
        private TextView type_price_three_txt;

        /**
         * Looks up each view once per holder. A view id missing from the layout leaves its field
         * null.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name_txt = (TextView) itemView.findViewById(R.id.name_txt);
            one_view = itemView.findViewById(R.id.one_view);
            rl_type_one = itemView.findViewById(R.id.rl_type_one);
            type_name_txt = (TextView) itemView.findViewById(R.id.type_name_txt);
            type_price_txt = (TextView) itemView.findViewById(R.id.type_price_txt);

            one_jian = (TextView) itemView.findViewById(R.id.one_jian);
            one_num = (EditText) itemView.findViewById(R.id.one_num);
            one_jia = (TextView) itemView.findViewById(R.id.one_jia);
            two_view = itemView.findViewById(R.id.two_view);


            rl_type_two = itemView.findViewById(R.id.rl_type_two);
            type_name_two_txt = (TextView) itemView.findViewById(R.id.type_name_two_txt);
            type_price_two_txt = (TextView) itemView.findViewById(R.id.type_price_two_txt);
            two_jian = (TextView) itemView.findViewById(R.id.two_jian);
            two_num = (EditText) itemView.findViewById(R.id.two_num);
            two_jia = (TextView) itemView.findViewById(R.id.two_jia);

            three_view = itemView.findViewById(R.id.three_view);


            rl_type_three = itemView.findViewById(R.id.rl_type_three);
            type_name_three_txt = (TextView) itemView.findViewById(R.id.type_name_three_txt);
            type_price_three_txt = (TextView) itemView.findViewById(R.id.type_price_three_txt);
            three_jian = (TextView) itemView.findViewById(R.id.three_jian);
            three_num = (EditText) itemView.findViewById(R.id.three_num);
            three_jia = (TextView) itemView.findViewById(R.id.three_jia);
            procuct_view = itemView.findViewById(R.id.procuct_view);

        }
    }


}
