/*
 * Receives the car counts of the followed routes. The outer class keeps only the reply serial, and
 * each route's count sits in a RoutesBean.
 */
package com.telnetro.bus.bean;

/**
 * Reply 0x59: car counts of the followed routes.
 */
public class OperatingLineResult {
    private short serial;

    public void setSerial(short serial) {
        this.serial = serial;
    }

    /**
     * One followed route and direction with its car count. rid is an int here, while OperatingLine
     * sends it as a string.
     */
    public static class RoutesBean {
        private int rid;
        private int upDown;
        private int carnum;

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getUpDown() {
            return upDown;
        }

        public void setUpDown(int upDown) {
            this.upDown = upDown;
        }

        public int getCarnum() {
            return carnum;
        }

        public void setCarnum(int carnum) {
            this.carnum = carnum;
        }
    }
}
