/*
 * Shows the cities under the province picked in the previous step and sends the user on to the
 * next address step. initView reads the AddressBean passed as the "address" extra and registers
 * with Addressmanager. initData asks UserPresent for the children of that province's pid, and
 * getAddressSuccess refills cityLists for the adapter. A click either completes the address at
 * once, for provinces named in quList, or forwards the bean to ChooseAreaActivity.
 * onUpdateAddress, reached through the IAddressObserver registration, closes this screen.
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

public class ChooseCityActivity extends BaseActivity implements UserView.ProvinceAddress, IAddressObserver{

    private TextView cityTxt;
    private ListView cityList;
    /**
     * Handed to CityAdapter in initView and only changed in place afterwards (cleared and
     * refilled), never reassigned.
     */
    private List<CityBean> cityLists = new ArrayList<>();
    private String from;
    private int pid;
    private AddressBean mAddressBean;
    /**
     * Province names that the click handler treats as having no separate city level.
     */
    private List<String> quList = new ArrayList<>();
    private UserPresent<ChooseCityActivity> mPresent;
    private CityAdapter mCityAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void initView() {
        setTitle("选择城市");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        // Precondition: the caller must supply the "address" extra, because mAddressBean is
        // dereferenced on the next line, before the null check in initData.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        pname = mAddressBean.getPname();
        if (pname != null) {
            cityTxt.setText(pname);
        }
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
        // Paired with unRegisterObserver in onDestroy.
        Addressmanager.getInstance().registerObserver(this);
    }

    @Override
    public void initData() {
        initShiData();
        mPresent = new UserPresent<>(this_, this);
        if (mAddressBean != null) {
            showLoading();
            // Loads the cities under the chosen province id; the result arrives in
            // getAddressSuccess or getAddressFail, and both dismiss the loading indicator.
            mPresent.getAddress(mAddressBean.getPid());
        }

    }

    private void initShiData() {
        quList.add("北京");
        quList.add("天津");
        quList.add("上海");
        quList.add("重庆");
        quList.add("香港");
        quList.add("台湾");
        quList.add("澳门");
    }

    private String pname = "";

    public final int ADDRESS_CODE = 2;

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row is first written as the city; for quList provinces it is moved down
            // to the area fields below.
            mAddressBean.setCid(cityLists.get(position).getId());
            mAddressBean.setCname(cityLists.get(position).getName());
            // Example: if the earlier pick is one of the quList names, the province is copied into
            // cid/cname and the clicked row becomes the area, so the address is complete and is
            // published here without opening ChooseAreaActivity.
            if (quList.contains(mAddressBean.getPname())) {
                // ConfigData.mAddressBean refers to the same object, so the setters that follow
                // are visible through it as well.
                ConfigData.mAddressBean = mAddressBean;
                mAddressBean.setCid(mAddressBean.getPid());
                mAddressBean.setCname(mAddressBean.getPname());
                mAddressBean.setAreaID(cityLists.get(position).getId());
                mAddressBean.setAreaName(cityLists.get(position).getName());
                Addressmanager.getInstance().updateAddress(mAddressBean);
            } else {
                // Other provinces still need an area, so the bean, now carrying both pid and cid,
                // goes to ChooseAreaActivity.
                Intent mIntent = new Intent(this_, ChooseAreaActivity.class);
                mIntent.putExtra("address", mAddressBean);
                startActivity(mIntent);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Addressmanager.getInstance().unRegisterObserver(this);
    }

    /**
     * The account callbacks are required by the implemented interfaces but do nothing on this
     * screen.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 2, a successful result is passed up to this screen's caller
            // unchanged, and the screen closes.
            case ADDRESS_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getAddressSuccess(List<CityBean> bean) {
        dismissLoading();
        // Clearing before addAll replaces the rows instead of appending, so a repeated load does
        // not duplicate cities.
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
        finish();
    }
}
