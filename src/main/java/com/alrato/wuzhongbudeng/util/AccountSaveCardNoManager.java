/*
 * Keeps, per account number, a short history of card numbers in shared preferences as one
 * semicolon-terminated string, oldest first. saveCardNo appends a new number, skips empty and
 * duplicate ones and drops the oldest past five; getSaveCardNoSuccess reads the string back
 * reversed so the newest comes first.
 */
package com.alrato.wuzhongbudeng.util;

import android.content.Context;

public class AccountSaveCardNoManager {

	private static final int MAX_SAVE_LENGTH = 5;

	public static String[] getSaveCardNoSuccess(Context context, String number) {
		String s = (String) MySharedPreferencesUtil.getData(context, "save_card_no_success_"+number, "");
		if(s.isEmpty())
			return new String[]{};
		// Split drops trailing empty pieces, so "a;b;" becomes [a, b] and is returned as [b, a].
		String[] split = s.split(";");
		String[] newestFirst = new String[split.length];

		for (int i = 0; i < split.length; i++) {
			newestFirst[i] = split[split.length - 1 - i];
		}
		return newestFirst;
	}

	public static void saveCardNo(Context context, String cardNo, String number) {
		if(cardNo.isEmpty())
			return;
		String s = (String) MySharedPreferencesUtil.getData(context, "save_card_no_success_"+number, "");
		String[] split = s.split(";");
		for (String aSplit : split) {
			if (aSplit.equals(cardNo)) {
				return;
			}
		}

		// An empty stored string splits into one empty element, so a first save takes the last
		// branch and stores just the card number and a semicolon.
		if (split.length == 0) {
			MySharedPreferencesUtil.putData(context, "save_card_no_success_"+number, cardNo + ";");
		} else if (split.length >= MAX_SAVE_LENGTH) {
			//newest at last
			StringBuilder kept = new StringBuilder();
			// Starting at index 1 drops the oldest entry; with a;b;c;d;e stored, saving f gives
			// b;c;d;e;f;.
			for (int i = 1; i < MAX_SAVE_LENGTH; i++) {
				kept.append(split[i]).append(";");
			}
			MySharedPreferencesUtil.putData(context, "save_card_no_success_"+number, kept.toString() + cardNo + ";");
		} else {
			MySharedPreferencesUtil.putData(context, "save_card_no_success_"+number, s + cardNo + ";");
		}
	}
}
