/*
 * Carries one integer Result from a cancel-order reply; the sample shows value 2.
 */
package com.telnetro.bus.bean;

public class CancelOrder {


    /**
     * Result : 2
     */

    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }
}
