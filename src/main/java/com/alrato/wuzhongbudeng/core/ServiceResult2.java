/*
 * Holds one server reply as a numeric code, a message and a typed payload, with plain getters and
 * setters; toString prints all three fields.
 */
package com.alrato.wuzhongbudeng.core;

/**
 * Reply envelope of the top-up server: resultCode 0 is success.
 */
public class ServiceResult2<T> {
    private int resultCode;
    private String resultMsg;
    /**
     * Null until setData is called.
     */
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ServiceResult2{resultCode=" + resultCode + ", resultMsg='" + resultMsg + "', data=" + data + "}";
    }
}
