/*
 * Part of the backend stand-in (see Backend): the personal centre and its records. Account
 * summaries, avatar, invest records and their repayment plans (computed from the shared "tenders"
 * and "loans"), claims transfer (listings go into the shared "debts"), coupons, red packets,
 * experience money, invites, messages (the shared "messages"), auto-invest rules and the risk
 * questionnaire. Seeded times written "@-45d" / "@+20d" are days from the start of the stand-in.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Records {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final BigDecimal MIN_DEBT = new BigDecimal(100);
    static final double INTEGRAL_FOR_DAY = 0.0001;

    private Records() {
    }

    static void register(final Backend b) {
        for (String list : new String[]{"tenders", "debts_sold", "debt_details", "coupons", "red_packets", "bbin_records", "invites",
                "messages", "autotenders"}) {
            for (JsonElement e : b.list(list)) {
                resolveTimes(e.getAsJsonObject());
            }
        }
        for (JsonElement e : b.list("debts_sold")) {
            b.list("debts").add(e);
        }
        b.db.remove("debts_sold");

        // ---- summaries, avatar, binding flags
        b.on("cg_home_basic", req -> cgHome(b, req.user()));
        b.on("cg_approve:refresh_amount", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("availBal", money(req.user(), "balance").toPlainString());
            return out;
        });
        b.on("home_basic", req -> oldHome(b, req.user()));
        b.on("member_modify:modify_avatar", req -> {
            JsonObject user = req.user();
            if (req.files.isEmpty() || req.files.get(0).length == 0) {
                throw new Backend.Fail("1", "请选择头像图片");
            }
            String name = "avatar_" + user.get("id").getAsString() + "_" + System.nanoTime() + ".jpg";
            b.files.put(name, req.files.get(0));
            user.addProperty("logo", b.url() + "/files/" + name);
            return new JsonObject();
        });

        // ---- invest records
        b.on("loan_zhitou_userlist2018", req -> cgRecords(b, req));
        b.on("home_lend_detail", req -> detail(b, tender(b, req.user(), req.need("tendersn", "投资编号"))));
        b.on("loan_package_user_subloan_list", req -> {
            String uid = req.user().get("id").getAsString();
            String pack = req.need("packagetendersn", "投资编号");
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject t : b.all("tenders", "parent", pack)) {
                if (uid.equals(s(t, "user", ""))) {
                    subs.add(t);
                }
            }
            int n = req.i("pagesize", 15);
            JsonArray list = new JsonArray();
            for (JsonObject t : Backend.page(subs, req.i("page", 1), n)) {
                Plan plan = new Plan(b, t);
                JsonObject o = new JsonObject();
                o.addProperty("loansn", s(t, "loansn", ""));
                o.addProperty("tendersn", sn(b, t));
                o.addProperty("loan_attribute", info(b, t, "loan_attribute", "1"));
                o.addProperty("title", info(b, t, "title", ""));
                o.addProperty("moneystatic", money(t, "money").toPlainString());
                o.addProperty("timeadd", plan.time.format(DT));
                o.addProperty("total_qishu", String.valueOf(plan.periods.size()));
                o.addProperty("repay_qishu", String.valueOf(plan.paidCount()));
                o.addProperty("repay_end_date", plan.end().format(D));
                o.addProperty("loanstatus_desc", plan.finished() ? "已结清" : "回款中");
                o.add("loan_tender_type_col", col(b, t, "loan_tender_type_col"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalpage", Backend.pages(subs.size(), n));
            out.add("list", list);
            return out;
        });
        b.on("home_lend_list", req -> {
            List<JsonObject> old = new ArrayList<>();
            for (JsonObject t : tenders(b, req.user())) {
                if ("old".equals(s(t, "account", ""))) {
                    old.add(t);
                }
            }
            int n = req.i("number", 15);
            JsonArray list = new JsonArray();
            for (JsonObject t : Backend.page(old, req.i("page", 1), n)) {
                Plan plan = new Plan(b, t);
                JsonObject o = new JsonObject();
                o.addProperty("tendersn", sn(b, t));
                o.addProperty("loansn", s(t, "loansn", ""));
                o.addProperty("title", info(b, t, "title", ""));
                o.addProperty("timeadd", plan.time.format(D));
                o.addProperty("money", money(t, "money").toPlainString());
                o.addProperty("yearrate", info(b, t, "yearrate", "0"));
                o.addProperty("paycount", String.valueOf(plan.paidCount()));
                o.addProperty("loanmonth", String.valueOf(plan.periods.size()));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", Backend.pages(old.size(), n));
            out.add("list", list);
            return out;
        });

        // ---- claims transfer
        b.on("cg_member_debt_list:getMemberTenderList", req -> debtList(b, req));
        b.on("cg_member_debt_detail:debtdetail", req -> debtDetail(b, tender(b, req.user(), req.need("tendersn", "投资编号"))));
        b.on("cg_member_debt_detail:dodebtapply", req -> applyDebt(b, req));
        b.on("cg_do_cashout:debtsmscodeapply", req -> {
            JsonObject user = req.user();
            if (!"1".equals(s(user, "is_cg", "0"))) {
                throw new Backend.Fail("1", "尚未开通银行存管");
            }
            return sendCode(b, user, req.p("sms_type", "short"));
        });
        b.on("cg_member_debt_detail:canceldebtsmscodeapply", req -> {
            JsonObject user = req.user();
            ownDebt(b, user, req.need("debtsn", "债转编号"));
            return sendCode(b, user, req.p("sms_type", "short"));
        });
        b.on("cg_member_debt_detail:canceldebtapply", req -> {
            JsonObject user = req.user();
            JsonObject debt = ownDebt(b, user, req.need("debtsn", "债转编号"));
            b.checkCode(user.get("mobile").getAsString(), req.p("smsverifycode"));
            debt.addProperty("status", "3");
            debt.addProperty("debtstatus_str", "已撤销");
            debt.addProperty("canceltime", LocalDateTime.now().format(DT));
            return new JsonObject();
        });

        // ---- coupons, red packets, experience money
        b.on("cg_member_weal:search", req -> {
            JsonObject user = req.user();
            String uid = user.get("id").getAsString();
            int n = req.i("n", 10);
            List<JsonObject> items = new ArrayList<>();
            if ("bouns".equals(req.p("type"))) {
                for (JsonObject r : b.all("red_packets", "user", uid)) {
                    items.add(packet(r));
                }
            } else {
                boolean valid = "valid".equals(req.p("searchtype"));
                for (JsonObject c : b.all("coupons", "user", uid)) {
                    JsonObject o = coupon(c);
                    if (!valid || "1".equals(o.get("status").getAsString())) {
                        items.add(o);
                    }
                }
            }
            return paged(items, req.i("p", 1), n, "totalpages");
        });
        b.on("cg_member_weal:activate", req -> {
            JsonObject user = req.user();
            if (!"1".equals(s(user, "is_cg", "0"))) {
                throw new Backend.Fail("1", "尚未开通银行存管");
            }
            JsonObject r = b.find("red_packets", "sn", req.need("sn", "红包编号"));
            if (r == null || !user.get("id").getAsString().equals(s(r, "user", ""))) {
                throw new Backend.Fail("1", "红包不存在");
            }
            int status = packet(r).get("status").getAsInt();
            if (status != 0) {
                throw new Backend.Fail("1", status == 2 ? "红包已领取" : status == 3 ? "红包已过期" : "还未到可领取日期");
            }
            r.addProperty("status", 2);
            user.addProperty("balance", money(user, "balance").add(money(r, "money")).toPlainString());
            return new JsonObject();
        });
        b.on("member_weal:paper", req -> {
            BigDecimal remain = BigDecimal.ZERO, count = BigDecimal.ZERO;
            for (JsonObject r : b.all("red_packets", "user", req.user().get("id").getAsString())) {
                int status = packet(r).get("status").getAsInt();
                if (status == 0) {
                    remain = remain.add(money(r, "money"));
                } else if (status == 2) {
                    count = count.add(money(r, "money"));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("remain_money", scale(remain));
            out.addProperty("count_money", scale(count));
            return out;
        });
        b.on("member_weal:bbin", req -> {
            JsonObject user = req.user();
            String uid = user.get("id").getAsString();
            List<JsonObject> items = new ArrayList<>();
            BigDecimal count = BigDecimal.ZERO;
            for (JsonObject r : b.all("bbin_records", "user", uid)) {
                count = count.add(money(r, "amount"));
                items.add(r);
            }
            for (JsonObject t : b.all("novice_tenders", "user", uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("amount", "-" + money(t, "money").toPlainString());
                o.addProperty("remark", "投资" + b.db.getAsJsonObject("novice").get("title").getAsString());
                o.addProperty("timeadd", s(t, "time", LocalDate.now().format(D)));
                items.add(o);
            }
            JsonObject out = paged(items, req.i("p", 1), 10, "totalpages");
            out.addProperty("remain_money", scale(money(user, "novice_coupon")));
            out.addProperty("count_money", scale(count));
            return out;
        });
        b.on("member_weal:coupon", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : b.all("coupons", "user", req.user().get("id").getAsString())) {
                if ("coupons".equals(s(c, "couponstype", ""))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("rate", s(c, "rate", "0"));
                    o.addProperty("actname", s(c, "comefrom", ""));
                    o.addProperty("period_end", parseTime(s(c, "endtime", "")).format(DT));
                    o.addProperty("effect", "1".equals(coupon(c).get("status").getAsString()) ? 1 : 0);
                    items.add(o);
                }
            }
            JsonObject out = paged(items, req.i("p", 1), 10, "totalpages");
            out.addProperty("totalrecord", String.valueOf(items.size()));
            return out;
        });

        // ---- invite friends
        b.on("cg_member_popularize:popularize", req -> invite(b, req));

        // ---- messages
        b.on("member_message:get_cate", req -> {
            String uid = req.user().get("id").getAsString();
            JsonArray cates = new JsonArray();
            String[][] all = {{"我的消息", "my"}, {"活动消息", "act"}, {"网站公告", "public_notice"}};
            for (String[] cate : all) {
                JsonObject o = new JsonObject();
                o.addProperty("name", cate[0]);
                o.addProperty("tag", cate[1]);
                o.addProperty("have_unread", unread(messages(b, uid, cate[1])) ? "1" : "0");
                cates.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("cate_list", cates);
            return out;
        });
        b.on("member_message:list", req -> {
            List<JsonObject> mine = messages(b, req.user().get("id").getAsString(), req.p("cate"));
            int n = req.i("number", 10);
            JsonArray list = new JsonArray();
            for (JsonObject m : Backend.page(mine, req.i("page", 1), n)) {
                JsonObject o = m.deepCopy();
                o.remove("user");
                o.remove("cate");
                o.addProperty("thumb_img", s(m, "thumb_img", "").isEmpty() ? "" : b.img(s(m, "thumb_img", "")));
                o.addProperty("jump_url", s(m, "jump_url", "").isEmpty() ? "" : b.url() + s(m, "jump_url", ""));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("have_unread", unread(mine) ? "1" : "0");
            out.addProperty("total", Backend.pages(mine.size(), n));
            out.add("list", list);
            return out;
        });
        b.on("member_message:detail", req -> {
            String uid = req.user().get("id").getAsString();
            JsonObject m = b.find("messages", "id", req.need("id", "消息编号"));
            if (m == null || !uid.equals(s(m, "user", ""))) {
                throw new Backend.Fail("1", "消息不存在");
            }
            m.addProperty("is_view", "1");
            return new JsonObject();
        });
        b.on("member_message:set_read", req -> {
            for (JsonObject m : messages(b, req.user().get("id").getAsString(), null)) {
                m.addProperty("is_view", "1");
            }
            return new JsonObject();
        });

        // ---- auto-invest rules
        b.on("member_autotender:autotender", req -> {
            JsonObject out = paged(b.all("autotenders", "user", req.user().get("id").getAsString()), req.i("p", 1), 10,
                    "page_total");
            out.add("data", out.remove("list"));
            return out;
        });
        b.on("member_autotender:autotender_add", req -> saveRule(b, req));
        b.on("member_autotender:autotender_del", req -> {
            JsonObject rule = ownRule(b, req.user(), req.need("id", "规则编号"));
            b.list("autotenders").remove(rule);
            return new JsonObject();
        });

        // ---- risk evaluation
        b.on("cg_risk_appraisal:get_tpl", req -> {
            req.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("risk_questions")) {
                JsonObject q = new JsonObject();
                q.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                JsonArray options = new JsonArray();
                for (JsonElement opt : e.getAsJsonObject().getAsJsonArray("option")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("val", opt.getAsJsonObject().get("val").getAsString());
                    o.addProperty("title", opt.getAsJsonObject().get("title").getAsString());
                    options.add(o);
                }
                q.add("option", options);
                out.add(q);
            }
            return out;
        });
        b.on("cg_risk_appraisal:submit", req -> {
            JsonObject user = req.user();
            JsonArray questions = b.list("risk_questions");
            int score = 0;
            boolean auto = "auto".equals(req.p("act"));
            for (int i = 0; i < questions.size(); i++) {
                String answer = auto ? "A" : req.need("answer_" + (i + 1), "第" + (i + 1) + "题的答案");
                JsonObject option = null;
                for (JsonElement opt : questions.get(i).getAsJsonObject().getAsJsonArray("option")) {
                    if (opt.getAsJsonObject().get("val").getAsString().equals(answer)) {
                        option = opt.getAsJsonObject();
                    }
                }
                if (option == null) {
                    throw new Backend.Fail("1", "第" + (i + 1) + "题的答案无效");
                }
                score += option.get("score").getAsInt();
            }
            user.addProperty("risked_score", String.valueOf(score));
            user.addProperty("checkrisked", riskLevel(b, score).get("type").getAsString());
            return riskResult(b, user);
        });
        b.on("cg_risk_appraisal:getinfo", req -> {
            JsonObject user = req.user();
            if ("no".equals(s(user, "checkrisked", "no"))) {
                throw new Backend.Fail("1", "您还没有进行风险评估");
            }
            return riskResult(b, user);
        });
    }

    /** Registers a command other areas also serve, unless one of them already has. */
    // ---- small helpers

    static String s(JsonObject o, String field, String fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).isJsonPrimitive()
                ? o.get(field).getAsString() : fallback;
    }

    static BigDecimal money(JsonObject o, String field) {
        return new BigDecimal(s(o, field, "0").replace(",", ""));
    }

    static String scale(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    static LocalDateTime parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return LocalDateTime.now();
        }
        if (text.matches("\\d+")) {
            long v = Long.parseLong(text);
            return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(v > 100000000000L ? v : v * 1000),
                    ZoneId.systemDefault());
        }
        return text.length() <= 10 ? LocalDate.parse(text, D).atStartOfDay() : LocalDateTime.parse(text, DT);
    }

    /** Replaces seeded relative times "@-45d" with dates that many days from now. */
    static void resolveTimes(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().matches("@[-+]\\d+d")) {
                String text = v.getAsString();
                LocalDateTime at = LocalDateTime.now().withNano(0)
                        .plusDays(Long.parseLong(text.substring(1, text.length() - 1).replace("+", "")));
                e.setValue(new JsonPrimitive(at.format(DT)));
            }
        }
    }

    static JsonObject paged(List<JsonObject> items, int p, int n, String pagesField) {
        JsonArray list = new JsonArray();
        for (JsonObject o : Backend.page(items, p, n)) {
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty(pagesField, Backend.pages(items.size(), n));
        out.add("list", list);
        return out;
    }

    // ---- tenders and their repayment plans

    static List<JsonObject> tenders(Backend b, JsonObject user) {
        return b.all("tenders", "user", user.get("id").getAsString());
    }

    /** The tender's number; tenders recorded without one are given one from their place in the list. */
    static String sn(Backend b, JsonObject t) {
        if (!t.has("tendersn")) {
            t.addProperty("tendersn", "TD" + (100000 + indexOf(b.list("tenders"), t)));
        }
        return t.get("tendersn").getAsString();
    }

    static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    static JsonObject tender(Backend b, JsonObject user, String tendersn) {
        for (JsonObject t : tenders(b, user)) {
            if (tendersn.equals(sn(b, t))) {
                return t;
            }
        }
        throw new Backend.Fail("1", "投资记录不存在");
    }

    /** The loan of a tender, or the package of a package tender. */
    static JsonObject loan(Backend b, JsonObject t) {
        JsonObject loan = b.find("loans", "loansn", s(t, "loansn", ""));
        return loan != null ? loan : b.find("packages", "loansn", s(t, "packagesn", ""));
    }

    /** A loan field as it was for this tender: the tender's own copy first, then the loan's. */
    static String info(Backend b, JsonObject t, String field, String fallback) {
        return s(t, field, s(loan(b, t), field, fallback));
    }

    static JsonObject col(Backend b, JsonObject t, String field) {
        JsonObject o = t.has(field) ? t.getAsJsonObject(field) : loan(b, t) != null && loan(b, t).has(field)
                ? loan(b, t).getAsJsonObject(field) : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("desc", s(o, "desc", ""));
        return out;
    }

    static BigDecimal activityRate(Backend b, JsonObject t) {
        if (!"1".equals(info(b, t, "tender_interest_back_money", "0"))) {
            return BigDecimal.ZERO;
        }
        JsonObject l = loan(b, t);
        JsonObject infoObj = t.has("tender_interest_back_money_info") ? t.getAsJsonObject("tender_interest_back_money_info")
                : l != null && l.has("tender_interest_back_money_info") ? l.getAsJsonObject("tender_interest_back_money_info")
                : new JsonObject();
        return new BigDecimal(s(infoObj, "yearrate", "0"));
    }

    /** A tender's repayment plan: monthly interest (equal principal for 等额本息) or one payment for a day loan. */
    static final class Plan {
        final LocalDateTime time;
        final LocalDate start;
        final List<BigDecimal[]> periods = new ArrayList<>();
        final List<LocalDate> dues = new ArrayList<>();
        final BigDecimal principal;

        Plan(Backend b, JsonObject t) {
            time = parseTime(s(t, "time", ""));
            start = time.toLocalDate();
            principal = money(t, "money");
            BigDecimal rate = new BigDecimal(info(b, t, "yearrate", "0"));
            BigDecimal extra = activityRate(b, t);
            if ("1".equals(info(b, t, "isloanday", "0"))) {
                int days = Integer.parseInt(info(b, t, "loanday", "30"));
                BigDecimal years = new BigDecimal(days).divide(new BigDecimal(365), 10, RoundingMode.HALF_UP);
                BigDecimal per = years.divide(new BigDecimal(100), 10, RoundingMode.HALF_UP);
                add(start.plusDays(days), principal, principal.multiply(rate).multiply(per), principal.multiply(extra).multiply(per));
                return;
            }
            int months = Math.max(1, Integer.parseInt(info(b, t, "loanmonth", "1")));
            boolean equal = "等额本息".equals(info(b, t, "repayment", ""));
            BigDecimal left = principal;
            for (int k = 1; k <= months; k++) {
                BigDecimal part = !equal ? (k == months ? principal : BigDecimal.ZERO)
                        : k == months ? left : principal.divide(new BigDecimal(months), 2, RoundingMode.DOWN);
                BigDecimal base = equal ? left : principal;
                add(start.plusMonths(k), part, base.multiply(rate).divide(new BigDecimal(1200), 10, RoundingMode.HALF_UP),
                        base.multiply(extra).divide(new BigDecimal(1200), 10, RoundingMode.HALF_UP));
                left = left.subtract(part);
            }
        }

        private void add(LocalDate due, BigDecimal part, BigDecimal interest, BigDecimal activity) {
            dues.add(due);
            periods.add(new BigDecimal[]{part, interest.setScale(2, RoundingMode.DOWN), activity.setScale(2, RoundingMode.DOWN)});
        }

        boolean paid(int k) {
            return !dues.get(k).isAfter(LocalDate.now());
        }

        int paidCount() {
            int n = 0;
            for (int k = 0; k < periods.size(); k++) {
                n += paid(k) ? 1 : 0;
            }
            return n;
        }

        boolean finished() {
            return paidCount() == periods.size();
        }

        LocalDate end() {
            return dues.get(dues.size() - 1);
        }

        LocalDate next() {
            for (int k = 0; k < periods.size(); k++) {
                if (!paid(k)) {
                    return dues.get(k);
                }
            }
            return end();
        }

        /** Column c (0 principal, 1 interest, 2 activity) summed over the paid (true) or unpaid periods. */
        BigDecimal sum(int c, Boolean paid) {
            BigDecimal total = BigDecimal.ZERO;
            for (int k = 0; k < periods.size(); k++) {
                if (paid == null || paid == paid(k)) {
                    total = total.add(periods.get(k)[c]);
                }
            }
            return total;
        }

        long liveDays() {
            return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end()));
        }

        long goneDays() {
            return Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.now()));
        }
    }

    static boolean custody(JsonObject t) {
        return !"old".equals(s(t, "account", "")) && !t.has("parent");
    }

    static String status(JsonObject t) {
        return s(t, "status", "1");
    }

    /** The principal of a tender sold through its finished transfers. */
    static BigDecimal sold(Backend b, JsonObject t) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject d : b.all("debts", "tendersn", s(t, "tendersn", "-"))) {
            if ("2".equals(s(d, "status", ""))) {
                total = total.add(money(d, "tendermoney"));
            }
        }
        return total;
    }

    static JsonObject cgHome(Backend b, JsonObject user) {
        String uid = user.get("id").getAsString();
        BigDecimal pending = BigDecimal.ZERO, earned = BigDecimal.ZERO, pendingAll = BigDecimal.ZERO;
        for (JsonObject t : tenders(b, user)) {
            BigDecimal held = money(t, "money").subtract(sold(b, t));
            if (custody(t) && "1".equals(status(t)) && held.signum() > 0) {
                Plan plan = new Plan(b, t);
                BigDecimal part = held.divide(money(t, "money"), 10, RoundingMode.HALF_UP);
                pending = pending.add(plan.sum(1, false).add(plan.sum(2, false)).multiply(part));
                pendingAll = pendingAll.add(plan.sum(0, false).multiply(part));
                earned = earned.add(plan.sum(1, null).add(plan.sum(2, null)).multiply(part));
            }
        }
        JsonObject card = b.find("cg_accounts", "user", uid);
        boolean unread = false;
        for (JsonObject m : b.all("messages", "user", uid)) {
            unread |= "0".equals(s(m, "is_view", "1"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("availableAmount", scale(money(user, "balance")));
        d.addProperty("cashoutAmount", scale(money(user, "balance")));
        d.addProperty("bankbindsta", card != null && Money.cardBound(card) ? "1" : "0");
        d.addProperty("cg_mobile", s(card, "cg_mobile", user.get("mobile").getAsString()));
        d.addProperty("user_logo", logo(b, user));
        d.addProperty("is_have_site_message", unread ? "1" : "0");
        JsonObject allot = new JsonObject();
        allot.addProperty("dai_rate", scale(pending));
        allot.addProperty("total_rate", scale(earned));
        allot.addProperty("dai_money", scale(pendingAll.add(pending)));
        d.add("allot_info", allot);
        d.addProperty("cardNo", s(card, "cardNo", ""));
        d.addProperty("accountid", s(card, "accountid", ""));
        d.addProperty("name", s(card, "name", s(user, "realname", user.get("username").getAsString())));
        d.addProperty("pay_cg_url", b.url() + "/h5/cg_banks");
        d.addProperty("bank_name", s(card, "bank_name", ""));
        d.addProperty("bank_icon", card == null ? "" : b.img("bank_" + s(card, "bank_name", "card")));
        d.addProperty("one_limit", s(card, "one_limit", "50000"));
        return d;
    }

    static String logo(Backend b, JsonObject user) {
        return s(user, "logo", b.img("avatar_" + user.get("id").getAsString()));
    }

    static JsonObject oldHome(Backend b, JsonObject user) {
        JsonObject account = b.find("old_accounts", "user", user.get("id").getAsString());
        BigDecimal daiRate = BigDecimal.ZERO, daiMoney = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (JsonObject t : tenders(b, user)) {
            if ("old".equals(s(t, "account", ""))) {
                Plan plan = new Plan(b, t);
                daiRate = daiRate.add(plan.sum(1, false));
                daiMoney = daiMoney.add(plan.sum(0, false)).add(plan.sum(1, false));
                total = total.add(plan.sum(1, true));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_logo", logo(b, user));
        d.addProperty("username", user.get("username").getAsString());
        d.addProperty("availableAmount", scale(money(account, "balance")));
        d.addProperty("bankbindsta", s(account, "banknum", "").isEmpty() ? "0" : "1");
        d.addProperty("dai_rate", scale(daiRate));
        d.addProperty("dai_money", scale(daiMoney));
        d.addProperty("total_rate", scale(total));
        return d;
    }

    // ---- custody records

    static JsonObject cgRecords(Backend b, Req req) {
        JsonObject user = req.user();
        String status = req.p("tender_status", "1");
        String loanStatus = req.p("loanstatus", "0");
        int range = req.i("tendtime_range", 0);
        int[] rangeDays = {0, 30, 90, 365};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : tenders(b, user)) {
            if (!custody(t) || !status.equals(status(t))) {
                continue;
            }
            Plan plan = new Plan(b, t);
            if (range > 0 && range < rangeDays.length && plan.time.isBefore(LocalDateTime.now().minusDays(rangeDays[range]))) {
                continue;
            }
            if (!"0".equals(loanStatus) && !loanStatus.equals(plan.finished() ? "2" : "1")) {
                continue;
            }
            rows.add(t);
        }
        rows.sort(Comparator.comparing((JsonObject t) -> parseTime(s(t, "time", ""))).reversed());
        int n = req.i("page_num", 10), p = req.i("p", 1);
        JsonArray list = new JsonArray();
        for (JsonObject t : Backend.page(rows, p, n)) {
            list.add(recordBean(b, t));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page_no", p);
        out.addProperty("page_total", Backend.pages(rows.size(), n));
        out.add("filter_condition", filters());
        out.add("loan_data", list);
        JsonArray novices = new JsonArray();
        JsonObject novice = b.db.getAsJsonObject("novice");
        if ("1".equals(status) && p == 1) {
            for (JsonObject t : b.all("novice_tenders", "user", user.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("title", novice.get("title").getAsString());
                o.addProperty("loan_money", money(t, "money").toPlainString());
                o.addProperty("year_rate", novice.get("year_rate").getAsString());
                o.addProperty("days", novice.get("days").getAsString());
                o.addProperty("addtime", s(t, "time", LocalDate.now().format(D)));
                o.addProperty("rate_money", s(t, "income", "0.00"));
                novices.add(o);
            }
        }
        out.add("novice_data", novices);
        return out;
    }

    static JsonObject filters() {
        String[][][] groups = {
                {{"user_loanstatus"}, {"0", "全部"}, {"1", "回款中"}, {"2", "已结清"}},
                {{"tendtime_range"}, {"0", "全部"}, {"1", "近一个月"}, {"2", "近三个月"}, {"3", "近一年"}},
                {{"loan_tender_type"}, {"0", "全部"}},
                {{"loan_transfer"}, {"0", "全部"}}};
        JsonObject out = new JsonObject();
        for (String[][] group : groups) {
            JsonArray items = new JsonArray();
            for (int i = 1; i < group.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("val", group[i][0]);
                o.addProperty("title", group[i][1]);
                items.add(o);
            }
            out.add(group[0][0], items);
        }
        return out;
    }

    static JsonObject recordBean(Backend b, JsonObject t) {
        Plan plan = new Plan(b, t);
        BigDecimal extra = activityRate(b, t);
        JsonObject o = new JsonObject();
        o.addProperty("loansn", s(t, "loansn", ""));
        o.addProperty("title", info(b, t, "title", ""));
        o.addProperty("tender_timeadd", plan.time.format(DT));
        o.addProperty("tender_money", money(t, "money").toPlainString());
        o.addProperty("yearrate", info(b, t, "yearrate", "0"));
        o.addProperty("received_payments_qi_cur", plan.paidCount());
        o.addProperty("received_payments_qi_total", plan.periods.size());
        o.addProperty("repayment_desc", info(b, t, "repayment", ""));
        o.addProperty("packagetendersn", s(t, "packagetendersn", ""));
        o.addProperty("packagesn", s(t, "packagesn", ""));
        o.addProperty("loan_attribute", info(b, t, "loan_attribute", "1"));
        o.addProperty("tender_tendersn", sn(b, t));
        o.addProperty("total_activity_rate", extra.signum() == 0 ? "0" : extra.stripTrailingZeros().toPlainString());
        o.addProperty("tender_interest_back_money", extra.signum() == 0 ? 0 : 1);
        JsonObject rateInfo = new JsonObject();
        rateInfo.addProperty("yearrate", extra.toPlainString());
        o.add("tender_interest_back_money_info", rateInfo);
        o.addProperty("is_rand", info(b, t, "is_rand", "0"));
        o.add("loan_tender_type_col", col(b, t, "loan_tender_type_col"));
        o.add("lefttop_activity_col", col(b, t, "lefttop_activity_col"));
        JsonObject debt = b.find("debts", "debtsn", s(t, "debtsn", "-"));
        o.addProperty("tender_debtsn", debt == null ? "" : s(debt, "debtsn", ""));
        o.addProperty("tender_debt_title", debt == null ? "" : s(debt, "debttitle", ""));
        o.addProperty("livedays", String.valueOf(plan.liveDays()));
        o.addProperty("projectstarttime", plan.start.format(D));
        o.addProperty("projectendtime", plan.end().format(D));
        String st = status(t);
        o.addProperty("loanstatus_desc", "2".equals(st) ? "银行处理中" : "3".equals(st) ? "已撤销"
                : sold(b, t).compareTo(money(t, "money")) >= 0 ? "已转让" : plan.finished() ? "已结清" : "回款中");
        o.addProperty("money_back_time", s(t, "money_back_time", ""));
        o.addProperty("do_error_reason", s(t, "do_error_reason", ""));
        return o;
    }

    static JsonObject detail(Backend b, JsonObject t) {
        Plan plan = new Plan(b, t);
        BigDecimal extra = activityRate(b, t);
        JsonObject loan = new JsonObject();
        loan.addProperty("loansn", s(t, "loansn", s(t, "packagesn", "")));
        loan.addProperty("title", info(b, t, "title", ""));
        loan.addProperty("yearrate", info(b, t, "yearrate", "0"));
        loan.addProperty("yearrate_desc", info(b, t, "yearrate", "0") + "%");
        loan.addProperty("type", info(b, t, "type", "1"));
        loan.addProperty("isloanday", info(b, t, "isloanday", "0"));
        loan.addProperty("loanday", info(b, t, "loanday", "0"));
        long days = ChronoUnit.DAYS.between(plan.start, plan.end());
        // In months where the record screen says 月: a month loan not of attribute 1.
        boolean inDays = "1".equals(info(b, t, "loan_attribute", "1")) || "1".equals(info(b, t, "isloanday", "0"));
        loan.addProperty("loan_interest_total_days", String.valueOf(inDays ? days : plan.periods.size()));
        loan.addProperty("loan_replayment_desc", info(b, t, "repayment", ""));
        loan.addProperty("loan_type_desc", col(b, t, "loan_tender_type_col").get("desc").getAsString());
        loan.addProperty("cg_type", 0);
        loan.addProperty("lockdays", Integer.parseInt(info(b, t, "lockdays", "0")));
        loan.addProperty("tender_interest_back_money", extra.signum() == 0 ? 0 : 1);
        JsonObject rateInfo = new JsonObject();
        rateInfo.addProperty("yearrate", extra.toPlainString());
        loan.add("tender_interest_back_money_info", rateInfo);
        loan.addProperty("shouquanweituo_xieyidizhi", b.url() + "/h5/shouquanweituo?sn=" + sn(b, t));
        JsonObject tender = new JsonObject();
        tender.addProperty("tendersn", sn(b, t));
        tender.addProperty("tender_money", money(t, "money").toPlainString());
        tender.addProperty("tender_time", plan.time.format(DT));
        tender.addProperty("projectstarttime", plan.start.format(D));
        tender.addProperty("projectendtime", plan.end().format(D));
        tender.addProperty("contract_view_url", "1".equals(status(t)) ? b.url() + "/h5/contract?sn=" + sn(b, t) : "");
        tender.addProperty("debtsn", s(t, "debtsn", ""));
        tender.addProperty("tender_style_desc", "手动投标");
        tender.addProperty("reply_interest_total_money", scale(plan.sum(1, true)));
        tender.addProperty("unreply_interest_total_money", scale(plan.sum(1, false)));
        tender.addProperty("tender_debt_status", "0");
        JsonObject preview = new JsonObject();
        BigDecimal interest = plan.sum(1, null), act = plan.sum(2, null);
        BigDecimal bonus = couponMoney(b, t, plan, days, preview);
        BigDecimal paidBonus = plan.finished() ? bonus : BigDecimal.ZERO;
        preview.addProperty("total_allmoney", scale(interest.add(act).add(bonus)));
        preview.addProperty("total_reply_allmoney", scale(plan.sum(1, true).add(plan.sum(2, true)).add(paidBonus)));
        preview.addProperty("total_unreply_allmoney", scale(plan.sum(1, false).add(plan.sum(2, false)).add(bonus).subtract(paidBonus)));
        preview.addProperty("total_activity_rate", extra.toPlainString());
        preview.addProperty("loan_allot_ratemoney", scale(interest));
        preview.addProperty("total_reply_loan_allot_ratemoney", scale(plan.sum(1, true)));
        preview.addProperty("total_unreply_loan_allot_ratemoney", scale(plan.sum(1, false)));
        preview.addProperty("total_activity_ratemoney", scale(act));
        preview.addProperty("total_reply_activity_ratemoney", scale(plan.sum(2, true)));
        preview.addProperty("total_unreply_activity_ratemoney", scale(plan.sum(2, false)));
        preview.addProperty("activity_ratemoney", scale(act));
        preview.addProperty("reply_total_activity_ratemoney", scale(plan.sum(2, true)));
        preview.addProperty("unreply_total_activity_ratemoney", scale(plan.sum(2, false)));
        JsonArray allot = new JsonArray();
        for (int k = 0; k < plan.periods.size(); k++) {
            BigDecimal[] row = plan.periods.get(k);
            JsonObject o = new JsonObject();
            o.addProperty("qishu_desc", "第" + (k + 1) + "期");
            o.addProperty("paystatus", plan.paid(k) ? "1" : "0");
            o.addProperty("reply_desc", plan.paid(k) ? "已回款" : "待回款");
            o.addProperty("qishu_days", String.valueOf(ChronoUnit.DAYS.between(k == 0 ? plan.start : plan.dues.get(k - 1), plan.dues.get(k))));
            o.addProperty("paymoney_desc", scale(row[0].add(row[1])));
            o.addProperty("paytime_desc", plan.dues.get(k).format(D));
            o.addProperty("total_activity_ratemoney", scale(row[2]));
            allot.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("loan", loan);
        out.add("tender", tender);
        out.add("preview_data", preview);
        out.add("allot", allot);
        return out;
    }

    /**
     * What the coupon used in the tender yields, paid with the last instalment, written into the
     * preview by its type: a rate coupon its rate for its days (0: the whole term), a double coupon
     * the loan's rate once more for its days, a cashback coupon its money.
     */
    static BigDecimal couponMoney(Backend b, JsonObject t, Plan plan, long days, JsonObject preview) {
        JsonObject c = b.find("coupons", "sn", s(t, "couponsn", "-"));
        if (c == null) {
            return BigDecimal.ZERO;
        }
        String type = s(c, "couponstype", "");
        int day = Integer.parseInt(s(c, "day", "0"));
        BigDecimal held = new BigDecimal(day > 0 ? Math.min(day, days) : days).multiply(plan.principal);
        BigDecimal out = "cashback".equals(type) ? money(c, "money")
                : held.multiply(new BigDecimal("double".equals(type) ? info(b, t, "yearrate", "0") : s(c, "rate", "0")))
                .divide(new BigDecimal(36500), 2, RoundingMode.DOWN);
        if ("coupons".equals(type)) {
            preview.addProperty("coupons_rate", s(c, "rate", "0"));
        }
        preview.addProperty(type + "_ratemoney", scale(out));
        preview.addProperty("reply_total_" + type + "_ratemoney", scale(plan.finished() ? out : BigDecimal.ZERO));
        preview.addProperty("unreply_total_" + type + "_ratemoney", scale(plan.finished() ? BigDecimal.ZERO : out));
        return out;
    }

    // ---- claims transfer

    /** The user's debt listing still on sale for a tender, or null. */
    static JsonObject onSale(Backend b, JsonObject t) {
        for (JsonObject d : b.all("debts", "tendersn", s(t, "tendersn", "-"))) {
            if ("1".equals(s(d, "status", ""))) {
                return d;
            }
        }
        return null;
    }

    static boolean transferable(Backend b, JsonObject t) {
        if (!custody(t) || !"1".equals(status(t)) || t.has("packagetendersn") || onSale(b, t) != null) {
            return false;
        }
        Plan plan = new Plan(b, t);
        return !plan.finished() && plan.goneDays() >= Integer.parseInt(info(b, t, "lockdays", "0"))
                && money(t, "money").subtract(sold(b, t)).signum() > 0;
    }

    static JsonObject debtList(Backend b, Req req) {
        JsonObject user = req.user();
        String uid = user.get("id").getAsString();
        String kind = req.p("debtStatus", "1");
        List<JsonObject> rows = new ArrayList<>();
        if ("1".equals(kind)) {
            for (JsonObject t : tenders(b, user)) {
                if (transferable(b, t)) {
                    rows.add(transferBean(b, t, null));
                }
            }
        } else {
            String status = "2".equals(kind) ? "1" : "2";
            for (JsonObject d : b.all("debts", "user", uid)) {
                if (status.equals(s(d, "status", ""))) {
                    rows.add(transferBean(b, tender(b, user, s(d, "tendersn", "")), d));
                }
            }
        }
        return paged(rows, req.i("pageNum", 1), req.i("pageSize", 15), "pagetotal");
    }

    static JsonObject transferBean(Backend b, JsonObject t, JsonObject d) {
        Plan plan = new Plan(b, t);
        BigDecimal extra = activityRate(b, t);
        JsonObject loan = new JsonObject();
        loan.addProperty("loansn", s(t, "loansn", ""));
        loan.addProperty("catename", col(b, t, "loan_tender_type_col").get("desc").getAsString());
        loan.addProperty("title", info(b, t, "title", ""));
        loan.addProperty("yearrate_desc", info(b, t, "yearrate", "0"));
        JsonObject tender = new JsonObject();
        tender.addProperty("tendersn", sn(b, t));
        tender.addProperty("tender_money", scale(money(t, "money").subtract(sold(b, t))));
        tender.addProperty("livedaysrate", scale(plan.sum(1, false).add(plan.sum(2, false))));
        tender.addProperty("gonedays", String.valueOf(plan.goneDays()));
        tender.addProperty("livedays", String.valueOf(plan.liveDays()));
        tender.addProperty("nextrepaymentdate", plan.next().format(D));
        JsonObject debt = new JsonObject();
        if (d != null) {
            for (String f : new String[]{"debtsn", "debttitle", "debtstarttime", "debtoutmoney", "tendermoney", "fuwufee",
                    "guanlifee", "debtendtime", "debtstatus_str"}) {
                debt.addProperty(f, s(d, f, ""));
            }
            debt.addProperty("tendersn", sn(b, t));
            debt.addProperty("contract_view_url", b.url() + "/h5/debt_contract?sn=" + s(d, "debtsn", ""));
        }
        JsonObject out = new JsonObject();
        out.add("loan", loan);
        out.add("tender", tender);
        out.add("debt", debt);
        out.addProperty("activity_yearrate", extra.signum() == 0 ? "" : extra.toPlainString());
        return out;
    }

    static int maxDebtDays(Plan plan) {
        return (int) Math.max(1, Math.min(7, plan.liveDays() - 1));
    }

    static JsonObject debtDetail(Backend b, JsonObject t) {
        if (!transferable(b, t)) {
            throw new Backend.Fail("1", "该笔投资当前不可转让");
        }
        Plan plan = new Plan(b, t);
        BigDecimal extra = activityRate(b, t);
        JsonObject out = detail(b, t);
        JsonObject loan = out.getAsJsonObject("loan");
        loan.addProperty("catename", col(b, t, "loan_tender_type_col").get("desc").getAsString());
        loan.addProperty("zhuanrangguizeurl", b.url() + "/h5/zhuanrangguize");
        JsonObject days = new JsonObject();
        days.addProperty("mindebtoutdays", 1);
        days.addProperty("maxdebtoutdays", maxDebtDays(plan));
        loan.add("debtoutdays", days);
        JsonObject tender = out.getAsJsonObject("tender");
        tender.addProperty("tender_money", scale(money(t, "money").subtract(sold(b, t))));
        tender.addProperty("livedays", String.valueOf(plan.liveDays()));
        tender.addProperty("gonedays", String.valueOf(plan.goneDays()));
        tender.addProperty("nextrepaymentdate", plan.next().format(D));
        tender.addProperty("mindebtmoney", MIN_DEBT.toPlainString());
        tender.addProperty("maxdebtmoney", tender.get("tender_money").getAsString());
        tender.addProperty("integralforday", INTEGRAL_FOR_DAY);
        tender.addProperty("contract_url", tender.get("contract_view_url").getAsString());
        JsonObject preview = out.getAsJsonObject("preview_data");
        preview.addProperty("debt_loan_allot_ratemoney_status", "1");
        preview.addProperty("diffdays_loan_yearrate_money", "0.00");
        preview.addProperty("diffdays_activity_rate_money", "0.00");
        preview.addProperty("diffdays_coupons_rate_money", "0.00");
        preview.addProperty("activity_rate", extra.toPlainString());
        out.remove("allot");
        return out;
    }

    static JsonObject applyDebt(Backend b, Req req) {
        JsonObject user = req.user();
        JsonObject t = tender(b, user, req.need("tendersn", "投资编号"));
        if (!transferable(b, t)) {
            throw new Backend.Fail("1", "该笔投资当前不可转让");
        }
        Plan plan = new Plan(b, t);
        BigDecimal amount = new BigDecimal(req.need("debtoutmoney", "转让本金"));
        BigDecimal held = money(t, "money").subtract(sold(b, t));
        if (amount.compareTo(MIN_DEBT) < 0 || amount.compareTo(held) > 0) {
            throw new Backend.Fail("1", "转让本金须在" + MIN_DEBT + "元至" + scale(held) + "元之间");
        }
        int days = req.i("debtoutdays", 0);
        if (days < 1 || days > maxDebtDays(plan)) {
            throw new Backend.Fail("1", "转让期限须在1至" + maxDebtDays(plan) + "天之间");
        }
        b.checkCode(user.get("mobile").getAsString(), req.p("smsverifycode"));
        int points = (int) Math.ceil(plan.liveDays() * amount.doubleValue() * INTEGRAL_FOR_DAY);
        int integral = Integer.parseInt(s(user, "integral", "0"));
        if (points > integral) {
            throw new Backend.Fail("1", "积分不足，本次转让需扣除" + points + "积分");
        }
        user.addProperty("integral", String.valueOf(integral - points));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        String debtsn = "ZQ" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + b.list("debts").size();
        BigDecimal rate = new BigDecimal(info(b, t, "yearrate", "0"));
        JsonObject d = new JsonObject();
        d.addProperty("debtsn", debtsn);
        d.addProperty("debttitle", info(b, t, "title", "") + "转让");
        d.addProperty("loansn", s(t, "loansn", ""));
        d.addProperty("ratio", 0);
        d.addProperty("title", info(b, t, "title", ""));
        d.addProperty("yearrate", rate.toPlainString());
        d.addProperty("lockdays", info(b, t, "lockdays", "0"));
        d.addProperty("debtoutmoney", scale(amount));
        d.addProperty("loan_raise_residue_format_days", "剩余" + plan.liveDays() + "天");
        d.addProperty("tender_interest_back_money", info(b, t, "tender_interest_back_money", "0"));
        d.addProperty("activity_yearrate", activityRate(b, t).toPlainString());
        d.addProperty("status", "1");
        d.addProperty("debtstatus_str", "转让中");
        d.addProperty("alias", "债转");
        d.addProperty("user", user.get("id").getAsString());
        d.addProperty("tendersn", sn(b, t));
        d.addProperty("tendermoney", "0.00");
        d.addProperty("debtoutdays", String.valueOf(days));
        d.addProperty("debtstarttime", now.format(DT));
        d.addProperty("debtendtime", now.plusDays(days).format(DT));
        d.addProperty("fuwufee", scale(amount.multiply(new BigDecimal("0.005"))));
        d.addProperty("guanlifee", scale(rate.multiply(amount).multiply(new BigDecimal(days))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP)));
        b.list("debts").add(d);
        JsonObject out = new JsonObject();
        out.addProperty("debtsn", debtsn);
        return out;
    }

    static JsonObject ownDebt(Backend b, JsonObject user, String debtsn) {
        JsonObject d = b.find("debts", "debtsn", debtsn);
        if (d == null || !user.get("id").getAsString().equals(s(d, "user", ""))) {
            throw new Backend.Fail("1", "债权转让不存在");
        }
        if (!"1".equals(s(d, "status", ""))) {
            throw new Backend.Fail("1", "该债权已不在转让中");
        }
        return d;
    }

    /** An SMS or voice code to the user's mobile: again within 60 s is refused, and after 5 codes the hotline is named. */
    static JsonObject sendCode(Backend b, JsonObject user, String smsType) {
        String mobile = user.get("mobile").getAsString();
        long now = System.currentTimeMillis();
        JsonArray sent = new JsonArray();
        for (JsonObject o : b.all("sms_log", "mobile", mobile)) {
            sent.add(o);
        }
        if (sent.size() >= 5) {
            throw new Backend.Fail("-90004", "今日验证码获取次数已达上限，请拨打客服电话");
        }
        if (sent.size() > 0 && now - sent.get(sent.size() - 1).getAsJsonObject().get("at").getAsLong() < 60000) {
            throw new Backend.Fail("voice".equals(smsType) ? "-90003" : "-90002", "验证码已发送，请60秒后再试");
        }
        b.sendCode(mobile);
        JsonObject log = new JsonObject();
        log.addProperty("mobile", mobile);
        log.addProperty("at", now);
        b.list("sms_log").add(log);
        return new JsonObject();
    }

    // ---- welfare

    static JsonObject coupon(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("user");
        o.remove("used");
        boolean used = c.has("used") && c.get("used").getAsBoolean();
        boolean expired = !"1".equals(s(c, "forever", "0")) && parseTime(s(c, "endtime", "")).isBefore(LocalDateTime.now());
        o.addProperty("status", used ? "2" : expired ? "3" : "1");
        o.addProperty("status_str", used ? "已使用" : expired ? "已过期" : "立即使用");
        return o;
    }

    /** A red packet as WelfareBean: 0 claimable, 2 claimed, 3 expired, 4 not yet claimable. */
    static JsonObject packet(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("user");
        int status = r.get("status").getAsInt();
        LocalDateTime now = LocalDateTime.now();
        if (status == 0 && parseTime(s(r, "endtime", "")).isBefore(now)) {
            status = 3;
        } else if (status == 0 && !s(r, "can_get_time", "").isEmpty() && parseTime(s(r, "can_get_time", "")).isAfter(now)) {
            status = 4;
        }
        o.addProperty("status", status);
        o.addProperty("status_str", new String[]{"立即领取", "处理中", "已领取", "已过期", "未到领取日期"}[status]);
        return o;
    }

    static JsonObject invite(Backend b, Req req) {
        JsonObject user = req.user();
        String uid = user.get("id").getAsString();
        String code = "QDD" + Integer.toString(Integer.parseInt(uid) * 7919 + 100000, 36).toUpperCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : b.all("invites", "user", uid)) {
            JsonObject packet = packet(b.find("red_packets", "sn", s(i, "packet", "")));
            JsonObject o = new JsonObject();
            o.addProperty("byqr_name", s(i, "name", ""));
            o.addProperty("byqr_reg_date", s(i, "reg_date", "").substring(0, 10));
            o.addProperty("byqr_logo", b.img("avatar_" + s(i, "name", "")));
            o.addProperty("money", s(packet, "money", "0.00"));
            o.addProperty("can_get_time", s(packet, "can_get_time", "").substring(0, 10));
            o.addProperty("cmw_status", packet.get("status").getAsInt());
            o.addProperty("cmw_status_des", packet.get("status_str").getAsString());
            o.addProperty("cmw_sn", s(packet, "sn", ""));
            rows.add(o);
        }
        JsonArray news = new JsonArray();
        for (JsonElement e : b.list("invites")) {
            JsonObject packet = b.find("red_packets", "sn", s(e.getAsJsonObject(), "packet", ""));
            if (packet != null && packet.get("status").getAsInt() == 2) {
                JsonObject inviter = b.find("users", "id", s(e.getAsJsonObject(), "user", ""));
                String name = inviter == null ? "" : inviter.get("username").getAsString();
                news.add(name.charAt(0) + "***" + " 获得邀请返利" + s(packet, "money", "") + "元");
            }
        }
        JsonObject out = paged(rows, req.i("p", 1), req.i("page_num", 15), "total_page");
        out.addProperty("invite_code", code);
        out.addProperty("invite_url", b.url() + "/h5/invite?code=" + code);
        out.addProperty("share_rule_url", b.url() + "/h5/invite_rule");
        out.addProperty("share_img", b.img("invite_share"));
        out.addProperty("share_title", "钱多多邀请您一起赚钱");
        out.addProperty("share_des", "注册即送1000元体验金，邀请码" + code);
        out.add("member_get_list", news);
        return out;
    }

    // ---- messages

    static List<JsonObject> messages(Backend b, String uid, String cate) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : b.all("messages", "user", uid)) {
            if (cate == null || cate.equals(s(m, "cate", "my"))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "create_time", "")).reversed());
        return out;
    }

    static boolean unread(List<JsonObject> messages) {
        for (JsonObject m : messages) {
            if ("0".equals(s(m, "is_view", "1"))) {
                return true;
            }
        }
        return false;
    }

    // ---- auto-invest rules

    static JsonObject ownRule(Backend b, JsonObject user, String id) {
        JsonObject rule = b.find("autotenders", "id", id);
        if (rule == null || !user.get("id").getAsString().equals(s(rule, "user", ""))) {
            throw new Backend.Fail("1", "自动投标规则不存在");
        }
        return rule;
    }

    static JsonObject saveRule(Backend b, Req req) {
        JsonObject user = req.user();
        String type = req.p("tender_type", "3"), val = req.p("tender_val", "");
        if ("1".equals(type) && (val.isEmpty() || new BigDecimal(val).compareTo(new BigDecimal(100)) < 0)) {
            throw new Backend.Fail("1", "投资金额最少100元");
        }
        if ("2".equals(type) && (val.isEmpty() || new BigDecimal(val).compareTo(BigDecimal.ONE) < 0
                || new BigDecimal(val).compareTo(new BigDecimal(20)) > 0)) {
            throw new Backend.Fail("1", "投资比例必须在1%-20%之间");
        }
        int min = req.i("min_loanmonth", 0), max = req.i("max_loanmonth", 0);
        if (min < 1 || max > 12 || min > max) {
            throw new Backend.Fail("1", "投标期限须在1至12个月之间");
        }
        JsonObject rule;
        if (req.p("id", "").isEmpty()) {
            rule = new JsonObject();
            int id = 0;
            for (JsonElement e : b.list("autotenders")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            rule.addProperty("id", String.valueOf(id + 1));
            rule.addProperty("user", user.get("id").getAsString());
            rule.addProperty("timeadd", LocalDateTime.now().withNano(0).format(DT));
            b.list("autotenders").add(rule);
        } else {
            rule = ownRule(b, user, req.p("id"));
        }
        rule.addProperty("tender_type", type);
        rule.addProperty("tender_val", "3".equals(type) ? "" : val);
        rule.addProperty("min_loanmonth", String.valueOf(min));
        rule.addProperty("max_loanmonth", String.valueOf(max));
        rule.addProperty("minyearrate", req.p("minyearrate", "-1"));
        rule.addProperty("repayment", req.p("repayment", "-1"));
        rule.addProperty("status", req.p("status", "1"));
        return new JsonObject();
    }

    // ---- risk evaluation

    static JsonObject riskLevel(Backend b, int score) {
        JsonObject level = null;
        for (JsonElement e : b.list("risk_levels")) {
            if (score >= e.getAsJsonObject().get("min").getAsInt()) {
                level = e.getAsJsonObject();
            }
        }
        return level;
    }

    static JsonObject riskResult(Backend b, JsonObject user) {
        int score = Integer.parseInt(s(user, "risked_score", "0"));
        JsonObject level = riskLevel(b, score);
        JsonObject out = new JsonObject();
        out.addProperty("type", s(user, "checkrisked", level.get("type").getAsString()));
        out.addProperty("score", String.valueOf(score));
        out.addProperty("member_score", String.valueOf(score));
        out.addProperty("info", level.get("info").getAsString());
        return out;
    }
}
