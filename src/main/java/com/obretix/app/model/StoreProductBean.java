package com.obretix.app.model;

/**
 * A favourite of user/collect/goods: when it was made and the goods (model_obj).
 */
public class StoreProductBean {
    private String created_at;
    private ModelObj model_obj;

    public String getCreated_at() {
        return created_at;
    }

    public ModelObj getModel_obj() {
        return model_obj;
    }

    public static class ModelObj {
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
