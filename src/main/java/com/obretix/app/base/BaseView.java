package com.obretix.app.base;

/**
 * description: [base视图层接口]
 */

public interface BaseView {

}
