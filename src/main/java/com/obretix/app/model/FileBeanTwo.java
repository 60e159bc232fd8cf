package com.obretix.app.model;

import com.obretix.app.bean.BaseBean;

/**
 * The api/file upload reply: the response envelope with a FileBean as data.
 */
public class FileBeanTwo extends BaseBean<FileBean> {
}
