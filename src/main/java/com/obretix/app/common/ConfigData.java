/*
 * Holds app-wide static state: permission request codes, preference key names, type code strings,
 * and mutable slots for the current client, activity and address.
 */
package com.obretix.app.common;

import android.app.Activity;

import com.obretix.app.bean.user.AddressBean;
import com.obretix.app.model.ClientBean;

public class ConfigData {

    public static final int ALL_NEED_PERM = 1;
    public static final int CAMERA_PERM = 2;
    public static final int STORAGE_PERM = 3;
    public static final int LOCATION_PERM = 4;


    public static ClientBean currentClient = null;
    public static Activity currentActivity = null;

    public static final String SP_KEY_ACTIVE_ID = "activeUserId";
    /**
     * Same keys that BaseActivity removes on a forced logout.
     */
    public static final String SP_USERNAME = "username";
    public static final String SP_PASSWORD = "password";


    public static AddressBean mAddressBean;

    public static final String JIUDIAN_VIP = "1";

    public static final String YEWUYUAN_TYPE = "3";
}
