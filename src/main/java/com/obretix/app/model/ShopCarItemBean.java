/*
 * A cart row whose fields can all be set, so it can be filled from the shopcar table or from a
 * goods spec before it is saved, and num changes as the user edits counts. It carries the goods
 * name, image and price itself, so the row can be shown without the goods record.
 */
package com.obretix.app.model;

/**
 * A cart row of the shopcar table. type 1/2/3 goes with specsType "single"/"small"/"big".
 */
public class ShopCarItemBean {
    private String good_id;
    private String name;
    private String img;
    private String img_url;
    private String specs;
    /**
     * Unit price as text; a row total is num times the parsed price, e.g. 2 × "9.90" = 19.80.
     */
    private String price;
    private String user_id;
    /**
     * Setting specsType does not change type, or the other way round, so callers must set both to
     * a matching pair.
     */
    private String specsType;
    private int num;
    private int type;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSpecsType() {
        return specsType;
    }

    public void setSpecsType(String specsType) {
        this.specsType = specsType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
