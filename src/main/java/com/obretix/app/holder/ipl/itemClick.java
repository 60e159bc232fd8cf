/*
 * Listener for home sections: two callbacks take one item, and one takes a whole section.
 */
package com.obretix.app.holder.ipl;

import com.obretix.app.model.HomeAdBean;

public interface itemClick {
    void productClick(HomeAdBean.Items items);

    void itemClick(HomeAdBean.Items items);

    void allClick(HomeAdBean homeAdBean);

}
