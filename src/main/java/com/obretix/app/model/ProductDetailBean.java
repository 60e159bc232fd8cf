/*
 * Describes a goods item and links its specs to the local cart. SpecsPrice groups up to three
 * Specs (single, small, big). Each Specs can load its num from ShopCarDao, so the screen's counter
 * starts at the cart's count for that spec. Only num can be written; the other fields are read as
 * received.
 */
package com.obretix.app.model;

import com.obretix.app.LYApplication;
import com.obretix.app.db.ShopCarDao;

import java.util.List;

/**
 * A goods item of the lists and of platform-goods/detail. img is a file id, img_url a full URL,
 * collect "1" when it is a favourite. A spec the goods lacks is null in specs_price.
 */
public class ProductDetailBean {
    private String id;
    private String name;
    private String img;
    private String img_url;
    /**
     * Text, not a boolean: compare it with "1".
     */
    private String collect;
    private List<ImgList> img_list;
    private SpecsPrice specs_price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCollect() {
        return collect;
    }

    public List<ImgList> getImg_list() {
        return img_list;
    }

    public SpecsPrice getSpecs_price() {
        return specs_price;
    }

    /**
     * A detail banner image: img is a file id.
     */
    public static class ImgList {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class SpecsPrice {
        private Specs single;
        private Specs small;
        private Specs big;

        public Specs getSingle() {
            return single;
        }

        public Specs getSmall() {
            return small;
        }

        public Specs getBig() {
            return big;
        }
    }

    /**
     * One spec: its label, its price and the count the screen shows (num, local only).
     */
    public static class Specs {
        private String specs;
        private String price;
        private int num;

        public String getSpecs() {
            return specs;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        /**
         * Changes only this object; the cart table is not written here.
         */
        public void setNum(int num) {
            this.num = num;
        }

        /**
         * The count of this spec in the user's cart. It also becomes num, so +/- go on from it.
         */
        public int getShopCarNum(String userId, String goodsId, String specs) {
            // Each call queries the cart through the application context and overwrites num. Any
            // count set with setNum but not yet saved is lost, so load before the user edits, not
            // after.
            num = ShopCarDao.getsInstance(LYApplication.getAppContext()).getNum(userId, goodsId, specs);
            return num;
        }
    }
}
