/*
 * Lets an item report an integer type that callers can switch on.
 */
package com.obretix.app.bean;

public interface MultiItemEntity {
    int getItemType();
}
