/*
 * Callback that hands over an HTTP response string and its request code.
 */
package com.telnetro.bus.base;

public interface IHttpResponse {
    void OnHttpResponse(int requestCode, String response);
}
