// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.util.Random;

/** What the start asks for (version, payment channels, the publish page's choices) and the SMS codes. */
public class CoreApi extends Api {

    private final Random random = new Random();

    public Object checkUpgrade(Call call) throws InterruptedException {
        boolean forced = store.forcedUpdateDelay >= 0;
        if (forced) {
            store.wait(store.forcedUpdateDelay + 1); // the other calls answer meanwhile
        }
        return map("verCode", forced ? "2" : "1", "downloadUrl", base + "view/download.html", "forceUpdate", forced ? "1" : "0");
    }

    public Object getPaymentChannelInfo(Call call) {
        return map("alipayPaymentSwitch", "0", "wechatPaymentSwitch", "0",
                "alipayPartner", "2088000000000000", "alipaySeller", "pay@leveling.example", "alipayPrivateRsa", "",
                "weChatPartner", "wx0000000000000000", "weChatSeller", "1900000000", "weChatPrivateRsa", "");
    }

    public Object getDlAppFdPickerList(Call call) {
        return map("areas", store.fdAreas, "levels", store.fdLevels);
    }

    public Object getHomeConfig(Call call) {
        return map("activityLastUpdateTime", Store.now());
    }

    public Object recordAppCrash(Call call) {
        return map();
    }

    public Object sendSmsCaptcha(Call call) {
        String phone = call.p("userPhone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(6003, "手机号码格式不正确");
        }
        if ("9901".equals(call.p("sendType")) && store.users.containsKey(phone)) {
            throw new ApiError(6004, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(call.p("sendType") + ":" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return operation("验证码已发送");
    }

    public Object verifyUserPhone(Call call) {
        String key = call.p("sendType") + ":" + call.p("userPhone");
        if (!call.p("smsCaptcha").equals(store.smsCodes.get(key))) {
            throw new ApiError(6005, "验证码错误");
        }
        store.smsCodes.remove(key);
        if ("9901".equals(call.p("sendType"))) {
            store.verifiedPhones.add(call.p("userPhone"));
        } else if ("9906".equals(call.p("sendType"))) {
            call.user().userPhoneYzFlag = "1";
        }
        return operation("验证成功");
    }
}
