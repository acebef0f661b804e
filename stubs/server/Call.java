// Part of the small working replacement of the app's backend (see StubServer).
package server;

import java.util.List;
import java.util.Map;

/** One request: its form (or query) fields and the user its dlbToken belongs to. */
public class Call {

    public final String path;
    private final Map<String, String> params;
    private final Store store;

    Call(String path, Map<String, String> params, Store store) {
        this.path = path;
        this.params = params;
        this.store = store;
    }

    /** A field as sent, "" when absent. */
    public String p(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int pageIndex() {
        return p("pageIndex").isEmpty() ? 1 : Integer.parseInt(p("pageIndex"));
    }

    /** The logged-in user, or 6002 when the token is empty or unknown. */
    public Store.User user() {
        Store.User user = store.tokens.get(p("dlbToken"));
        if (user == null) {
            throw new ApiError(6002, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The logged-in user, or null: for calls that also serve guests. */
    public Store.User optUser() {
        return store.tokens.get(p("dlbToken"));
    }

    /** Page pageIndex of the list: 6016 when there is nothing at all, 6017 past the last page. */
    public <T> List<T> page(List<T> all, int size) {
        if (all.isEmpty()) {
            throw new ApiError(6016, "暂无数据");
        }
        int from = (pageIndex() - 1) * size;
        if (from >= all.size() || from < 0) {
            throw new ApiError(6017, "没有更多数据了");
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
