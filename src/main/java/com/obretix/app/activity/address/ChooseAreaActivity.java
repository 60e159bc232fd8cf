/*
 * Lets the user pick an area under the city already chosen in the address passed as the "address"
 * extra. initData asks UserPresent for the areas of that city's id, and getAddressSuccess fills
 * the list. Tapping a row writes the area id and name into the same AddressBean and into
 * ConfigData.mAddressBean, and updates the heading. The right-hand button sends the bean through
 * Addressmanager and closes. The screen stays registered as an address observer from initView
 * until onDestroy.
 */
package com.obretix.app.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.adapter.CityAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.AddressBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.model.CityBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区或县
 */
public class ChooseAreaActivity extends BaseActivity implements UserView.ProvinceAddress, IAddressObserver {

    private ListView cityList;
    private List<CityBean> cityLists = new ArrayList<>();
    private CityAdapter mCityAdapter;
    private TextView right_txt, cityTxt;
    private UserPresent<ChooseAreaActivity> mPresent;
    /**
     * Comes from the "address" extra. Its pname is read in initView, so the extra must be present.
     */
    private AddressBean mAddressBean;
    /**
     * Province name, left out of the heading when it appears in quList.
     */
    private String pname = "";
    private int pid;
    private String from;

    @Override
    public void initView() {
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        from = getIntent().getStringExtra("from");
        pname = mAddressBean.getPname();
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
        setTitle("选择地区");
        findViewById(R.id.home).setVisibility(View.GONE);
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever mAddressBean holds, so if no row was tapped, the area fields are
                // as they arrived.
                Addressmanager.getInstance().updateAddress(mAddressBean);
                finish();
            }
        });
        Addressmanager.getInstance().registerObserver(this);

    }

    /**
     * Names for which the heading omits the province. With pname in this list the heading reads
     * "city area" instead of "province city area".
     */
    private List<String> quList = new ArrayList<>();

    private void initShiData() {
        quList.add("北京");
        quList.add("天津");
        quList.add("上海");
        quList.add("重庆");
        quList.add("香港");
        quList.add("台湾");
        quList.add("澳门");
    }

    @Override
    public void initData() {
        // Must run before the heading is built, since the contains check reads quList.
        initShiData();
        if (pname != null) {
            if (quList.contains(pname)) {
                cityTxt.setText(mAddressBean.getCname());
            } else {
                cityTxt.setText(pname + " " + mAddressBean.getCname());
            }
        }
        mPresent = new UserPresent<>(this_, this);
        // The request uses the city id from getCid, so the rows returned belong to that city.
        if (mAddressBean != null) {
            showLoading();
            mPresent.getAddress(mAddressBean.getCid());
        }
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Writes into the bean received in the extra, and stores that same object in
            // ConfigData.mAddressBean.
            mAddressBean.setAreaID(cityLists.get(position).getId());
            mAddressBean.setAreaName(cityLists.get(position).getName());
            ConfigData.mAddressBean = mAddressBean;
            if (quList.contains(pname)) {
                cityTxt.setText(mAddressBean.getCname() + " " + mAddressBean.getAreaName());
            } else {
                cityTxt.setText(pname + " " + mAddressBean.getCname() + " " + mAddressBean.getAreaName());
            }
        }
    };

    /**
     * Request code that onActivityResult checks for.
     */
    public final int ADDRESS_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_CODE:
                // A successful ADDRESS_CODE result is passed on unchanged to this screen's caller,
                // and this screen then closes too.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the manager stops holding this finished
        // screen.
        Addressmanager.getInstance().unRegisterObserver(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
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
    public void getAddressSuccess(List<CityBean> bean) {
        dismissLoading();
        // Replaces rather than appends, so a repeated response does not duplicate rows. The
        // adapter was built on this same list.
        cityLists.clear();
        cityLists.addAll(bean);
        mCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAddressFail(String msg) {
        dismissLoading();
        ToastUtil.show(this_, msg);
    }

    @Override
    public void onUpdateAddress(AddressBean addressBean) {

    }
}
