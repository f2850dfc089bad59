/*
 * Carries one city entry as string fields, each with a getter and setter, all starting as empty
 * strings instead of null.
 */
package com.telnetro.bus.bean;

/**
 * A city entry of the city list; serverIP starting with "http" means HTTP mode.
 */
public class City {
    private String name = "";
    /**
     * Either a host or a full base address; HttpUtil.get puts this value in front of any request
     * path that does not start with "http".
     */
    private String serverIP = "";
    private String serverPort = "";
    private String areaCode = "";
    private String logoUrl = "";
    /**
     * UpdateManager reads this as the update XML address when AppBundle.isProduct() is false; an
     * empty value makes its check return without a request.
     */
    private String updateServer = "";
    private String appStats = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getAppStats() {
        return appStats;
    }

    public void setAppStats(String appStats) {
        this.appStats = appStats;
    }
}
