/*
 * Read-only id and name pair filled by Gson. CityAdapter shows only the name.
 */
package com.obretix.app.model;

/**
 * A province, city or area: {id, name}.
 */
public class CityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
