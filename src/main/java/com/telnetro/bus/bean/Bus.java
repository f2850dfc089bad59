/*
 * Holds the state of one running bus as plain fields with getters and setters and no logic of its
 * own. Strings start empty rather than null, numbers start at zero and the stop flag starts false.
 */
package com.telnetro.bus.bean;

/**
 * A running bus; stationIndex is the 1-based staNO it is at or heading from.
 */
public class Bus {
    private int busId;
    /**
     * A byte, so it holds only values from -128 to 127, the same type as Station's stationIndex.
     */
    private byte stationIndex;
    /**
     * A short, so it holds values from -32768 to 32767; this class fixes no unit for it.
     */
    private short nextStationDistance;
    /**
     * An int that is kept apart from stationIndex; nothing in this class ties the two values
     * together.
     */
    private int station_no;
    private boolean stop;
    private double busLatitude;
    private double busLongitude;
    private String routeId = "";
    /**
     * An int flag for direction, with the same name and type as in Route and Station.
     */
    private int upAndDown;
    private String startTime = "";
    private String endTime = "";

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public byte getStationIndex() {
        return stationIndex;
    }

    public void setStationIndex(byte stationIndex) {
        this.stationIndex = stationIndex;
    }

    public short getNextStationDistance() {
        return nextStationDistance;
    }

    public void setNextStationDistance(short nextStationDistance) {
        this.nextStationDistance = nextStationDistance;
    }

    public int getStation_no() {
        return station_no;
    }

    public void setStation_no(int station_no) {
        this.station_no = station_no;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public double getBusLatitude() {
        return busLatitude;
    }

    public void setBusLatitude(double busLatitude) {
        this.busLatitude = busLatitude;
    }

    public double getBusLongitude() {
        return busLongitude;
    }

    public void setBusLongitude(double busLongitude) {
        this.busLongitude = busLongitude;
    }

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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
