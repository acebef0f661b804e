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
            buttons.add(button(order, "协商结算/退单", "consult"));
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
            buttons.add(button(order, "我要申诉", "appeal"));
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
        if (order.status != 60 && order.status != 65 && order.status != 70) {
            return map("resultStr", "stateException");
        }
        if (order.consultTime == 0) {
            return map("resultStr", "noConsult");
        }
        long waited = (System.currentTimeMillis() - order.consultTime) / 60000;
        if (waited < APPEAL_WAIT_MINUTES) {
            return map("resultStr", String.valueOf(APPEAL_WAIT_MINUTES - waited));
        }
        return map("resultStr", "success");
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
            buttons.add(button(order, "协商结算/退单", "consult"));
        }
        if (order.consultTime > 0) {
            buttons.add(button(order, "查看协商结果", "consult_result"));
        }
        if (order.status != 40) {
            buttons.add(button(order, "协商/申诉历史", "consult_history"));
        }
        if (order.status == 60 || order.status == 65 || order.status == 70) {
            buttons.add(button(order, "我要申诉", "appeal"));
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

    // ---- helpers ----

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
