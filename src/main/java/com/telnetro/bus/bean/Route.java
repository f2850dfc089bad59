/*
 * Carries one direction of a line as a plain bean: its id, name and terminal stops, service times,
 * fare range and car count. It also holds fields for a single station on the route: index, name,
 * coordinates and distance, plus curStaNo, condition and stationCount. Strings start empty and
 * numbers start at zero, so unset coordinates read as 0.0, 0.0.
 */
package com.telnetro.bus.bean;

/**
 * One direction of a bus line.
 */
public class Route {
    private String routeId = "";
    private String lineName = "";
    private String startStation = "";
    private String endStation = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * The direction as an int; this class does not limit it to particular values.
     */
    private int upAndDown;
    /**
     * The lower fare bound as an int; this class fixes no unit and does not check it against
     * maxticketprice.
     */
    private int minticketprice;
    private int maxticketprice;
    /**
     * Starts at 0 until a caller sets it.
     */
    private int carNum;
    private int curStaNo;
    /**
     * A byte, so it holds values from -128 to 127; this class gives the values no meaning.
     */
    private byte condition;
    /**
     * A byte like Station.stationIndex and Bus.stationIndex, so a stop index above 127 cannot be
     * stored here.
     */
    private byte indexStation;
    private String nameStation = "";
    /**
     * Latitude and longitude as doubles that default to 0.0; a position that was never set reads
     * as 0,0.
     */
    private double stationLat;
    private double stationLng;
    /**
     * An int with no unit fixed by this class.
     */
    private int distance;
    private int stationCount;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }

    public int getMinticketprice() {
        return minticketprice;
    }

    public void setMinticketprice(int minticketprice) {
        this.minticketprice = minticketprice;
    }

    public int getMaxticketprice() {
        return maxticketprice;
    }

    public void setMaxticketprice(int maxticketprice) {
        this.maxticketprice = maxticketprice;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public void setCurStaNo(int curStaNo) {
        this.curStaNo = curStaNo;
    }

    public void setCondition(byte condition) {
        this.condition = condition;
    }

    public void setIndexStation(byte indexStation) {
        this.indexStation = indexStation;
    }

    public void setNameStation(String nameStation) {
        this.nameStation = nameStation;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }
}
