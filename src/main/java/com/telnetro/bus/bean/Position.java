/*
 * Holds one vehicle's position on a route: its own number, in/out state, station index, distance
 * from the previous station, coordinates, and two text fields for spacing and arrival. Sorting
 * with compareTo orders positions by station index, highest first.
 */
package com.telnetro.bus.bean;

import android.support.annotation.NonNull;

public class Position implements Comparable<Position>{
    int carID;//车自编号
    byte inOut;//车状态，0表示在场
    /**
     * Stored as a signed byte, so indices above 127 read as negative.
     */
    byte staNO;//站序号，0表示首班车还未到达首站
    int distance;//距前一站距离（米）
    double lat;
    double lng;
    String staSpace;
    String arvInfo;

    public String getStaSpace() {
        return staSpace;
    }

    public void setStaSpace(String staSpace) {
        this.staSpace = staSpace;
    }

    public String getArvInfo() {
        return arvInfo;
    }

    public void setArvInfo(String arvInfo) {
        this.arvInfo = arvInfo;
    }

    public int getCarID() {
        return carID;
    }

    public void setCarID(int carID) {
        this.carID = carID;
    }

    public byte getInOut() {
        return inOut;
    }

    public void setInOut(byte inOut) {
        this.inOut = inOut;
    }

    public byte getStaNO() {
        return staNO;
    }

    public void setStaNO(byte staNO) {
        this.staNO = staNO;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int compareTo(@NonNull Position o) {
        // Descending by staNO: with this at 3 and o at 5 the result is 2, so this sorts after o.
        // The bytes are widened to int, so the subtraction cannot overflow.
        return o.getStaNO() - this.getStaNO();
    }
}
