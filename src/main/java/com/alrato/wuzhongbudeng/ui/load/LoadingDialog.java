/*
 * Implements the loading-dialog contract with a spinner-style ProgressDialog built in create;
 * show, dimiss and setDimissListener do nothing until create has run.
 */
package com.alrato.wuzhongbudeng.ui.load;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class LoadingDialog implements ILoadingDialog {

	private ProgressDialog dialog;
	@Override
	public void create(Activity context, String msg) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public void show() {
		if(dialog!=null){
			dialog.show();
		}
	}

	@Override
	public void dimiss() {
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	@Override
	public void setDimissListener(final onDimissListener l) {
		// The listener is attached only to the current dialog, so a call before create is dropped,
		// and a later create makes a new dialog without it.
		if(dialog!=null){
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					l.onDimiss();
				}
			});
		}
	}
}
