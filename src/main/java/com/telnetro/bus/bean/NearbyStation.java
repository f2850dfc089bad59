/*
 * Models a nearby-station reply for Gson: a serial number, a result code, a SerialNet value, an
 * m_SerialByets string and a list of stations. Each station has a latitude, a longitude, a name
 * and a distance. The @SerializedName annotations bind each field to its JSON key, so Java field
 * names can change without affecting parsing, but the keys must stay as written. Both classes
 * implement Serializable so the whole object graph can be written with Java serialization.
 */
package com.telnetro.bus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NearbyStation implements Serializable {

    /**
     * serial : 0
     * result : 200
     * SerialNet : 1
     * m_SerialByets : m_SerialByets
     * stations : [{"staLat":31.1421720693,"staLng":121.4603461685,"staName":"中林路","distance":358},
     * {"staLat":31.1435064808,"staLng":121.4633126273,"staName":"元赐路","distance":389},
     * {"staLat":31.1424128267,"staLng":121.4686994683,"staName":"绿地道街","distance":584}]
     */

    @SerializedName("serial")

    private int serial;

    @SerializedName("result")

    private int result;

    @SerializedName("SerialNet")

    private int SerialNet;

    @SerializedName("m_SerialByets")
    private String mSerialByets;

    /**
     * Null if the key is absent; the sample lists three stations in rising distance, 358, 389 and
     * 584.
     */
    @SerializedName("stations")
    private List<StationsBean> stations;

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSerialNet(int SerialNet) {
        this.SerialNet = SerialNet;
    }

    public void setMSerialByets(String mSerialByets) {
        this.mSerialByets = mSerialByets;
    }

    public void setStations(List<StationsBean> stations) {
        this.stations = stations;
    }

    public int getSerial() {
        return serial;
    }

    public int getResult() {
        return result;
    }

    public int getSerialNet() {
        return SerialNet;
    }

    public String getMSerialByets() {
        return mSerialByets;
    }

    public List<StationsBean> getStations() {
        return stations;
    }

    /**
     * Also Serializable, because Java serialization of a NearbyStation whose list holds
     * non-serializable elements would fail; AppBundle keeps lists of this type as the nearby
     * stations.
     */
    public static class StationsBean implements Serializable {
        /**
         * staLat : 31.1421720693
         * staLng : 121.4603461685
         * staName : 中林路
         * distance : 358
         */

        @SerializedName("staLat")
        private double staLat;
        @SerializedName("staLng")
        private double staLng;
        @SerializedName("staName")
        private String staName;
        /**
         * The sample gives whole numbers here, so the value is held as an int.
         */
        @SerializedName("distance")
        private int distance;

        public void setStaLat(double staLat) {
            this.staLat = staLat;
        }

        public void setStaLng(double staLng) {
            this.staLng = staLng;
        }

        public void setStaName(String staName) {
            this.staName = staName;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public double getStaLat() {
            return staLat;
        }

        public double getStaLng() {
            return staLng;
        }

        public String getStaName() {
            return staName;
        }

        public int getDistance() {
            return distance;
        }
    }
}
