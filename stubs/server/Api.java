// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoints of one area. Every public method taking a Call answers the path that ends in its
 * name (POST /login -> login(Call), /dlb/faceAuthCl -> faceAuthCl(Call)); what it returns is the
 * reply's data, an ApiError it throws becomes the reply's code and message.
 */
public abstract class Api {

    protected Store store;
    /** The server's own address, "http://127.0.0.1:port/", for the page URLs that answers carry. */
    protected String base;

    /** The order orderId names, which the caller must have taken. */
    protected Store.Order taken(Call call) {
        Store.User user = call.user();
        Store.Order order = store.order(call.p("orderId"));
        if (order.taker != user) {
            throw new ApiError(6001, "订单不存在");
        }
        return order;
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "OK" answers carry the text the app toasts. */
    protected static Map<String, Object> operation(String text) {
        return map("operation", text);
    }
}
