/*
 * Input checks for forms and list loading. Most check methods return normally when the input
 * passes and throw IllegalArgumentException with a user-facing message when it fails. This lets
 * several checks run in sequence, with the first failure's message surfacing. isMobileNumber and
 * extractFirstNumber return values instead, and the two list helpers adjust an XListView based on
 * an error code.
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 效验工具类
 */

public class ValidateUtils {

    
    public static void checkQqNumber(String qq) {
        // Requires five or more digits with no leading zero: "10000" passes, while "01234" and
        // "1234" fail.
        String regEx = "^[1-9][0-9]{4,}$";
        boolean match = Pattern.matches(regEx, qq);
        if (!match) {
            throw new IllegalArgumentException("请输入正确的QQ号");
        }
    }


    public static boolean isMobileNumber(String number){
        // Pattern.matches needs the whole string to match. So this accepts one of the listed
        // two-digit prefixes followed by exactly nine digits, eleven digits in all.
        String regEx = "((10)|(11)|(12)|(16)|(19)|(13)|(14)|(15)|(17)|(18))\\d{9}$";
        return Pattern.matches(regEx, number);
    }

    
    public static void checkPhoneNumber(String mobile) {
        // Checks only that the value is present and at least 11 characters long; the digit pattern
        // used by isMobileNumber is not applied.
        if (StringUtils.isEmpty(mobile) || mobile.length() < 11) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
    }

    
    public static void checkIdCardNumber(String idCard) {
        // Accepts six to eighteen letters, digits or parentheses.
        String regEx = "^[A-Za-z0-9()]{6,18}$";
        boolean match = Pattern.matches(regEx, idCard);
        if (!match) {
            throw new IllegalArgumentException("请输入正确的身份证号");
        }
    }

    /**
     * 判断是否登录，没有登录则跳转到登录界面，并且抛异常
     */
    public static void requireLogin(Activity ctx) {
        if (!UserPrefs.isLoggedIn()) {
            // The login screen is opened before throwing, so the exception stops the caller's
            // remaining steps while the user is sent to log in.
            ActivityNavigator.startActivity(ctx, LoginActivity.class);

            throw new IllegalArgumentException("请先登录");
        }
    }

    public static void checkEditTextNotEmpty(EditText et, String msg) {
        // Text made only of whitespace counts as non-empty.
        if (TextUtils.isEmpty(et.getText().toString()))
            throw new IllegalArgumentException(msg);
    }


    public static void checkStringNotEmpty(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg);
        }
    }

    
    public static void checkNotZeroAmount(String str, String alertMess) {
        // Only the exact text "0.00" is rejected, so "0" or "0.0" pass.
        if (StringUtils.equals(str, "0.00"))
            throw new IllegalArgumentException(alertMess);
    }

    public static void checkNotEqual(String s1, String s2) {
        // The second argument also serves as the error message.
        if (TextUtils.equals(s1, s2))
            throw new IllegalArgumentException(s2);
    }

    
    public static void checkNotAllDigits(String s) {
        // An empty string does not match \d+, so it passes.
        if (Pattern.matches("\\d+", s)) {
            throw new IllegalArgumentException("不能全是数字");
        }
    }

    
    public static String extractFirstNumber(String str){
        Pattern p = Pattern.compile("\\d+"); // 正则表达式，此表达式表示数字
        Matcher m = p.matcher(str); // 匹配的模式
        // When the string holds no digits, find returns false and group throws
        // IllegalStateException. For example, "a12b34" gives "12".
        m.find(); // 如果有，获取
        return m.group(); // 获取第一个匹配结果
    }

    
    public static void checkNotAllLetters(String s) {
        // The * lets an empty string match, so empty input is rejected here as well.
        if (Pattern.matches("[a-zA-Z]*", s)) {
            throw new IllegalArgumentException("密码过于简单,不能是纯英文的密码");
        }
    }

    
    public static void checkNotSameChars(String s) {
        // s must not be empty. split drops trailing empty strings, so a string made only of its
        // first character splits to length zero; the character is quoted, as it may be a regex
        // metacharacter such as '.' or '*'.
        String firstChar = ""+s.charAt(0);
        String[] split = s.split(Pattern.quote(firstChar));
        // "aaaa" splits to nothing and is rejected, while "aab" gives ["", "", "b"] and passes.
        if(split.length==0){
            throw new IllegalArgumentException("密码过于简单,字符不能完全相同");
        }
    }

    
    public static void checkAccountMatch(String s1, String s2) {
        if (!TextUtils.equals(s1,s2)) {
            throw new IllegalArgumentException("两次输入的账号不相同，请核对后再次输入");
        }
    }

    
    public static void checkPasswordMatch(String s1, String s2) {
        if (!TextUtils.equals(s2,s1)){
            throw new IllegalArgumentException("两次输入的密码不相同，请核对后再次输入");
        }
    }

    
    public static void checkPasswordLength(String s1) {
        // Length counts UTF-16 characters, from 6 to 20 inclusive. The character kinds named in
        // the message are not checked here.
        if (s1.length()<6||s1.length()>20) {
            throw new IllegalArgumentException("密码位数一般为6~20位非中文字符");
        }
    }

    
    public static void checkSmsCodeLength(String s) {

        // Only a minimum length is enforced, so a longer code passes.
        if (s.length() < 6) {
            throw new IllegalArgumentException("短信验证码长度为6位");
        }
    }

    // 无数据时显示空数据视图并清空列表
    public static void checkListNoData(XListView lv, Integer errorcode, String mess) {
        // Any other error code leaves the list and its refresh state untouched.
        if (errorcode == ErrorCodes.CODE_6016) {
            lv.showNoDataView(errorcode,mess);
            lv.cleartList();
            lv.stopRefresh();
        }
    }

    
    public static void checkListLoadMoreEnd(XListView lv, Integer errorcode) {
        // Only this code closes pull-to-load-more; any other code leaves it as it is.
        if (errorcode == ErrorCodes.CODE_6017) {
            lv.closePullLoadMore(View.VISIBLE);
        }
    }
}
