/*
 * One home section. Visitable lets a TypeFactory map the section to a layout, and items lists the
 * goods it shows. type and type_name stay separate because one goes into requests and the other
 * drives display.
 */
package com.obretix.app.model;

import com.obretix.app.holder.ipl.TypeFactory;
import com.obretix.app.holder.ipl.Visitable;

import java.util.List;

/**
 * A home section of global/ad/v2: type_name picks its layout and where "more" leads, type is the
 * section sent to global/ad/more.
 */
public class HomeAdBean implements Visitable {
    private String type;
    private String type_name;
    /**
     * Null when the reply omits it, since Gson leaves missing lists null, so callers check before
     * iterating.
     */
    private List<Items> items;

    /**
     * The factory picks the layout from type_name alone; the flag is not read.
     */
    @Override
    public int type(TypeFactory factory) {
        return factory.type(type_name, true);
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * A goods item of the section; img is a file id.
     */
    public static class Items {
        private String id;
        private String name;
        private String img;
        private String specs_item;
        /**
         * price stays the string the server sends, with no parsing here.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSpecs_item() {
            return specs_item;
        }

        public String getPrice() {
            return price;
        }
    }
}
