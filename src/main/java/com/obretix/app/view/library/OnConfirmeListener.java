/*
 * Single-method callback; AlertView calls result once for each confirmed date, and only when a
 * listener was given.
 */
package com.obretix.app.view.library;

/**
 * Receives the date chosen in AlertView, as "yyyy-MM-dd".
 */
public interface OnConfirmeListener {
    void result(String s);
}
