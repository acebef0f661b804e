// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The order hall: home, filters, detail, share, take and pay, pairs, publish price. */
public class TakeOrderApi extends Api {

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
}
