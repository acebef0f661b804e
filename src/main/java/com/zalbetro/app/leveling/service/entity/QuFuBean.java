/*
 * Read-only node with an id and a name, plus the FuBean list under it.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An area with its servers (child).
 */
public class QuFuBean {

    private int id;
    private String name;
    /**
     * Starts empty, so an area with no children still gives an iterable list.
     */
    private List<FuBean> child = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FuBean> getChild() {
        return child;
    }
}
