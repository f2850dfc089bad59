/*
 * Reads and writes a single string, the host app package name, in the private shared-preferences
 * file push_preference_data; the enum constant is the one shared instance.
 */
package com.telnetro.bus.service;

import android.content.Context;
import android.content.SharedPreferences;

public enum PreferencesManager {
	INSTANCE;
	
	public static PreferencesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 
	 * @function 获取宿主应用包名
	 */
	public String getHostAppPackageName(Context context) {
		SharedPreferences p = context.getApplicationContext()
				.getSharedPreferences("push_preference_data",
						Context.MODE_PRIVATE);
		// Returns the empty string when nothing has been saved under this key.
		return p.getString("push_preference_host_package_name", "");
	}

	/**
	 * 
	 * @function 设置宿主应用包名
	 * @param value
	 */
	public void setHostAppPackageName(Context context, String value) {
		SharedPreferences p = context.getApplicationContext()
				.getSharedPreferences("push_preference_data",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		edit.putString("push_preference_host_package_name", value);
		// commit writes synchronously, and its boolean result is ignored.
		edit.commit();
	}
}
