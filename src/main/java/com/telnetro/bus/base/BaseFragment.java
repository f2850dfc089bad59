package com.telnetro.bus.base;

import android.support.v4.app.Fragment;

import com.telnetro.bus.widget.dialog.LzProgressDialog;

/**
 * Base of the tab fragments: a wait dialog with a message.
 */
public class BaseFragment extends Fragment {

    private LzProgressDialog mProgressDialog;

    protected void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = LzProgressDialog.createDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
