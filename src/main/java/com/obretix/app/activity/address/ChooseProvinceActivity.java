/*
 * First step of the address picker. It loads the top-level region list, and on a click it records
 * the chosen province in its AddressBean and opens the next step. initData requests the children
 * of an empty parent id through UserPresent, and getAddressSuccess refills cityLists in place for
 * the adapter. Provinces named in quList skip the city step: the province is copied into the city
 * fields and ChooseAreaActivity opens directly, while other provinces go to ChooseCityActivity.
 * Because it is registered with Addressmanager, this screen finishes whenever an address update is
 * delivered.
 */
package com.obretix.app.activity.address;

import android.app.Activity;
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
import com.obretix.app.util.CommonUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceActivity extends BaseActivity implements UserView.ProvinceAddress, IAddressObserver {

    private TextView cityTxt;
    private ListView cityList;
    private List<CityBean> cityLists = new ArrayList<>();
    private String from;
    private AddressBean mAddressBean;
    public final int ADDRESS_CODE = 2;
    private CityAdapter mCityAdapter;
    private UserPresent<ChooseProvinceActivity> mPresent;
    private List<String> quList = new ArrayList<>();

    /**
     * Starts the picker with no extras, because this activity builds its own AddressBean.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, ChooseProvinceActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_city_layout);
        setTitle("选择省份");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        // The header that shows the parent name is hidden because the top level has no parent.
        cityTxt.setVisibility(View.GONE);
        cityList = (ListView) findViewById(R.id.city_list);
        // One bean is created per screen and changed on each click before it is put into the next
        // Intent.
        mAddressBean = new AddressBean();
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
        Addressmanager.getInstance().registerObserver(this);
    }

    @Override
    public void initData() {
        initShiData();
        mPresent = new UserPresent<>(this_, this);
        showLoading();
        // An empty parent id requests the top level; the results come back through
        // getAddressSuccess or getAddressFail.
        mPresent.getAddress("");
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

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored while CommonUtil.isFastClick() returns true, so the next screen
            // is not started from a tap it rejects.
            if (!CommonUtil.isFastClick()) {
                Intent mIntent = new Intent(ChooseProvinceActivity.this, ChooseCityActivity.class);
                mAddressBean.setPid(cityLists.get(position).getId());
                mAddressBean.setPname(cityLists.get(position).getName());
                // Example: a name in quList gets cid = pid and cname = pname, so
                // ChooseAreaActivity receives a bean whose city is the province itself.
                if (quList.contains(mAddressBean.getPname())) {
                    mAddressBean.setCid(mAddressBean.getPid());
                    mAddressBean.setCname(mAddressBean.getPname());
                    Intent mIntents = new Intent(ChooseProvinceActivity.this, ChooseAreaActivity.class);
                    mIntents.putExtra("address", mAddressBean);
                    startActivity(mIntents);
                } else {
                    // Only this branch also shares the bean through ConfigData.mAddressBean; the
                    // quList branch passes it only as an extra.
                    ConfigData.mAddressBean = mAddressBean;
                    mIntent.putExtra("address", mAddressBean);
                    startActivity(mIntent);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Addressmanager.getInstance().unRegisterObserver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_CODE: //返回成功
                // A successful child result is passed up to this screen's caller unchanged.
                if (resultCode == RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The account callbacks are required by the implemented interfaces but are left empty.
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
    public void getAddressSuccess(List<CityBean> bean) {
        dismissLoading();
        // Clear-then-addAll keeps the adapter's list instance and replaces its rows.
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
