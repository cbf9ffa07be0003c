/* Part of the backend stand-in (see Backend): one request's params, uploaded files and user. */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    final Backend backend;
    final Map<String, String> params = new HashMap<>();
    final List<byte[]> files = new ArrayList<>();

    Req(Backend backend, Map<String, String> query) {
        this.backend = backend;
        params.putAll(query);
    }

    public String p(String name) {
        return params.get(name);
    }

    public String p(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int i(String name, int fallback) {
        try {
            return Integer.parseInt(p(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The user whose token came with the request, or null. */
    public JsonObject userOrNull() {
        String token = p("_token_");
        return token == null || token.isEmpty() ? null : backend.find("users", "token", token);
    }

    /** The logged-in user; a missing or stale token answers NOT_LOGIN. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new Backend.Fail("NOT_LOGIN", "登录状态已失效，请重新登录");
        }
        return user;
    }

    /** A required param; a missing one answers an error naming it. */
    public String need(String name, String what) {
        String v = p(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Backend.Fail("1", "请输入" + what);
        }
        return v.trim();
    }
}
