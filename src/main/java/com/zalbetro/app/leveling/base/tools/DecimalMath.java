/*
 * Compares doubles and rounds arithmetic results to two decimal places using BigDecimal. The
 * comparisons build BigDecimal from the exact binary value of each double, so isEqual(0.1 + 0.2,
 * 0.3) is false. subtract2 and multiply2 instead use BigDecimal.valueOf, the shortest decimal text
 * of each double, then pass the result through roundToTwoDecimals.
 */
package com.zalbetro.app.leveling.base.tools;

import java.math.BigDecimal;

/**
 * 使用 BigDecimal 进行比较和运算
 */
public class DecimalMath {

    /**
     * 比较 a 和 b 的大小，a > b 时返回 true
     */
    public static boolean isGreaterThan(double a, double b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        return b1.compareTo(b2) == 1;
    }

    public static boolean isEqual(double a, double b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        return b1.compareTo(b2) == 0;
    }

    public static boolean isLessThan(double a, double b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        return b1.compareTo(b2) == -1;
    }

    /**
     * 两数相减，并保留小数点后两位
     */
    public static double subtract2(double a, double b) {
        // Example: subtract2(0.3, 0.1) works on the decimals 0.3 and 0.1 and gives 0.2, not the
        // plain double result 0.19999999999999998.
        BigDecimal b1 = BigDecimal.valueOf(a);
        BigDecimal b2 = BigDecimal.valueOf(b);
        return roundToTwoDecimals(b1.subtract(b2).doubleValue());
    }

    /**
     * 两数相乘，并保留小数点后两位
     */
    public static double multiply2(double a, double b) {
        BigDecimal b1 = BigDecimal.valueOf(a);
        BigDecimal b2 = BigDecimal.valueOf(b);
        return roundToTwoDecimals(b1.multiply(b2).doubleValue());
    }

    public static double roundToTwoDecimals(double num) {
        BigDecimal b1 = BigDecimal.valueOf(num);
        // Rounds half-up at the second decimal: 2.345 becomes 2.35 and -2.345 becomes -2.35,
        // because HALF_UP rounds ties away from zero.
        return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String roundToTwoDecimals(String num) {
        // Throws NumberFormatException for text that is not a decimal number. Otherwise the result
        // is padded or rounded to two decimals, so "2" becomes "2.00".
        BigDecimal b = new BigDecimal(num);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
