/* Part of the backend stand-in (see Backend): the splash, the home dashboard and its pop-ups. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

final class Home {
    private Home() {
    }

    static void register(final Backend b) {
        long now = System.currentTimeMillis() / 1000;
        for (String list : new String[]{"loans", "invest_loans", "packages"}) {
            for (JsonElement e : b.list(list)) {
                JsonObject loan = e.getAsJsonObject();
                if (loan.has("start_in")) {
                    loan.addProperty("start_at", now + loan.remove("start_in").getAsLong());
                }
            }
        }
        b.files.put("qianduoduo.apk", new byte[64 * 1024]);
        b.on("public_flash_image", req -> {
            JsonObject site = b.db.getAsJsonObject("site");
            JsonObject out = new JsonObject();
            out.addProperty("skin", site.get("skin").getAsString());
            out.addProperty("img_layout_body", b.img("splash_" + req.p("device_width", "0") + "x" + req.p("device_height", "0")));
            return out;
        });
        b.on("init", req -> init(b, req));
        b.on("cg_member_autobidauthplus:autobidauthsearch", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("status", req.user().get("autobid").getAsString());
            return out;
        });
        b.on("cg_member_autobidauthplus:autobidauthplussmscodeapply", req -> {
            Money.sendCode(b, Money.account(b, req.user()).get("cg_mobile").getAsString(), "voice".equals(req.p("sms_type")));
            return new Backend.Ok("验证码已发送", new JsonObject());
        });
        b.on("cg_member_autobidauthplus:autobidauth", req -> {
            JsonObject user = req.user();
            JsonObject acct = Money.account(b, user);
            b.checkCode(acct.get("cg_mobile").getAsString(), req.p("smscode"));
            JsonObject order = new JsonObject();
            order.addProperty("accountid", acct.get("accountid").getAsString());
            return Money.page(b, "一键投标授权", order, () -> user.addProperty("autobid", "autobidauth"));
        });
        b.on("novice_loan:get_info", req -> {
            JsonObject user = req.user();
            if (Records.money(user, "novice_coupon").signum() == 0) {
                throw new Backend.Fail("1", "您暂时没有可用的体验券");
            }
            JsonObject out = new JsonObject();
            out.addProperty("money", user.get("novice_coupon").getAsString());
            return out;
        });
        b.on("novice_loan:tender", req -> {
            JsonObject user = req.user();
            BigDecimal coupon = Records.money(user, "novice_coupon");
            if (coupon.signum() == 0) {
                throw new Backend.Fail("1", "您暂时没有可用的体验券");
            }
            JsonObject novice = b.db.getAsJsonObject("novice");
            BigDecimal income = coupon.multiply(new BigDecimal(novice.get("year_rate").getAsString()))
                    .multiply(new BigDecimal(novice.get("days").getAsString()))
                    .divide(new BigDecimal(36500), 2, BigDecimal.ROUND_DOWN);
            user.addProperty("novice_coupon", "0");
            JsonObject tender = new JsonObject();
            tender.addProperty("user", user.get("id").getAsString());
            tender.addProperty("loansn", novice.get("loansn").getAsString());
            tender.addProperty("money", coupon.toPlainString());
            tender.addProperty("income", income.toPlainString());
            tender.addProperty("time", LocalDate.now().format(Records.D));
            b.list("novice_tenders").add(tender);
            JsonObject out = new JsonObject();
            out.addProperty("rate_money", income.toPlainString());
            out.addProperty("is_open_cg", user.get("is_cg").getAsString());
            return out;
        });
        b.on("activity_red_paper_rain", req -> {
            JsonObject user = req.user();
            JsonObject rain = b.db.getAsJsonObject("site").getAsJsonObject("red_rain");
            String tag = rain.get("tag").getAsString();
            if (tag.isEmpty() || !tag.equals(req.p("act_tag"))) {
                throw new Backend.Fail("1", "本场红包雨已结束");
            }
            if (played(b, user, tag)) {
                throw new Backend.Fail("1", "您已参与过本场红包雨");
            }
            int count = Math.max(0, req.i("count", 0));
            String rate = new BigDecimal("0.10").add(new BigDecimal("0.05").multiply(new BigDecimal(Math.min(count, 20))))
                    .toPlainString();
            JsonObject play = new JsonObject();
            play.addProperty("user", user.get("id").getAsString());
            play.addProperty("tag", tag);
            play.addProperty("count", count);
            play.addProperty("rate", rate);
            b.list("rain_plays").add(play);
            JsonObject out = new JsonObject();
            out.addProperty("rate", rate);
            return out;
        });
        b.on("app_notice", req -> {
            JsonObject device = new JsonObject();
            for (String key : new String[]{"notice_token", "device_os", "version", "noticeflag"}) {
                device.addProperty(key, req.p(key, ""));
            }
            b.list("devices").add(device);
            return new JsonObject();
        });
        b.on("wx_operation", req -> {
            JsonObject share = new JsonObject();
            share.addProperty("user", req.user().get("id").getAsString());
            share.addProperty("actcode", req.p("actcode", ""));
            b.list("wx_shares").add(share);
            return new JsonObject();
        });
    }

    static boolean played(Backend b, JsonObject user, String tag) {
        for (JsonObject play : b.all("rain_plays", "user", user.get("id").getAsString())) {
            if (play.get("tag").getAsString().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The red-packet rain as the user sees it: waiting (seconds to its start; it will last
     * `seconds`), raining (seconds left), or over, also for a user who has played this tag.
     * `start_in` (seconds from now) may be set in place of `start_at`.
     */
    static JsonObject redRain(Backend b, JsonObject user) {
        JsonObject rain = b.db.getAsJsonObject("site").getAsJsonObject("red_rain");
        String tag = rain.get("tag").getAsString();
        long now = System.currentTimeMillis() / 1000;
        if (rain.has("start_in")) {
            rain.addProperty("start_at", now + rain.remove("start_in").getAsLong());
        }
        long start = rain.get("start_at").getAsLong();
        long end = start + rain.get("seconds").getAsLong();
        boolean on = !tag.isEmpty() && now < end && (user == null || !played(b, user, tag));
        JsonObject out = new JsonObject();
        out.addProperty("act_tag", tag);
        out.addProperty("act_status", on ? "start" : "end");
        out.addProperty("act_raing", on && now >= start ? "1" : "0");
        out.addProperty("act_next_rain_second", on && now < start ? start - now : 0);
        out.addProperty("act_raing_end_second", !on ? 0 : now < start ? end - start : end - now);
        return out;
    }

    /** A loan as the lists show it: the amount left, progress and countdown come from its state. */
    static JsonObject loanBean(JsonObject loan) {
        JsonObject out = loan.deepCopy();
        BigDecimal total = Records.money(loan, "loanmoney"), left = Records.money(loan, "remaining");
        out.addProperty("may_tending", left.toPlainString());
        out.addProperty("loanmoney_format", total.divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万");
        out.addProperty("tending_speed_ratio", total.subtract(left).multiply(new BigDecimal(100)).divide(total, 0, BigDecimal.ROUND_DOWN).intValue());
        long start = loan.has("start_at") ? loan.get("start_at").getAsLong() : 0;
        long wait = Math.max(0, start - System.currentTimeMillis() / 1000);
        out.addProperty("begin_remaining_time", wait);
        out.addProperty("loanstatus", wait > 0 ? "0" : left.signum() == 0 ? "2" : "1");
        out.addProperty("loanstatus_desc", wait > 0 ? "即将开始" : left.signum() == 0 ? "已满标" : "立即投资");
        return out;
    }

    static JsonObject init(Backend b, Req req) {
        JsonObject site = b.db.getAsJsonObject("site");
        JsonObject user = req.userOrNull();
        JsonObject d = new JsonObject();
        d.addProperty("stop_service_is_stop", site.get("stop").getAsString());
        d.addProperty("stop_service_html_url", b.url() + "/h5/maintain");
        // No novice card for a user without an experience coupon; the app's Gson parse then fails
        // on the missing object and its fallback parse reads the answer.
        if (user == null || Records.money(user, "novice_coupon").signum() > 0) {
            d.add("novice_loan", b.db.get("novice"));
        }
        BigDecimal lent = Records.money(site, "lent_before");
        JsonArray loans = new JsonArray();
        for (JsonElement e : b.list("loans")) {
            JsonObject loan = e.getAsJsonObject();
            lent = lent.add(Records.money(loan, "loanmoney").subtract(Records.money(loan, "remaining")));
            if (loan.has("recommend")) {
                loans.add(loanBean(loan));
            }
        }
        d.addProperty("qianduoduo_total_lend", lent.toPlainString());
        d.addProperty("qianduoduo_total_rate", site.get("total_rate").getAsString());
        d.add("loan_list_recommend", loans);
        JsonArray debts = new JsonArray();
        for (JsonElement e : b.list("debts")) {
            if ("1".equals(e.getAsJsonObject().get("status").getAsString())) {
                debts.add(e);
            }
        }
        d.add("debt_list_recommend", debts);
        JsonArray banners = new JsonArray();
        for (JsonElement e : b.list("banners")) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            banner.addProperty("image", b.img(banner.get("image").getAsString()));
            banners.add(banner);
        }
        d.add("banners", banners);
        d.addProperty("version_currect", site.get("version").getAsString());
        d.addProperty("update_force", site.get("update_force").getAsString());
        d.addProperty("update_desc", site.get("update_desc").getAsString());
        JsonObject apk = new JsonObject();
        apk.addProperty("ANDROID", b.url() + "/files/qianduoduo.apk");
        d.add("lasted_version_url", apk);
        d.addProperty("directrechargepage", site.get("directrechargepage").getAsString());
        for (String flag : new String[]{"is_cg", "is_cg_newuser", "paypasswordbindsta"}) {
            d.addProperty(flag, user == null ? "" : user.get(flag).getAsString());
        }
        JsonObject floated = site.getAsJsonObject("float_popup"), floatOut = new JsonObject();
        floatOut.addProperty("switchflg", floated.get("on").getAsString());
        floatOut.addProperty("logined", floated.get("login").getAsString());
        floatOut.addProperty("code", floated.get("code").getAsString());
        floatOut.addProperty("activity_url", b.url() + "/h5/" + floated.get("page").getAsString());
        floatOut.addProperty("activity_logo", b.img(floated.get("logo").getAsString()));
        floatOut.addProperty("title", floated.get("title").getAsString());
        d.add("app_floated_popup", floatOut);
        d.add("act_redpaper_rain", redRain(b, user));
        JsonObject market = site.getAsJsonObject("market_pop"), marketOut = new JsonObject();
        marketOut.addProperty("act_comm_tag", market.get("on").getAsString());
        marketOut.addProperty("act_comm_pop_title", market.get("title").getAsString());
        marketOut.addProperty("act_comm_pop_image_url", b.img(market.get("image").getAsString()));
        marketOut.addProperty("act_comm_pop_jump_url", b.url() + "/h5/" + market.get("page").getAsString());
        marketOut.addProperty("act_comm_pop_token", market.get("login").getAsString());
        d.add("act_comm_pop_layout", marketOut);
        d.addProperty("is_registration", user != null && Sign.signedToday(user) ? 1 : 0);
        boolean unread = false;
        if (user != null) {
            for (JsonObject m : b.all("messages", "user", user.get("id").getAsString())) {
                unread |= "0".equals(m.get("is_view").getAsString());
            }
        }
        d.addProperty("have_unread_push_sitemsg", unread ? "yes" : "no");
        JsonObject h5 = new JsonObject();
        for (String page : new String[]{"reg_protocol", "integral_desc", "about_safety", "about_companybg", "about_us",
                "about_partner", "about_disclaimer", "my_welfare_userule", "cashout_desc", "protocol_shouquan",
                "protocol_tenderpro", "protocol_risk_informed", "protocol_zz_tenderpro", "protocol_zt_tenderpro",
                "protocol_regshouquan", "protocol_autobidauth", "protocol_zz_tenderpro_duoduobei",
                "protocol_risk_informed_duoduobei", "protocol_Creditor_rights_duoduobei"}) {
            h5.addProperty(page, b.url() + "/h5/" + page);
        }
        JsonObject config = new JsonObject();
        config.add("h5_url_manage", h5);
        d.add("site_config", config);
        d.addProperty("ddb_tender_allow_risk_score", site.get("ddb_risk_score").getAsString());
        d.addProperty("gesture_password_set_friendly_reminder", site.get("greetings").getAsString());
        d.add("coupons_popup", site.get("coupons_popup"));
        return d;
    }
}
