/*
 * Holds one row of a transfer plan's detail list: the row kind, a stop name, a selected flag and,
 * for a ride leg, the Transfer it shows.
 */
package com.telnetro.bus.bean;

/**
 * A row of a transfer plan's detail list: 1 start/end, 2 ride leg, 3 get-off stop.
 */
public class TransferDetail {
    /**
     * Nothing here checks that the value is 1, 2 or 3, or that transfer is set to match the kind.
     */
    private int nodeType;
    private String stationName = "";
    /**
     * Starts false and is changed only through setSelected.
     */
    private boolean selected;
    /**
     * Null until setTransfer is called, so getTransfer returns null for rows that were built
     * without one.
     */
    private Transfer transfer;

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Transfer getTransfer() {
        return transfer;
    }

    public void setTransfer(Transfer transfer) {
        this.transfer = transfer;
    }
}
