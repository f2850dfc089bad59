/*
 * Stores one global history of up to five card numbers in shared preferences as a
 * semicolon-terminated string, oldest first, under a fixed key. Saves skip empty and duplicate
 * numbers, reads reverse the list so the newest comes first, and clean empties it.
 */
package com.alrato.wuzhongbudeng.util;

import android.content.Context;

public class SaveCardNoManager {

	private static final int MAX_SAVE_LENGTH = 5;

	public static String[] getSaveCardNoSuccess(Context context) {
		String s = (String) MySharedPreferencesUtil.getData(context, "save_card_no_success", "");
		if(s.isEmpty())
			return new String[]{};
		// Split drops trailing empty pieces, so "a;b;" reads back as [b, a].
		String[] split = s.split(";");
		String[] newestFirst = new String[split.length];

		for (int i = 0; i < split.length; i++) {
			newestFirst[i] = split[split.length - 1 - i];
		}
		return newestFirst;
	}

	public static void saveCardNo(Context context, String cardNo) {
		if(cardNo.isEmpty())
			return;
		String s = (String) MySharedPreferencesUtil.getData(context, "save_card_no_success", "");
		String[] split = s.split(";");
		for (String aSplit : split) {
			if (aSplit.equals(cardNo)) {
				return;
			}
		}

		// An empty stored string splits into one empty element, so a first save takes the last
		// branch.
		if (split.length == 0) {
			MySharedPreferencesUtil.putData(context, "save_card_no_success", cardNo + ";");
		} else if (split.length >= MAX_SAVE_LENGTH) {
			//newest at last
			StringBuilder kept = new StringBuilder();
			// Starting at index 1 drops the oldest entry and keeps four, so the new number makes
			// five again.
			for (int i = 1; i < MAX_SAVE_LENGTH; i++) {
				kept.append(split[i]).append(";");
			}
			MySharedPreferencesUtil.putData(context, "save_card_no_success", kept.toString() + cardNo + ";");
		} else {
			MySharedPreferencesUtil.putData(context, "save_card_no_success", s + cardNo + ";");
		}
	}

	public static void clean(Context context) {
		MySharedPreferencesUtil.putData(context, "save_card_no_success", "");
	}
}
