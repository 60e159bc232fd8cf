/*
 * Carries WeChat payment parameters as text inside link; each getter of Link returns one field as
 * received.
 */
package com.obretix.app.model;

/**
 * link holds the fields of a WeChat PayReq.
 */
public class WeiXinPayBean {
    /**
     * Null if the data lacked it, so check it before reading the fields.
     */
    private Link link;

    public Link getLink() {
        return link;
    }

    /**
     * All seven values are strings, timestamp included, so they need no conversion before they go
     * into the request.
     */
    public static class Link {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String spackage;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSpackage() {
            return spackage;
        }

        public String getSign() {
            return sign;
        }
    }
}
