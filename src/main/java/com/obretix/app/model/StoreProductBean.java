/*
 * Read-only pair: when a favourite was made, as text, and its goods, held as a ProductDetailBean.
 */
package com.obretix.app.model;

/**
 * A favourite of user/collect/goods: when it was made and the goods (model_obj: id, name, img).
 */
public class StoreProductBean {
    private String created_at;
    private ProductDetailBean model_obj;

    public String getCreated_at() {
        return created_at;
    }

    public ProductDetailBean getModel_obj() {
        return model_obj;
    }
}
