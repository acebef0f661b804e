/*
 * Holds one result string and exposes it read-only through a getter.
 */
package com.zalbetro.app.leveling.service.entity;

public class AppealBean {

    private String resultStr;

    public String getResultStr() {
        return resultStr;
    }
}
