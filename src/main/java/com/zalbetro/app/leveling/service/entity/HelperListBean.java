/*
 * Holds HelpBean items in a list that starts empty rather than null.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class HelperListBean {

    private List<HelpBean> helps = new ArrayList<>();

    public List<HelpBean> getHelps() {
        return helps;
    }
}
