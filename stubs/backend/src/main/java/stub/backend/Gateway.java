/*
 * Part of the backend stand-in (see Backend): the custody bank's pages. A command that needs the
 * bank hands the app a post_url made by open(); the page there asks the user to confirm, the
 * confirm link carries out the operation, and the page then leads to /app/return?code=..., the
 * URL WebViewActivity watches for to finish with that code.
 */
package stub.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Gateway {
    private static final Map<String, Object[]> PENDING = new ConcurrentHashMap<>();

    private Gateway() {
    }

    /** A gateway page for an operation to run when the user confirms; returns its URL. */
    static String open(Backend backend, String title, Runnable operation) {
        return open(backend, title, 1, operation);
    }

    /**
     * As above; code is the result the return URL hands back on success (1000 for the tender
     * screens). An operation that throws Fail leads back with code 0 and its message.
     */
    static String open(Backend backend, String title, int code, Runnable operation) {
        String id = UUID.randomUUID().toString().replace("-", "");
        PENDING.put(id, new Object[]{title, operation, code});
        return backend.url() + "/gateway/" + id;
    }

    static String page(Backend backend, String id, Map<String, String> query) {
        Object[] op = PENDING.get(id);
        if (op == null) {
            return html("页面已失效", "<a href=\"" + backend.url() + "/app/return?code=0\">返回</a>");
        }
        if (!"1".equals(query.get("confirm"))) {
            return html((String) op[0], "<a id=\"confirm\" href=\"" + backend.url() + "/gateway/" + id
                    + "?confirm=1\">确认</a>");
        }
        PENDING.remove(id);
        try {
            ((Runnable) op[1]).run();
        } catch (Backend.Fail f) {
            return html(f.getMessage(), "<a id=\"back\" href=\"" + backend.url() + "/app/return?code=0&msg="
                    + URLEncoder.encode(f.getMessage(), StandardCharsets.UTF_8) + "\">返回商户</a>");
        }
        return html((String) op[0] + "成功", "<a id=\"back\" href=\"" + backend.url() + "/app/return?code=" + op[2] + "\">返回商户</a>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }
}
