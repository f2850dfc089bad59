package com.telnetro.bus.base;

import android.app.Activity;
import android.os.Bundle;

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
        mTcpRequestTask = TcpRequestTask.getInstance();
        mDBHelper = DBHelper.getInstance(this);
        mAppContext = (AppContext) getApplication();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTcpRequestTask.setmOnReceiveListener(this);
        OkHttpRequest.getInstance().setOnHttpResponseListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTcpRequestTask.setmOnReceiveListener(null);
    }

    @Override
    protected void onDestroy() {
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
}
