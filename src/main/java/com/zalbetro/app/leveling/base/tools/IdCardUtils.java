/*
 * Validates a resident ID number in stages: length, digits, birth date, province prefix, then the
 * 18-digit check character. It returns the message of the first failed stage, or an empty string
 * when every stage passes.
 */
package com.zalbetro.app.leveling.base.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号校验工具类
 */
public class IdCardUtils {

    // 省级行政区划代码
    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");

    // 18位身份证前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    // 加权和对11取余后对应的校验码 (小写 x)
    private static final String CHECK_CODES = "10x98765432";

    /**
     * 校验身份证号 (末位 X 需先转为小写), 有误时返回错误提示, 正确时返回 ""
     */
    public static String checkIdCard(String idCard) {
        // The checks run in this order and stop at the first failure; a null idCard throws here.
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证长度必须为15或者18位！";
        }

        // In the 18-character form the last character may be a letter, so only the first 17 must
        // be digits.
        String digits = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!digits.matches("\\d+")) {
            return "15位身份证都应该为数字，18位身份证都应该前17位应该都为数字！";
        }

        // A 15-digit number has a yyMMdd date at positions 6 to 11, with 19 added in front; an
        // 18-digit number has yyyyMMdd at positions 6 to 13.
        String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return "身份证日期验证无效！";
            }
        } catch (ParseException e) {
            return "身份证日期验证无效！";
        }

        if (!PROVINCE_CODES.contains(idCard.substring(0, 2))) {
            return "身份证地区编码错误!";
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The digits were already checked, so each char - '0' is between 0 and 9.
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the check character must be
            // 'x'; an uppercase X fails this comparison.
            if (CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) {
                return "身份证最后一位校验码有误！";
            }
        }
        return "";
    }
}
