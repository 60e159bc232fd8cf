/*
 * Tab-switch callbacks that HomeChangeManager calls on the main thread. HomeActivity implements
 * them to select the home, classify, order and cart tabs.
 */
package com.obretix.app.account;

public interface IHomeChange {
    void goHome();
    void goOrder();
    void goClassic();
    void shopCar();
}
