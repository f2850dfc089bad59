/*
 * Delivers one typed result with a message, or an error code and message.
 */
package com.alrato.wuzhongbudeng.core.action;

public interface ActionListener<T> {
    void onSuccess(T result, String resultMsg);

    void onFailed(int resultCode, String msg);

}
