/*
 * Describes one ride leg of a transfer plan: which route and direction to take, its terminals and
 * service times, the live car count, where to board and where to get off. It is a plain bean whose
 * strings start empty and whose numbers start at zero. TransferDetail refers to it from each
 * ride-leg row of the plan.
 */
package com.telnetro.bus.bean;

/**
 * One ride leg of a transfer plan.
 */
public class Transfer {
    private String routeId = "";
    /**
     * The direction as an int, named the same as in Route and Bus.
     */
    private int upAndDown;
    private String routeName = "";
    private String startStation = "";
    private String endStation = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Starts at 0 until a caller sets it; this class applies no check to it.
     */
    private int carNum;
    /**
     * The boarding stop index, held as an int unlike the byte stationIndex of Station and Bus, so
     * no narrowing happens in this class.
     */
    private int takeOnStationIndex;
    private String takeOnStationName = "";
    /**
     * The alighting stop index as an int; this class does not check that it comes after
     * takeOnStationIndex.
     */
    private int takeOffStationIndex;
    private String takeOffStationName = "";
    /**
     * Two int distances that have setters only; this class fixes no unit for them.
     */
    private int distanceToTakeOn;
    private int distanceToDestination;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getTakeOnStationIndex() {
        return takeOnStationIndex;
    }

    public void setTakeOnStationIndex(int takeOnStationIndex) {
        this.takeOnStationIndex = takeOnStationIndex;
    }

    public String getTakeOnStationName() {
        return takeOnStationName;
    }

    public void setTakeOnStationName(String takeOnStationName) {
        this.takeOnStationName = takeOnStationName;
    }

    public int getTakeOffStationIndex() {
        return takeOffStationIndex;
    }

    public void setTakeOffStationIndex(int takeOffStationIndex) {
        this.takeOffStationIndex = takeOffStationIndex;
    }

    public String getTakeOffStationName() {
        return takeOffStationName;
    }

    public void setTakeOffStationName(String takeOffStationName) {
        this.takeOffStationName = takeOffStationName;
    }

    public void setDistanceToTakeOn(int distanceToTakeOn) {
        this.distanceToTakeOn = distanceToTakeOn;
    }

    public void setDistanceToDestination(int distanceToDestination) {
        this.distanceToDestination = distanceToDestination;
    }
}
