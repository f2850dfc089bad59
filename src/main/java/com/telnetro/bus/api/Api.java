/*
 * Two constant HTTP endpoint strings, both on the same host and port.
 */
package com.telnetro.bus.api;

public class Api {
    public static final String COMPLAINT_URL = "http://203.0.113.10:5566/AppStats/API/Complaint";
    public static final String SUGGEST_URL = "http://203.0.113.10:5566/AppStats/API/Suggest";
}
