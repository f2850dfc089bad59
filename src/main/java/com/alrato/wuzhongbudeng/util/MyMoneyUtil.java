/*
 * Converts an amount in cents to a yuan string with exactly two decimals, e.g. 12345 becomes
 * 123.45 and 5 becomes 0.05.
 */
package com.alrato.wuzhongbudeng.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MyMoneyUtil {

    /**
     * 分转元
     */
    public static String intToMoneyFormat(int i){
        BigDecimal b = new BigDecimal(i).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        return new DecimalFormat("##0.00").format(b);
    }
}
