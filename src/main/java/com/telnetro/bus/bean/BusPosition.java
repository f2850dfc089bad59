/*
 * Collects one live-position reply for a route: a serial, the route id, a time string and the list
 * of Position entries.
 */
package com.telnetro.bus.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Live positions of the buses on one route (reply 0x54).
 */
public class BusPosition {
    private short serial;
    private int rid;
    private String ndTime = "";
    /**
     * Created empty and returned by its getter with no setter, so callers fill this same list in
     * place.
     */
    private List<Position> carPoses = new ArrayList<Position>();

    public void setSerial(short serial) {
        this.serial = serial;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getNdTime() {
        return ndTime;
    }

    public void setNdTime(String ndTime) {
        this.ndTime = ndTime;
    }

    public List<Position> getCarPoses() {
        return carPoses;
    }
}
