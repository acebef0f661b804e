/*
 * Small working replacement of the payment plugin's Alipay result parser (not available): reads
 * the value between the braces after "resultStatus=" in a result such as
 * "resultStatus={9000};memo={...};result={...}".
 */
package com.zalbetro.plugin.alipay;

public class AlipayResultParser {
    private String resultStatus;

    public AlipayResultParser(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
    }

    private static String valueOf(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf('}', start);
        if (end < 0) {
            return null;
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
