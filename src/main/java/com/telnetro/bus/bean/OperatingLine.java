package com.telnetro.bus.bean;

/**
 * A followed route in the cmd 89 request; field names are the wire keys.
 */
public class OperatingLine {
    /**
     * There are no getters; the fields are read by name when serialized.
     */
    private String rid;
    private byte upDown;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUpDown(byte upDown) {
        this.upDown = upDown;
    }
}
