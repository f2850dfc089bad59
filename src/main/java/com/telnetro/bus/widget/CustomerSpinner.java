/*
 * TextView that works as a simple picker. Each tap opens a single-choice dialog built from the
 * current list with the current choice checked. Picking an item stores it, shows it as the text
 * and closes the dialog.
 */
package com.telnetro.bus.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/** Text field that shows a single-choice list on tap and then displays the chosen item. */
public class CustomerSpinner extends TextView implements View.OnClickListener {

    private ArrayList<String> mList = new ArrayList<>();
    private String mMsg;

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * The list is kept by reference and read again on each tap, so later changes to it show in the
     * next dialog.
     */
    public void setList(ArrayList<String> list) {
        mList = list;
    }

    /** The chosen item, or null while nothing is chosen. */
    public String getMsg() {
        return mMsg;
    }

    @Override
    public void onClick(View v) {
        // indexOf returns -1 when nothing is chosen or when the choice is not in a new list, and
        // then no item is checked.
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(mList.toArray(new String[0]), mList.indexOf(mMsg),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mMsg = mList.get(which);
                                setText(mMsg);
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
