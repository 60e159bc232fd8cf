/*
 * Looks up a typed product code through the product presenter and answers on one of the two detail
 * callbacks below. The presenter is built in initData, and the confirm button sends the code with
 * the current login token. A click therefore needs initData to have run first. The three account
 * callbacks do nothing, because the token is read fresh from the application on every click.
 */
package zxing.activity;

import android.view.View;
import android.widget.EditText;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

/**
 * Scan screen. The camera is a device this build does not drive: the code field stands in for
 * what the camera decodes. Confirming looks the code up (ProductPresent.getSweep); a product found
 * opens its detail page and closes this screen, a failure shows the server's message.
 */
public class CaptureActivity extends BaseActivity implements ProductView.ProcuctDetailView, View.OnClickListener {

    private EditText code_edt;
    /**
     * Created in initData and dereferenced on every click, so a click before initData would fail
     * on null.
     */
    private ProductPresent<CaptureActivity> mPresent;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_capture_layout;
    }

    @Override
    public void initView() {
        setTitle("扫一扫");
        code_edt = (EditText) findViewById(R.id.capture_code_edt);
        findViewById(R.id.capture_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresent = new ProductPresent<CaptureActivity>(this_, this);
    }

    @Override
    public void onClick(View v) {
        LoginBean loginBean = LYApplication.getInstance().getLoginBean();
        // With nobody logged in, the token sent is an empty string. The code is trimmed but not
        // checked, so an empty field is still sent and any refusal comes back through
        // getProcuctDetailFail.
        mPresent.getSweep(loginBean != null ? loginBean.getUser_token() : "", code_edt.getText().toString().trim());
    }

    @Override
    public void getProcuctDetailSuccess(ProductDetailBean productDetailBean) {
        ProductDetailActivity.intentPage(this_, productDetailBean.getName(), productDetailBean.getId());
        // Finishing after the detail page starts means that back from that page skips this screen.
        finish();
    }

    @Override
    public void getProcuctDetailFail(String msg) {
        ToastUtil.show(this_, msg);
    }

    /**
     * Account events need no handling here, since onClick reads the login bean anew each time.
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
}
