package com.telnetro.bus.base;

/**
 * Button callback of LzNewDialog: 1 = OK, 2 = Cancel.
 */
public interface DialogOnClickListener {
    void onClick(int which);
}
