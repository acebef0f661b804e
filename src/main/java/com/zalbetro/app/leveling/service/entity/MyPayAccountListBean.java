/*
 * Holds a list of payout accounts. Each account has an ID, a name, two forms of the account number
 * and three fee values, all kept as strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyPayAccountListBean {

    /**
     * Starts empty rather than null, so callers can iterate before anything is filled in.
     */
    private List<MyPayAccountBean> accounts = new ArrayList<>();

    public List<MyPayAccountBean> getAccounts() {
        return accounts;
    }

    /**
     * Non-static, so each instance is tied to an enclosing MyPayAccountListBean.
     */
    public class MyPayAccountBean {

        private String accountId;
        private String accountName;
        private String accountNo;
        private String accountNoExpress;
        /**
         * The fee and its limits are strings, so they must be parsed before comparing; as strings,
         * "10" sorts before "9".
         */
        private String fee;
        private String minFee;
        private String maxFee;

        public String getAccountId() {
            return accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getAccountNoExpress() {
            return accountNoExpress;
        }

        public String getFee() {
            return fee;
        }

        public String getMinFee() {
            return minFee;
        }

        public String getMaxFee() {
            return maxFee;
        }
    }
}
