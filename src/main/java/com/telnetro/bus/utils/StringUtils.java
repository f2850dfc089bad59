/*
 * String helpers: an emptiness test that treats null as empty, and a converter that rewrites
 * Chinese numerals inside text as Arabic digits.
 */
package com.telnetro.bus.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Chinese numerals to digits, e.g. "十二路" to "12路", "二十路" to "20路". */
    public static String numberUppToLow(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = digit(c);
            if (d >= 0) {
                sb.append((char) ('0' + d));
            } else if (c == '十') {
                // A 十 with no digit before it means ten, so "十二路" gets a '1' here and then '2'
                // from the next character, giving "12路".
                if (sb.length() == 0 || !Character.isDigit(sb.charAt(sb.length() - 1))) {
                    sb.append('1');
                }
                // A 十 that is last or is followed by 零 stands for a zero units digit: "二十路" gives
                // "2", then "0", then "路".
                if (i + 1 == s.length() || digit(s.charAt(i + 1)) <= 0) {
                    sb.append('0');
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static int digit(char c) {
        if (c == '〇') {
            return 0;
        }
        // Returns the numeral's value, or -1 from indexOf for any other character.
        return c == '两' ? 2 : "零一二三四五六七八九".indexOf(c);
    }
}
