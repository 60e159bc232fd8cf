package com.obretix.app.model;

import com.obretix.app.bean.user.LoginBean;

/**
 * A salesman's customer from user/my-customer: a user record (id, nickname, company_name,
 * default_address), so the same shape as LoginBean.
 */
public class ClientBean extends LoginBean {
}
