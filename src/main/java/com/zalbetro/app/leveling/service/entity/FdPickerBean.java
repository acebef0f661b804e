package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The area/server and rank/star lists the publish page picks from.
 */
public class FdPickerBean {

    private List<QuFuBean> areas = new ArrayList<>();
    private List<LevelBean> levels = new ArrayList<>();

    public List<QuFuBean> getAreas() {
        return areas;
    }

    public List<LevelBean> getLevels() {
        return levels;
    }
}
