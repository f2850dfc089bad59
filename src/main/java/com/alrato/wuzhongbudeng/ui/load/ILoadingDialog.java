/*
 * Contract for a progress dialog: call create first, then show or dismiss it and observe its
 * dismissal.
 */
package com.alrato.wuzhongbudeng.ui.load;

import android.app.Activity;

public interface ILoadingDialog {
	void create(Activity context, String msg);
	void show();
	void dimiss();
	void setDimissListener(onDimissListener l);

	interface onDimissListener{
		void onDimiss();
	}
}
