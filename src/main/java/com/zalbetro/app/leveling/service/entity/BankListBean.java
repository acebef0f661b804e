/*
 * Holds a list of banks, each with an ID and a name as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class BankListBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<BankBean> banks = new ArrayList<>();

    public List<BankBean> getBanks() {
        return banks;
    }

    /**
     * Non-static, so each instance is tied to an enclosing BankListBean.
     */
    public class BankBean {

        private String bankId;
        private String bankName;

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
