/*
 * Abstract base for the app's screens. onCreate sets the subclass layout, a transparent status bar
 * drawn over by content, and a progress HUD, then calls initView and initData. It then registers
 * the activity with AccountManager, HomeChangeManager, a "loginover" broadcast receiver and
 * AppManager. onDestroy unregisters the first three and hands the activity to
 * AppManager.finishActivity. When the broadcast arrives, only the instance whose class matches
 * AppManager's current activity shows a dialog, and confirming it logs the user out and opens the
 * login screen. Static isForeground helpers test whether a class or process is in front.
 */
package com.obretix.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.AccountManager;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.account.IAccountObserver;
import com.obretix.app.account.IHomeChange;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.dialog.CommomDialog;
import com.obretix.app.http.IResponseHandle;
import com.obretix.app.util.AppManager;
import com.obretix.app.util.SPUtil;
import com.obretix.app.util.SpfUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

/**
 * description: [Activity base类,必须继承,包含用户登录状态处理]
 */

public abstract class BaseActivity extends FragmentActivity implements IResponseHandle, IAccountObserver, IHomeChange {

    /**
     * Built once in onCreate and shown by loginBrocast; its confirm handler carries out the forced
     * logout.
     */
    private CommomDialog loginDialog;
    /**
     * Inner listeners and the receiver use this to reach the activity.
     */
    protected Activity this_ = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView so subclasses can look up their views there.
        setContentView(getLayoutResourceId());

        // Created before initView and initData so either of them may already call showLoading.
        mSv = new SVProgressHUD(this);

        // setStatusBarColor exists only from API 21, hence the check; the layout flags let content
        // draw under the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        this_ = this;
        initView();
        initData();
        // Each registration here is paired with an unregister in onDestroy; adding one without the
        // other leaves this activity referenced after it is destroyed.
        AccountManager.getInstance().registerObserver(this);
        HomeChangeManager.getInstance().registerObserver(this);
        IntentFilter counterActionFilter = new IntentFilter("loginover");
        registerReceiver(loginBrocast, counterActionFilter);
        loginDialog = new CommomDialog(this_);
        loginDialog.setOnCloseListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only the confirm button acts; closing the dialog any other way leaves the user
                // logged in.
                if (confirm) {
                    // Resets the stored loginover flag, logs out the current login bean, then
                    // deletes the saved username and password keys, which match
                    // ConfigData.SP_USERNAME and SP_PASSWORD.
                    SpfUtil.getInstance().put("loginover", false);
                    AccountManager.getInstance().logout(LYApplication.getInstance().getLoginBean());
                    SpfUtil.getInstance().remove("username");
                    SpfUtil.getInstance().remove("password");
                    // Replaces this device's JPush alias; the callback only logs the result code.
                    JPushInterface.setAlias(this_, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.i("JPush", "Jpush status: " + i);
                        }
                    });
                    // Login opens before goHome; BaseActivity's own goHome finishes the activity.
                    LoginActivity.intentPage(this_, 0);
                    HomeChangeManager.getInstance().goHome();
                }
            }
        });
        // AppManager's stack is what loginBrocast reads to find the current activity.
        AppManager.getAppManager().addActivity(this);

    }

    /**
     * Requires onCreate to have run, since mSv is created there.
     */
    public void showLoading() {
        mSv.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
    }

    public void dismissLoading() {
        mSv.dismiss();
    }

    /**
     * Layout passed to setContentView at the start of onCreate.
     */
    public abstract int getLayoutResourceId();

    /**
     * Called once from onCreate after the layout and HUD exist, and before initData.
     */
    public abstract void initView();


    public abstract void initData();
    private SPUtil mSpUtil;

    /**
     * Every live BaseActivity registers this receiver, so the class-name check lets only the one
     * on top of AppManager's stack show the dialog.
     */
    private BroadcastReceiver loginBrocast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginover")) {
                String current = AppManager.getAppManager().currentActivity().getClass().getName();
                String own = this_.getClass().getName();
                if (current.equals(own)) {
                    Log.e("main", own);
                    loginDialog.setTitle("您的账号已在别的手机上登录");
                    loginDialog.setContent("");
                    loginDialog.setPositiveButton("确定");
                    loginDialog.setNegativeButtonV();
                    loginDialog.show();
                }
            }
        }
    };

    /**
     * A String argument selects this overload rather than Activity.setTitle(CharSequence). The
     * current layout must contain back_btn, title_txt and home, or the null lookup throws. Back
     * finishes this screen; home is made visible and calls HomeChangeManager.goHome.
     */
    protected void setTitle(String title) {
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeChangeManager.getInstance().goHome();
            }
        });
        title_txt.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unRegisterObserver(this);
        HomeChangeManager.getInstance().unRegisterObserver(this);
        unregisterReceiver(loginBrocast);
        // Comes after the unregisters, so this activity gets no more observer callbacks or
        // broadcasts.
        AppManager.getAppManager().finishActivity(this);
    }

    private SVProgressHUD mSv;


    /**
     * Empty default; subclasses override it to handle responses.
     */
    @Override
    public void onResponse(int nType, String sRet, Object o) {

    }


    /**
     * goClassic, goHome and goOrder all finish this screen by default; subclasses override them to
     * stay open.
     */
    @Override
    public void goClassic() {
        finish();
    }

    @Override
    public void goHome() {
        finish();
    }

    @Override
    public void goOrder() {
        finish();
    }

    /**
     * No-op default.
     */
    @Override
    public void shopCar() {

    }

    /**
     * Passes the activity's own class name, or from API 21 its process name, the only name that
     * branch can match.
     */
    public static boolean isForeground(Activity context) {
        return isForeground(context, Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                ? context.getClass().getName() : context.getApplicationInfo().processName);
    }

    /**
     * 判断给定的类名(或进程名)是否处于前台
     */
    public static boolean isForeground(Context context, String className) {
        // Returns false instead of throwing for a null context or a missing service.
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Up to API 20, getRunningTasks(1) gives the top task, and the class name of its top
        // activity is compared with className.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName componentName = taskList.get(0).topActivity;
                if (componentName != null && className.equals(componentName.getClassName())) {
                    return true;
                }
            }
        } else {
            // From API 21 the running processes are scanned instead. The first one with foreground
            // importance whose processState reads 2 is taken as the top process, and only its name
            // is compared.
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            if (appList != null && !appList.isEmpty()) {
                Field processStateField;
                try {
                    // processState is read by reflection; failing to find or read it returns
                    // false.
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (Exception e) {
                    return false;
                }
                // processState of the process whose activity is on top
                int START_TASK_TO_FRONT = 2;
                ActivityManager.RunningAppProcessInfo currentAppInfo = null;
                for (ActivityManager.RunningAppProcessInfo app : appList) {
                    if (app != null && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = null;
                        try {
                            state = processStateField.getInt(app);
                        } catch (Exception e) {
                            return false;
                        }
                        if (state != null && state == START_TASK_TO_FRONT) {
                            currentAppInfo = app;
                            break;
                        }
                    }
                }
                // If no process qualifies, control falls through to return false.
                if (currentAppInfo != null) {
                    return className.equals(currentAppInfo.processName);
                }
            }

        }
        return false;
    }

}
