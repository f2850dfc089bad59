/*
 * Holds one latitude and longitude pair, as floats, for a nearby vehicle's latest location.
 */
package com.telnetro.bus.bean;

/**
 * 查询周围车的最新地址的返回实体类
 */

public class TaxiInfo {


    /**
     * Latitude : 31.1243
     * Longitude : 121.3745
     */

    private float Latitude;
    private float Longitude;

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float Latitude) {
        this.Latitude = Latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * Both values must be supplied at construction; the class declares no no-argument constructor.
     */
    public TaxiInfo(float Latitude, float Longitude) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }
}
