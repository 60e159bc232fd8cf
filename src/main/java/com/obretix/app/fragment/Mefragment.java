/*
 * Shows the signed-in user's profile page and handles logout, pull-to-refresh, the support call
 * and avatar changes. Header fields are filled from a LoginBean in initData and again in onLogin,
 * using views found in initView, so initView must run first. Network work goes through mPresent,
 * whose results return through the MeView callbacks further down. An avatar change runs chooser
 * dialog, image picker or system crop, onActivityResult, upload, getUploadSuccess, updateHead,
 * then updateSuccess, which saves the changed account. Logout always clears the stored credentials
 * and push alias and opens the login page, whether the server call succeeds or fails.
 */
package com.obretix.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.AccountManager;
import com.obretix.app.activity.MessageActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.me.AccountActivity;
import com.obretix.app.activity.me.MyClientActivity;
import com.obretix.app.activity.me.SafeActivity;
import com.obretix.app.activity.me.StoreActivity;
import com.obretix.app.activity.me.SystemSettingActivity;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.dialog.ChoseAlumDialog;
import com.obretix.app.dialog.CommomDialog;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.FileBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.GetImagePath;
import com.obretix.app.util.SpfUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;
import com.obretix.app.view.library.OnConfirmeListener;
import com.obretix.app.widget.CircleImageView;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 我的
 */
public class Mefragment extends BaseFragment implements View.OnClickListener, ChoseAlumDialog.onDialogClickLisener,
        OnConfirmeListener, UserView.MeView, CommomDialog.OnCloseListener {

    private TextView btn_login;
    private ImageView head_img;
    /**
     * Avatar source chooser; its choices come back through onCameraClick and onAlumClick.
     */
    private ChoseAlumDialog dialog;

    /**
     * Holds the last crop decoded from IMG_CACHE2 so it can be shown before the upload finishes.
     */
    private Bitmap cropBitmap = null;

    private View my_client_ll;
    private View my_account_ll;
    private View my_sou_ll;
    private View my_safe_ll;
    private View my_sysytem_ll;
    private View my_kefu_ll;
    private View my_message_ll;

    private Gson mGson;
    /**
     * Stored credentials read from SpfUtil; they are read again before each refresh login, so
     * later changes to the stored values are picked up.
     */
    private String username, password;
    /**
     * Created in initData, not initView, so the refresh listener and every click that calls it
     * depend on initData having run.
     */
    private UserPresent<Mefragment> mPresent;
    /**
     * Current account; onLogin replaces it, the upload paths read it again from LYApplication, and
     * getUploadSuccess changes its avatar id before updateSuccess saves it.
     */
    private LoginBean mAccount;
    private TextView name_txt, phone_txt;
    private ImageView sex;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    private ImageView leave_tag;
    private TextView code_yaoqing;
    /**
     * Reused confirm dialog for the support call; its confirm and cancel arrive in onClick(Dialog,
     * boolean).
     */
    private CommomDialog phoneDialog;

    //图片裁剪切换
    /**
     * 系统相册
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    /**
     * 系统相机
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2;

    /**
     * Also used as the permission request code in enterSystemGallery, so a permission result and a
     * crop result share this number.
     */
    private static final int REQUEST_CODE_CROP = 3;

    /**
     * Request code for ImagePicker results, which return a list of ImageBean rather than a file at
     * a fixed path.
     */
    private static final int REQUEST_CODE = 4;
    /**
     * 公用缓存路径
     */

    private static final String PUBLIC_CACHE = Environment.getExternalStorageDirectory().getPath() + "/zyb_cache";
    /**
     * The crop output file; the system cropper writes here, and the REQUEST_CODE_CROP branch
     * decodes and uploads it. PUBLIC_CACHE above is where camera captures and the gallery output
     * extra point.
     */
    private static final String IMG_CACHE2 = Environment.getExternalStorageDirectory().getPath() + "/img_cache2";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_me_layout;
    }

    @Override
    protected void initView() {
        // Every row and button registers this fragment, so all taps go through the id switch in
        // onClick(View).
        my_client_ll = rootView.findViewById(R.id.my_client_ll);
        my_client_ll.setOnClickListener(this);
        my_account_ll = rootView.findViewById(R.id.my_account_ll);
        my_account_ll.setOnClickListener(this);
        my_sou_ll = rootView.findViewById(R.id.my_sou_ll);
        my_sou_ll.setOnClickListener(this);
        my_safe_ll = rootView.findViewById(R.id.my_safe_ll);
        my_safe_ll.setOnClickListener(this);
        my_sysytem_ll = rootView.findViewById(R.id.my_sysytem_ll);
        my_sysytem_ll.setOnClickListener(this);
        my_kefu_ll = rootView.findViewById(R.id.my_kefu_ll);
        my_kefu_ll.setOnClickListener(this);
        my_message_ll = rootView.findViewById(R.id.my_message_ll);
        my_message_ll.setOnClickListener(this);
        btn_login = (TextView) rootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Cast to CircleImageView but stored as a plain ImageView, so only ImageView methods are
        // used on it.
        head_img = (CircleImageView) rootView.findViewById(R.id.head_img);
        head_img.setOnClickListener(this);
        leave_tag = (ImageView) rootView.findViewById(R.id.leave_tag);
        name_txt = (TextView) rootView.findViewById(R.id.name_txt);
        phone_txt = (TextView) rootView.findViewById(R.id.phone_txt);
        sex = (ImageView) rootView.findViewById(R.id.sex);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // A pull re-runs login with the stored credentials and an empty third argument;
        // getLoginSuccess or getLoginFail stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                username = SpfUtil.getInstance().get("username");
                password = SpfUtil.getInstance().get("password");
                mPresent.doLogin(username, password, "");
            }
        });
        if (scrollView != null) {
            // Refresh is enabled only while the scroll view is at the top, e.g. scrollY 0 enables
            // it and scrollY 120 disables it, so a downward drag mid-page scrolls instead of
            // refreshing.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }
        code_yaoqing = (TextView) rootView.findViewById(R.id.code_yaoqing);
        // Built once here and reconfigured on each support tap before show().
        phoneDialog = new CommomDialog(getActivity());
        phoneDialog.setOnCloseListener(this);
    }

    @Override
    protected void initData() {
        dialog = new ChoseAlumDialog();
        dialog.setmDialogClickLisener(this);
        // With no stored account the header keeps its layout defaults, but the dialog and
        // presenter below are still created.
        mAccount = LYApplication.getInstance().getLoginBean();
        if (mAccount != null) {
            username = SpfUtil.getInstance().get("username");
            password = SpfUtil.getInstance().get("password");
            // Avatar URL is NetUrl.FILE_PATH followed by the avatar id, with head_noimg shown
            // while it loads or if it fails.
            Glide.with(activity).load(NetUrl.FILE_PATH + mAccount.getAvatar_id())
                    .apply(new RequestOptions().placeholder(R.drawable.head_noimg))
                    .into(head_img);
            // Type, vip and sex are compared with equals on the bean's values, so those values
            // must be non-null. Type "3" shows the client row, the invite code and the icon_yewu
            // badge.
            if (mAccount.getType().equals("3")) {
                leave_tag.setImageResource(R.drawable.icon_yewu);
                my_client_ll.setVisibility(View.VISIBLE);
                code_yaoqing.setText("邀请码：" + mAccount.getInvite_code());
            } else {
                my_client_ll.setVisibility(View.GONE);
                code_yaoqing.setText("");
            }
            // VIP overrides the badge: type "3" with vip "1" shows icon_jiudian; type "3" with vip
            // "0" shows icon_yewu; other types with vip "0" keep the badge INVISIBLE, so it still
            // takes up space.
            if (mAccount.getVip().equals("1")) {
                leave_tag.setVisibility(View.VISIBLE);
                leave_tag.setImageResource(R.drawable.icon_jiudian);
            } else {
                leave_tag.setVisibility(mAccount.getType().equals("3") ? View.VISIBLE : View.INVISIBLE);
            }
            phone_txt.setText(mAccount.getMobile());
            // Nickname is preferred here; the real name is shown only when the nickname is null or
            // empty.
            if (TextUtils.isEmpty(mAccount.getNickname())) {
                name_txt.setText(mAccount.getRealname());
            } else {
                name_txt.setText(mAccount.getNickname());
            }
            // Only "2" selects the woman icon; any other value shows the man icon.
            if (mAccount.getSex().equals("2")) {
                sex.setImageResource(R.drawable.icon_woman);
            } else {
                sex.setImageResource(R.drawable.icon_man);
            }
        }

        mGson = new Gson();
        // The presenter gets this fragment as its view, so every request's outcome lands in one of
        // the callbacks below.
        mPresent = new UserPresent<>(activity, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Logout uses the current token; both logoutSuccess and logoutFail then clear
                // local state.
                mPresent.logout(mAccount.getUser_token());
                break;
            case R.id.head_img:
                // Shows the chooser; the choice is handled by openCamera or openAlum through the
                // dialog callbacks.
                dialog.getDialog(getActivity());
                break;
            case R.id.my_client_ll:
                MyClientActivity.intentPage(getActivity());
                break;
            case R.id.my_account_ll:
                AccountActivity.intentPage(getActivity());
                break;
            case R.id.my_sou_ll:
                StoreActivity.intentPage(getActivity());
                break;
            case R.id.my_message_ll:
                MessageActivity.intentPage(getActivity());
                break;
            case R.id.my_safe_ll:
                SafeActivity.intentPage(getActivity());
                break;
            case R.id.my_sysytem_ll:
                SystemSettingActivity.intentPage(getActivity());
                break;
            case R.id.my_kefu_ll:
                // Title, content and buttons are set on every tap because the one dialog instance
                // is shared; a confirm dials the number in onClick(Dialog, boolean).
                phoneDialog.setTitle("是否拨打022-55501234");
                phoneDialog.setContent("");
                phoneDialog.setPositiveButton("拨打");
                phoneDialog.setNegativeButton("取消");
                phoneDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Without write permission it only asks for it, using REQUEST_CODE_CROP, and opens nothing, so
     * the user has to tap again once it is granted.
     */
    private void enterSystemGallery() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CROP);
        } else {
            // From API 24 file URIs can't be passed to other apps, so the output location is
            // wrapped in a FileProvider URI with read and write grants.
            if (Build.VERSION.SDK_INT >= 24) {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                File cache = new File(PUBLIC_CACHE);
                Uri mUri = FileProvider.getUriForFile(activity, "com.obretix.app.provider", cache);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);

            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The older path asks the picker not to crop itself and to return data; cropping
                // is done afterwards by clipPhoto.
                intent.putExtra("crop", false);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
            }

        }
    }

    /**
     * 更换图标
     */
    private void systemCamera() {
        // Camera and write permission must both be granted; otherwise both are requested under
        // REQUEST_CODE_TAKE_PICTURE and the camera is not opened.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 24) {

                File file = new File(PUBLIC_CACHE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用安卓自带相机
                Uri uri = FileProvider.getUriForFile(activity, "com.obretix.app.provider", file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The old capture is deleted first so the camera writes a fresh file at the same
                // path.
                File cache = new File(PUBLIC_CACHE);
                if (cache.exists()) {
                    cache.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cache));
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }

        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_TAKE_PICTURE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On API 24+ the returned content URI is turned into a file path by GetImagePath and
            // then wrapped in a FileProvider URI before cropping; older versions pass the returned
            // URI through unchanged.
            case REQUEST_CODE_SELECT_IMAGE:
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri mUri = null;
                    File imageFile = null;
                    imageFile = new File(GetImagePath.getPath(getContext(), data.getData()));
                    mUri = FileProvider.getUriForFile(getActivity(), "com.obretix.app.provider", imageFile);
                    clipPhoto(mUri);
                } else {
                    Uri uri = data.getData();
                    clipPhoto(uri);
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The capture file is created if it is missing, so getUriForFile and the cropper
                // always get an existing path; creation errors are ignored.
                if (resultCode == getActivity().RESULT_OK) {
                    File file = new File(PUBLIC_CACHE);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.obretix.app.provider", file);
                        clipPhoto(imageUri);
                    } else {
                        Uri imageUri = Uri.fromFile(file);
                        clipPhoto(imageUri);
                    }
                }
                break;
            // The crop is shown at once from IMG_CACHE2 and then uploaded with an account re-read
            // from LYApplication; the result arrives in getUploadSuccess or getUploadFail.
            case REQUEST_CODE_CROP://裁剪后的结果
                if (resultCode == getActivity().RESULT_OK) {
                    //裁剪成功
                    cropBitmap = BitmapFactory.decodeFile(IMG_CACHE2);
                    head_img.setImageBitmap(cropBitmap);
                    mAccount = LYApplication.getInstance().getLoginBean();
                    if (mAccount != null) {
                        mPresent.upLoadFile(mAccount.getId(), mAccount.getUser_token(), IMG_CACHE2);
                    }
                }
                break;
            // The picker returns its already-cropped images under "ImageBeans"; each path is
            // uploaded, which means one upload here since both pickers set maxNum to 1.
            case REQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK && data != null) {
                    ArrayList<ImageBean> imageBeans = data.getParcelableArrayListExtra("ImageBeans");
                    for (ImageBean bean : imageBeans) {
                        mAccount = LYApplication.getInstance().getLoginBean();
                        if (mAccount != null) {
                            mPresent.upLoadFile(mAccount.getId(), mAccount.getUser_token(), bean.getImagePath());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        // Refreshes the header with the same rules as initData except for the name, where the real
        // name comes first and the nickname is the fallback.
        this.mAccount = account;
        username = SpfUtil.getInstance().get("username");
        password = SpfUtil.getInstance().get("password");
        Glide.with(activity).load(NetUrl.FILE_PATH + mAccount.getAvatar_id())
                .apply(new RequestOptions().placeholder(R.drawable.head_noimg))
                .into(head_img);
        if (mAccount.getType().equals("3")) {
            leave_tag.setImageResource(R.drawable.icon_yewu);
            my_client_ll.setVisibility(View.VISIBLE);
            code_yaoqing.setText("邀请码：" + mAccount.getInvite_code());
        } else {
            my_client_ll.setVisibility(View.GONE);
            code_yaoqing.setText("");
        }
        if (mAccount.getVip().equals("1")) {
            leave_tag.setVisibility(View.VISIBLE);
            leave_tag.setImageResource(R.drawable.icon_jiudian);
        } else {
            leave_tag.setVisibility(mAccount.getType().equals("3") ? View.VISIBLE : View.INVISIBLE);
        }
        phone_txt.setText(mAccount.getMobile());
        // Unlike initData, the real name wins here and the nickname is used only when the real
        // name is null or empty.
        if (TextUtils.isEmpty(mAccount.getRealname())) {
            name_txt.setText(mAccount.getNickname());
        } else {
            name_txt.setText(mAccount.getRealname());
        }
        if (mAccount.getSex().equals("2")) {
            sex.setImageResource(R.drawable.icon_woman);
        } else {
            sex.setImageResource(R.drawable.icon_man);
        }
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void onCameraClick() {
        // Both choices use ImagePicker, not systemCamera or enterSystemGallery, so their results
        // come back under REQUEST_CODE.
        openCamera();
    }

    @Override
    public void onAlumClick() {
        openAlum();
    }

    @Override
    public void result(String s) {

    }

    /**
     * 自定义裁剪函数
     */
    public void clipPhoto(Uri uri) {
        // Both branches crop to 360×360 into IMG_CACHE2 and return under REQUEST_CODE_CROP; they
        // differ in how the output location is passed to the cropper.
        if (Build.VERSION.SDK_INT >= 24) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            File file = new File(IMG_CACHE2);
            Uri outPutUri = FileProvider.getUriForFile(getActivity(), "com.obretix.app.provider", file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 600);
            intent.putExtra("aspectY", 600);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", true);
            // The grant flags on the intent cover its data URI but not the output URI passed as an
            // extra, so every activity that can handle the crop intent is granted write access to
            // the output explicitly.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, outPutUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //裁剪后缓存文件
            File file = new File(IMG_CACHE2);
            // The previous crop is deleted before the cropper writes a new one to the same path.
            if (file.exists()) {
                file.delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 360);
            intent.putExtra("outputY", 360);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }


    }

    @Override
    public void getUploadSuccess(FileBean bean) {
        dismissLoading();
        ToastUtil.show(activity, "登陆成功");
        // The new file id is stored on mAccount before updateHead so that updateSuccess saves an
        // account that already has the new avatar.
        mAccount.setAvatar_id(bean.getFile_id());
        mPresent.updateHead(mAccount.getUser_token(), bean.getFile_id());
    }

    @Override
    public void getUploadFail(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void logoutSuccess(nullbean nullbean) {
        // Clears the saved account and credentials, resets the push alias to an empty string, then
        // opens the login page; logoutFail does the same and also shows the error.
        AccountManager.getInstance().logout(mAccount);
        SpfUtil.getInstance().remove("username");
        SpfUtil.getInstance().remove("password");
        JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i("JPush", "Jpush status: " + code);
            }
        });
        LoginActivity.intentPage(getActivity(), 0);
    }

    @Override
    public void logoutFail(String msg) {
        AccountManager.getInstance().logout(mAccount);
        SpfUtil.getInstance().remove("username");
        SpfUtil.getInstance().remove("password");
        JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i("JPush", "Jpush status: " + code);
            }
        });
        LoginActivity.intentPage(getActivity(), 0);
        ToastUtil.show(activity, msg);

    }

    @Override
    public void updateSuccess(nullbean nullbean) {
        // Saves the account as changed by getUploadSuccess, including the new avatar id.
        AccountManager.getInstance().login(mAccount);
    }

    @Override
    public void updateFail(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void getLoginSuccess(LoginBean bean) {
        // Stops the refresh spinner first so it never stays on, then saves the refreshed account.
        swipeRefreshLayout.setRefreshing(false);
        AccountManager.getInstance().login(bean);
    }

    @Override
    public void getLoginFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.show(activity, msg);
    }

    /**
     * External storage root, passed to ImagePicker as its cache location; set when the fragment is
     * constructed.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private void openCamera() {
        // Camera-only capture with a 1:1, 360×360 crop; the result is delivered under
        // REQUEST_CODE.
        new ImagePicker()
                .pickType(ImagePickType.ONLY_CAMERA)//设置选取类型(拍照ONLY_CAMERA 单选SINGLE 多选MULTI)
                .maxNum(1)//设置最大选择数量(拍照和单选都是1，修改后也无效)
                .needCamera(false)//是否需要在界面中显示相机入口(类似微信)
                .cachePath(cachePath)//自定义缓存路径
                .doCrop(new ImagePickerCropParams(1, 1, 360, 360))//裁剪功能需要调用这个方法
                .displayer(new GlideImagePickerDisplayer())//自定义图片加载器
                .start(getActivity(), REQUEST_CODE);
    }

    private void openAlum() {
        // Same as openCamera except it picks one image from the gallery.
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)//设置选取类型(拍照ONLY_CAMERA 单选SINGLE 多选MULTI)
                .maxNum(1)//设置最大选择数量(拍照和单选都是1，修改后也无效)
                .needCamera(false)//是否需要在界面中显示相机入口(类似微信)
                .cachePath(cachePath)//自定义缓存路径
                .doCrop(new ImagePickerCropParams(1, 1, 360, 360))//裁剪功能需要调用这个方法
                .displayer(new GlideImagePickerDisplayer())//自定义图片加载器
                .start(getActivity(), REQUEST_CODE);
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            Uri uri = Uri.parse("tel:" + "022-55501234");
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            // Without CALL_PHONE permission the confirm returns silently; no permission request is
            // made and no call is placed.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(it);
        }
    }
}
