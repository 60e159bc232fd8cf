/*
 * Server record of a driver and a car, Serializable for intents. The local seclect flag marking
 * the chosen row is the only field with a setter.
 */
package com.obretix.app.model;

import java.io.Serializable;

/**
 * A driver and car from order/car/list (id is sent as car_id); also an order's car.
 * seclect is local only.
 */
public class DriverBean implements Serializable {
    private String id;
    private String driver;
    private String mobile;
    private String car_code;
    private String car_type;
    private String between_regions;
    /**
     * Never set by the server's meaning of the record, and a new bean always starts with false.
     */
    private boolean seclect;

    public String getId() {
        return id;
    }

    public String getDriver() {
        return driver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCar_code() {
        return car_code;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getBetween_regions() {
        return between_regions;
    }

    public boolean isSeclect() {
        return seclect;
    }

    public void setSeclect(boolean seclect) {
        this.seclect = seclect;
    }
}
