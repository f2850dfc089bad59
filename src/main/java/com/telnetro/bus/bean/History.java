/*
 * Holds one history entry: the route and its direction, the terminal stops, service times, fare
 * bounds and a number string, plus a car count. It is a plain bean with a getter and setter for
 * each field. Strings start empty and ints start at zero, so a row that was never filled reads as
 * empty text and zero values rather than null.
 */
package com.telnetro.bus.bean;

/**
 * A row of table history; carNum is filled from live data, not stored.
 */
public class History {
    /**
     * The row id of the history table, starting at 0 until it is set.
     */
    private int id;
    private String routeId = "";
    private String routeName = "";
    /**
     * The direction as an int, under a different name from the upAndDown field used by Route and
     * Bus.
     */
    private int upOrDown;
    private String beginStation = "";
    private String endStation = "";
    private String beginTime = "";
    private String endTime = "";
    /**
     * The lower and upper fare as ints; this class fixes no unit and does not check that min is at
     * most max.
     */
    private int minticketprice;
    private int maxticketprice;
    /**
     * A free string with no format checked here.
     */
    private String number = "";
    /**
     * Starts at 0, so a row whose live count was never filled in shows zero cars.
     */
    private int carNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public String getBeginStation() {
        return beginStation;
    }

    public void setBeginStation(String beginStation) {
        this.beginStation = beginStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }
}
