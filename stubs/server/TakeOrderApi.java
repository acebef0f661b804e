// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The order hall: home, filters, detail, share, take and pay, pairs, publish price, the publish and level pages. */
public class TakeOrderApi extends Api {

    /** The pairing settings' content types; the dialog knows these names, the index is the type id. */
    static final String[] TRAINING_TYPES = {"请选择", "段位-青铜", "段位-白银", "段位-黄金", "段位-铂金",
            "段位-钻石", "段位-王者", "熟练度", "赏金", "成就", "经验"};

    public Object getHomePage(Call call) {
        List<Map<String, Object>> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            pics.add(map("picImgUrl", base + "img/focus" + i + ".png", "picContentUrl", base + "view/focus" + i + ".html",
                    "gameId", store.games.get(0).id));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (order.status == 40 && rows.size() < 5) {
                rows.add(takeOrderRow(order));
            }
        }
        return map("pics", pics, "takeOrders", rows);
    }

    /** One row of the hall, as HomeBean and TakeOrderListBean read it. */
    protected Map<String, Object> takeOrderRow(Store.Order order) {
        return map("takeOrderId", order.id, "logoUrl", base + "img/logo" + order.game.id + ".png",
                "takeOrderTitle", order.title, "gameInfo", order.gameInfo(), "moneyInfo", order.title,
                "bondAndTrainTime", "保证金" + money(order.bond) + "元/" + order.hours + "小时",
                "publiserInfo", order.publisher.nickName, "totalPrice", "¥" + money(order.price),
                "wechatOrder", order.wechatOrder);
    }

    // ---- the game / area / server filter ----

    public Object getGamesList(Call call) {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Store.Game game : store.games) {
            games.add(map("gameId", game.id, "gameName", game.name));
        }
        return map("games", games);
    }

    public Object getAreasListByGameId(Call call) {
        List<Map<String, Object>> areas = new ArrayList<>();
        for (Store.Area area : game(call.p("gameId")).areas) {
            areas.add(map("areaId", area.id, "areaName", area.name));
        }
        return map("areas", areas);
    }

    /** The area's servers whose name holds the keyword (Base64), 20 a page. */
    public Object getServersListByAreaId(Call call) {
        String keyword = decode(call.p("keyword"));
        List<Store.Server> found = new ArrayList<>();
        for (Store.Area area : game(call.p("gameId")).areas) {
            if (area.id.equals(call.p("areaId"))) {
                for (Store.Server server : area.servers) {
                    if (server.name.contains(keyword)) {
                        found.add(server);
                    }
                }
            }
        }
        List<Map<String, Object>> servers = new ArrayList<>();
        for (Store.Server server : call.page(found, 20)) {
            servers.add(map("serverId", server.id, "serverName", server.name));
        }
        return map("servers", servers);
    }

    // ---- the hall ----

    /**
     * The open orders of the grade that match every filter sent ("" or "0" = any), sorted by
     * sortCondition (1 newest, 2 price up, 3 price down, 4 bond up, 5 hours up), 10 a page.
     */
    public Object getAllTakeOrderListOrCondition(Call call) {
        String keyword = decode(call.p("keyword"));
        BigDecimal minPrice = decimal(call.p("minPrice"));
        BigDecimal maxPrice = decimal(call.p("maxPrice"));
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order order : store.orders) {
            if (order.status == 40 && any(call.p("orderGrade"), order.orderGrade)
                    && any(call.p("gameId"), order.game.id) && any(call.p("areaId"), order.area.id)
                    && any(call.p("serverId"), order.server.id)
                    && (order.title.contains(keyword) || order.gameInfo().contains(keyword))
                    && (minPrice == null || order.price.compareTo(minPrice) >= 0)
                    && (maxPrice == null || order.price.compareTo(maxPrice) <= 0)
                    && any(call.p("startRank"), String.valueOf(order.startRank))
                    && any(call.p("endRank"), String.valueOf(order.endRank))) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparingLong((Store.Order order) -> order.created).reversed());
        switch (call.p("sortCondition")) {
            case "2":
                found.sort(Comparator.comparing((Store.Order order) -> order.price));
                break;
            case "3":
                found.sort(Comparator.comparing((Store.Order order) -> order.price).reversed());
                break;
            case "4":
                found.sort(Comparator.comparing((Store.Order order) -> order.bond));
                break;
            case "5":
                found.sort(Comparator.comparingInt((Store.Order order) -> order.hours));
                break;
            default:
                break;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order order : call.page(found, 10)) {
            rows.add(takeOrderRow(order));
        }
        return map("isUnreadNotice", store.hasUnreadNotice(call.optUser()), "takeOrders", rows);
    }

    // ---- detail and share ----

    public Object getTakeOrderDetail(Call call) {
        Store.Order order = store.order(call.p("takeOrderId"));
        int total = 0;
        int settled = 0;
        for (Store.Order other : store.orders) {
            if (other.publisher == order.publisher) {
                total++;
                settled += other.status == 90 ? 1 : 0;
            }
        }
        return map("detailUrl", base + "view/takeOrderDetail.html?takeOrderId=" + order.id, "orderNo", order.orderNo,
                "orderPasswordFlag", order.orderPassword.isEmpty() ? "0" : "1",
                "totalNumber", String.valueOf(total), "totalTransactionNumber", String.valueOf(settled),
                "totalKillOrderNumber", "0", "totalComplainNumber", "0",
                "regionForQQ", order.area.name.startsWith("QQ") ? "yes" : "no",
                "recordUrlForQQ", base + "view/heroRecord.html?takeOrderId=" + order.id);
    }

    public Page takeOrderDetail(Call call) {
        Store.Order order = store.order(call.p("takeOrderId"));
        return page(order.title, line("订单号", order.orderNo), line("游戏/区服", order.gameInfo()),
                line("代练费", money(order.price) + "元"), line("保证金/时限", money(order.bond) + "元/" + order.hours + "小时"),
                line("段位", ranks(order)), line("发单人", order.publisher.nickName.isEmpty() ? order.publisher.account
                        : order.publisher.nickName), line("状态", order.status == 40 ? "可接单" : "已被接"));
    }

    /** What the Store holds of the order's game account. */
    public Page heroRecord(Call call) {
        Store.Order order = store.order(call.p("takeOrderId"));
        return page("英雄铭文详情", line("订单号", order.orderNo), line("游戏/区服", order.gameInfo()), line("段位", ranks(order)),
                line("铭文等级", order.inscription.isEmpty() ? "未填写" : order.inscription));
    }

    public Object getShareInfo(Call call) {
        Store.Order order = store.order(call.p("orderNo"));
        return map("gameInfo", order.gameInfo(), "goodsName", order.title, "orderSumFee", money(order.price),
                "promiseFeeAndTime", money(order.bond) + "元/" + order.hours + "小时",
                "ifAccept", order.status == 40 ? "1" : "0", "downloadUrl", base + "view/download.html",
                "orderId", order.id);
    }

    public Object dlShareRecord(Call call) {
        Store.Order order = store.order(call.p("orderNo"));
        Store.User user = call.optUser();
        store.shareRecords.add(new String[]{order.orderNo, call.p("typeId"), user == null ? "" : user.account});
        return map();
    }

    // ---- take and pay ----

    /**
     * Checks the order password (Base64 of what was typed) and the taker's face verification, and
     * keeps the taker's phone and QQ until the bond is paid.
     */
    public Object submitTakeOrder(Call call) {
        Store.User user = call.user();
        Store.Order order = open(call.p("takeOrderId"));
        if (order.publisher == user) {
            throw new ApiError(6020, "不能接自己发布的订单");
        }
        if (!order.orderPassword.equals(decode(call.p("orderPassword")))) {
            throw new ApiError(6021, "接单密码错误");
        }
        if (!"1".equals(user.verifyNameFlag)) {
            throw new ApiError(9033, "接单前请先完成实名认证");
        }
        Store.TakeRequest request = request(user, order);
        if (request == null) {
            request = new Store.TakeRequest();
            request.order = order;
            request.taker = user;
            store.takeRequests.add(request);
        }
        request.mobile = call.p("mobile");
        request.qq = call.p("qq");
        return map("orderId", order.id, "orderNo", order.orderNo, "orderTitle", order.title,
                "gameInfo", order.gameInfo(), "payMoney", money(order.bond), "userBalance", money(user.balance));
    }

    /** Pays the bond from the balance: the order leaves the hall and becomes the taker's (status 60). */
    public Object payTakeOrderByBalance(Call call) {
        Store.User user = call.user();
        Store.TakeRequest request = pending(user, call.p("orderId"));
        store.checkPayPassword(user, call.p("payPassword"));
        Store.Order order = request.order;
        store.addFund(user, 140, order.bond.negate(), order.orderNo);
        order.status = 60;
        order.taker = user;
        order.takerMobile = request.mobile;
        order.takerQq = request.qq;
        request.paidTime = Store.now();
        store.takeRequests.removeIf(other -> other.order == order && other != request);
        return operation("支付成功");
    }

    /** An online payment of the bond; only the payment service could confirm it, so the order stays unpaid. */
    public Object payTakeOrderByOnlinePay(Call call) {
        Store.Order order = pending(call.user(), call.p("orderId")).order;
        return map("rechargeNo", "ZF" + store.next(), "oderDes", "接单保证金-" + order.orderNo, "payFee", money(order.bond));
    }

    /** The order just taken and other open orders on its server. */
    public Object refreshPayFinish(Call call) {
        Store.User user = call.user();
        Store.Order order = store.order(call.p("orderId"));
        if (order.taker != user) {
            throw new ApiError(6022, "订单尚未支付");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order other : store.orders) {
            if (other.status == 40 && other.server == order.server && rows.size() < 5) {
                rows.add(takeOrderRow(other));
            }
        }
        return map("orderId", order.id, "orderNo", order.orderNo, "orderTitle", order.title,
                "orderGameInfo", order.gameInfo(), "orderSumPrice", money(order.price), "serverId", order.server.id,
                "ifDouble", order.ifDouble, "takeOrders", rows);
    }

    // ---- pairs ----

    /** Other takers' orders of the same game that look for a pair, 10 a page; none is an empty page. */
    public Object getDoubleRecommendedOrderList(Call call) {
        Store.Order order = taken(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order other : store.orders) {
            if (other.status == 60 && "1".equals(other.ifDouble) && other.game == order.game && other.taker != order.taker) {
                Store.TakeRequest request = request(other.taker, other);
                rows.add(map("recommendedOrderId", other.id, "recommendedOrderNo", other.orderNo,
                        "beaterAccount", other.taker.account, "logoUrl", base + "img/logo" + other.game.id + ".png",
                        "recommendedOrderTitle", other.title,
                        "dlStartTime", request == null ? "" : request.paidTime,
                        "beaterDoubleMeanScore", meanScore(other.taker),
                        "recommendedorderGameInfo", other.gameInfo()));
            }
        }
        int from = (call.pageIndex() - 1) * 10;
        return map("doubleExchangeGroup", "组队号：" + order.game.id + order.area.id, "orderNo", order.orderNo,
                "orderTitle", order.title, "orderGameInfo", order.gameInfo(),
                "dlDoubleStartType", order.doubleStartType, "dlDoubleEndType", order.doubleEndType,
                "dlDoubleStartScore", order.doubleStartScore, "dlDoubleEndScore", order.doubleEndScore,
                "recommendedOrders", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 10)));
    }

    public Object getTrainingContentTypes(Call call) {
        taken(call);
        List<Map<String, Object>> types = new ArrayList<>();
        for (int i = 0; i < TRAINING_TYPES.length; i++) {
            types.add(map("typeId", String.valueOf(i), "typeName", TRAINING_TYPES[i]));
        }
        return map("trainingTypes", types);
    }

    public Object saveDoubleConditionByOrder(Call call) {
        Store.Order order = taken(call);
        if (order.status != 60) {
            throw new ApiError(6032, "订单状态已变更，请刷新");
        }
        if (!call.p("dlDoubleStartType").matches("[1-9]|10")) {
            throw new ApiError(6003, "请选择代练类型");
        }
        order.ifDouble = "1";
        order.doubleStartType = call.p("dlDoubleStartType");
        order.doubleEndType = call.p("dlDoubleEndType");
        order.doubleStartScore = call.p("dlDoubleStartScore");
        order.doubleEndScore = call.p("dlDoubleEndScore");
        return operation("设置双排成功");
    }

    /** Asks the taker of responseOrderId to pair with the caller's order; that taker gets a notice. */
    public Object applyDouble(Call call) {
        Store.User user = call.user();
        Store.Order requested = store.order(call.p("requestedOrderId"));
        Store.Order response = store.order(call.p("responseOrderId"));
        if (requested.taker != user || requested.status != 60) {
            throw new ApiError(6001, "订单不存在");
        }
        if (response.status != 60 || !"1".equals(response.ifDouble) || response.taker == user) {
            throw new ApiError(6032, "该订单已不能双排");
        }
        for (Store.Order[] pair : store.doubleRequests) {
            if (pair[0] == requested && pair[1] == response) {
                throw new ApiError(6033, "已申请过与该订单双排");
            }
        }
        store.doubleRequests.add(new Store.Order[]{requested, response});
        store.addNotice(response.taker, "双排申请", "订单" + requested.orderNo + "的打手" + user.account
                + "申请与您的订单" + response.orderNo + "双排");
        return operation("双排申请已发送");
    }

    // ---- the publish page ----

    /**
     * The price from the rank distance: each star climbed costs 4 yuan plus 2 for every rank
     * above 青铜, one and a half hours per star; the deposits are 20% and 10% of the price.
     */
    public Object autoOfferPrice(Call call) {
        return offer(call.p("areaId"), call.p("dlLevelStart"), call.p("startStar"), call.p("dlLevelEnd"), call.p("endStar"));
    }

    private Map<String, Object> offer(String areaId, String levelStart, String startStar, String levelEnd, String endStar) {
        boolean area = false;
        for (Map<String, Object> fdArea : store.fdAreas) {
            area |= fdArea.get("id").toString().equals(areaId);
        }
        if (!area) {
            throw new ApiError(6001, "请选择区服");
        }
        int from = star(levelStart, startStar);
        int to = star(levelEnd, endStar);
        if (to <= from) {
            throw new ApiError(6003, "目标段位必须高于当前段位");
        }
        BigDecimal fee = BigDecimal.ZERO;
        for (int step = from + 1; step <= to; step++) {
            fee = fee.add(new BigDecimal(4 + 2 * (step / 6)));
        }
        return map("safePromiseFee", money(fee.multiply(new BigDecimal("0.2"))),
                "efficiencyPromiseFee", money(fee.multiply(new BigDecimal("0.1"))),
                "dlHour", String.valueOf((to - from) * 3 / 2), "orderSumFee", money(fee));
    }

    /** The publish tab's values (KingRankingFragment 下一步) and the form that publishes them. */
    public Page dl_fd(Call call) {
        Store.User user = call.user();
        List<String> inputs = new ArrayList<>();
        for (String name : new String[]{"dlbToken", "fdCgAreaA", "fdCgAreaS", "nowDan", "nowStar", "targetDan", "targetStar", "mw"}) {
            inputs.add(hidden(name, call.p(name)));
        }
        return page("发布订单", line("区服", call.p("fdCgArea")), line("当前段位", call.p("nowDan")), line("目标段位", call.p("targetDan")),
                line("代练费", call.p("orderSumFee") + "元"), line("代练时长", call.p("dlHour") + "小时"),
                line("安心保障", call.p("safePromiseFee") + "元"), line("记件保底", call.p("efficiencyPromiseFee") + "元"),
                line("铭文等级", call.p("mw")), line("余额", money(user.balance) + "元"),
                form("fdPublish", "支付代练费并发布", inputs.toArray(new String[0])));
    }

    /** A new open 王者 order of the user at the price its ranks give; the fee leaves the balance (160). */
    public Page fdPublish(Call call) {
        Store.User user = call.user();
        int start = Arrays.asList(Store.RANKS).indexOf(call.p("nowDan").split(" ")[0]) + 1;
        int end = Arrays.asList(Store.RANKS).indexOf(call.p("targetDan").split(" ")[0]) + 1;
        Map<String, Object> offer = offer(call.p("fdCgAreaA"), String.valueOf(start), call.p("nowStar"), String.valueOf(end),
                call.p("targetStar"));
        if (!call.p("fdCgAreaS").matches(call.p("fdCgAreaA") + "(0[1-9]|10)")) {
            throw new ApiError(6001, "请选择区服");
        }
        BigDecimal price = new BigDecimal((String) offer.get("orderSumFee"));
        Store.Fund fund = store.addFund(user, 160, price.negate(), "");
        Store.Game game = store.games.get(0);
        Store.Area area = game.areas.get(Integer.parseInt(call.p("fdCgAreaA")) - 1);
        Store.Order order = store.addOrder(user, call.p("nowDan") + "到" + call.p("targetDan"), game, area,
                area.servers.get(Integer.parseInt(call.p("fdCgAreaS")) % 100 - 1), "1", price, 9 + start, 9 + end);
        order.bond = new BigDecimal((String) offer.get("safePromiseFee")).add(new BigDecimal((String) offer.get("efficiencyPromiseFee")));
        order.hours = Integer.parseInt((String) offer.get("dlHour"));
        order.inscription = call.p("mw");
        fund.orderNo = order.orderNo;
        return page("发单成功", line("订单号", order.orderNo), line("代练费", money(price) + "元"), line("余额", money(user.balance) + "元"));
    }

    /** The user's beater grade and the orders the Store holds of it. */
    public Page level(Call call) {
        Store.User user = call.user();
        int taken = 0;
        int settled = 0;
        int published = 0;
        for (Store.Order order : store.orders) {
            taken += order.taker == user ? 1 : 0;
            settled += order.taker == user && order.status == 90 ? 1 : 0;
            published += order.publisher == user ? 1 : 0;
        }
        return page("打手等级", line("打手等级", user.beaterGrade), line("接单", taken), line("已完成", settled), line("发单", published));
    }

    // ---- helpers ----

    /** The position of a rank's star in the publish page's order (lid 1.., sid 0..5). */
    private int star(String lid, String sid) {
        int level = Integer.parseInt(lid);
        int star = Integer.parseInt(sid);
        if (level < 1 || level > store.fdLevels.size() || star < 0 || star > 5) {
            throw new ApiError(6003, "请选择段位");
        }
        return (level - 1) * 6 + star;
    }

    private static String ranks(Store.Order order) {
        return order.startRank < 10 ? "不限" : Store.RANKS[order.startRank - 10] + "→" + Store.RANKS[order.endRank - 10];
    }

    private String meanScore(Store.User taker) {
        int taken = 0;
        int settled = 0;
        for (Store.Order order : store.orders) {
            if (order.taker == taker) {
                taken++;
                settled += order.status == 90 ? 1 : 0;
            }
        }
        return String.format("%.1f", taken == 0 ? 0 : 5.0 * settled / taken);
    }

    private Store.Game game(String gameId) {
        for (Store.Game game : store.games) {
            if (game.id.equals(gameId)) {
                return game;
            }
        }
        throw new ApiError(6001, "游戏不存在");
    }

    private Store.Order open(String orderId) {
        Store.Order order = store.order(orderId);
        if (order.status != 40) {
            throw new ApiError(6032, "该订单已被接");
        }
        return order;
    }

    private Store.TakeRequest request(Store.User taker, Store.Order order) {
        for (Store.TakeRequest request : store.takeRequests) {
            if (request.taker == taker && request.order == order) {
                return request;
            }
        }
        return null;
    }

    /** The caller's unpaid take request for the order, which must still be open. */
    private Store.TakeRequest pending(Store.User user, String orderId) {
        Store.TakeRequest request = request(user, open(orderId));
        if (request == null) {
            throw new ApiError(6001, "请先提交接单信息");
        }
        return request;
    }

    private static boolean any(String wanted, String value) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(6003, "参数格式不正确");
        }
    }

    private static BigDecimal decimal(String value) {
        try {
            return value.isEmpty() ? null : new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new ApiError(6003, "请输入正确的金额");
        }
    }
}
