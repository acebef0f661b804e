// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The server's in-memory state: users and their sessions, money, notices, orders and the game catalogue. */
public class Store {

    public static class User {
        public int id;
        public String account = "";
        public String password = "";  // md5 hex, as login sends it
        public String deletionRequest;  // the reason given on the 注销账号 page; null = none asked
        public final List<String[]> feedbacks = new ArrayList<>(); // {time, text}, oldest first
        public String nickName = "";
        public BigDecimal balance = BigDecimal.ZERO;
        public String userPhone = "";
        public String mobile = "";
        public String qq = "";
        public String realName = "";
        public String card = "";
        public String payPassword; // as the app sends it; null until set
        public int payPasswordFails;
        public String realFlag = "0";
        public String userPhoneYzFlag = "0";
        public String accountSetFlag = "0";
        public String lockAccountState = "0";
        public String beaterGrade = "初级";
        public String advancedRealnameFlag = "0";
        public String verifyNameFlag = "0";
        public final List<Fund> funds = new ArrayList<>();
        public final List<Notice> notices = new ArrayList<>();
        public String faceName = "";  // the name and ID number the face verification passed with
        public String faceCard = "";
        public final List<PayAccount> payAccounts = new ArrayList<>();
        public final List<Recharge> recharges = new ArrayList<>();
    }

    public static class Fund {
        public String fundId;
        public int tradeTypeId;
        public String tradeTypeName;
        public BigDecimal money; // signed
        public BigDecimal after;
        public String createTime;
        public String orderNo = "";
        public String operatedStatus = "";
        public String cancelReason = "";
    }

    public static class Notice {
        public String rowId;
        public String title;
        public String text;
        public String describeType = "1"; // "2": text is an image URL
        public String state = "0";        // "1": read
        public String time;
    }

    public static class Order {
        public String id;
        public String orderNo;
        public String title;
        public Game game;
        public Area area;
        public Server server;
        public User publisher;
        public User taker;
        public BigDecimal price;
        public BigDecimal bond;
        public int hours;
        public String orderGrade = "1";   // 1 normal, 2 best
        public int startRank;             // 10..16 青铜..王者
        public int endRank;
        public String orderPassword = ""; // as typed by the publisher; "" = none
        public String inscription = "";   // 铭文等级, as the publish page sent it
        public String wechatOrder = "0";
        public int status = 40;           // 40 published, 60 in progress, 65 exception, 70 awaiting check, 90 settled
        public String takerMobile = "";
        public String takerQq = "";
        public String ifDouble = "0";
        public String doubleStartType = "";
        public String doubleEndType = "";
        public String doubleStartScore = "";
        public String doubleEndScore = "";
        public long created;

        public String gameInfo() {
            return game.name + "/" + area.name + "/" + server.name;
        }

        public long consultTime;          // when a negotiation (协商) was opened on its web page; 0 = none
        public String consult = "";       // that negotiation's terms, as its page recorded them
        public final List<String> records = new ArrayList<>(); // exceptions, negotiations and appeals its pages recorded
    }

    public static class Game {
        public String id;
        public String name;
        public final List<Area> areas = new ArrayList<>();
    }

    public static class Area {
        public String id;
        public String name;
        public final List<Server> servers = new ArrayList<>();
    }

    public static class Server {
        public String id;
        public String name;
    }

    public static final String[] RANKS = {"青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者"};

    private static final Map<Integer, String> TRADE_TYPES = new HashMap<>();

    static {
        TRADE_TYPES.put(10, "充值");
        TRADE_TYPES.put(20, "提现");
        TRADE_TYPES.put(21, "提现作废");
        TRADE_TYPES.put(140, "代练保证金支出");
        TRADE_TYPES.put(145, "代练保证金返还");
        TRADE_TYPES.put(160, "代练费支出");
        TRADE_TYPES.put(170, "代练费返还");
        TRADE_TYPES.put(180, "代练费用收入");
    }

    public final Map<String, User> users = new LinkedHashMap<>();   // by account
    public final Map<String, User> tokens = new HashMap<>();
    /** The SMS codes sent, by sendType + ":" + phone. This server's "SMS" is its log. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Game> games = new ArrayList<>();
    /** The publish page's choices: server areas with their servers, and ranks with their stars. */
    public final List<Map<String, Object>> fdAreas = new ArrayList<>();
    public final List<Map<String, Object>> fdLevels = new ArrayList<>();
    /** When set (ms), checkUpgrade answers a forced update to version 2 that late. */
    public long forcedUpdateDelay = -1;

    private int sequence = 1000;

    public Store() {
        String[] gameNames = {"王者农药", "天刀手游", "吃鸡手游", "飞车手游", "跑跑手游", "荒野手游", "外服撸啊撸手游"};
        String[] areaNames = {"QQ区", "微信区"};
        for (String gameName : gameNames) {
            Game game = new Game();
            game.id = next();
            game.name = gameName;
            for (String areaName : areaNames) {
                Area area = new Area();
                area.id = next();
                area.name = areaName;
                for (int i = 1; i <= 25; i++) {
                    Server server = new Server();
                    server.id = next();
                    server.name = i + "服";
                    area.servers.add(server);
                }
                game.areas.add(area);
            }
            games.add(game);
        }

        for (int i = 0; i < areaNames.length; i++) {
            List<Map<String, Object>> child = new ArrayList<>();
            for (int s = 1; s <= 10; s++) {
                child.add(Api.map("id", (i + 1) * 100 + s, "name", s + "区"));
            }
            fdAreas.add(Api.map("id", i + 1, "name", (i == 0 ? "安卓" : "苹果") + areaNames[i], "child", child));
        }
        for (int lid = 1; lid <= RANKS.length; lid++) {
            List<Map<String, Object>> starts = new ArrayList<>();
            for (int sid = 0; sid <= 5; sid++) {
                starts.add(Api.map("sid", sid, "start", sid + "星"));
            }
            fdLevels.add(Api.map("lid", lid, "level", RANKS[lid - 1], "starts", starts));
        }

        // A publisher whose orders fill the hall from the first start; it can log in with 123456.
        User publisher = addUser("13900000000", "e10adc3949ba59abbe56e057f20f883e");
        publisher.nickName = "星辰工作室";
        String[][] seeds = {
                {"青铜到黄金 快速上分", "1", "60", "10", "12"},
                {"白银到铂金 稳定不掉星", "1", "120", "11", "13"},
                {"黄金到钻石 熟练打野", "2", "260", "12", "14"},
                {"铂金到星耀 指定英雄", "2", "420", "13", "15"},
                {"钻石到王者 高端局", "2", "880", "14", "16"},
                {"青铜到白银 新号陪练", "1", "35", "10", "11"},
                {"星耀到王者 冲榜", "2", "650", "15", "16"},
                {"白银到黄金 周末代练", "1", "80", "11", "12"},
                {"黄金到铂金 五排车队", "1", "150", "12", "13"},
                {"铂金到钻石 上分", "1", "210", "13", "14"},
                {"吃鸡 四排上皇冠", "1", "300", "0", "0"},
                {"飞车 段位代练", "1", "95", "0", "0"},
        };
        for (int i = 0; i < seeds.length; i++) {
            Game game = games.get(seeds[i][0].startsWith("吃鸡") ? 2 : seeds[i][0].startsWith("飞车") ? 3 : 0);
            Area area = game.areas.get(i % 2);
            addOrder(publisher, seeds[i][0], game, area, area.servers.get(i % 3), seeds[i][1], new BigDecimal(seeds[i][2]),
                    Integer.parseInt(seeds[i][3]), Integer.parseInt(seeds[i][4]));
        }
    }

    public synchronized String next() {
        return String.valueOf(++sequence);
    }

    public User addUser(String account, String password) {
        User user = new User();
        user.id = Integer.parseInt(next());
        user.account = account;
        user.userPhone = account;
        user.password = password;
        users.put(account, user);
        return user;
    }

    /** A new session token for the user. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public Order addOrder(User publisher, String title, Game game, Area area, Server server, String orderGrade,
                          BigDecimal price, int startRank, int endRank) {
        Order order = new Order();
        order.id = next();
        order.orderNo = "DL" + order.id;
        order.title = title;
        order.game = game;
        order.area = area;
        order.server = server;
        order.publisher = publisher;
        order.orderGrade = orderGrade;
        order.price = price;
        order.bond = price.divide(new BigDecimal(5)).setScale(0, BigDecimal.ROUND_UP);
        order.hours = 12 + price.intValue() / 20;
        order.startRank = startRank;
        order.endRank = endRank;
        order.created = Long.parseLong(order.id);
        orders.add(order);
        return order;
    }

    public Order order(String id) {
        for (Order order : orders) {
            if (order.id.equals(id) || order.orderNo.equals(id)) {
                return order;
            }
        }
        throw new ApiError(6001, "订单不存在");
    }

    /** Moves money in or out of the user's balance and records it. A negative amount must be covered. */
    public Fund addFund(User user, int tradeTypeId, BigDecimal amount, String orderNo) {
        if (user.balance.add(amount).signum() < 0) {
            throw new ApiError(6010, "余额不足");
        }
        user.balance = user.balance.add(amount);
        Fund fund = new Fund();
        fund.fundId = next();
        fund.tradeTypeId = tradeTypeId;
        fund.tradeTypeName = TRADE_TYPES.get(tradeTypeId);
        fund.money = amount;
        fund.after = user.balance;
        fund.createTime = now();
        fund.orderNo = orderNo;
        user.funds.add(0, fund);
        return fund;
    }

    /** The pay password as the app sends it (md5 + salt); five wrong tries in a row lock it. */
    public void checkPayPassword(User user, String payPassword) {
        if (user.payPassword == null) {
            throw new ApiError(6103, "请先设置支付密码");
        }
        if (user.payPasswordFails >= 5) {
            throw new ApiError(6105, "支付密码已锁定，请找回支付密码");
        }
        if (!user.payPassword.equals(payPassword)) {
            user.payPasswordFails++;
            if (user.payPasswordFails >= 5) {
                throw new ApiError(6105, "支付密码已锁定，请找回支付密码");
            }
            throw new ApiError(6104, "还可以输入" + (5 - user.payPasswordFails) + "次");
        }
        user.payPasswordFails = 0;
    }

    public Notice addNotice(User user, String title, String text) {
        Notice notice = new Notice();
        notice.rowId = next();
        notice.title = title;
        notice.text = text;
        notice.time = now();
        user.notices.add(0, notice);
        return notice;
    }

    public boolean hasUnreadNotice(User user) {
        if (user != null) {
            for (Notice notice : user.notices) {
                if (!"1".equals(notice.state)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A bank or Alipay account the user withdraws to; its name and fees come from the bank (FinanceApi.BANKS). */
    public static class PayAccount {
        public String accountId;
        public String bankId;
        public String bankNo;
    }

    /** A recharge the app asked for; it stays pending (status "0"): the payment is never confirmed here. */
    public static class Recharge {
        public String rechargeNo;
        public BigDecimal money;
        public String payType;
        public String status = "0";
    }

    // Account area: registering, the activity tab and the pictures pages upload.

    /** Phones that passed verifyUserPhone for registering (sendType 9901). */
    public final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();

    public static class Activity {
        public long rowId;
        public String title;
        public String desc;
        public String applyBegTime;
        public String applyEndTime;
        public String begTime;
        public String endTime;
        public int status = 1; // 1 open, 3 closed
        public final Map<User, String> applied = new LinkedHashMap<>(); // user -> time of applying
    }

    public final List<Activity> activities = seedActivities();

    private static List<Activity> seedActivities() {
        String[][] seeds = {
                {"新人接单赛", "活动期间完成3单即得10元奖励", "1"},
                {"周末冲分赛", "周末接单数前十名的打手获得额外奖金", "1"},
                {"春季代练节", "活动已结束，奖励已发放", "3"},
        };
        List<Activity> list = new ArrayList<>();
        for (int i = 0; i < seeds.length; i++) {
            Activity activity = new Activity();
            activity.rowId = i + 1;
            activity.title = seeds[i][0];
            activity.desc = seeds[i][1];
            activity.status = Integer.parseInt(seeds[i][2]);
            int shift = activity.status == 3 ? -30 : 0;
            activity.applyBegTime = dayOffset(shift - 1);
            activity.applyEndTime = dayOffset(shift + 6);
            activity.begTime = dayOffset(shift - 1);
            activity.endTime = dayOffset(shift + 13);
            list.add(activity);
        }
        return list;
    }

    /** Now plus the days, as "yyyy-MM-dd HH:mm:ss". */
    public static String dayOffset(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** An uploaded picture, as the page that chose it named it, and the order or user it belongs to. */
    public static class Image {
        public String id;
        public String url;
        public String file;   // name:size as received
        public Order order;
        public User user;
        public String imgType = "";
        public String imgKey = "";
        public String dlImgId = "";
    }

    public final List<Image> images = new ArrayList<>();

    // Take-order area: take requests waiting for their bond, shares, pairing requests.

    /** A taker's request for an open order, from submitTakeOrder; paidTime is set when the bond is paid. */
    public static class TakeRequest {
        public Order order;
        public User taker;
        public String mobile;
        public String qq;
        public String paidTime;
    }

    public final List<TakeRequest> takeRequests = new ArrayList<>();
    /** Shares of an order: orderNo, typeId (0 WeChat, 1 QQ, 2 copy) and the account ("" for a guest). */
    public final List<String[]> shareRecords = new ArrayList<>();
    /** Pairing requests: {the requesting order, the order asked to pair}. */
    public final List<Order[]> doubleRequests = new ArrayList<>();
}
