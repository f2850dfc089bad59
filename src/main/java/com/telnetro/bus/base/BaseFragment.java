package com.telnetro.bus.base;

import android.support.v4.app.Fragment;

import com.telnetro.bus.utils.Utils;

/**
 * Base of the tab fragments: the app's wait dialog with a message (Utils closes it too).
 */
public class BaseFragment extends Fragment {

    /**
     * The dialog lives in Utils, so dismissing closes whichever one Utils holds.
     */
    protected void showProgressDialog(String message) {
        Utils.showProgressDialog(getActivity(), message);
    }

    protected void dismissProgressDialog() {
        Utils.dismissProgressDialog();
    }
}
