/*
 * Carries one stop of a route as a plain bean: its name, coordinates, index and id, two counters,
 * two further int values and the owning line. Strings start empty and numbers start at zero. There
 * is no logic, so the values stay exactly as set.
 */
package com.telnetro.bus.bean;

/**
 * One stop of a route; index is the 1-based staNO.
 */
public class Station {
    private String stationName = "";
    private double stationLatitude;
    private double stationLongitude;
    /**
     * A byte, so staNO values are limited to -128 to 127; it has the same type as
     * Bus.stationIndex, so the two can be compared directly.
     */
    private byte stationIndex;
    private int stationId;
    /**
     * Two separate int counters, both starting at 0; this class keeps no relation between them.
     */
    private int toCount;
    private int atCount;
    /**
     * Two int values that start at 0; this class fixes no unit for either.
     */
    private int staHrt;
    private int staDis;
    /**
     * The line and route fields start empty, so a stop that was never linked to a route reads as
     * blank text.
     */
    private String lineName = "";
    private String routeId = "";
    /**
     * The direction as an int; it can be set but has no getter in this class.
     */
    private int upAndDown;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getStationLatitude() {
        return stationLatitude;
    }

    public void setStationLatitude(double stationLatitude) {
        this.stationLatitude = stationLatitude;
    }

    public double getStationLongitude() {
        return stationLongitude;
    }

    public void setStationLongitude(double stationLongitude) {
        this.stationLongitude = stationLongitude;
    }

    public byte getStationIndex() {
        return stationIndex;
    }

    public void setStationIndex(byte stationIndex) {
        this.stationIndex = stationIndex;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public int getToCount() {
        return toCount;
    }

    public void setToCount(int toCount) {
        this.toCount = toCount;
    }

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getStaHrt() {
        return staHrt;
    }

    public void setStaHrt(int staHrt) {
        this.staHrt = staHrt;
    }

    public int getStaDis() {
        return staDis;
    }

    public void setStaDis(int staDis) {
        this.staDis = staDis;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }
}
