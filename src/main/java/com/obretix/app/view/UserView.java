/*
 * Callback contracts for the user and account screens, nested under one class and all extending
 * BaseView. Each operation pairs a Success method with a Fail method taking a message. Operations
 * that return no data, such as logout, password change, registration and deletes, pass a nullbean
 * on success.
 */
package com.obretix.app.view;

import com.obretix.app.base.BaseView;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.CityBean;
import com.obretix.app.model.ClientBean;
import com.obretix.app.model.FileBean;
import com.obretix.app.model.MessageBean;
import com.obretix.app.model.StoreProductBean;

import java.util.List;

public class UserView {
    public interface LoginView extends BaseView {
        void getLoginSuccess(LoginBean loginBean);
        void getLoginFail(String msg);
    }

    /**
     * Shares the getLoginSuccess and getLoginFail signatures with LoginView, so a class
     * implementing both needs only one of each. It adds pairs for logout, for upload returning a
     * FileBean, and for update.
     */
    public interface MeView extends BaseView {
        void getLoginSuccess(LoginBean loginBean);
        void getLoginFail(String msg);
        void logoutSuccess(nullbean bean);
        void logoutFail(String msg);
        void getUploadSuccess(FileBean fileBean);
        void getUploadFail(String msg);
        void updateSuccess(nullbean bean);
        void updateFail(String msg);
    }

    public interface ChangePassView extends BaseView {
        void changeSuccess(nullbean bean);
        void changeFail(String msg);
    }

    public interface ProvinceAddress extends BaseView {
        void getAddressSuccess(List<CityBean> cities);
        void getAddressFail(String msg);
    }

    public interface UpdateAddrssView extends BaseView {
        void updateAddressSuccess(nullbean bean);
        void updateAddressFail(String msg);
    }

    public interface UpdateCompanyView extends BaseView {
        void updateCompanySuccess(nullbean bean);
        void updateCompanyFail(String msg);
    }

    /**
     * Pairs loading the stored product list with deleting an entry. The delete reports only a
     * nullbean, so the updated list is not delivered through it.
     */
    public interface StoreProductView extends BaseView {
        void getStoreProdectSuccess(List<StoreProductBean> products);
        void getStoreProdectFail(String msg);
        void deleteStoreProdectSuccess(nullbean bean);
        void deleteStoreProdectFail(String msg);
    }

    /**
     * Has the same load-and-delete shape as StoreProductView, for MessageBean lists.
     */
    public interface MessageView extends BaseView {
        void getMessageSuccess(List<MessageBean> messages);
        void getMessageFail(String msg);
        void deleteMessageSuccess(nullbean bean);
        void deleteMessageFail(String msg);
    }

    public interface PassWordBackView extends BaseView {
        void getPassWordBackSuccess(nullbean bean);
        void getPassWordBackFail(String msg);
    }
    public interface ClientView extends BaseView {
        void getClientSuccess(List<ClientBean> clients);
        void getClientFail(String msg);
    }

    public interface RegistView extends BaseView {
        void getRegistSuccess(nullbean bean);
        void getRegistFail(String msg);
    }


}
