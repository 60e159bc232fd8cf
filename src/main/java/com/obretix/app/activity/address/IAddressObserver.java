/*
 * Callback that the address screens implement to learn that an AddressBean has been published.
 */
package com.obretix.app.activity.address;

import com.obretix.app.bean.user.AddressBean;

public interface IAddressObserver {
    void onUpdateAddress(AddressBean addressBean);
}
