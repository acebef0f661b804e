/*
 * Holds one value, the activity last-update time, as an unparsed string with a getter and setter.
 */
package com.zalbetro.app.leveling.service.entity;

public class HomeConfigBean {

    private String activityLastUpdateTime;

    public String getActivityLastUpdateTime() {
        return activityLastUpdateTime;
    }

    public void setActivityLastUpdateTime(String activityLastUpdateTime) {
        this.activityLastUpdateTime = activityLastUpdateTime;
    }
}
