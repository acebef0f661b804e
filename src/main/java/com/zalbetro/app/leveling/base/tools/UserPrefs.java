/*
 * Static accessors for the signed-in user's profile, payment settings, push alias and UI flags,
 * each stored under its own key through PreferenceHelper. Getters return a fixed default when a
 * key was never written, which is mostly the empty string. The has… methods treat only the exact
 * value "0" as false. Search history is kept as one "~"-separated string, newest first, and is
 * read back deduplicated and capped at ten entries. Login state is derived from whether the
 * session string is empty.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UserPrefs {

    // 账号
    public static void setUserAccount(String userAccount) {
        PreferenceHelper.putString("userAccount", userAccount);
    }

    // 账号
    public static String getUserAccount() {
        return PreferenceHelper.getString("userAccount", "");
    }

    // 账号余额
    public static void setUserAccountBalance(String userAccountBalance) {
        PreferenceHelper.putString("userAccountBalance", userAccountBalance);
    }

    // 账号余额
    public static String getUserAccountBalance() {
        return PreferenceHelper.getString("userAccountBalance", "");
    }

    // 手机
    public static void setUserPhone(String userPhone) {
        PreferenceHelper.putString("userPhone", userPhone);
    }

    // 手机
    public static String getUserPhone() {
        return PreferenceHelper.getString("userPhone", "");
    }

    // 手机
    public static void setMobile(String mobile) {
        // Stored under "mobile", a key separate from "userPhone", so setting one leaves the other
        // unchanged.
        PreferenceHelper.putString("mobile", mobile);
    }

    // 手机
    public static String getMobile() {
        return PreferenceHelper.getString("mobile", "");
    }

    // qq
    public static void setQq(String qq) {
        PreferenceHelper.putString("qq", qq);
    }

    // qq
    public static String getQq() {
        return PreferenceHelper.getString("qq", "");
    }

    // 真实姓名
    public static void setUserRealName(String userRealName) {
        PreferenceHelper.putString("userRealName", userRealName);
    }

    // 真实姓名
    public static String getUserRealName() {
        return PreferenceHelper.getString("userRealName", "");
    }

    // 高级实名认证标识
    public static void setAdvancedRealnameFlag(String advancedRealnameFlag) {
        PreferenceHelper.putString("advancedRealnameFlag", advancedRealnameFlag);
    }

    // 高级实名认证标识
    public static String getAdvancedRealnameFlag() {
        return PreferenceHelper.getString("advancedRealnameFlag", "");
    }

    // 认证标识
    public static void setVerifyNameFlag(String verifyNameFlag) {
        PreferenceHelper.putString("verifyNameFlag", verifyNameFlag);
    }

    // 认证标识
    public static String getVerifyNameFlag() {
        return PreferenceHelper.getString("verifyNameFlag", "");
    }

    public static void setUserCard(String userCard) {
        // The value is stored exactly as given, and no format check happens here.
        PreferenceHelper.putString("userCard", userCard);
    }

    public static String getUserCard() {
        return PreferenceHelper.getString("userCard", "");
    }

    // 是否设置了支付密码
    public static void setPayPasswordFlag(String payPasswordFlag) {
        PreferenceHelper.putString("payPasswordFlag", payPasswordFlag);
    }

    // 是否设置了支付密码
    public static boolean hasPayPassword() {
        // Any value other than exactly "0" counts as set, including the empty default. So before
        // setPayPasswordFlag is first called, this returns true.
        String payPasswordFlag = PreferenceHelper.getString("payPasswordFlag", "");
        if (TextUtils.equals(payPasswordFlag, "0")) {
            return false;
        } else {
            return true;
        }
    }

    // 是否实名认证
    public static void setRealFlag(String realFlag) {
        PreferenceHelper.putString("realFlag", realFlag);
    }

    // 是否实名认证
    public static boolean hasRealName() {
        String realFlag = PreferenceHelper.getString("realFlag", "");
        // This follows the same rule as hasPayPassword: only "0" means not verified, and an unset
        // key returns true.
        if (TextUtils.equals(realFlag, "0")) {
            return false;
        } else {
            return true;
        }
    }

    // 设置手机号和QQ号标记位
    public static void setAccountSetFlag(String accountSetFlag) {
        PreferenceHelper.putString("accountSetFlag", accountSetFlag);
    }

    // 关联的手机或者QQ是否验证
    public static void setUserPhoneYzFlag(String userPhoneYzFlag) {
        PreferenceHelper.putString("userPhoneYzFlag", userPhoneYzFlag);
    }

    // 是否验证关联手机或者qq
    public static boolean hasUserPhoneVerified() {
        String userPhoneYzFlag = PreferenceHelper.getString("userPhoneYzFlag", "");
        // Only a stored "0" means unverified; an empty or any other value reads as verified.
        if (TextUtils.equals(userPhoneYzFlag, "0")) {
            return false;
        } else {
            return true;
        }
    }

    // 帐号锁定状态
    public static void setLockAccountState(String lockAccountState) {
        PreferenceHelper.putString("lockAccountState", lockAccountState);
    }

    // 令牌
    public static void setSession(String session) {
        // An empty session marks the user as logged out; see isLoggedIn and clearSession.
        PreferenceHelper.putString("session", session);
    }

    // 令牌
    public static String getSession() {
        return PreferenceHelper.getString("session", "");
    }

    // 支付宝服务商ID
    public static void setAliPartner(String aliPartner) {
        PreferenceHelper.putString("aliPartner", aliPartner);
    }

    // 支付宝设置的账号
    public static void setAliPayAccount(String accounts) {
        PreferenceHelper.putString("aliPayAccount", accounts);
    }

    public static String getAliPayAccount() {
        return PreferenceHelper.getString("aliPayAccount", "");
    }
    public static void setAlipayName(String name){
        PreferenceHelper.putString("alipayName", name);
    }
    public static String getAlipayName(){
        return PreferenceHelper.getString("alipayName", "");
    }
    public static void setAlipayRate(String rate) {
        PreferenceHelper.putString("alipayRate", rate);
    }

    public static String getAlipayRate() {
        // Unlike most keys here, the rate defaults to "1" when it was never set.
        return PreferenceHelper.getString("alipayRate", "1");
    }

    public static String getAliPartner() {
        return PreferenceHelper.getString("aliPartner", "");
    }

    // 支付宝商家id
    public static void setAliSeller(String aliSeller) {
        PreferenceHelper.putString("aliSeller", aliSeller);
    }

    public static String getAliSeller() {
        return PreferenceHelper.getString("aliSeller", "");
    }

    // 支付宝RSA私钥
    public static void setAliRsaPrivate(String aliRsaPrivate) {
        PreferenceHelper.putString("aliRsaPrivate", aliRsaPrivate);
    }

    public static String getAliRsaPrivate() {
        return PreferenceHelper.getString("aliRsaPrivate", "");
    }

    // 支付宝开关
    public static void setAliPaySwitch(String aliPaySwitch) {
        PreferenceHelper.putString("aliPaySwitch", aliPaySwitch);
    }

    public static String getAliPaySwitch() {
        // Both payment switches default to "0" when they were never written.
        return PreferenceHelper.getString("aliPaySwitch", "0");
    }

    // 微信开关
    public static void setWxPaySwitch(String wxPaySwitch) {
        PreferenceHelper.putString("wxPaySwitch", wxPaySwitch);
    }

    public static String getWxPaySwitch() {
        return PreferenceHelper.getString("wxPaySwitch", "0");
    }

    // 微信appid
    public static void setWxappid(String wxappid) {
        PreferenceHelper.putString("wxappid", wxappid);
    }

    public static String getWxappid() {
        return PreferenceHelper.getString("wxappid", "");
    }

    // 微信商家id
    public static void setWxMchid(String mchid) {
        PreferenceHelper.putString("wxMchid", mchid);
    }

    // 微信商家id
    public static String getWxMchid() {
        return PreferenceHelper.getString("wxMchid", "");
    }

    // 微信充值模式
    public static void setWeixinPayType(String weixinPayType) {
        PreferenceHelper.putString("weixinPayType", weixinPayType);
    }

    // 微信充值模式
    public static String getWeixinPayType() {
        return PreferenceHelper.getString("weixinPayType", "");
    }

    // 微信充值金额
    public static void setWeixinRechargeMoney(String weixinRechargeMoney) {
        PreferenceHelper.putString("weixinRechargeMoney", weixinRechargeMoney);
    }

    // 微信充值金额
    public static String getWeixinRechargeMoney() {
        return PreferenceHelper.getString("weixinRechargeMoney", "");
    }

    // 是否第一次登录
    public static boolean isNotFirstLogin() {
        // Reads the key isOrNotFirstLogin and returns false when it was never written.
        return PreferenceHelper.getBoolean("isOrNotFirstLogin", false);
    }

    // 订单ID
    public static void setOrderId(String orderId) {
        PreferenceHelper.putString("orderId", orderId);
    }

    // 订单ID
    public static String getOrderId() {
        return PreferenceHelper.getString("orderId", "");
    }

    // 充值方式
    public static void setPayType(String payType) {
        PreferenceHelper.putString("payType", payType);
    }

    // 充值方式
    public static String getPayType() {
        return PreferenceHelper.getString("payType", "");
    }

    // 段位
    public static void setBeaterGrade(String grade) {
        PreferenceHelper.putString("beaterGrade", grade);
    }

    // 设备token
    public static void setDeviceToken(String deviceToken) {
        PreferenceHelper.putString("deviceToken", deviceToken);
    }

    // 设备token
    public static String getDeviceToken() {
        return PreferenceHelper.getString("deviceToken", "");
    }

    // 是否第一次显示规则提示弹窗
    public static void markFirstShowRuleDialogShown() {
        PreferenceHelper.putBoolean("isFirstShowRuleDialog", true);
    }

    // 是否第一次显示规则提示弹窗
    public static boolean isFirstShowRuleDialog() {
        // Returns false until markFirstShowRuleDialogShown stores true, and true from then on.
        return PreferenceHelper.getBoolean("isFirstShowRuleDialog", false);
    }

    public static void addSearchHistory(String searchKeyword) {
        String historys = PreferenceHelper.getString("searchHistory", "");
        StringBuilder strB = new StringBuilder(historys);
        // New keywords are prepended with a trailing "~", so the stored string runs newest first,
        // and duplicates are kept until read. After adding "a", "b", then "a", the store holds
        // "a~b~a~".
        strB.insert(0, searchKeyword + "~");
        String str = strB.toString();
        PreferenceHelper.putString("searchHistory", str);
    }

    public static List<String> getSearchHistory() {
        List<String> result = new ArrayList<String>();
        String historys = PreferenceHelper.getString("searchHistory", "");
        // An empty store returns an empty list. Without this check, split would give a single
        // empty-string entry.
        if (StringUtils.equals(historys, "")) return result;
        // split drops the trailing empty piece left by the final "~", so "a~b~a~" becomes [a, b,
        // a].
        String[] parts = historys.split("~");
        for (int i = 0; i < parts.length; i++) {
            // Only the returned list is capped at ten distinct entries; the stored string is left
            // as it is.
            if (result.size() >= 10) return result;
            String str = parts[i];
            // indexOf compares with equals, so a repeated keyword keeps only its newest position:
            // [a, b, a] gives [a, b].
            if (result.indexOf(str) == -1) {
                result.add(str);
            }
        }
        return result;
    }


    public static void setPravicyPolicyConfirm(boolean confirm) {
        // isPravicyPolicyConfirmed reads false until this has been called with true.
        PreferenceHelper.putBoolean("pravicyPolicyConfirm", confirm);
    }

    public static boolean isPravicyPolicyConfirmed() {
        return PreferenceHelper.getBoolean("pravicyPolicyConfirm", false);
    }

    public static void clearSearchHistory() {
        PreferenceHelper.putString("searchHistory", "");
    }

    // 段位
    public static String getBeaterGrade() {
        return PreferenceHelper.getString("beaterGrade", "");
    }

    // 清空令牌
    public static void clearSession() {
        // Writes an empty string rather than removing the key, and isLoggedIn treats an empty
        // string as logged out.
        PreferenceHelper.putString("session", "");
    }


    // 判断是否已登录
    public static boolean isLoggedIn() {
        // Any non-empty session counts as logged in; the token itself is not checked here.
        return !TextUtils.equals(getSession(), "");
    }

    public static void addPushAlias(final Context context, final String alias) {
        // Each call registers the alias on a new thread, so this method returns at once and the
        // outcome arrives only in the callback.
        new Thread((new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty or null aliases are skipped without contacting the PushAgent.
                    if (!TextUtils.isEmpty(alias)) {
                        PushAgent mPushAgent = PushAgent.getInstance(context);
                        mPushAgent.addAlias(alias, "3yx", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                // The callback only logs the result, using a tag built from the
                                // success flag, and nothing is passed back to the caller.
                                Log.e("s"+isSuccess,message);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception inside the thread is printed and swallowed, so callers never
                    // see a failure.
                    e.printStackTrace();
                }
            }
        })).start();
    }

}
