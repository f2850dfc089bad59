package com.telnetro.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** NumberPicker for the arrival reminder's station count. */
public class CustomNumberPicker extends NumberPicker {

    /**
     * Behaves as a plain NumberPicker. XML inflation calls this constructor.
     */
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
