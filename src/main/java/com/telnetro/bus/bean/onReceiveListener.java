/*
 * Declares a callback that passes an action string to its listener.
 */
package com.telnetro.bus.bean;

public interface onReceiveListener {
    void onReceive(String action);
}
