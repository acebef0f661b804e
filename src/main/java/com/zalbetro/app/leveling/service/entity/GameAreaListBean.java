/*
 * Holds a list of game areas, each with an ID and a name as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class GameAreaListBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<AreaBean> areas = new ArrayList<>();

    public List<AreaBean> getAreas() {
        return areas;
    }

    /**
     * Non-static, so each instance is tied to an enclosing GameAreaListBean.
     */
    public class AreaBean {

        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
