// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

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

    /**
     * A web page of this server, plain HTML. A public page method taking a Call serves the page named like it
     * (GET view/dl/order_detail.html -> order_detail(Call)); a page's form posts to a page method too.
     * An ApiError it throws is shown as a page with its message.
     */
    public static final class Page {
        final String html;

        private Page(String html) {
            this.html = html;
        }
    }

    /** A page with its title and a paragraph per line (HTML: values go through esc). */
    protected static Page page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(esc(title))
                .append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return new Page(html.append("</body></html>").toString());
    }

    /** "label：value", escaped. */
    protected static String line(String label, Object value) {
        return esc(label) + "：" + esc(value);
    }

    /** A form that posts its inputs (hidden, field) to the page method action of this server. */
    protected String form(String action, String submit, String... inputs) {
        return "<form method=\"post\" action=\"" + base + action + "\">" + String.join("", inputs)
                + "<input type=\"submit\" value=\"" + esc(submit) + "\"></form>";
    }

    protected static String hidden(String name, Object value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    protected static String field(String label, String name, Object value) {
        return "<label>" + esc(label) + " <input name=\"" + name + "\" value=\"" + esc(value) + "\"></label><br>";
    }

    /** A button that asks the app for a picture through its bridge, XWebView.chooseImage(args). */
    protected static String chooseImage(String label, Object... args) {
        StringBuilder call = new StringBuilder();
        for (Object arg : args) {
            call.append(call.length() == 0 ? "'" : ",'").append(esc(arg)).append("'");
        }
        return "<button onclick=\"android.chooseImage(" + call + ")\">" + esc(label) + "</button>";
    }

    /** The uploaded pictures (Store.images) that which picks, as img tags. */
    protected String pictures(Predicate<Store.Image> which) {
        StringBuilder html = new StringBuilder();
        for (Store.Image image : store.images) {
            if (which.test(image)) {
                html.append("<img src=\"").append(esc(image.url)).append("\">");
            }
        }
        return html.toString();
    }

    /** The md5 hex of text, as the app sends passwords. */
    protected static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String esc(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /** "OK" answers carry the text the app toasts. */
    protected static Map<String, Object> operation(String text) {
        return map("operation", text);
    }
}
