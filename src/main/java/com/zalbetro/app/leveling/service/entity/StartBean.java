/*
 * Read-only pair of a numeric sid and a start string.
 */
package com.zalbetro.app.leveling.service.entity;

public class StartBean {

    private int sid;
    private String start;

    public int getSid() {
        return sid;
    }

    public String getStart() {
        return start;
    }
}
