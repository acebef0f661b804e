/*
 * Holds the list of trade types, each a pair of an ID and a name kept as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade types offered by the fund filter.
 */
public class MyFundFilterBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<FundFiterBean> types = new ArrayList<>();

    public List<FundFiterBean> getTypes() {
        return types;
    }

    /**
     * Non-static, so code outside this class needs an enclosing instance to build one, as in
     * filterBean.new FundFiterBean(id, name).
     */
    public class FundFiterBean {

        private String tradeTypeId;
        private String tradeTypeName;

        public FundFiterBean(String tradeTypeId, String tradeTypeName) {
            this.tradeTypeId = tradeTypeId;
            this.tradeTypeName = tradeTypeName;
        }

        public String getTradeTypeId() {
            return tradeTypeId;
        }

        public String getTradeTypeName() {
            return tradeTypeName;
        }
    }
}
