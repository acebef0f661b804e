// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Log in, register, user info, news, help and the activity tab, and the pages' picture uploads. */
public class AccountApi extends Api {

    /** The help center's entries: title and text. */
    private static final String[][] HELPS = {{"如何接单", "在接单大厅选好订单，支付保证金后即可开始代练。"},
            {"如何发单", "在发单页填写游戏、段位和价格，从余额支付代练费后订单即进入接单大厅。"},
            {"保证金说明", "接单时支付保证金，订单验收后原路返还到余额。"},
            {"如何提现", "添加提现账户并设置支付密码后，在提现页输入金额即可提现。"},
            {"账号安全", "请勿向他人透露登录密码和支付密码。"}};

    public Object login(Call call) {
        Store.User user = store.users.get(call.p("userAccount"));
        if (user == null || !user.password.equals(call.p("pwd"))) {
            throw new ApiError(6006, "账号或密码错误");
        }
        return account(user, store.login(user));
    }

    /** The phone must have passed verifyUserPhone (9901) and not be registered yet. */
    public Object register(Call call) {
        String phone = call.p("userPhone");
        if (store.users.containsKey(phone)) {
            throw new ApiError(6004, "该手机号已注册");
        }
        if (!store.verifiedPhones.remove(phone)) {
            throw new ApiError(6007, "请先验证手机号码");
        }
        Store.User user = store.addUser(phone, call.p("pwd"));
        user.nickName = "玩家" + phone.substring(phone.length() - 4);
        user.mobile = phone;
        store.addNotice(user, "欢迎加入", "注册成功，快去接单大厅看看吧");
        return account(user, store.login(user));
    }

    public Object getUserInfo(Call call) {
        Store.User user = call.user();
        Map<String, Object> info = userFields(user);
        info.put("nickName", user.nickName);
        info.put("advancedRealnameFlag", user.advancedRealnameFlag);
        info.put("verifyNameFlag", user.verifyNameFlag);
        return info;
    }

    public Object getInviteInfo(Call call) {
        Store.User user = call.user();
        return map("inviteCode", String.valueOf(user.id), "inviteUrl", base + "view/dl/invite/index.html");
    }

    /** The invite page, view/dl/invite/index.html. */
    public Page index(Call call) {
        return page("邀请有奖", line("我的邀请码", call.user().id));
    }

    public Page to_logon_password(Call call) {
        call.user();
        return page("修改登录密码", form("update_logon_password", "确认修改", hidden("dlbToken", call.p("dlbToken")),
                field("原密码", "oldPwd", ""), field("新密码", "newPwd", "")));
    }

    /** Passwords come as typed; the Store keeps what login compares against. */
    public Page update_logon_password(Call call) {
        Store.User user = call.user();
        if (!user.password.equals(md5(call.p("oldPwd")))) {
            throw new ApiError(6006, "原密码错误");
        }
        if (call.p("newPwd").isEmpty()) {
            throw new ApiError(6001, "请输入新密码");
        }
        user.password = md5(call.p("newPwd"));
        return page("修改登录密码", "登录密码已修改，请用新密码登录");
    }

    public Page logoutApply(Call call) {
        call.user();
        return page("注销账号", line("手机号", call.p("phone")), form("submit_logout_apply", "申请注销",
                hidden("dlbToken", call.p("dlbToken")), field("注销原因", "reason", "")));
    }

    public Page submit_logout_apply(Call call) {
        call.user().deletionRequest = call.p("reason");
        return page("注销账号", "注销申请已提交，核实后将注销您的账号");
    }

    /** Its pictures carry imgType "tucao" and the number the feedback will have as dlImgId. */
    public Page to_my_feedback(Call call) {
        Store.User user = call.user();
        String no = String.valueOf(user.feedbacks.size() + 1);
        return page("我要吐槽", form("submit_my_feedback", "提交", hidden("dlbToken", call.p("dlbToken")),
                field("吐槽内容", "content", "")), pictures(user, no), chooseImage("上传图片", "2", "", "tucao", "", no, user.id));
    }

    public Page submit_my_feedback(Call call) {
        Store.User user = call.user();
        if (call.p("content").trim().isEmpty()) {
            throw new ApiError(6001, "请输入吐槽内容");
        }
        user.feedbacks.add(new String[]{Store.now(), call.p("content")});
        return page("我要吐槽", "吐槽已提交，感谢您的反馈");
    }

    public Page to_my_feedback_history(Call call) {
        Store.User user = call.user();
        List<String> lines = new ArrayList<>();
        for (int i = user.feedbacks.size(); i > 0; i--) {
            String[] feedback = user.feedbacks.get(i - 1);
            lines.add(esc(feedback[0]) + " " + esc(feedback[1]) + pictures(user, String.valueOf(i)));
        }
        return page("吐槽历史", lines.isEmpty() ? new String[]{"暂无吐槽记录"} : lines.toArray(new String[0]));
    }

    public Object submitUserBasicInfo(Call call) {
        Store.User user = call.user();
        if (!call.p("mobile").matches("1\\d{10}")) {
            throw new ApiError(6003, "手机号码格式不正确");
        }
        if (!call.p("qq").matches("[1-9][0-9]{4,}")) {
            throw new ApiError(6008, "请输入正确的QQ号");
        }
        user.mobile = call.p("mobile");
        user.qq = call.p("qq");
        user.accountSetFlag = "1";
        return operation("基本信息保存成功");
    }

    public Object getNoticeList(Call call) {
        Store.User user = call.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Notice notice : call.page(user.notices, 10)) {
            rows.add(map("rowId", notice.rowId, "pushDescribeType", notice.describeType, "pushDescribe", notice.text,
                    "noticeState", notice.state, "noticeDetailUrl", noticeUrl(notice), "noticePushTime", notice.time,
                    "pushTitle", notice.title));
        }
        return map("isUnreadNotice", store.hasUnreadNotice(user), "notices", rows);
    }

    public Object updateNoticeState(Call call) {
        Store.User user = call.user();
        for (Store.Notice notice : user.notices) {
            if (notice.rowId.equals(call.p("rowId"))) {
                notice.state = "1";
                return map("isUnreadNotice", store.hasUnreadNotice(user), "noticeDetailUrl", noticeUrl(notice));
            }
        }
        throw new ApiError(6001, "消息不存在");
    }

    public Object getHelpCenterList(Call call) {
        List<Map<String, Object>> helps = new ArrayList<>();
        for (int i = 0; i < HELPS.length; i++) {
            helps.add(map("helpName", HELPS[i][0], "helpDetailUrl", base + "view/dl/help_detail.html?rowId=" + (i + 1)));
        }
        return map("helps", helps);
    }

    public Page help_detail(Call call) {
        String[] help = HELPS[Integer.parseInt(call.p("rowId")) - 1];
        return page(help[0], esc(help[1]));
    }

    public Page notice_detail(Call call) {
        for (Store.User user : store.users.values()) {
            for (Store.Notice notice : user.notices) {
                if (notice.rowId.equals(call.p("rowId"))) {
                    return page(notice.title, esc(notice.time), "2".equals(notice.describeType)
                            ? "<img src=\"" + esc(notice.text) + "\">" : esc(notice.text));
                }
            }
        }
        throw new ApiError(6001, "消息不存在");
    }

    public Object getActivityList(Call call) {
        Store.User user = call.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Activity activity : store.activities) {
            rows.add(activityRow(activity, user));
        }
        return map("message", "", "activityItemBeans", rows);
    }

    /** Once per user, while the activity is open; otherwise 7000. */
    public Object applyActivity(Call call) {
        Store.User user = call.user();
        Store.Activity activity = activity(call.p("activityId"));
        if (activity.status == 3) {
            throw new ApiError(7000, "活动已结束，无法报名");
        }
        if (activity.applied.containsKey(user)) {
            throw new ApiError(7000, "您已报名该活动，请勿重复报名");
        }
        activity.applied.put(user, Store.now());
        return map("message", "报名成功，请在活动期间完成接单", "activityItemBeans", new ArrayList<>());
    }

    /** ActivityDetailActivity's page: the activity and whether this user applied. */
    public Page getActivityDetail(Call call) {
        Store.User user = call.user();
        Store.Activity activity = activity(call.p("activityId"));
        String applied = activity.applied.get(user);
        return page(activity.title, esc(activity.desc), line("报名时间", activity.applyBegTime + " 至 " + activity.applyEndTime),
                line("活动时间", activity.begTime + " 至 " + activity.endTime), line("状态", activity.status == 3 ? "已结束" : "进行中"),
                line("已报名人数", activity.applied.size()), line("我的报名", applied == null ? "未报名" : "已报名 " + applied));
    }

    /** The user's applications: type "0" all, "1" open activities, "2" closed ones. */
    public Object getMyActivity(Call call) {
        Store.User user = call.user();
        String type = call.p("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Activity activity : store.activities) {
            boolean open = activity.status != 3;
            if (activity.applied.containsKey(user)
                    && ("0".equals(type) || ("1".equals(type) && open) || ("2".equals(type) && !open))) {
                rows.add(activityRow(activity, user));
            }
        }
        if (rows.isEmpty()) {
            throw new ApiError(6016, "暂无报名的活动");
        }
        return map("message", "", "activityItemBeans", rows);
    }

    /** FileHelper.uploadOrderImage: a picture for an order's page. */
    public Object up_app(Call call) {
        Store.Image image = image(call, "img");
        image.order = store.order(call.p("orderId"));
        image.imgKey = call.p("imgKey");
        return map("imgUrl", image.url);
    }

    /** FileHelper.uploadTucaoImage: a picture for the user's feedback; userId comes base64-encoded. */
    public Object up_tucao_app(Call call) {
        String userId = new String(Base64.getDecoder().decode(call.p("userId")), StandardCharsets.UTF_8);
        Store.User owner = null;
        for (Store.User user : store.users.values()) {
            if (String.valueOf(user.id).equals(userId)) {
                owner = user;
            }
        }
        if (owner == null) {
            throw new ApiError(6001, "用户不存在");
        }
        Store.Image image = image(call, "img");
        image.user = owner;
        return map("imgUrl", image.url);
    }

    /** FileHelper.uploadQrCodeImage: the logged-in user's QR code for an order. */
    public Object up_qr_code(Call call) {
        Store.User user = call.user();
        Store.Order order = store.order(call.p("orderId"));
        Store.Image image = image(call, "img");
        image.user = user;
        image.order = order;
        return map("imgUrl", image.url);
    }

    /** FileHelper.uploadIdcardImage: an ID card picture of the logged-in user; the page gets this reply. */
    public Object upImage(Call call) {
        Store.User user = call.user();
        Store.Image image = image(call, "file");
        image.user = user;
        image.imgKey = "idcard";
        return map("imgUrl", image.url);
    }

    private Store.Image image(Call call, String field) {
        if (call.p(field).isEmpty()) {
            throw new ApiError(6009, "请选择图片");
        }
        Store.Image image = new Store.Image();
        image.id = store.next();
        image.url = base + "img/upload" + image.id + ".png";
        image.file = call.p(field);
        image.imgType = call.p("imgType");
        image.dlImgId = call.p("dlImgId");
        store.images.add(image);
        return image;
    }

    private Store.Activity activity(String rowId) {
        for (Store.Activity activity : store.activities) {
            if (String.valueOf(activity.rowId).equals(rowId)) {
                return activity;
            }
        }
        throw new ApiError(7000, "活动不存在");
    }

    /** The pictures the feedback page uploaded for the user's feedback number no. */
    private String pictures(Store.User user, String no) {
        return pictures(image -> image.user == user && "tucao".equals(image.imgType) && image.dlImgId.equals(no));
    }

    private Map<String, Object> activityRow(Store.Activity activity, Store.User user) {
        String applied = activity.applied.get(user);
        return map("rowId", activity.rowId, "actyTitle", activity.title, "actyDesc", activity.desc,
                "actyNo", "HD" + activity.rowId, "actyApplyBegTime", activity.applyBegTime,
                "actyApplyEndTime", activity.applyEndTime, "actyBegTime", activity.begTime, "actyEndTime", activity.endTime,
                "orderNum", activity.applied.size(), "aheadFlag", 0, "createTime", activity.applyBegTime,
                "isApply", applied == null ? 0 : 1, "activityStatus", activity.status, "submitTime", applied == null ? "" : applied);
    }

    private String noticeUrl(Store.Notice notice) {
        return base + "view/dl/notice_detail.html?rowId=" + notice.rowId;
    }

    private Map<String, Object> account(Store.User user, String token) {
        Map<String, Object> account = userFields(user);
        account.put("dlbToken", token);
        return account;
    }

    private static Map<String, Object> userFields(Store.User user) {
        return map("userAccount", user.account, "userBalance", money(user.balance), "userPhone", user.userPhone,
                "mobile", user.mobile, "qq", user.qq, "userRealName", maskName(user.realName), "userCard", maskCard(user.card),
                "payPasswordFlag", user.payPassword == null ? "0" : "1", "realFlag", user.realFlag,
                "userPhoneYzFlag", user.userPhoneYzFlag, "accountSetFlag", user.accountSetFlag,
                "lockAccountState", user.lockAccountState, "beaterGrade", user.beaterGrade);
    }

    /** Masked as MyAuthenticateSetActivity masks them: 张**, 110***********1234 (other lengths keep 4). */
    private static String maskName(String name) {
        return name.isEmpty() ? "" : name.charAt(0) + "*".repeat(name.length() - 1);
    }

    private static String maskCard(String card) {
        return card.length() == 18 ? card.substring(0, 3) + "*".repeat(11) + card.substring(14)
                : card.isEmpty() ? "" : card.substring(0, 4) + "*".repeat(card.length() - 4);
    }
}
