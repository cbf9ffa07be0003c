/*
 * Stand-in for the qdd backend, which can't be had: a small HTTP server on 127.0.0.1 for the tests
 * and the start command. Every call is a form POST with `_cmd_` (plus `type`/`action`); the answer is
 * JSON {code, msg, data} computed from state kept in memory, seeded from resources/seed/*.json.
 * It also serves the captcha image per device, the images whose URLs it hands out, uploads, and the
 * custody gateway pages. `_sign_` is not checked.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {

    /** One command: returns the answer's data (any object Gson can write), or throws Fail. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A web page: its HTML computed from the query. */
    public interface Page {
        String html(Map<String, String> query) throws Exception;
    }

    /** An answer with a code other than "0". */
    public static class Fail extends RuntimeException {
        final String code;
        final Object data;

        public Fail(String code, String msg) {
            this(code, msg, null);
        }

        public Fail(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A success answer with its own message instead of "成功". */
    public static class Ok {
        final String msg;
        final Object data;

        public Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static final String[] SEEDS = {"users", "home", "login", "forum", "invest", "money", "records", "shop"};
    static final Gson GSON = new Gson();

    public final JsonObject db = new JsonObject();
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, Page> pages = new HashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Random random = new Random();
    private HttpServer server;

    public Backend() {
        for (String seed : SEEDS) {
            InputStream in = Backend.class.getResourceAsStream("/seed/" + seed + ".json");
            JsonObject part = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                // Lists that several areas seed are joined.
                if (e.getValue().isJsonArray() && db.has(e.getKey())) {
                    db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
        Users.register(this);
        Home.register(this);
        Login.register(this);
        Forum.register(this);
        Invest.register(this);
        Money.register(this);
        Records.register(this);
        Shop.register(this);
    }

    /** Starts on 127.0.0.1 at a free port. */
    public Backend start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, such as http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a command; key is "cmd", "cmd:type" or "cmd:action" with that param's value. */
    public void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /** Registers a web page served at path (such as "/help"). */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Logs a seeded user in, as member_login does; returns the new token. */
    public String login(String username) {
        return Users.session(find("users", "username", username)).get("_token_").getAsString();
    }

    /** The captcha last drawn for a device. */
    public String captcha(String deviceId) {
        return captchas.get(deviceId);
    }

    /** The SMS or voice code last sent to a mobile. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Fail("1", "短信验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** An image URL this server serves: a plain placeholder in a colour of the name. */
    public String img(String name) {
        return url() + "/img/" + name + ".png";
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, "image/png", png(path.substring(5), 240, 120));
            } else if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                send(ex, "image/jpeg", file == null ? new byte[0] : file);
            } else if (pages.containsKey(path)) {
                send(ex, "text/html; charset=utf-8", pages.get(path).html(query(ex)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5/")) {
                send(ex, "text/html; charset=utf-8", ("<html><body><h3>" + path.substring(4) + "</h3></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/gateway/")) {
                send(ex, "text/html; charset=utf-8", Gateway.page(this, path.substring(9), query(ex)).getBytes(StandardCharsets.UTF_8));
            } else {
                Req req = new Req(this, query(ex));
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    Multipart.parse(body, type, req);
                } else {
                    req.params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                if ("public_verifycode_img".equals(req.p("_cmd_"))) {
                    send(ex, "image/png", captchaPng(req.p("_deviceid_")));
                } else {
                    send(ex, "application/json; charset=utf-8", GSON.toJson(answer(req)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    JsonObject answer(Req req) {
        String cmd = req.p("_cmd_", "");
        Handler handler = handlers.get(cmd + ":" + req.p("action", ""));
        if (handler == null) {
            handler = handlers.get(cmd + ":" + req.p("type", ""));
        }
        if (handler == null) {
            handler = handlers.get(cmd);
        }
        JsonObject out = new JsonObject();
        try {
            if (handler == null) {
                throw new Fail("1", "未知的请求：" + cmd);
            }
            Object data = handler.handle(req);
            String msg = "成功";
            if (data instanceof Ok) {
                msg = ((Ok) data).msg;
                data = ((Ok) data).data;
            }
            out.addProperty("code", "0");
            out.addProperty("msg", msg);
            out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
            out.add("data", f.data == null ? new JsonObject() : GSON.toJsonTree(f.data));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    // ---- state helpers

    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first object in a list whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The objects of a list whose field equals value. */
    public List<JsonObject> all(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(field) && o.get(field).getAsString().equals(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Page p (from 1) of n items. */
    static <T> List<T> page(List<T> items, int p, int n) {
        int from = Math.min(items.size(), Math.max(0, (p - 1) * n));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + n)));
    }

    static int pages(int count, int n) {
        return Math.max(1, (count + n - 1) / n);
    }

    // ---- HTTP helpers

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return out;
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<String, String>() : form(q);
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- images

    static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A new 4-digit code for the device, drawn as seven-segment digits. */
    byte[] captchaPng(String deviceId) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(deviceId == null ? "" : deviceId, code);
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x2F7BE5));
        for (int i = 0; i < 4; i++) {
            int s = segments[code.charAt(i) - '0'], x = 10 + i * 27, y = 6;
            int[][] bars = {{x, y, 16, 3}, {x + 14, y, 3, 18}, {x + 14, y + 18, 3, 18}, {x, y + 33, 16, 3},
                    {x, y + 18, 3, 18}, {x, y, 3, 18}, {x, y + 16, 16, 3}};
            for (int b = 0; b < 7; b++) {
                if ((s >> b & 1) == 1) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
