/*
 * A single callback that gives a ProductDetailBean to its listener.
 */
package com.obretix.app.holder.ipl;

import com.obretix.app.model.ProductDetailBean;

public interface ProductDetailClick {
    void allClick(ProductDetailBean visitable);

}
