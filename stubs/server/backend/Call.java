// Stand-in for the cinema chain's API server: one request's parameters and the user its session names.
package backend;

import java.util.Map;

public class Call {
    public final BackendServer server;
    public final Store store;
    public final String path;
    public final Map<String, String> params;

    public Call(BackendServer server, String path, Map<String, String> params) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.params = params;
    }

    /** The parameter, or "" when it was not sent. */
    public String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** The parameter; a missing or empty one is an error. */
    public String need(String key) throws ApiError {
        String value = p(key);
        if (value.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + key);
        }
        return value;
    }

    /** The signed-in user of session_id, or null. */
    public Store.User userOrNull() {
        return store.userOf(p("session_id"));
    }

    /** The signed-in user; no session or an expired one answers 205. */
    public Store.User user() throws ApiError {
        Store.User user = userOrNull();
        if (user == null) {
            throw new ApiError(205, "登录已失效，请重新登录");
        }
        return user;
    }
}
