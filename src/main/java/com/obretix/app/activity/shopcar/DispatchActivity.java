/*
 * Lets the user choose a delivery option for an order total passed in by the caller, optionally a
 * driver and a note, and returns the choice as an activity result. intentPage starts the screen
 * for a result. initView wires the list, the driver dialog and the submit button, and initData
 * asks the presenter for the delivery options. getDispatchSuccess fills the list and then, if
 * someone is logged in, chains a driver request whose callbacks fill the dialog's list. Row clicks
 * set TypePosition, which the submit button needs before it packs the row, driver and note into a
 * ChooseDispatchBean.
 */
package com.obretix.app.activity.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.adapter.DispatchAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.dialog.ChoseDriverDialog;
import com.obretix.app.model.ChooseDispatchBean;
import com.obretix.app.model.DispatchBean;
import com.obretix.app.model.DriverBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.ArrayList;
import java.util.List;

public class DispatchActivity  extends BaseActivity implements OrderView.DispatchView,AdapterView.OnItemClickListener{
    /**
     * Created in initData; results come back through the DispatchView callbacks below.
     */
    private OrderPresent<DispatchActivity> mPresent;
    private ListView list;
    /**
     * The adapter receives this same list instance, so it is refilled in place and then notified
     * rather than replaced.
     */
    private List<DispatchBean> listData = new ArrayList<>();
    /**
     * The driver dialog receives this same list at construction, so getDriverSuccess refilling it
     * is what the dialog shows.
     */
    private List<DriverBean> listDriver = new ArrayList<>();
    private LoginBean mLoginBean;
    private TextView commit_bit;
    private DispatchAdapter mDispatchAdapter;
    private ChoseDriverDialog mDialog;
    private ListView listView;
    /**
     * Index into listData of the accepted row; -1 means none, and the submit button refuses while
     * it stays -1.
     */
    private int TypePosition = -1;
    private ChooseDispatchBean mChooseBean;
    /**
     * Set only by the dialog callback and cleared on every accepted row click, so it can be null
     * in the result.
     */
    private DriverBean mDriver;
    private Double amount = 0.0;
    private EditText beizhu_edt;
    /**
     * Uses request code 200; on submit the caller gets result code 200 with the choice under the
     * "dispatch" extra.
     */
    public static void intentPage(Activity mContext, Double amount) {
        Intent mIntent = new Intent(mContext, DispatchActivity.class);
        mIntent.putExtra("amount",amount);
        mContext.startActivityForResult(mIntent,200);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dispatch_two_layout;
    }

    @Override
    public void initView() {
        setTitle("配送方式");
        // Falls back to 0 when no extra is given, so any type-1 row with a positive price is then
        // refused.
        amount = getIntent().getDoubleExtra("amount",0);
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mChooseBean =  new ChooseDispatchBean();
        mDispatchAdapter = new DispatchAdapter(this_,listData);
        mDispatchAdapter.setAmount(amount);
        listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(mDispatchAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.home).setVisibility(View.VISIBLE);
        mDialog = new ChoseDriverDialog(this,listDriver);
        mDialog.setmDialogClickLisener(new ChoseDriverDialog.onDialogClickLisener() {
            @Override
            public void onCheckDriver(DriverBean bean) {
                mDriver =bean;
                String driver = bean.getDriver()+" "+bean.getMobile()+" "+bean.getCar_code()+" "+bean.getCar_type();
                // Joins driver, mobile, car code and car type with single spaces and shows that
                // text on the row at TypePosition.
                mDispatchAdapter.setDataDriver(TypePosition,driver);
            }
        });
        beizhu_edt = (EditText)findViewById(R.id.beizhu_edt);
        commit_bit = (TextView)findViewById(R.id.commit_bit);
        commit_bit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Still -1 if no row was clicked or every click was refused by the price check.
                if(TypePosition==-1){
                    ToastUtil.show("请选择配送方式");
                }else {
                    // mChooseBean is created once in initView, so each submit overwrites its
                    // fields before sending it.
                    mChooseBean.setDispatchBean(listData.get(TypePosition));
                    mChooseBean.setDriverBean(mDriver);
                    mChooseBean.setBeizhu(beizhu_edt.getText().toString());
                    Intent mInten = new Intent();
                    mInten.putExtra("dispatch",mChooseBean);
                    setResult(200,mInten);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loading state spans both requests: it is dismissed here only when there is no login,
        // otherwise after the driver call succeeds or fails.
        showLoading();
        mPresent = new OrderPresent<>(this_,this);
        mPresent.getDispatch();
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
    public void getDispatchSuccess(List<DispatchBean> bean) {
        // A null list keeps the previous rows, but the adapter is still notified.
        if(bean!=null){
            listData.clear();
            listData.addAll(bean);
        }
        mDispatchAdapter.notifyDataSetChanged();
        if(mLoginBean!=null) {
            // Drivers are requested only after the delivery options have arrived, so the two calls
            // never overlap.
            mPresent.getDriver(mLoginBean.getUser_token());
        } else {
            dismissLoading();
        }
    }

    @Override
    public void getDispatchFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void getDriverSuccess(List<DriverBean> bean) {
        dismissLoading();
        // A null list keeps the earlier drivers in the dialog.
        if(bean!=null){
            listDriver.clear();
            listDriver.addAll(bean);
        }
    }

    @Override
    public void getDriverFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A type-1 row needs an amount of at least its price, parsed from a string. With price
        // "50", an amount of 30 is refused and TypePosition is unchanged, while an amount of 50
        // passes because the test is strictly less-than.
        if(listData.get(position).getType()==1&&amount< Double.valueOf(listData.get(position).getPrice())){
            ToastUtil.show("订单价格大于"+listData.get(position).getPrice()+"才可选奥凯配送");
        }else{
        TypePosition = position;
        // A driver belongs to the row it was picked on.
        mDriver = null;
        if(mDispatchAdapter!=null) {
            mDispatchAdapter.setDataCheck(position);
        }
        // Only type-2 rows open the driver dialog, and its pick is written onto the row at
        // TypePosition.
        if(listData.get(position).getType()==2){
            mDialog.getDialog();
        }
        }
    }
}
