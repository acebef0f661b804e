/*
 * Read-only pair of a numeric id and a display name.
 */
package com.zalbetro.app.leveling.service.entity;

public class FuBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
