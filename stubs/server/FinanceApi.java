// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Wallet: recharge, withdraw, fund records, pay accounts, pay password (and its page to find it again). */
public class FinanceApi extends Api {

    /** The banks an account can be opened with: id, name, withdraw fee rate, least fee, most fee. */
    static final String[][] BANKS = {
            {"1", "支付宝", "0.01", "1.00", "25.00"},
            {"2", "中国工商银行", "0.005", "2.00", "50.00"},
            {"3", "中国建设银行", "0.005", "2.00", "50.00"},
            {"4", "招商银行", "0.005", "2.00", "50.00"},
    };

    private static final String[][] QUESTIONS = {
            {"提现多久可以到账？", "提现审核通过后1至3个工作日到账。"},
            {"提现手续费怎么计算？", "按开户行的费率计算，不低于最低手续费，不高于最高手续费。"},
            {"为什么提现需要实名认证？", "为保障资金安全，提现只能转入本人实名的账户。"},
            {"支付密码忘记了怎么办？", "在修改密码页点击找回支付密码，用短信验证码重新设置。"},
    };

    private final Random random = new Random();

    public Object getAlipayConfig(Call call) {
        return map("alipayAccount", "pay@leveling.example", "alipayName", "王者代练", "alipayRate", "0.6");
    }

    /** A pending recharge: the balance changes only once the payment is confirmed, which never happens here. */
    public Object rechargeOnlinePay(Call call) {
        Store.User user = call.user();
        BigDecimal money = amount(call.p("rechargMoney"), "请输入正确充值金额");
        if (!"10".equals(call.p("payType")) && !"110".equals(call.p("payType"))) {
            throw new ApiError(6001, "不支持的支付方式");
        }
        Store.Recharge recharge = new Store.Recharge();
        recharge.rechargeNo = "CZ" + store.next();
        recharge.money = money;
        recharge.payType = call.p("payType");
        user.recharges.add(recharge);
        return map("rechargeNo", recharge.rechargeNo, "oderDes", "余额充值" + money(money) + "元", "payFee", money(money));
    }

    public Object getMyAccountInfo(Call call) {
        Store.User user = call.user();
        if (user.payAccounts.isEmpty()) {
            throw new ApiError(6016, "暂无收款账户");
        }
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Store.PayAccount account : user.payAccounts) {
            String[] bank = bank(account.bankId);
            accounts.add(map("accountId", account.accountId, "accountName", bank[1], "accountNo", masked(account.bankNo),
                    "accountNoExpress", account.bankNo, "fee", bank[2], "minFee", bank[3], "maxFee", bank[4]));
        }
        return map("accounts", accounts);
    }

    public Object getBanksList(Call call) {
        List<Map<String, Object>> banks = new ArrayList<>();
        for (String[] bank : BANKS) {
            banks.add(map("bankId", bank[0], "bankName", bank[1]));
        }
        return map("banks", banks);
    }

    public Object submitUserAccountSet(Call call) {
        Store.User user = call.user();
        if (!"1".equals(user.realFlag)) {
            throw new ApiError(6006, "请先完成实名认证");
        }
        bank(call.p("bankId"));
        Store.PayAccount account = new Store.PayAccount();
        account.accountId = store.next();
        account.bankId = call.p("bankId");
        account.bankNo = bankNo(call.p("bankNo"));
        user.payAccounts.add(account);
        return operation("添加成功");
    }

    public Object updateUserPayAccount(Call call) {
        Store.PayAccount account = account(call.user(), call.p("accountId"));
        bank(call.p("bankId"));
        account.bankNo = bankNo(call.p("bankNo"));
        account.bankId = call.p("bankId");
        return operation("编辑成功");
    }

    public Object deleteUserPayAccount(Call call) {
        Store.User user = call.user();
        user.payAccounts.remove(account(user, call.p("accountId")));
        return operation("删除成功");
    }

    /** The money leaves the balance at once and waits for review; the fee is taken from it on payout. */
    public Object withdrawalCash(Call call) {
        Store.User user = call.user();
        String[] bank = bank(account(user, call.p("accountId")).bankId);
        store.checkPayPassword(user, call.p("payPassword"));
        BigDecimal money = amount(call.p("withdrawalMoney"), "请输入正确提现金额");
        if (money.compareTo(user.balance) > 0) {
            throw new ApiError(6010, "余额不足");
        }
        BigDecimal fee = money.multiply(new BigDecimal(bank[2])).setScale(2, RoundingMode.HALF_UP)
                .max(new BigDecimal(bank[3])).min(new BigDecimal(bank[4]));
        if (money.compareTo(fee) <= 0) {
            throw new ApiError(6001, "提现金额需大于手续费" + money(fee) + "元");
        }
        Store.Fund fund = store.addFund(user, 20, money.negate(), "TX" + store.next());
        fund.operatedStatus = "审核中";
        return map("userBalance", money(user.balance));
    }

    /** Newest first, ten a page; the type ("" = all) and the days from beginTime to endTime (both kept) narrow it. */
    public Object getMyFundsListByCondition(Call call) {
        Store.User user = call.user();
        List<Map<String, Object>> funds = new ArrayList<>();
        for (Store.Fund fund : user.funds) {
            String day = fund.createTime.substring(0, 10);
            if ((call.p("tradeTypeId").isEmpty() || call.p("tradeTypeId").equals(String.valueOf(fund.tradeTypeId)))
                    && (call.p("beginTime").isEmpty() || day.compareTo(call.p("beginTime")) >= 0)
                    && (call.p("endTime").isEmpty() || day.compareTo(call.p("endTime")) <= 0)) {
                funds.add(map("fundId", fund.fundId, "tradeTypeName", fund.tradeTypeName, "createTime", fund.createTime,
                        "tradeMoney", money(fund.money), "tradeMoneyAfter", money(fund.after)));
            }
        }
        return map("funds", call.page(funds, 10));
    }

    public Object getMyFundDetail(Call call) {
        for (Store.Fund fund : call.user().funds) {
            if (fund.fundId.equals(call.p("fundId"))) {
                return map("relativedOrderNo", fund.orderNo, "tradeTypeName", fund.tradeTypeName, "createTime", fund.createTime,
                        "tradeMoney", money(fund.money), "tradeMoneyAfter", money(fund.after),
                        "operatedStatus", fund.operatedStatus, "cancalReasonDesc", fund.cancelReason);
            }
        }
        throw new ApiError(6001, "记录不存在");
    }

    public Object setPayPassword(Call call) {
        Store.User user = call.user();
        if (call.p("payPassword").isEmpty()) {
            throw new ApiError(6001, "请输入支付密码");
        }
        user.payPassword = call.p("payPassword");
        user.payPasswordFails = 0;
        return operation("支付密码设置成功");
    }

    public Object updatePayPassword(Call call) {
        Store.User user = call.user();
        store.checkPayPassword(user, call.p("oldPassword"));
        if (call.p("newPassword").isEmpty()) {
            throw new ApiError(6001, "请输入支付密码");
        }
        user.payPassword = call.p("newPassword");
        return operation("支付密码修改成功");
    }

    /** 找回支付密码: a code to the user's phone (as for setting one, sendType 80), then the new pay password. */
    public Page to_forgot_pay_password(Call call) {
        Store.User user = call.user();
        String phone = user.userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        if (call.p("send").isEmpty()) {
            return page("找回支付密码", line("验证手机", phone),
                    form("to_forgot_pay_password", "获取验证码", hidden("dlbToken", call.p("dlbToken")), hidden("send", "1")));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put("80:" + user.userPhone, code);
        System.out.println("SMS to " + user.userPhone + ": " + code);
        return page("找回支付密码", esc("验证码已发送至" + phone), form("resetPayPassword", "确定", hidden("dlbToken", call.p("dlbToken")),
                field("验证码", "smsCaptcha", ""), field("新支付密码", "payPassword", ""), field("确认新支付密码", "payPassword2", "")));
    }

    /** Sets the pay password as the app would send it and lifts the lock (6105). */
    public Page resetPayPassword(Call call) {
        Store.User user = call.user();
        if (!call.p("smsCaptcha").equals(store.smsCodes.get("80:" + user.userPhone))) {
            throw new ApiError(6005, "验证码错误");
        }
        if (call.p("payPassword").isEmpty()) {
            throw new ApiError(6001, "请输入支付密码");
        }
        if (!call.p("payPassword").equals(call.p("payPassword2"))) {
            throw new ApiError(6001, "两次输入的支付密码不一致");
        }
        store.smsCodes.remove("80:" + user.userPhone);
        user.payPassword = md5(call.p("payPassword")) + "YOUR_PAY_PASSWORD_SALT";
        user.payPasswordFails = 0;
        return page("找回支付密码", esc("支付密码已重置"));
    }

    public Object getWithdrawQuestionList(Call call) {
        call.user();
        List<Map<String, Object>> questions = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            questions.add(map("title", QUESTIONS[i][0], "rowId", String.valueOf(i + 1)));
        }
        return map("questionList", call.page(questions, 10));
    }

    public Page all_question_detail(Call call) {
        String[] question = QUESTIONS[Integer.parseInt(call.p("rowId")) - 1];
        return page(question[0], esc(question[1]));
    }

    private static String[] bank(String bankId) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(bankId)) {
                return bank;
            }
        }
        throw new ApiError(6001, "请选择开户行");
    }

    private static Store.PayAccount account(Store.User user, String accountId) {
        for (Store.PayAccount account : user.payAccounts) {
            if (account.accountId.equals(accountId)) {
                return account;
            }
        }
        throw new ApiError(6001, "收款账户不存在");
    }

    private static String bankNo(String bankNo) {
        if (bankNo.trim().isEmpty()) {
            throw new ApiError(6001, "请输入账户");
        }
        return bankNo.trim();
    }

    private static BigDecimal amount(String text, String message) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(6001, message);
    }

    /** The middle of a long number is hidden; accountNoExpress carries it whole. */
    private static String masked(String bankNo) {
        return bankNo.length() > 8 ? bankNo.substring(0, 4) + "****" + bankNo.substring(bankNo.length() - 4) : bankNo;
    }
}
