/*
 * Shared base whose lifecycle hooks wire each screen into app-wide services. onCreate fetches the
 * TCP task, database helper and application before the framework's own onCreate, then pushes the
 * screen onto AppManager's stack. onResume makes the screen the TCP and HTTP listener, and onPause
 * unregisters it from TCP only. Subclasses override onReceive and OnHttpResponse, which do nothing
 * here, to react while they are in front.
 */
package com.telnetro.bus.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;

import com.telnetro.bus.R;
import com.telnetro.bus.app.AppContext;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.OkHttpRequest;
import com.telnetro.bus.task.TcpRequestTask;
import com.telnetro.bus.widget.dialog.LzProgressDialog;

/**
 * Base of the app's screens: holds the TCP task, the database and the application, keeps the
 * activity stack, and receives TCP events and HTTP replies while resumed.
 */
public class BaseActivity extends Activity implements onReceiveListener, IHttpResponse {

    protected TcpRequestTask mTcpRequestTask;
    protected DBHelper mDBHelper;
    protected AppContext mAppContext;
    private LzProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared services are fetched before anything else, so subclass code after its
        // super.onCreate call can use them.
        mTcpRequestTask = TcpRequestTask.getInstance();
        mDBHelper = DBHelper.getInstance(this);
        mAppContext = (AppContext) getApplication();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the resumed screen receives events; a screen paused behind another gets none from
        // the TCP task.
        mTcpRequestTask.setmOnReceiveListener(this);
        OkHttpRequest.getInstance().setOnHttpResponseListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the TCP listener is cleared; the HTTP listener set in onResume is left as is.
        mTcpRequestTask.setmOnReceiveListener(null);
    }

    @Override
    protected void onDestroy() {
        // Any open progress dialog is dismissed before the window goes away, and then the screen
        // leaves the activity stack.
        closeProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onReceive(String action) {
    }

    @Override
    public void OnHttpResponse(int requestCode, String response) {
    }

    public void destroy() {
    }

    protected void showProgressDialog() {
        // Created once per screen and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = LzProgressDialog.createDialog(this);
        }
        mProgressDialog.show();
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 网页请求定位时询问用户，所答只对本次请求有效 */
    protected void askLocation(final String origin, final GeolocationPermissions.Callback callback) {
        // Not cancelable, so the web page's request always gets an answer from one of the two
        // buttons.
        new AlertDialog.Builder(this).setMessage(getString(R.string.web_location_ask, origin)).setCancelable(false)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                }).show();
    }
}
