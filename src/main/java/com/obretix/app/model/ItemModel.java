/*
 * Entity subclass with height, image and title fields; its long id hides Entity's int id.
 */
package com.obretix.app.model;

public class ItemModel extends Entity {

    public long id;
    public int height;
    public String imgUrl;
    public String title;
    public int imgRes;
}
