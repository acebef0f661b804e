/*
 * Named integer error codes, one per value, in 6000 and 7000 blocks plus a separate 9999; the
 * numbering has gaps such as 6025 to 6032, so the set cannot be walked as a range.
 */
package com.zalbetro.app.leveling.base.constants;

/**
 * 异常类码
 */
public class ErrorCodes {
    /**
     * These fields are static but not final, so they are not compile-time constants and can be
     * reassigned at runtime; for the same reason they cannot serve as switch case labels.
     */
    public static int CODE_9999 = 9999;

    public static int CODE_6000 = 6000;
    public static int CODE_6001 = 6001;
    public static int CODE_6002 = 6002;
    public static int CODE_6003 = 6003;
    public static int CODE_6004 = 6004;
    public static int CODE_6005 = 6005;
    public static int CODE_6006 = 6006;
    public static int CODE_6007 = 6007;
    public static int CODE_6008 = 6008;
    public static int CODE_6009 = 6009;
    public static int CODE_6010 = 6010;
    public static int CODE_6011 = 6011;
    public static int CODE_6012 = 6012;
    public static int CODE_6013 = 6013;
    public static int CODE_6014 = 6014;
    public static int CODE_6015 = 6015;
    public static int CODE_6016 = 6016;
    public static int CODE_6017 = 6017;
    public static int CODE_6018 = 6018;
    public static int CODE_6019 = 6019;
    public static int CODE_6020 = 6020;
    public static int CODE_6021 = 6021;
    public static int CODE_6022 = 6022;
    public static int CODE_6023 = 6023;
    public static int CODE_6024 = 6024;
    public static int CODE_6025 = 6025;
    public static int CODE_6032 = 6032;
    public static int CODE_6104 = 6104;
    public static int CODE_6105 = 6105;
    public static int CODE_7000 = 7000;
    public static int CODE_7016 = 7016;
}
