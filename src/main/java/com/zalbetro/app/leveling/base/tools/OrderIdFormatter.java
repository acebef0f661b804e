/*
 * Shortens purely numeric order IDs into uppercase base-36 codes.
 */
package com.zalbetro.app.leveling.base.tools;

import java.util.Locale;

/**
 * 分享文案里的订单口令
 */
public class OrderIdFormatter {

    /**
     * 数字订单号转为大写 36 进制的短口令, 其他订单号原样返回
     */
    public static String format(String takeOrderId) {
        // Eighteen digits always fit in a long, so parseLong cannot overflow; for example, 12345
        // becomes 9IX.
        if (!takeOrderId.matches("\\d{1,18}")) {
            return takeOrderId;
        }
        return Long.toString(Long.parseLong(takeOrderId), 36).toUpperCase(Locale.US);
    }
}
