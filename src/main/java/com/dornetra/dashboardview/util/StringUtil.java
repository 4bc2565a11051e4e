/*
 * Formats a float to one decimal place, rounding exact ties down, so 0.25f gives "0.2".
 */
package com.dornetra.dashboardview.util;

import java.math.BigDecimal;

public class StringUtil {

    public static String floatFormat(float f) {
        BigDecimal b = new BigDecimal(f);

        return b.setScale(1, BigDecimal.ROUND_HALF_DOWN) + "";
    }

}
