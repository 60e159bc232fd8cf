/*
 * Sends user-account requests to the server and hands each outcome back to the screen that asked
 * for it. File upload builds its own OkHttp multipart request and posts the result to the main
 * thread. Every other request goes through a single UserModel with an RxSubscribe whose _onNext or
 * _onError forwards the success value or error message to the view. The view is held as a generic
 * BaseView and is cast, inside each callback, to the UserView interface that call reports to. A
 * screen therefore only has to implement the interfaces for the calls it actually makes.
 */
package com.obretix.app.present;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpmodel.UserModel;
import com.obretix.app.model.CityBean;
import com.obretix.app.model.ClientBean;
import com.obretix.app.model.FileBeanTwo;
import com.obretix.app.model.MessageBean;
import com.obretix.app.model.StoreProductBean;
import com.obretix.app.view.UserView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The bound only requires a BaseView, so the compiler does not check the interface each call
 * needs; a view lacking that interface fails with ClassCastException when the callback runs, not
 * when the request is made.
 */
public class UserPresent<T extends BaseView> {
    private T mView;
    /**
     * One model per presenter; every request except the upload goes through it.
     */
    private UserModel mUserModel = new UserModel();
    /**
     * These fields are written in each callback just before use and read nowhere else, so no
     * result or view state carries over from one request to the next.
     */
    private UserView.MeView mMeView;
    private UserView.ChangePassView passView;
    private UserView.ProvinceAddress addressView;
    private UserView.UpdateAddrssView updateAddrssView;
    private UserView.UpdateCompanyView editCompanyInfoView;
    private UserView.StoreProductView storeView;
    private UserView.MessageView messageView;
    private UserView.ClientView mCLientView;
    private Context mContext;
    /**
     * The context and view are fixed for the presenter's lifetime; the context is handed to every
     * RxSubscribe the methods create.
     */
    public UserPresent(Context mContext, T mView) {
        this.mView = mView;
        this.mContext = mContext;
    }
    //    上传文件
    public void upLoadFile(String user_id,String user_token, String path) {
        // Uploads the file at path as a multipart form POST and reports to the view as a MeView:
        // the parsed data on success, a fixed failure message on network failure or a non-2xx
        // status.
        try {
            // A fresh client is built per upload; the call itself uses a copy made further down
            // that differs only in its write timeout.
            OkHttpClient mOkHttpClient = new OkHttpClient();

            String requestUrl = NetUrl.UPLOAD_FILE_URL;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // The token and user id travel as plain form fields alongside the file.
            builder.addFormDataPart("token", user_token);
            builder.addFormDataPart("user_id", user_id);
            File file = new File(path);
            // The file part is named "body" and carries the last path segment as its filename; the
            // null media type sends the bytes with no declared content type.
            builder.addFormDataPart("body",file.getName(),RequestBody.create(null, file));

            RequestBody body = builder.build();
            final Request request = new Request.Builder().url(requestUrl).post(body).build();

            // newBuilder copies the client's settings and only raises the write timeout to 30
            // seconds, so a large file may take up to that long per write before the call fails.
            Call call = mOkHttpClient.newBuilder()
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build().newCall(request);
            // OkHttp calls back on its own thread; the view's callbacks run on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The cast happens when the callback runs, so the view must implement MeView
                    // by then.
                    mMeView = (UserView.MeView) mView;
                    main.post(() -> mMeView.getUploadFail("上传失败"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 2xx status codes count as success; any other code goes to the else
                    // branch even though the server did answer.
                    if (response.isSuccessful()){
                        // string() reads the whole body and closes it, so no explicit close is
                        // needed on this branch.
                        String json=response.body().string();
                        Gson mGson = new Gson();
                        // Gson maps the JSON onto FileBeanTwo, and only its getData() value is
                        // passed to the view.
                        FileBeanTwo bean=mGson.fromJson(json,FileBeanTwo.class);
                        mMeView = (UserView.MeView) mView;
                        main.post(() -> mMeView.getUploadSuccess(bean.getData()));
                    }else {
                        // The body is not read on this branch, so it is closed here to release the
                        // connection.
                        response.close();
                        mMeView = (UserView.MeView) mView;
                        main.post(() -> mMeView.getUploadFail("上传失败"));
                    }
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while the request is built or enqueued land here; they are
            // logged under tag "12345", and the view gets no callback for them.
            Log.e("12345",e.toString());
        }
    }
    //    推出登录
    public void logout(String user_token){
        // Logs out with the token and reports to the view as a MeView: the empty result bean on
        // success, the error message on failure.
        mUserModel.doLoginOut(user_token, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                mMeView = (UserView.MeView) mView;
                mMeView.logoutSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                mMeView = (UserView.MeView) mView;
                mMeView.logoutFail(message);
            }
        });
    }
    //修改头像
    public void updateHead(String user_token,String avai_id){
        // Sets the avatar from avai_id, an identifier the caller supplies (for example the data
        // returned by a previous upload), and reports to MeView's update callbacks.
        mUserModel.updateHead(user_token, avai_id, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                mMeView = (UserView.MeView) mView;
                mMeView.updateSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                mMeView = (UserView.MeView) mView;
                mMeView.updateFail(message);
            }
        });
    }
    //登录
    public void doLogin(String mobile,String password,String device_token){
        // Logs in with mobile, password and device token; the returned LoginBean or the error
        // message goes to the view as a MeView.
        mUserModel.doLogin(mobile, password, device_token, new RxSubscribe<LoginBean>(mContext, true) {
            @Override
            protected void _onNext(LoginBean loginBean) {
                mMeView = (UserView.MeView) mView;
                mMeView.getLoginSuccess(loginBean);
            }

            @Override
            protected void _onError(String message) {
                mMeView = (UserView.MeView) mView;
                mMeView.getLoginFail(message);
            }
        });
    }
    //修改密码
    public void changePassword(String user_token,String password,String old_password){
        // Sends the new password before the old one, matching the model's parameter order; the
        // result goes to the view as a ChangePassView.
        mUserModel.changePassword(user_token, password, old_password, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                passView = (UserView.ChangePassView) mView;
                passView.changeSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                passView = (UserView.ChangePassView) mView;
                passView.changeFail(message);
            }
        });
    }

    public void getAddress(String pid){
        // Fetches the CityBean list for parent id pid and passes it to the view as a
        // ProvinceAddress.
        mUserModel.getAddress(pid, new RxSubscribe<List<CityBean>>(mContext, true) {
            @Override
            protected void _onNext(List<CityBean> cities) {
                addressView = (UserView.ProvinceAddress) mView;
                addressView.getAddressSuccess(cities);
            }

            @Override
            protected void _onError(String message) {
                addressView = (UserView.ProvinceAddress) mView;
                addressView.getAddressFail(message);
            }
        });
    }

    public void updateAddress(String user_token,
                              String name,
                              String address,
                              String mobile,
                              String city_id,
                              String provinces_id,
                              String area_id,
                              String address_id,
                              String is_default,
                              String company_contacts,
                              String company_address,
                              String company_mobile){
        // All twelve strings go to the model in declaration order, so a change to either signature
        // must keep both orders aligned; the result goes to the view as an UpdateAddrssView.
        mUserModel.updateAddress(user_token, name, address, mobile, city_id, provinces_id, area_id, address_id, is_default, company_contacts, company_address, company_mobile, new RxSubscribe<nullbean>(mContext, true){
            @Override
            protected void _onNext(nullbean nullbean) {
                updateAddrssView = (UserView.UpdateAddrssView) mView;
                updateAddrssView.updateAddressSuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                updateAddrssView = (UserView.UpdateAddrssView) mView;
                updateAddrssView.updateAddressFail(message);
            }
        });
    }

    public void editeCompanyInfo(String user_token,
                                 String nickname,
                                 String sex,
                                 String city_id,
                                 String provinces_id,
                                 String area_id,
                                 String company_name,
                                 String birthday){
        // Forwards profile and company fields unchanged and reports to the view as an
        // UpdateCompanyView.
        mUserModel.editCompanyInfo(user_token, nickname, sex, city_id, provinces_id, area_id, company_name, birthday, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean nullbean) {
                editCompanyInfoView = (UserView.UpdateCompanyView) mView;
                editCompanyInfoView.updateCompanySuccess(nullbean);
            }

            @Override
            protected void _onError(String message) {
                editCompanyInfoView = (UserView.UpdateCompanyView) mView;
                editCompanyInfoView.updateCompanyFail(message);
            }
        });
    }

    public void getCollectGoods(String user_token,
                                String limit,
                                String page){
        // limit and page are forwarded as strings without checks; the page of StoreProductBean
        // goes to the view as a StoreProductView.
        mUserModel.getCollectGoods(user_token, limit, page, new RxSubscribe<List<StoreProductBean>>(mContext, true) {
            @Override
            protected void _onNext(List<StoreProductBean> bean) {
                storeView = (UserView.StoreProductView) mView;
                storeView.getStoreProdectSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                storeView = (UserView.StoreProductView) mView;
                storeView.getStoreProdectFail(message);
            }
        });
    }

    public void deleteStoreProduct(String user_token,
                                   String goods_id){
        // Removes goods_id from the collected list and reports to the same StoreProductView that
        // received the list.
        mUserModel.deleteProduct(user_token, goods_id, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean bean) {
                storeView = (UserView.StoreProductView) mView;
                storeView.deleteStoreProdectSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                storeView = (UserView.StoreProductView) mView;
                storeView.deleteStoreProdectFail(message);
            }
        });
    }

    public void getMessage(String user_token,
                           String limit,
                           String page){
        // Fetches one page of messages, with limit and page passed through unchanged, for a
        // MessageView.
        mUserModel.getMessage(user_token, limit, page, new RxSubscribe<List<MessageBean>>(mContext, true) {
            @Override
            protected void _onNext(List<MessageBean> bean) {
                messageView = (UserView.MessageView) mView;
                messageView.getMessageSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                messageView = (UserView.MessageView) mView;
                messageView.getMessageFail(message);
            }
        });
    }

    public void deleteMessage(String user_token,
                              String message_id){
        // Deletes one message by id and reports to the same MessageView that shows the list.
        mUserModel.deleteMessage(user_token, message_id, new RxSubscribe<nullbean>(mContext, true) {
            @Override
            protected void _onNext(nullbean bean) {
                messageView = (UserView.MessageView) mView;
                messageView.deleteMessageSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                messageView = (UserView.MessageView) mView;
                messageView.deleteMessageFail(message);
            }
        });
    }

    public void getClient(String user_token, String key){
        // Looks up clients matching key and hands the ClientBean list or the error message to the
        // view as a ClientView.
        mUserModel.getClient(user_token, key, new RxSubscribe<List<ClientBean>>(mContext, true) {
            @Override
            protected void _onNext(List<ClientBean> clientBeen) {
                mCLientView = (UserView.ClientView) mView;
                mCLientView.getClientSuccess(clientBeen);
            }

            @Override
            protected void _onError(String message) {
                mCLientView = (UserView.ClientView) mView;
                mCLientView.getClientFail(message);
            }
        });
    }
}
