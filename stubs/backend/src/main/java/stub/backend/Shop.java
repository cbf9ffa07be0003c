/*
 * Part of the backend stand-in (see Backend): the discover tab, the points shop (goods, exchanges,
 * points ledger, shows), notices, the help centre and its pages, the borrow application and the
 * income calculator.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Shop {
    private static final int SMS_PER_DAY = 3;
    private static final int CODES_PER_DAY = 5;

    private Shop() {
    }

    static void register(final Backend b) {
        b.on("find", req -> find(b));
        b.on("integral_convert", req -> {
            switch (req.p("integraltype", "")) {
                case "getindex":
                    return index(b, req);
                case "getlist":
                case "can_convert":
                    return goodsList(b, req);
                case "getdetail":
                    return detail(b, req);
                case "convert":
                    return "1".equals(req.p("is_send_sms")) ? sendCode(b, req) : convert(b, req);
                case "singlesun":
                    return showWall(b, req);
                case "can_singlesun":
                    return showable(b, req);
                case "singleup":
                    return showUpload(b, req);
                default:
                    throw new Backend.Fail("1", "未知的积分操作");
            }
        });
        b.on("home_integral_detail", req -> ledger(b, req));
        b.on("member_convert", req -> records(b, req));
        b.on("qian_notice", req -> req.p("newssn") != null ? notice(b, req.p("newssn")) : notices(b, req));
        b.on("public_helper_center", req -> helpCenter(b));
        b.page("/help", query -> helpPage(b, query));
        b.on("borrow_qian:get_distinct", req -> b.list("borrow_regions"));
        b.on("borrow_qian:get_mobileverify", req -> {
            String mobile = req.need("mobile", "手机号码");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("1", "请输入正确的手机号码");
            }
            b.sendCode(mobile);
            throw ok("验证码已发送，请注意查收");
        });
        b.on("borrow_qian:quick_loan", req -> borrow(b, req));
        b.on("tools_calculator", req -> calculate(req));
    }

    // ---- discover

    static JsonObject find(Backend b) {
        JsonObject d = new JsonObject();
        JsonArray notices = new JsonArray();
        for (JsonObject n : newestFirst(b.all("public_notices", null, null), "add_time")) {
            if (notices.size() < 3) {
                JsonObject o = new JsonObject();
                o.add("title", n.get("title"));
                o.add("news_sn", n.get("news_sn"));
                notices.add(o);
            }
        }
        d.add("new_public_notice", notices);
        JsonArray hot = new JsonArray();
        for (JsonObject g : b.all("goods", "hot", "true")) {
            hot.add(goodsBean(b, g));
        }
        d.add("hot_integral_goods", hot);
        JsonArray acts = new JsonArray();
        for (JsonObject a : b.all("discover_activities", null, null)) {
            JsonObject o = new JsonObject();
            o.add("title", a.get("title"));
            o.addProperty("image", b.img(a.get("image").getAsString()));
            o.add("target", a.get("target"));
            o.addProperty("target_url", b.url() + "/h5/" + a.get("page").getAsString());
            o.add("is_login", a.get("is_login"));
            acts.add(o);
        }
        d.add("activing_list", acts);
        return d;
    }

    // ---- goods

    static JsonObject goodsBean(Backend b, JsonObject g) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"prosn", "name", "integral", "converted", "needaddress", "desc"}) {
            o.add(key, g.get(key));
        }
        o.addProperty("logo", b.img(g.get("logo").getAsString()));
        o.addProperty("needwarn", 0);
        o.addProperty("warnmsg", "");
        return o;
    }

    /** The shop may be browsed logged out; a stale token still answers NOT_LOGIN. */
    static JsonObject optionalUser(Req req) {
        return req.p("_token_", "").isEmpty() ? null : req.user();
    }

    static JsonObject index(Backend b, Req req) {
        JsonObject user = optionalUser(req);
        JsonObject d = new JsonObject();
        d.addProperty("userintegrals", user == null ? "0" : user.get("integral").getAsString());
        d.addProperty("username", user == null ? "" : user.get("username").getAsString());
        d.addProperty("license", user == null ? "" : b.img("avatar_" + user.get("id").getAsString()));
        d.addProperty("get_integral_url", b.url() + "/h5/integral_desc");
        JsonArray hot = new JsonArray(), list = new JsonArray();
        for (JsonObject g : b.all("goods", null, null)) {
            (g.get("hot").getAsBoolean() ? hot : list).add(goodsBean(b, g));
        }
        d.add("hotlist", hot);
        d.add("list", list);
        return d;
    }

    static JsonObject goodsList(Backend b, Req req) {
        boolean mine = "can_convert".equals(req.p("integraltype"));
        int points = mine ? points(req.user()) : 0;
        String cid = req.p("cid", "");
        int low = req.i("il", 0), high = req.i("iu", Integer.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : b.all("goods", null, null)) {
            int price = g.get("integral").getAsInt();
            boolean affordable = !mine || price <= points && g.get("stock_num").getAsInt() > 0;
            if ((cid.isEmpty() || cid.equals(g.get("cid").getAsString())) && price >= low && price <= high && affordable) {
                found.add(g);
            }
        }
        int ps = req.i("ps", 14);
        JsonArray list = new JsonArray();
        for (JsonObject g : Backend.page(found, req.i("p", 1), ps)) {
            list.add(goodsBean(b, g));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalpage", Backend.pages(found.size(), ps));
        d.add("list", list);
        d.add("category", b.list("goods_categories"));
        return d;
    }

    static JsonObject goods(Backend b, Req req) {
        JsonObject g = b.find("goods", "prosn", req.p("prosn", ""));
        if (g == null) {
            throw new Backend.Fail("1", "商品不存在或已下架");
        }
        return g;
    }

    static JsonObject detail(Backend b, Req req) {
        JsonObject user = optionalUser(req);
        JsonObject g = goods(b, req);
        JsonObject detail = goodsBean(b, g);
        detail.add("stock_num", g.get("stock_num"));
        detail.add("cat_id", g.get("cid"));
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        d.addProperty("userintegrals", user == null ? "0" : user.get("integral").getAsString());
        return d;
    }

    static int points(JsonObject user) {
        return user.get("integral").getAsInt();
    }

    /** Stock and points are checked before a code is sent and again on the exchange. */
    static void checkCanConvert(JsonObject user, JsonObject g) {
        if (g.get("stock_num").getAsInt() <= 0) {
            throw new Backend.Fail("1", "该商品本月已兑完");
        }
        if (points(user) < g.get("integral").getAsInt()) {
            throw new Backend.Fail("1", "您的积分不足");
        }
    }

    /** SMS or voice code to the account's mobile; a few a day, then voice, then the hotline. */
    static Object sendCode(Backend b, Req req) {
        JsonObject user = req.user();
        checkCanConvert(user, goods(b, req));
        boolean voice = "voice".equals(req.p("sms_type"));
        String uid = user.get("id").getAsString(), today = LocalDate.now().toString();
        int sms = 0, all = 0;
        long lastVoice = 0;
        for (JsonObject c : b.all("convert_codes", "user", uid)) {
            if (c.get("day").getAsString().equals(today)) {
                all++;
                if ("voice".equals(c.get("kind").getAsString())) {
                    lastVoice = Math.max(lastVoice, c.get("at").getAsLong());
                } else {
                    sms++;
                }
            }
        }
        if (all >= CODES_PER_DAY) {
            throw new Backend.Fail("-90004", "今日获取验证码次数已达上限，请拨打客服电话400-000-0000");
        }
        if (voice && System.currentTimeMillis() - lastVoice < 60000) {
            throw new Backend.Fail("-90003", "语音验证码已发送，请注意接听来电");
        }
        if (!voice && sms >= SMS_PER_DAY) {
            throw new Backend.Fail("-90002", "短信验证码发送次数过多，请使用语音验证码");
        }
        String mobile = user.get("mobile").getAsString();
        b.sendCode(mobile);
        JsonObject log = new JsonObject();
        log.addProperty("user", uid);
        log.addProperty("kind", voice ? "voice" : "short");
        log.addProperty("day", today);
        log.addProperty("at", System.currentTimeMillis());
        b.list("convert_codes").add(log);
        throw ok(voice ? "请注意接听语音来电" : "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    static JsonObject convert(Backend b, Req req) {
        JsonObject user = req.user();
        JsonObject g = goods(b, req);
        checkCanConvert(user, g);
        int kind = g.get("needaddress").getAsInt();
        JsonObject record = new JsonObject();
        if (kind != 0) {
            if (req.p("verify_code", "").isEmpty()) {
                throw new Backend.Fail("NEED_MOBILE_CHECK", "请先验证手机号");
            }
            String mobile = req.need("mobile", kind == 1 ? "收件人联系电话" : "充值手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("1", "请输入正确的手机号码");
            }
            if (kind == 1) {
                record.addProperty("consignee", req.need("consignee", "收件人姓名"));
                record.addProperty("address", req.need("address", "收件地址"));
            }
            b.checkCode(user.get("mobile").getAsString(), req.p("verify_code"));
            record.addProperty("mobile", mobile);
        }
        int price = g.get("integral").getAsInt();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        user.addProperty("integral", String.valueOf(points(user) - price));
        g.addProperty("stock_num", String.valueOf(g.get("stock_num").getAsInt() - 1));
        g.addProperty("converted", String.valueOf(g.get("converted").getAsInt() + 1));
        record.addProperty("user", user.get("id").getAsString());
        record.addProperty("consn", "C" + System.currentTimeMillis() + b.list("convert_records").size());
        record.add("prosn", g.get("prosn"));
        record.addProperty("kind", kind == 1 ? "goods" : "coupon");
        record.add("name", g.get("name"));
        record.add("logo", g.get("logo"));
        record.add("integral", g.get("integral"));
        record.addProperty("timeadd", now);
        record.addProperty("status", kind == 0 ? "兑换成功" : kind == 1 ? "待审核" : "充值中");
        record.addProperty("issingle", "0");
        record.addProperty("issingle_result", "");
        if (kind == 0) {
            record.addProperty("valid_until", LocalDate.now().plusDays(7).toString());
        }
        b.list("convert_records").add(record);
        JsonObject log = new JsonObject();
        log.add("user", record.get("user"));
        log.addProperty("integral", String.valueOf(price));
        log.addProperty("integral_inout", "0");
        log.addProperty("type", "积分兑换");
        log.addProperty("timeadd", now);
        b.list("integral_log").add(log);
        JsonObject d = new JsonObject();
        d.add("converted", g.get("converted"));
        d.add("newinegral", user.get("integral"));
        d.add("stock_num", g.get("stock_num"));
        return d;
    }

    // ---- records, ledger and shows

    static JsonObject recordBean(Backend b, JsonObject r) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"consn", "name", "status", "timeadd", "integral", "issingle", "issingle_result"}) {
            o.add(key, r.get(key));
        }
        o.add("id", r.get("consn"));
        o.addProperty("logo", b.img(r.get("logo").getAsString()));
        return o;
    }

    static JsonObject recordPage(Backend b, Req req, List<JsonObject> items) {
        int ps = req.i("ps", 10);
        JsonArray list = new JsonArray();
        for (JsonObject r : Backend.page(newestFirst(items, "timeadd"), req.i("p", 1), ps)) {
            list.add(recordBean(b, r));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page_total", Backend.pages(items.size(), ps));
        d.add("list", list);
        return d;
    }

    static JsonObject records(Backend b, Req req) {
        String kind = "goods".equals(req.p("type")) ? "goods" : "coupon";
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : b.all("convert_records", "user", req.user().get("id").getAsString())) {
            if (kind.equals(r.get("kind").getAsString())) {
                mine.add(r);
            }
        }
        return recordPage(b, req, mine);
    }

    static JsonObject showable(Backend b, Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : b.all("convert_records", "user", req.user().get("id").getAsString())) {
            if ("goods".equals(r.get("kind").getAsString()) && "兑换成功".equals(r.get("status").getAsString())
                    && !"1".equals(r.get("issingle").getAsString())) {
                mine.add(r);
            }
        }
        return recordPage(b, req, mine);
    }

    static JsonObject ledger(Backend b, Req req) {
        JsonObject user = req.user();
        int ps = req.i("ps", 15), rank = 1;
        for (JsonObject other : b.all("users", null, null)) {
            rank += points(other) > points(user) ? 1 : 0;
        }
        List<JsonObject> log = newestFirst(b.all("integral_log", "user", user.get("id").getAsString()), "timeadd");
        JsonArray list = new JsonArray();
        for (JsonObject e : Backend.page(log, req.i("p", 1), ps)) {
            JsonObject o = e.deepCopy();
            o.remove("user");
            o.add("lave_integral", user.get("integral"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("lave_integral", user.get("integral"));
        d.addProperty("rank", rank);
        d.addProperty("totalpage", Backend.pages(log.size(), ps));
        d.add("integral_list", list);
        return d;
    }

    static JsonObject showWall(Backend b, Req req) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject s : b.all("goods_shows", "status", "已晒单")) {
            shown.add(0, s);
        }
        int ps = req.i("ps", 10);
        JsonArray list = new JsonArray();
        for (JsonObject s : Backend.page(shown, req.i("p", 1), ps)) {
            JsonObject user = b.find("users", "id", s.get("user").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("license", b.img("avatar_" + user.get("id").getAsString()));
            o.add("username", user.get("username"));
            o.add("desc", s.get("desc"));
            o.add("quality", s.get("quality"));
            o.add("deliveryspeed", s.get("deliveryspeed"));
            JsonArray imgs = new JsonArray();
            for (JsonElement name : s.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                String n = name.getAsString();
                img.addProperty("imgsrc", b.files.containsKey(n) ? b.url() + "/files/" + n : b.img(n));
                imgs.add(img);
            }
            o.add("singleimg", imgs);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalpage", Backend.pages(shown.size(), ps));
        d.add("list", list);
        return d;
    }

    /** A show waits for review; its record then reads 审核中. */
    static JsonObject showUpload(Backend b, Req req) {
        JsonObject user = req.user();
        JsonObject record = b.find("convert_records", "consn", req.p("consn", ""));
        if (record == null || !record.get("user").getAsString().equals(user.get("id").getAsString())
                || !"兑换成功".equals(record.get("status").getAsString())) {
            throw new Backend.Fail("1", "该兑换记录不能晒单");
        }
        if ("1".equals(record.get("issingle").getAsString())) {
            throw new Backend.Fail("1", "该商品已晒单");
        }
        if (req.files.isEmpty() || req.files.size() > 3) {
            throw new Backend.Fail("1", "请上传1至3张晒单图片");
        }
        JsonObject show = new JsonObject();
        show.add("user", user.get("id"));
        show.add("consn", record.get("consn"));
        show.addProperty("desc", req.need("title", "晒单内容"));
        show.addProperty("quality", Float.parseFloat(req.p("quality", "0")));
        show.addProperty("deliveryspeed", Float.parseFloat(req.p("deliveryspeed", "0")));
        JsonArray images = new JsonArray();
        for (byte[] file : req.files) {
            String name = "show_" + b.files.size() + ".jpg";
            b.files.put(name, file);
            images.add(name);
        }
        show.add("images", images);
        show.addProperty("status", "审核中");
        b.list("goods_shows").add(show);
        record.addProperty("issingle", "1");
        record.addProperty("issingle_result", "审核中");
        return new JsonObject();
    }

    // ---- notices

    static JsonObject notices(Backend b, Req req) {
        int n = req.i("page_num", 15);
        List<JsonObject> all = newestFirst(b.all("public_notices", null, null), "add_time");
        JsonArray list = new JsonArray();
        for (JsonObject notice : Backend.page(all, req.i("p", 1), n)) {
            JsonObject o = notice.deepCopy();
            o.remove("content");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        d.addProperty("page_total", Backend.pages(all.size(), n));
        return d;
    }

    /** Reading a notice counts the view. */
    static JsonObject notice(Backend b, String sn) {
        JsonObject notice = b.find("public_notices", "news_sn", sn);
        if (notice == null) {
            throw new Backend.Fail("1", "公告不存在");
        }
        notice.addProperty("viewCount", String.valueOf(notice.get("viewCount").getAsInt() + 1));
        JsonObject d = new JsonObject();
        for (String key : new String[]{"title", "add_time", "viewCount", "content"}) {
            d.add(key, notice.get(key));
        }
        return d;
    }

    // ---- help centre

    static JsonObject helpCenter(Backend b) {
        JsonArray cats = new JsonArray(), recommend = new JsonArray();
        for (JsonObject c : b.all("help_categories", null, null)) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            o.addProperty("icon_url", b.img(c.get("icon").getAsString()));
            cats.add(o);
        }
        for (JsonObject a : b.all("help_articles", "recommend", "true")) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("cat_id", a.get("cat_id"));
            o.add("title", a.get("title"));
            recommend.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("cat_list", cats);
        d.add("recommed_list", recommend);
        d.addProperty("search_list_url", b.url() + "/help");
        return d;
    }

    /** ?id=&cat_id= one article; ?cat_id= a category's articles; ?kw= the articles that mention kw. */
    static String helpPage(Backend b, Map<String, String> query) {
        StringBuilder body = new StringBuilder();
        String title;
        if (query.containsKey("id")) {
            JsonObject a = b.find("help_articles", "id", query.get("id"));
            title = a == null ? "问题不存在" : a.get("title").getAsString();
            body.append(a == null ? "" : "<p>" + a.get("content").getAsString() + "</p>");
        } else {
            List<JsonObject> found = new ArrayList<>();
            String kw = query.getOrDefault("kw", "");
            for (JsonObject a : b.all("help_articles", null, null)) {
                boolean match = query.containsKey("cat_id") ? a.get("cat_id").getAsString().equals(query.get("cat_id"))
                        : !kw.isEmpty() && (a.get("title").getAsString().contains(kw) || a.get("content").getAsString().contains(kw));
                if (match) {
                    found.add(a);
                }
            }
            JsonObject cat = b.find("help_categories", "id", query.getOrDefault("cat_id", ""));
            title = cat != null ? cat.get("name").getAsString() : "“" + kw + "”的搜索结果";
            for (JsonObject a : found) {
                body.append("<p><a href=\"").append(b.url()).append("/help?id=").append(a.get("id").getAsString())
                        .append("&cat_id=").append(a.get("cat_id").getAsString()).append("\">")
                        .append(a.get("title").getAsString()).append("</a></p>");
            }
            if (found.isEmpty()) {
                body.append("<p>没有找到相关问题</p>");
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    // ---- borrow and calculator

    static Object borrow(Backend b, Req req) {
        String name = req.need("username", "真实姓名");
        String amount = req.need("amount", "借款金额");
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            throw new Backend.Fail("1", "请输入正确的借款金额");
        }
        String mobile = req.need("mobile", "手机号码");
        String code = req.need("verify_code", "验证码");
        String distid = req.need("distid", "所在地区");
        String district = null;
        for (JsonElement p : b.list("borrow_regions")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("child")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("child")) {
                    if (d.getAsJsonObject().get("id").getAsString().equals(distid)) {
                        district = p.getAsJsonObject().get("name").getAsString() + c.getAsJsonObject().get("name").getAsString()
                                + d.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        if (district == null) {
            throw new Backend.Fail("1", "请选择所在地区");
        }
        b.checkCode(mobile, code);
        JsonObject lead = new JsonObject();
        lead.addProperty("username", name);
        lead.addProperty("amount", amount);
        lead.addProperty("mobile", mobile);
        lead.addProperty("district", district);
        lead.addProperty("distid", distid);
        b.list("loan_leads").add(lead);
        throw ok("申请已提交，我们会尽快与您联系");
    }

    /** type 2: interest monthly, principal at the end; type 1: equal monthly instalments. */
    static JsonObject calculate(Req req) {
        BigDecimal amount, rate;
        int months;
        try {
            amount = new BigDecimal(req.p("amount"));
            months = Integer.parseInt(req.p("time"));
            rate = new BigDecimal(req.p("rate")).divide(new BigDecimal(1200), MathContext.DECIMAL64);
        } catch (RuntimeException e) {
            throw new Backend.Fail("1", "请输入正确的数字");
        }
        if (amount.signum() <= 0 || months <= 0 || rate.signum() < 0) {
            throw new Backend.Fail("1", "请输入正确的数字");
        }
        BigDecimal interest;
        if ("1".equals(req.p("type")) && rate.signum() > 0) {
            BigDecimal grow = rate.add(BigDecimal.ONE).pow(months, MathContext.DECIMAL64);
            BigDecimal monthly = amount.multiply(rate).multiply(grow).divide(grow.subtract(BigDecimal.ONE), MathContext.DECIMAL64)
                    .setScale(2, RoundingMode.HALF_UP);
            interest = monthly.multiply(new BigDecimal(months)).subtract(amount);
        } else {
            interest = amount.multiply(rate).multiply(new BigDecimal(months));
        }
        interest = interest.setScale(2, RoundingMode.HALF_UP);
        JsonObject d = new JsonObject();
        d.addProperty("interest", interest.toPlainString());
        d.addProperty("total_principal_interest", amount.add(interest).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return d;
    }

    /** An answer with code "0" that carries its own message and no data. */
    static Backend.Fail ok(String msg) {
        return new Backend.Fail("0", msg);
    }

    static List<JsonObject> newestFirst(List<JsonObject> items, String field) {
        List<JsonObject> out = new ArrayList<>(items);
        Collections.reverse(out);
        out.sort((x, y) -> y.get(field).getAsString().compareTo(x.get(field).getAsString()));
        return out;
    }
}
