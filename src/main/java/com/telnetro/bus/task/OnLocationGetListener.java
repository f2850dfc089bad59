/*
 * Declares a callback that hands a located PositionEntity to its listener.
 */
package com.telnetro.bus.task;

import com.telnetro.bus.bean.PositionEntity;

public interface OnLocationGetListener {
    void onLocationGet(PositionEntity position);
}
