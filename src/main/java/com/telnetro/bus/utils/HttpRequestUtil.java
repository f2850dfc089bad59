/*
 * Declares a class with no fields or methods.
 */
package com.telnetro.bus.utils;

public class HttpRequestUtil {
}
