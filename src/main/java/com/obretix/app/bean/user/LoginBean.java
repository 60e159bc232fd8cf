/*
 * Record of the signed-in user shaped for Gson: the field names match the server's JSON keys, so
 * they map without annotations. Identity fields (id, token, type, vip, mobile, invite code) have
 * getters only, while the profile fields have setters as well. The nested DefaultAddress holds the
 * shipping address with its region ids and names.
 */
package com.obretix.app.bean.user;

import com.obretix.app.model.CityBean;

/**
 * The signed-in user as auth/login returns it; also stored as JSON under the user's id.
 * type "3" is a salesman, vip "1" a hotel VIP, sex "1" male and "2" female.
 */
public class LoginBean {
    private String id;
    private String user_token;
    /**
     * Kept as a string, so checks compare against "3" and not the number 3.
     */
    private String type;
    private String vip;
    private String nickname;
    private String realname;
    private String sex;
    private String mobile;
    private String invite_code;
    private String avatar_id;
    private String company_name;
    private String birthday;
    /**
     * Null when the reply omits this key, since Gson leaves absent fields null.
     */
    private DefaultAddress default_address;

    public String getId() {
        return id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getType() {
        return type;
    }

    public String getVip() {
        return vip;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Setters change this object in place. Nothing here writes the change back to storage or the
     * server.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the held object itself, so changes made to it affect this bean.
     */
    public DefaultAddress getDefault_address() {
        return default_address;
    }

    public void setDefault_address(DefaultAddress default_address) {
        this.default_address = default_address;
    }

    /**
     * A shipping address; the f_ fields are the consignee, the company_ fields the shop.
     */
    public static class DefaultAddress {
        /**
         * id identifies the address record itself, separate from the outer user's id.
         */
        private String id;
        private String f_name;
        private String f_mobile;
        private String f_address;
        /**
         * The three f_ ids are plain strings, while provinces, city and area hold {id, name}
         * CityBean objects, so a name can be shown without a lookup.
         */
        private String f_provinces_id;
        private String f_city_id;
        private String f_area_id;
        private CityBean provinces;
        private CityBean city;
        private CityBean area;
        private String company_mobile;
        private String company_address;
        private String company_contacts;

        public String getId() {
            return id;
        }

        public String getF_name() {
            return f_name;
        }

        public String getF_mobile() {
            return f_mobile;
        }

        public String getF_address() {
            return f_address;
        }

        public String getF_provinces_id() {
            return f_provinces_id;
        }

        public String getF_city_id() {
            return f_city_id;
        }

        public String getF_area_id() {
            return f_area_id;
        }

        public CityBean getProvinces() {
            return provinces;
        }

        public CityBean getCity() {
            return city;
        }

        public CityBean getArea() {
            return area;
        }

        public String getCompany_mobile() {
            return company_mobile;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getCompany_contacts() {
            return company_contacts;
        }
    }
}
