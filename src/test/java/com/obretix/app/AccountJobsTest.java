/*
 * Drives the account screens end to end against the local server: login, registration, password
 * reset, the me tab, the avatar picker, profile editing and the default address. Each test starts
 * activities through AppTestCase, types into fields and clicks. It then runs the main looper until
 * the server's reply shows, and checks the toast, the views, the app's stored account and the
 * server's own user records, read by reflection. Activities that a click starts are opened with
 * follow, so each test walks the same chain of screens the app would.
 */
package com.obretix.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.obretix.app.account.AccountManager;
import com.obretix.app.activity.address.ChooseAreaActivity;
import com.obretix.app.activity.address.ChooseCityActivity;
import com.obretix.app.activity.address.ChooseProvinceActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.me.AccountActivity;
import com.obretix.app.activity.me.AddressActivity;
import com.obretix.app.activity.regist.PassWordActivity;
import com.obretix.app.activity.regist.RegistActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.fragment.Mefragment;
import com.obretix.app.model.CityBean;
import com.obretix.app.util.SpfUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestCase {

    /** Login's checks toast in order; a wrong password shows the server's message; a right one
     *  stores the account, sends the push alias and fills the me tab. */
    @Test
    public void loginStoresAccountAndMeTabShowsIt() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        View me = meTab(home);
        LoginActivity login = follow(LoginActivity.class);
        EditText name = login.findViewById(R.id.edit_login_name);
        EditText pass = login.findViewById(R.id.edit_login_password);
        CheckBox agree = login.findViewById(R.id.check_btn);
        View btn = login.findViewById(R.id.btn_login);
        // Each click stops at the first failing check, so the toasts come in the order the checks
        // run: empty number, malformed number, empty password, then the agreement box.
        btn.performClick();
        assertToast("请输入电话号码");
        // Ten digits, one fewer than the eleven-digit mobiles used elsewhere, so the number fails
        // the format check rather than the empty check.
        name.setText("1380000000");
        btn.performClick();
        assertToast("请输入正确电话号码");
        name.setText(CUSTOMER);
        btn.performClick();
        assertToast("请输入密码");
        pass.setText("654321");
        // The box is unchecked on purpose. logIn below succeeds without touching it, so it starts
        // out checked.
        agree.setChecked(false);
        btn.performClick();
        assertToast("请同意协议");
        agree.setChecked(true);
        btn.performClick();
        // A wrong password gets past the local checks and reaches the server, so its message
        // arrives asynchronously and the screen must stay open.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        pass.setText(PASSWORD);
        btn.performClick();
        waitForToast("登陆成功");
        assertTrue(login.isFinishing());
        LoginBean bean = LYApplication.getInstance().getLoginBean();
        // The stored account is looked up under the id saved as activeUserId, so this checks both
        // the account store and the saved key that points into it.
        assertEquals(CUSTOMER, AccountManager.getInstance().getAccount(SpfUtil.getInstance().get("activeUserId")).getMobile());
        assertEquals(PASSWORD, SpfUtil.getInstance().get("password"));
        // The server keeps the push alias as device_token. Only its start, the mobile, and its end
        // are fixed.
        String alias = get(user(CUSTOMER), "device_token");
        assertTrue(alias, alias.startsWith(CUSTOMER) && alias.endsWith("android"));
        // The me tab fills from its own reply, so it is waited for rather than asserted at once.
        waitUntil(() -> CUSTOMER.equals(text(me, R.id.phone_txt)));
        assertEquals("李顾客", text(me, R.id.name_txt));
        // The application's login bean and the account store must carry the same token.
        assertEquals(bean.getUser_token(), AccountManager.getInstance().getAccount(bean.getId()).getUser_token());
    }

    /** Register: the code button counts down 60s and comes back; the form's checks; the new
     *  account then logs in. */
    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        String mobile = "13900000009";
        RegistActivity reg = start(RegistActivity.class);
        TextView code = reg.findViewById(R.id.btn_get_code);
        // With no number entered, the code button refuses before any countdown starts.
        code.performClick();
        assertToast("请输入电话号码");
        set(reg, R.id.edit_rigist_phone, mobile);
        code.performClick();
        // The countdown starts on the click itself, before any reply, and disables the button
        // while it runs.
        assertEquals("60s", code.getText().toString());
        assertFalse(code.isEnabled());
        // Robolectric's main looper moves only when told to. One second shows 59s, and sixty more
        // run the count past zero, restoring the label and re-enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
        // The server keeps each code under the mobile joined to a type. Type 1 is the one this
        // registration screen requested.
        String sms = sms(mobile, "1");
        View btn = reg.findViewById(R.id.btn_regist);
        set(reg, R.id.edit_rigist_password, "abc123");
        set(reg, R.id.edit_rigist_pass_word_again, "abc123");
        // Both passwords match here, so the missing SMS code is the one check left to fail.
        btn.performClick();
        assertToast("请输入短信验证码");
        set(reg, R.id.edit_rigist_code, sms);
        set(reg, R.id.edit_rigist_pass_word_again, "abc124");
        btn.performClick();
        assertToast("两次密码输入不一致");
        set(reg, R.id.edit_rigist_pass_word_again, "abc123");
        set(reg, R.id.edit_rigist_invite_code, "YW0001");
        // YW0001 is the invite code the me tab shows for the salesman. Registering with it makes
        // the server store salesman_id 1 on the new user.
        btn.performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("1", get(user(mobile), "salesman_id"));
        // Logging in through the real screen shows the new account exists with the chosen
        // password.
        logIn(mobile, "abc123");
    }

    /** Reset the password with an SMS code; the new password logs in. */
    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        PassWordActivity page = start(PassWordActivity.class);
        set(page, R.id.edit_rigist_phone, CUSTOMER);
        page.findViewById(R.id.btn_get_code).performClick();
        // The code request is answered off the main thread, so the code is polled for. Type 2
        // keeps the reset code apart from a registration code.
        waitUntil(() -> sms(CUSTOMER, "2") != null);
        set(page, R.id.edit_rigist_code, sms(CUSTOMER, "2"));
        set(page, R.id.edit_rigist_password, "newpass");
        set(page, R.id.edit_rigist_pass_word_again, "newpass");
        page.findViewById(R.id.btn_regist).performClick();
        waitForToast("找回密码成功");
        assertTrue(page.isFinishing());
        // Only the new password is tried, through the login screen, with the same success toast as
        // a normal login.
        logIn(CUSTOMER, "newpass");
    }

    /** The me tab shows a salesman's profile, badge and invite code and a VIP's tag; pull to
     *  refresh reloads it; log out goes back to the login screen. */
    @Test
    public void meTabProfileRefreshAndLogout() throws Exception {
        // The VIP's profile shows a woman icon, the hotel tag and no client row; that row is only
        // for salesmen.
        login(VIP);
        View me = meTab(start(HomeActivity.class));
        assertEquals("悦来酒店", text(me, R.id.name_txt));
        assertEquals(VIP, text(me, R.id.phone_txt));
        assertEquals(R.drawable.icon_woman, resId(me, R.id.sex));
        assertEquals(R.drawable.icon_jiudian, resId(me, R.id.leave_tag));
        assertEquals(View.VISIBLE, me.findViewById(R.id.leave_tag).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.my_client_ll).getVisibility());

        // A new login and a new home page switch the account. The salesman gets the salesman tag,
        // the client row and the invite code line.
        login(SALESMAN);
        View me2 = meTab(start(HomeActivity.class));
        assertEquals(R.drawable.icon_man, resId(me, R.id.sex));
        assertEquals(R.drawable.icon_yewu, resId(me2, R.id.leave_tag));
        assertEquals(View.VISIBLE, me2.findViewById(R.id.leave_tag).getVisibility());
        assertEquals(View.VISIBLE, me2.findViewById(R.id.my_client_ll).getVisibility());
        assertEquals("邀请码：YW0001", text(me2, R.id.code_yaoqing));

        set(user(SALESMAN), "realname", "王经理");
        // The server's record is changed behind the app's back, so only a real reload can show the
        // new name.
        SwipeRefreshLayout refresh = me2.findViewById(R.id.refreshLayout);
        // Refreshing is set first so that the later check proves the reload turned it off. The
        // listener is read from the view's private field and called directly, as a pull gesture
        // would call it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) get(refresh, "mListener")).onRefresh();
        waitUntil(() -> "王经理".equals(text(me2, R.id.name_txt)));
        assertFalse(refresh.isRefreshing());

        String token = LYApplication.getInstance().getLoginBean().getUser_token();
        me2.findViewById(R.id.btn_login).performClick();
        // The logout request is answered asynchronously, so the cleared login bean is waited for.
        waitUntil(() -> LYApplication.getInstance().getLoginBean() == null);
        nextStarted(LoginActivity.class);
        assertEquals("", SpfUtil.getInstance().get("username"));
        // The server has dropped the old token, so it can no longer be used.
        assertFalse(((Map<?, ?>) get(server, "tokens")).containsKey(token));
        // Logging the VIP back in updates the same tab view. The salesman's invite code must not
        // linger there.
        login(VIP);
        waitUntil(() -> "悦来酒店".equals(text(me2, R.id.name_txt)));
        assertEquals("", text(me2, R.id.code_yaoqing));
    }

    /** The picked image is uploaded, set through edit-info and shown; a refused upload toasts. */
    @Test
    public void changeAvatarThroughPicker() throws Exception {
        // A 120 by 90 red PNG in the public pictures folder gives the picker exactly one image,
        // which pick taps at position 0.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        Bitmap red = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pics, "me.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        login(CUSTOMER);
        HomeActivity home = start(HomeActivity.class);
        View me = meTab(home);
        ImageView head = me.findViewById(R.id.head_img);
        pick(home, me);
        // The test expects the same success toast as a login once the new avatar has been applied.
        waitForToast("登陆成功");
        // The server's avatar_id starts empty and changes only once the upload and the edit-info
        // request have landed.
        waitUntil(() -> !"".equals(get(user(CUSTOMER), "avatar_id")));
        String fileId = get(user(CUSTOMER), "avatar_id");
        // The stored account under id 4 must take the server's new file id.
        waitUntil(() -> fileId.equals(AccountManager.getInstance().getAccount("4").getAvatar_id()));
        // The head image must become a bitmap whose centre is the picked red.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) head.getDrawable()).getBitmap()));

        ((Map<?, ?>) get(server, "tokens")).clear();
        // The server's tokens were cleared just before this, so the next upload's token is unknown
        // and the upload is refused.
        pick(home, me);
        waitForToast("上传失败");
    }

    /** Edit the profile: its checks, the sex dialog and the birthday picker; saved and shown. */
    @Test
    public void editProfileInAccountActivity() throws Exception {
        login(CUSTOMER);
        View me = meTab(start(HomeActivity.class));
        me.findViewById(R.id.my_account_ll).performClick();
        AccountActivity page = follow(AccountActivity.class);
        View commit = page.findViewById(R.id.btn_commit);
        set(page, R.id.company_name_edt, "");
        // With the company name empty, its check comes first.
        commit.performClick();
        assertToast("请输入企业名称");
        set(page, R.id.company_name_edt, "大李面馆");
        set(page, R.id.self_name_edt, " ");
        // A lone space counts as no name, so the name is trimmed before it is checked.
        commit.performClick();
        assertToast("请输入姓名");
        set(page, R.id.self_name_edt, "李老板");
        page.findViewById(R.id.my_sex_ll).performClick();
        // The sex dialog reuses the btnFromPhoto id that the avatar dialog uses; here it picks the
        // male value.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPhoto).performClick();
        assertEquals("男", text(page.getWindow().getDecorView(), R.id.sex));
        page.findViewById(R.id.my_brithday_ll).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 6 shows as 07.
        date.updateDate(1991, 6, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the picked date reaches its field before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1991-07-09", text(page.getWindow().getDecorView(), R.id.brithday));
        commit.performClick();
        waitForToast("提交成功");
        // A freshly started AccountActivity reads the saved profile back, so the save reached
        // beyond this screen.
        assertEquals("李老板", text(start(AccountActivity.class), R.id.self_name_edt));
        Object u = user(CUSTOMER);
        // The typed name goes into both nickname and realname, and the male choice is stored as
        // sex 1.
        assertEquals("李老板|李老板|1|大李面馆|1991-07-09", get(u, "nickname") + "|" + get(u, "realname") + "|"
                + get(u, "sex") + "|" + get(u, "company_name") + "|" + get(u, "birthday"));
        waitUntil(() -> "李老板".equals(text(me, R.id.name_txt)));
        assertEquals(R.drawable.icon_man, resId(me, R.id.sex));
    }

    /** The default address with the region picker: saved, and shown again after the next login. */
    @Test
    public void defaultAddressWithRegionPicker() throws Exception {
        login(SALESMAN);
        AccountActivity account = start(AccountActivity.class);
        account.findViewById(R.id.my_address_ll).performClick();
        AddressActivity page = follow(AddressActivity.class);
        page.findViewById(R.id.my_province_ll).performClick();
        // Each region screen is started by the one before it. choose waits for that screen's list
        // to fill before tapping.
        choose(follow(ChooseProvinceActivity.class), "广东");
        choose(follow(ChooseCityActivity.class), "广州市");
        ChooseAreaActivity area = follow(ChooseAreaActivity.class);
        choose(area, "天河区");
        // Confirming on the area screen hands the joined region back to AddressActivity. The
        // account screen started earlier shows the same text.
        area.findViewById(R.id.right_txt).performClick();
        waitUntil(() -> "广东 广州市 天河区".equals(text(page.getWindow().getDecorView(), R.id.province_txt)));
        assertEquals("广东 广州市 天河区", text(account, R.id.self_address_edt));
        View commit = page.findViewById(R.id.btn_commit);
        set(page, R.id.edit_name, "王业务");
        set(page, R.id.edit_phone, "1380000");
        // A seven-digit phone fails the format check. The detail address is checked only once the
        // phone passes.
        commit.performClick();
        assertToast("请输入正确的电话号码");
        set(page, R.id.edit_phone, "13811112222");
        commit.performClick();
        assertToast("请输入地址");
        set(page, R.id.edit_detail_address, "天河路1号");
        commit.performClick();
        waitForToast("保存成功");
        assertTrue(page.isFinishing());

        // A new login and a new AddressActivity must show all four saved values, so the address is
        // read back rather than kept in the old screen.
        login(SALESMAN);
        AddressActivity again = start(AddressActivity.class);
        View v = again.getWindow().getDecorView();
        assertEquals("王业务|13811112222|天河路1号|广东 广州市 天河区", text(v, R.id.edit_name) + "|" + text(v, R.id.edit_phone)
                + "|" + text(v, R.id.edit_detail_address) + "|" + text(v, R.id.province_txt));
    }

    // ---- helpers ----

    private static View meTab(HomeActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(4).performClick();
        // A condition that is already true makes waitUntil idle the main looper once and return,
        // which lets the tab switch settle.
        waitUntil(() -> true);
        // Only top-level fragments are searched, and the me tab is expected among them.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Mefragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Taps the avatar, picks the album, taps the one picture, and hands the result back. */
    private static void pick(HomeActivity home, View me) throws Exception {
        me.findViewById(R.id.head_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPhoto).performClick();
        // The avatar dialog starts the picker for a result, and its intent is replayed into a real
        // ImagePickerActivity.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ImagePickerActivity picker = start(ImagePickerActivity.class, request.intent);
        // The list is reached by position: the content view, its first child, then that child's
        // first child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the home activity, as the system
        // would do when the picker closes.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Logs in through the login screen. */
    private static void logIn(String mobile, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        set(login, R.id.edit_login_name, mobile);
        set(login, R.id.edit_login_password, password);
        // The agreement box is left alone, so this relies on it being checked when the screen
        // opens.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("登陆成功");
        assertEquals(mobile, LYApplication.getInstance().getLoginBean().getMobile());
    }

    private static void choose(Activity page, String name) throws Exception {
        ListView list = page.findViewById(R.id.city_list);
        // The region list fills after a load, so the helper waits for at least one row before
        // searching by name.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CityBean) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The picture went through JPEG, so red is near 0xFFFF0000. */
    private static boolean isRed(Bitmap b) {
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Only the centre pixel is read. Red must be above 240 and green plus blue below 16, so a
        // pure red pixel passes with 255 and 0.
        return Color.red(p) > 240 && Color.green(p) + Color.blue(p) < 16;
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void set(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static int resId(View root, int id) {
        // Robolectric records the resource a drawable was built from, which lets the test tell the
        // icons apart.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Object user(String mobile) throws Exception {
        // Reads the server's private users list through its d field. A mobile that is not on the
        // server gives null.
        for (Object u : (List<?>) get(get(server, "d"), "users")) {
            if (mobile.equals(get(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private String sms(String mobile, String type) throws Exception {
        // Codes are keyed mobile|type. A code not yet sent reads as null, which resetPassword
        // polls for.
        return ((Map<String, String>) get(server, "smsCodes")).get(mobile + "|" + type);
    }
}
