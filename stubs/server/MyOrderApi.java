// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Taken and published orders and their state changes: 40 published -> 60 in progress (taken, by
 * TakeOrderApi) -> [65 exception, opened on its web page -> 60] -> 70 awaiting check -> [60] or 90 settled.
 * The taker changes 60/65/70, the publisher accepts (70 -> 90) or deletes an untaken order.
 */
public class MyOrderApi extends Api {

    private static final int PAGE_SIZE = 10;
    /** After a negotiation opens, an appeal waits this long for the other side to answer. */
    private static final long APPEAL_WAIT_MINUTES = 30;
    // ---- taken orders (the user is the taker) ----

    public Object getMyOrderListOrCondition(Call call) {
        Store.User user = call.user();
        int filter = Integer.parseInt(call.p("orderFilter"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order order = store.orders.get(i);
            if (order.taker == user && (filter == 0 || order.status == filter)) {
                rows.add(takenRow(order));
            }
        }
        return map("orders", call.page(rows, PAGE_SIZE));
    }

    public Object getMyOrderDetail(Call call) {
        Store.Order order = taken(call);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == 60) {
            buttons.add(button(order, "提交完成", "finish"));
            buttons.add(button(order, "上传截图", "upload_img"));
            buttons.add(button(order, "提交异常", "submit_exception"));
            buttons.add(button(order, "协商结算/退单", "consult", "gzs"));
        } else if (order.status == 65) {
            buttons.add(button(order, "取消异常", "cancel_exception"));
        } else if (order.status == 70) {
            buttons.add(button(order, "取消验收", "cancel_finish"));
        }
        if (order.consultTime > 0) {
            buttons.add(button(order, "查看协商结果", "consult_result"));
        }
        buttons.add(button(order, "协商/申诉历史", "consult_history"));
        if (order.status == 60 || order.status == 65) {
            buttons.add(button(order, "我要申诉", "appeal", "gzs"));
        }
        return detail(order, call.user(), buttons);
    }

    public Object finishOrder(Call call) {
        Store.Order order = taken(call);
        move(order, 60, 70);
        return operation("已提交完成，等待号主验收");
    }

    public Object cancelFinishOrder(Call call) {
        Store.Order order = taken(call);
        move(order, 70, 60);
        return operation("已取消验收，订单恢复代练中");
    }

    public Object cancelExceptionOrder(Call call) {
        Store.Order order = taken(call);
        move(order, 65, 60);
        return operation("已取消异常，订单恢复代练中");
    }

    public Object appComplaintBefore(Call call) {
        Store.Order order = "wj".equals(call.p("type")) ? published(call) : taken(call);
        return map("resultStr", appealCheck(order));
    }

    public Object closeDoubleState(Call call) {
        Store.Order order = taken(call);
        if ("0".equals(order.ifDouble)) {
            throw new ApiError(6032, "该订单未开启双排");
        }
        order.ifDouble = "0";
        order.doubleStartType = "";
        order.doubleEndType = "";
        order.doubleStartScore = "";
        order.doubleEndScore = "";
        return operation("关闭双排成功");
    }

    // ---- published orders (the user is the publisher) ----

    public Object getMyReleaseOrderList(Call call) {
        Store.User user = call.user();
        int filter = Integer.parseInt(call.p("orderFilter"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order order = store.orders.get(i);
            // no tab of its own for 65: an exception order stays under 代练中
            int status = order.status == 65 ? 60 : order.status;
            if (order.publisher == user && (filter == 0 || status == filter)) {
                rows.add(publishedRow(order));
            }
        }
        return map("orders", call.page(rows, PAGE_SIZE));
    }

    public Object getMyReleaseOrderDetail(Call call) {
        Store.Order order = published(call);
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == 70) {
            buttons.add(button(order, "验收完成", "accept"));
        }
        if (order.status == 60 || order.status == 65 || order.status == 70) {
            buttons.add(button(order, "代练截图", "order_img"));
            buttons.add(button(order, "协商结算/退单", "consult", "wj"));
        }
        if (order.consultTime > 0) {
            buttons.add(button(order, "查看协商结果", "consult_result"));
        }
        if (order.status != 40) {
            buttons.add(button(order, "协商/申诉历史", "consult_history"));
        }
        if (order.status == 60 || order.status == 65 || order.status == 70) {
            buttons.add(button(order, "我要申诉", "appeal", "wj"));
        }
        return detail(order, call.user(), buttons);
    }

    /** The publisher accepts the work: the taker gets the order's price and the bond back. */
    public Object acceptOrder(Call call) {
        Store.Order order = published(call);
        move(order, 70, 90);
        store.addFund(order.taker, 180, order.price, order.orderNo);
        store.addFund(order.taker, 145, order.bond, order.orderNo);
        return operation("验收成功，已向打手支付" + money(order.price) + "元代练费");
    }

    /** The publisher deletes an order nobody has taken; what was paid for it comes back. */
    public Object wjCancelDlOrder(Call call) {
        Store.Order order = published(call);
        if (order.status != 40) {
            throw new ApiError(6032, "订单已被接手，不能删除");
        }
        BigDecimal paid = BigDecimal.ZERO;
        for (Store.Fund fund : order.publisher.funds) {
            if (fund.orderNo.equals(order.orderNo) && (fund.tradeTypeId == 160 || fund.tradeTypeId == 170)) {
                paid = paid.subtract(fund.money);
            }
        }
        if (paid.signum() > 0) {
            store.addFund(order.publisher, 170, paid, order.orderNo);
        }
        store.orders.remove(order);
        return operation("订单已删除");
    }

    // ---- the pages of an order and its buttons: no dlbToken, the order's parties act (type "wj" the publisher) ----

    public Page order_detail(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("订单详情", line("订单号", order.orderNo), line("标题", order.title), line("游戏/区服", order.gameInfo()),
                line("状态", statusText(order.status)), line("代练费", money(order.price) + "元"),
                line("保证金/时限", money(order.bond) + "元/" + order.hours + "小时"), line("号主", name(order.publisher)),
                line("打手", order.taker == null ? "等待接单" : name(order.taker)));
    }

    /** 上传截图 (taker) and 代练截图 (publisher): the order's pictures; more come through the app's picture bridge. */
    public Page upload_img(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        String pictures = pictures(image -> image.order == order);
        return page("代练截图", line("订单号", order.orderNo), pictures.isEmpty() ? "暂无截图" : pictures,
                chooseImage("上传截图", "1", order.id, "1", "", "", ""));
    }

    public Page order_img(Call call) {
        return upload_img(call);
    }

    public Page submit_exception(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("提交异常", line("订单", order.title), form("exception_save", "提交异常", hidden("orderId", order.id),
                field("异常原因", "reason", "")));
    }

    /** The taker reports a problem: 60 -> 65, until it cancels it in the app. */
    public Page exception_save(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        String reason = required(call, "reason", "请填写异常原因");
        move(order, 60, 65);
        order.records.add(Store.now() + " 打手提交异常：" + reason);
        return page("提交异常", "已提交异常，订单" + statusText(order.status));
    }

    public Page consult(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("协商结算/退单", line("代练费", money(order.price) + "元"), form("consult_save", "发起协商",
                hidden("orderId", order.id), hidden("type", call.p("type")), field("结算给打手（元）", "money", ""),
                field("理由", "reason", "")));
    }

    /** Opens a negotiation: the part of the price the taker gets, the rest back to the publisher. */
    public Page consult_save(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        if (order.status != 60 && order.status != 65 && order.status != 70) {
            throw new ApiError(6032, "订单状态已变更，请刷新");
        }
        BigDecimal pay = call.p("money").matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(call.p("money")) : null;
        if (pay == null || pay.compareTo(order.price) > 0) {
            throw new ApiError(6003, "请输入正确的金额");
        }
        order.consultTime = System.currentTimeMillis();
        order.consult = Store.now() + " " + party(call) + "发起协商：结算给打手" + money(pay) + "元，退还号主"
                + money(order.price.subtract(pay)) + "元，理由：" + call.p("reason");
        order.records.add(order.consult);
        return page("协商结算/退单", "已发起协商", esc(order.consult));
    }

    public Page consult_result(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("查看协商结果", order.consult.isEmpty() ? "暂无协商" : esc(order.consult));
    }

    public Page consult_history(Call call) {
        List<String> lines = new ArrayList<>();
        for (String record : store.order(call.p("orderId")).records) {
            lines.add(esc(record));
        }
        return page("协商/申诉历史", lines.isEmpty() ? new String[]{"暂无记录"} : lines.toArray(new String[0]));
    }

    public Page appeal(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("我要申诉", line("订单", order.title), form("appeal_save", "提交申诉", hidden("orderId", order.id),
                hidden("type", call.p("type")), field("申诉理由", "reason", "")));
    }

    /** Allowed when appComplaintBefore allows it. */
    public Page appeal_save(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        if (!"success".equals(appealCheck(order))) {
            throw new ApiError(6032, "当前不能申诉");
        }
        String reason = required(call, "reason", "请填写申诉理由");
        order.records.add(Store.now() + " " + party(call) + "申诉：" + reason);
        return page("我要申诉", "申诉已提交");
    }

    public Page edit(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("编辑", line("订单号", order.orderNo), form("edit_save", "保存", hidden("orderId", order.id),
                field("标题", "title", order.title), field("代练时限（小时）", "hours", order.hours)));
    }

    /** The publisher changes an order nobody has taken yet. */
    public Page edit_save(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        if (order.status != 40) {
            throw new ApiError(6032, "订单已被接手，不能编辑");
        }
        String title = required(call, "title", "请输入标题");
        if (!call.p("hours").matches("[1-9]\\d{0,3}")) {
            throw new ApiError(6003, "请输入正确的代练时限");
        }
        order.title = title;
        order.hours = Integer.parseInt(call.p("hours"));
        return page("编辑", "订单已修改", line("标题", order.title));
    }

    public Page resend(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("一键重发", line("标题", order.title), line("游戏/区服", order.gameInfo()),
                line("代练费", money(order.price) + "元"), line("余额", money(order.publisher.balance) + "元"),
                form("resend_save", "支付代练费并重发", hidden("orderId", order.id)));
    }

    /** A settled order published again as a new open order; its fee leaves the publisher's balance (160). */
    public Page resend_save(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        if (order.status != 90) {
            throw new ApiError(6032, "订单状态已变更，请刷新");
        }
        Store.Fund fund = store.addFund(order.publisher, 160, order.price.negate(), "");
        Store.Order copy = store.addOrder(order.publisher, order.title, order.game, order.area, order.server,
                order.orderGrade, order.price, order.startRank, order.endRank);
        copy.bond = order.bond;
        copy.hours = order.hours;
        fund.orderNo = copy.orderNo;
        return page("一键重发", "订单已重新发布", line("订单号", copy.orderNo), line("余额", money(order.publisher.balance) + "元"));
    }

    /** 在线聊天: the order's two parties and the contact the taker gave. */
    public Page chat(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        return page("在线聊天", line("订单", order.orderNo + " " + order.title), line("号主", name(order.publisher)),
                line("打手", order.taker == null ? "等待接单" : name(order.taker)), line("打手手机", order.takerMobile),
                line("打手QQ", order.takerQq), "暂无聊天记录");
    }

    /** 我的双排: the order's pairing settings and the pairing requests it sent or got. */
    public Page my_double(Call call) {
        Store.Order order = store.order(call.p("orderId"));
        List<String> lines = new ArrayList<>();
        lines.add(line("订单", order.orderNo + " " + order.title));
        lines.add("0".equals(order.ifDouble) ? "未开启双排" : line("双排内容", trainingType(order.doubleStartType) + " "
                + order.doubleStartScore + " → " + trainingType(order.doubleEndType) + " " + order.doubleEndScore));
        for (Store.Order[] pair : store.doubleRequests) {
            if (pair[0] == order) {
                lines.add(line("已申请双排", pair[1].orderNo + " 打手" + name(pair[1].taker)));
            } else if (pair[1] == order) {
                lines.add(line("收到双排申请", pair[0].orderNo + " 打手" + name(pair[0].taker)));
            }
        }
        return page("我的双排", lines.toArray(new String[0]));
    }

    // ---- helpers ----

    /** Whether the order can be appealed now: "success", else why not (its state, no negotiation, minutes to wait). */
    private static String appealCheck(Store.Order order) {
        if (order.status != 60 && order.status != 65 && order.status != 70) {
            return "stateException";
        }
        if (order.consultTime == 0) {
            return "noConsult";
        }
        long waited = (System.currentTimeMillis() - order.consultTime) / 60000;
        if (waited < APPEAL_WAIT_MINUTES) {
            return String.valueOf(APPEAL_WAIT_MINUTES - waited);
        }
        return "success";
    }

    private static String required(Call call, String name, String message) {
        if (call.p(name).trim().isEmpty()) {
            throw new ApiError(6001, message);
        }
        return call.p(name);
    }

    private static String party(Call call) {
        return "wj".equals(call.p("type")) ? "号主" : "打手";
    }

    private static String name(Store.User user) {
        return user.nickName.isEmpty() ? user.account : user.nickName;
    }

    private static String trainingType(String id) {
        return id.matches("\\d+") ? TakeOrderApi.TRAINING_TYPES[Integer.parseInt(id)] : "";
    }

    private Store.Order published(Call call) {
        Store.User user = call.user();
        Store.Order order = store.order(call.p("orderId"));
        if (order.publisher != user) {
            throw new ApiError(6001, "订单不存在");
        }
        return order;
    }

    private static void move(Store.Order order, int from, int to) {
        if (order.status != from) {
            throw new ApiError(6032, "订单状态已变更，请刷新");
        }
        order.status = to;
    }

    private Map<String, Object> takenRow(Store.Order order) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == 60 && "0".equals(order.ifDouble)) {
            buttons.add(button(order, "我要双排", "double"));
        } else if (order.status == 60) {
            buttons.add(button(order, "关闭双排", "double_close"));
            buttons.add(button(order, "我的双排", "my_double"));
        }
        if (order.status != 90) {
            buttons.add(button(order, "在线聊天", "chat"));
        }
        Map<String, Object> row = row(order);
        row.put("publiserInfo", order.publisher.nickName.isEmpty() ? order.publisher.account : order.publisher.nickName);
        row.put("ifDouble", order.ifDouble);
        row.put("buttons", buttons);
        return row;
    }

    private Map<String, Object> publishedRow(Store.Order order) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (order.status == 40) {
            buttons.add(button(order, "编辑", "edit"));
            buttons.add(button(order, "删除", "delete"));
        } else if (order.status == 90) {
            buttons.add(button(order, "一键重发", "resend"));
        } else {
            buttons.add(button(order, "在线聊天", "chat"));
        }
        Map<String, Object> row = row(order);
        row.put("roleName", order.taker == null ? "等待接单"
                : "打手: " + (order.taker.nickName.isEmpty() ? order.taker.account : order.taker.nickName));
        row.put("buttons", buttons);
        return row;
    }

    private Map<String, Object> row(Store.Order order) {
        return map("orderNo", order.orderNo, "orderStatus", statusText(order.status), "orderId", order.id,
                "logoUrl", base + "img/logo" + order.game.id + ".png", "orderTitle", order.title,
                "gameInfo", order.gameInfo(), "moneyInfo", order.title, "totalPrice", "¥" + money(order.price),
                "timeRemaining", "代练时限" + order.hours + "小时",
                "bondAndTrainTime", "保证金" + money(order.bond) + "元/" + order.hours + "小时");
    }

    private Map<String, Object> detail(Store.Order order, Store.User user, List<Map<String, Object>> buttons) {
        return map("detailUrl", base + "view/dl/order_detail.html?orderId=" + order.id,
                "orderSumPrice", money(order.price), "userBalance", money(user.balance), "buttons", buttons);
    }

    /** A button with the page on this server that it opens. */
    private Map<String, Object> button(Store.Order order, String name, String page) {
        return map("buttonName", name, "buttonOperateUrl", base + "view/dl/" + page + ".html?orderId=" + order.id);
    }

    /** A button whose page acts for one party, type as appComplaintBefore's: "gzs" the taker, "wj" the publisher. */
    private Map<String, Object> button(Store.Order order, String name, String page, String type) {
        Map<String, Object> button = button(order, name, page);
        button.put("buttonOperateUrl", button.get("buttonOperateUrl") + "&type=" + type);
        return button;
    }

    private static String statusText(int status) {
        switch (status) {
            case 40:
                return "发布中";
            case 60:
                return "代练中";
            case 65:
                return "异常中";
            case 70:
                return "待验收";
            default:
                return "已结算";
        }
    }
}
