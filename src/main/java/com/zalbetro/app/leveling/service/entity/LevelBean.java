package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A rank with its stars; lid and sid rise with the rank.
 */
public class LevelBean {

    private int lid;
    private String level;
    private List<StartBean> starts = new ArrayList<>();

    public int getLid() {
        return lid;
    }

    public String getLevel() {
        return level;
    }

    public List<StartBean> getStarts() {
        return starts;
    }
}
