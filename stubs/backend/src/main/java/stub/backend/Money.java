/*
 * Part of the backend stand-in (see Backend): the money commands. The custody balance is the user's
 * `balance` (users); the custody account and card are in cg_accounts, the legacy account in
 * old_accounts. Recharges, withdrawals and transfers change them and write rows to `funds`; the
 * invest area's `tenders` show in the statements as 投标 rows.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Money {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Money() {
    }

    static void register(final Backend b) {
        b.on("member_moneyinfo", req -> moneyInfo(b, req.user()));

        // ---- recharge
        b.on("cg_directre_charge_page", req -> {
            JsonObject user = req.user();
            boundAccount(b, user);
            BigDecimal amount = amount(req.p("txAmount"), "充值金额");
            if (amount.compareTo(BigDecimal.ONE) < 0) {
                throw new Backend.Fail("1", "充值金额不能低于1元");
            }
            JsonObject order = recharge(b, user, amount, "gateway");
            return page(b, "充值", order, () -> credit(b, user, order));
        });
        b.on("cg_charge_smsverify_submit", req -> {
            JsonObject user = req.user();
            JsonObject acct = boundAccount(b, user);
            String mobile = req.need("mobile", "手机号码");
            if (!mobile.equals(acct.get("cg_mobile").getAsString())) {
                throw new Backend.Fail("1", "手机号码与银行预留手机号不一致");
            }
            JsonObject out = new JsonObject();
            if ("smscodeapply".equals(req.p("cgapi"))) {
                sendCode(b, mobile, false);
                String seq = "SEQ" + System.nanoTime();
                acct.addProperty("sms_seq", seq);
                out.addProperty("smsSeq", seq);
                return out;
            }
            BigDecimal amount = amount(req.p("amount"), "充值金额");
            if (amount.compareTo(BigDecimal.ONE) < 0) {
                throw new Backend.Fail("1", "充值金额不能低于1元");
            }
            if (!acct.has("sms_seq") || !acct.get("sms_seq").getAsString().equals(req.p("sms_seq"))) {
                throw new Backend.Fail("1", "请先获取短信验证码");
            }
            b.checkCode(mobile, req.p("sms_code"));
            acct.remove("sms_seq");
            credit(b, user, recharge(b, user, amount, "sms"));
            return out;
        });

        // ---- custody account, card and withdrawal
        b.on("cg_getaccount:getcginfo", req -> {
            JsonObject user = req.user();
            JsonObject acct = account(b, user);
            JsonObject out = new JsonObject();
            out.addProperty("accountid", acct.get("accountid").getAsString());
            out.addProperty("name", acct.get("name").getAsString());
            out.addProperty("cardbindsta", cardBound(acct) ? "1" : "0");
            out.addProperty("cardNo", acct.get("cardNo").getAsString());
            out.addProperty("mobile", acct.get("cg_mobile").getAsString());
            out.addProperty("tx_mobile", Login.mask(acct.get("cg_mobile").getAsString()));
            out.addProperty("bind_bank_card_status", cardStatus(b, user));
            out.addProperty("paypasswordbindsta", user.get("paypasswordbindsta").getAsString());
            out.addProperty("availBal", user.get("balance").getAsString());
            return out;
        });
        b.on("cg_getaccount:member_cashout", req -> cashoutForm(b, req.user()));
        b.on("cg_getaccount:member_tocash", req -> {
            JsonObject user = req.user();
            JsonObject w = unconfirmed(b, user);
            if (w == null || !w.get("outsn").getAsString().equals(req.p("outsn"))) {
                throw new Backend.Fail("1", "提现订单不存在");
            }
            return page(b, "提现", w, () -> cashout(b, user, w));
        });
        b.on("cg_do_cashout", req -> {
            JsonObject user = req.user();
            JsonObject acct = boundAccount(b, user);
            String mobile = acct.get("cg_mobile").getAsString();
            switch (req.p("dotype", "")) {
                case "get_smscode":
                    sendCode(b, mobile, "voice".equals(req.p("sms_type")));
                    return new JsonObject();
                case "cancel_cashout_submit":
                    JsonObject open = unconfirmed(b, user);
                    if (open == null || !open.get("outsn").getAsString().equals(req.p("outsn"))) {
                        throw new Backend.Fail("1", "提现订单不存在");
                    }
                    b.list("withdraws").remove(open);
                    return new JsonObject();
                case "cashout_submit":
                    if ("1".equals(acct.get("frozen").getAsString())) {
                        throw new Backend.Fail("-12", "您的账户提现功能已被冻结");
                    }
                    BigDecimal money = amount(req.p("money"), "提现金额");
                    if (money.compareTo(new BigDecimal(site(b, "min_cashout"))) < 0) {
                        throw new Backend.Fail("1", "最少提现" + site(b, "min_cashout") + "元");
                    }
                    String channel = req.p("cash_channel", "yinlian");
                    if ("human".equals(channel) && req.p("bank_number", "").isEmpty()) {
                        throw new Backend.Fail("1", "请输入人行联行号");
                    }
                    b.checkCode(mobile, req.p("code"));
                    JsonObject w = withdrawal(b, user, acct, "cg", money, req.p("sub_coupon", ""), false);
                    w.addProperty("channel", channel);
                    acct.addProperty("channel", channel);
                    if ("human".equals(channel)) {
                        acct.addProperty("unionpaysn", req.p("bank_number"));
                    }
                    w.addProperty("status", "-1");
                    JsonObject previous = unconfirmed(b, user);
                    if (previous != null) {
                        b.list("withdraws").remove(previous);
                    }
                    b.list("withdraws").add(w);
                    return page(b, "提现", w, () -> cashout(b, user, w));
                default:
                    throw new Backend.Fail("1", "未知的操作");
            }
        });
        b.on("cg_bankcard", req -> {
            JsonObject user = req.user();
            JsonObject acct = account(b, user);
            String mobile = acct.get("cg_mobile").getAsString();
            switch (req.p("type", "")) {
                case "send_sms":
                    sendCode(b, mobile, false);
                    break;
                case "bind":
                    if (cardBound(acct)) {
                        throw new Backend.Fail("1", "您已绑定银行卡");
                    }
                    String card = req.need("cg_bank_num", "银行卡号");
                    if (!card.matches("\\d{16,19}")) {
                        throw new Backend.Fail("1", "请输入有效银行卡号");
                    }
                    b.checkCode(mobile, req.p("cg_mobile_num"));
                    acct.addProperty("cardNo", card);
                    acct.addProperty("bank_name", bankName(card));
                    break;
                case "unbind":
                    String status = cardStatus(b, user);
                    if (!cardBound(acct) || !"0".equals(status)) {
                        throw new Backend.Fail("1", !cardBound(acct) ? "您尚未绑定银行卡"
                                : "1".equals(status) ? "尚有债权未结清，无法更改银行卡" : "账户余额不为0，无法更改银行卡");
                    }
                    acct.addProperty("cardNo", "");
                    acct.addProperty("bank_name", "");
                    break;
                default:
                    throw new Backend.Fail("1", "未知的操作");
            }
            return new JsonObject();
        });

        // ---- trade password and custody mobile
        b.on("cg_paypassword:get_mobileverify", req -> {
            sendCode(b, account(b, req.user()).get("cg_mobile").getAsString(), "voice".equals(req.p("sms_type")));
            return new Backend.Ok("验证码已发送", new JsonObject());
        });
        b.on("cg_paypassword:set", req -> {
            JsonObject user = req.user();
            JsonObject acct = account(b, user);
            String idNo = req.need("idNo", "身份证号码");
            if (!idNo.equalsIgnoreCase(acct.get("idNo").getAsString())) {
                throw new Backend.Fail("1", "身份证号码与开户信息不一致");
            }
            b.checkCode(acct.get("cg_mobile").getAsString(), req.p("code"));
            String title = "1".equals(user.get("paypasswordbindsta").getAsString()) ? "修改交易密码" : "设置交易密码";
            JsonObject order = new JsonObject();
            order.addProperty("accountid", acct.get("accountid").getAsString());
            return page(b, title, order, () -> user.addProperty("paypasswordbindsta", "1"));
        });
        b.on("cg_edit_mobile", req -> {
            JsonObject acct = account(b, req.user());
            String mobile = acct.get("cg_mobile").getAsString();
            String type = req.p("type", "");
            switch (type) {
                case "get_mobileverify":
                    sendCode(b, mobile, "voice".equals(req.p("sms_type")));
                    return new Backend.Ok("验证码已发送", new JsonObject());
                case "check_mobileverify":
                    b.checkCode(mobile, req.p("code"));
                    acct.addProperty("mobile_verified", "1");
                    return new Backend.Ok("验证成功", new JsonObject());
                case "send_sms":
                case "edit":
                    if (!acct.has("mobile_verified")) {
                        throw new Backend.Fail("1", "请先验证原手机号码");
                    }
                    String fresh = req.need("cg_mobile", "新手机号码");
                    if (!fresh.matches("1\\d{10}")) {
                        throw new Backend.Fail("1", "请输入合法的手机号码");
                    }
                    if (fresh.equals(mobile)) {
                        throw new Backend.Fail("1", "新手机号码不能与原号码相同");
                    }
                    if ("send_sms".equals(type)) {
                        sendCode(b, fresh, false);
                        return new Backend.Ok("验证码已发送", new JsonObject());
                    }
                    b.checkCode(fresh, req.p("cg_mobile_num"));
                    acct.addProperty("cg_mobile", fresh);
                    acct.remove("mobile_verified");
                    return new Backend.Ok("修改成功", new JsonObject());
                default:
                    throw new Backend.Fail("1", "未知的操作");
            }
        });

        // ---- open the custody account
        b.on("cg_approve:verify-code", req -> {
            req.user();
            String mobile = req.need("cg_mobile", "手机号码");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("1", "请输入正确的手机号码");
            }
            sendCode(b, mobile, false);
            return new JsonObject();
        });
        b.on("cg_approve:openaccount_and_set_paypassword", req -> {
            JsonObject user = req.user();
            if ("1".equals(user.get("is_cg").getAsString())) {
                throw new Backend.Fail("NOT_REPEAT_OPENACCOUNT", "您已开通银行存管，请勿重复开户");
            }
            String name = req.need("cg_realname", "真实姓名");
            String idNo = req.need("cg_card_num", "身份证号码");
            String card = req.need("cg_bank_num", "银行卡号");
            String mobile = req.need("cg_mobile", "手机号码");
            if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Backend.Fail("1", "请输入有效的身份证号码");
            }
            if (!card.matches("\\d{16,19}")) {
                throw new Backend.Fail("1", "请输入有效银行卡号");
            }
            b.checkCode(mobile, req.p("cg_mobile_num"));
            JsonObject acct = new JsonObject();
            acct.addProperty("user", user.get("id").getAsString());
            acct.addProperty("accountid", "62124621" + String.format("%011d", Math.abs(b.random.nextLong()) % 100000000000L));
            acct.addProperty("name", name);
            acct.addProperty("idNo", idNo);
            acct.addProperty("cardNo", card);
            acct.addProperty("bank_name", bankName(card));
            acct.addProperty("cg_mobile", mobile);
            acct.addProperty("one_limit", "5万元");
            acct.addProperty("cut_amount", "0.00");
            acct.addProperty("point", "0.005");
            acct.addProperty("fee", "2");
            acct.addProperty("frozen", "0");
            acct.addProperty("unionpaysn", "");
            acct.addProperty("channel", "yinlian");
            b.list("cg_accounts").add(acct);
            user.addProperty("is_cg", "1");
            JsonObject order = new JsonObject();
            order.addProperty("accountid", acct.get("accountid").getAsString());
            return page(b, "设置交易密码", order, () -> user.addProperty("paypasswordbindsta", "1"));
        });

        // ---- legacy withdrawal
        b.on("member_cashout:get_member_info", req -> {
            JsonObject user = req.user();
            JsonObject old = oldAccount(b, user);
            JsonObject out = new JsonObject();
            out.addProperty("avai_amount", old.get("balance").getAsString());
            out.addProperty("cut_amount", old.get("cut_amount").getAsString());
            out.addProperty("fee", old.get("fee").getAsString());
            out.addProperty("point", old.get("point").getAsString());
            out.addProperty("banknum", old.get("banknum").getAsString());
            out.addProperty("mobile", Login.mask(user.get("mobile").getAsString()));
            out.add("coupons", coupons(b, user));
            out.addProperty("withdraw_prosn", site(b, "withdraw_prosn"));
            out.addProperty("notify_url", b.url() + "/h5/cashout_notify");
            return out;
        });
        b.on("member_cashout:get_smscode", req -> {
            String type = req.p("sms_type ", req.p("sms_type", "short"));
            sendCode(b, req.user().get("mobile").getAsString(), "voice".equals(type));
            return new JsonObject();
        });
        b.on("member_cashout:cashout_submit", req -> {
            JsonObject user = req.user();
            JsonObject old = oldAccount(b, user);
            BigDecimal money = amount(req.p("amount"), "提现金额");
            if (money.compareTo(new BigDecimal(site(b, "min_old_cashout"))) < 0) {
                throw new Backend.Fail("1", "最少提现" + site(b, "min_old_cashout") + "元");
            }
            b.checkCode(user.get("mobile").getAsString(), req.p("smscode"));
            JsonObject w = withdrawal(b, user, old, "old", money, req.p("coupon", ""), "1".equals(req.p("checkfee")));
            b.list("withdraws").add(w);
            cashout(b, user, w);
            return new JsonObject();
        });

        // ---- withdrawal records
        b.on("member_withdraw_detail", req -> {
            JsonObject user = req.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : b.all("withdraws", "user", user.get("id").getAsString())) {
                if (!"-1".equals(w.get("status").getAsString())) {
                    mine.add(w);
                }
            }
            mine.sort(Comparator.comparing((JsonObject w) -> w.get("time").getAsString())
                    .thenComparing(w -> Integer.parseInt(w.get("id").getAsString())).reversed());
            int size = req.i("size", 10);
            JsonArray list = new JsonArray();
            for (JsonObject w : Backend.page(mine, req.i("p", 1), size)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", w.get("id").getAsString());
                row.addProperty("timeadd", w.get("time").getAsString());
                row.addProperty("amount", w.get("amount").getAsString());
                row.addProperty("status", w.get("status").getAsString());
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("cp", Backend.pages(mine.size(), size));
            out.add("list", list);
            return out;
        });
        b.on("member_withdraw_cancel", req -> {
            JsonObject user = req.user();
            JsonObject w = b.find("withdraws", "id", req.p("withdraw_id", ""));
            if (w == null || !w.get("user").getAsString().equals(user.get("id").getAsString())) {
                throw new Backend.Fail("1", "提现记录不存在");
            }
            if (!"0".equals(w.get("status").getAsString())) {
                throw new Backend.Fail("1", "该笔提现已处理，无法取消");
            }
            BigDecimal back = dec(w, "amount").add(dec(w, "fee")).add(dec(w, "managed"));
            String account = w.get("account").getAsString();
            JsonObject holder = "cg".equals(account) ? user : oldAccount(b, user);
            holder.addProperty("balance", fmt(dec(holder, "balance").add(back)));
            w.addProperty("status", "4");
            fund(b, user, account, "cashout", "取消提现", back, true);
            return new JsonObject();
        });

        // ---- statements
        b.on("home_moneydetail", req -> flat(rows(b, req.user(), "old"), req.p("code", ""), null,
                req.i("page", 1), req.i("number", 15)));
        b.on("cg_funds", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = rows(b, user, "cg");
            String seartype = req.p("seartype");
            if (seartype == null) {
                LocalDate today = LocalDate.now();
                String month = req.p("year", String.valueOf(today.getYear())) + "-"
                        + req.p("month", String.format("%02d", today.getMonthValue()));
                return flat(rows, req.p("code", ""), month, req.i("page", 1), req.i("number", 15));
            }
            String today = LocalDate.now().toString();
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject r : rows) {
                String day = r.get("time").getAsString().substring(0, 10);
                if ("currday".equals(seartype) ? day.equals(today) : day.compareTo(today) < 0) {
                    chosen.add(r);
                }
            }
            int number = req.i("number", 15);
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (JsonObject r : Backend.page(chosen, req.i("page", 1), number)) {
                JsonObject row = row(r, true);
                if (group == null || !group.get("month").getAsString().equals(row.get("month").getAsString())) {
                    group = new JsonObject();
                    group.addProperty("month", row.get("month").getAsString());
                    group.add("list", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("list").add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", Backend.pages(chosen.size(), number));
            out.add("list", groups);
            return out;
        });

        // ---- repayment notices
        b.on("home_receivedpayment", req -> {
            BigDecimal[] month = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            List<JsonObject> rows = notices(b, req.user(), false, month);
            int n = req.i("n", 10);
            JsonArray list = new JsonArray();
            for (JsonObject r : Backend.page(rows, req.i("p", 1), n)) {
                list.add(r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("CurrMonthWaitTotalMoney", fmt(month[0].add(month[1])));
            out.addProperty("CurrMonthDoneTotalMoney", fmt(month[2].add(month[3])));
            out.add("list", list);
            out.addProperty("total_page", Backend.pages(rows.size(), n));
            return out;
        });
        b.on("cg_home_receivedpayment", req -> {
            BigDecimal[] month = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            List<JsonObject> rows = notices(b, req.user(), true, month);
            int n = req.i("p_num", 15);
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (JsonObject r : Backend.page(rows, req.i("p", 1), n)) {
                if (group == null || !group.get("month").getAsString().equals(r.get("month").getAsString())) {
                    group = new JsonObject();
                    group.addProperty("month", r.get("month").getAsString());
                    group.add("list", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("list").add(r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("CurrMonthWaitTenderMoney", fmt(month[0]));
            out.addProperty("CurrMonthWaitRateMoney", fmt(month[1]));
            out.addProperty("CurrMonthDoneTendermoney", fmt(month[2]));
            out.addProperty("CurrMonthDoneRatemoney", fmt(month[3]));
            out.addProperty("CurrMonthWaitTotalMoney", fmt(month[0].add(month[1])));
            out.addProperty("CurrMonthDoneTotalMoney", fmt(month[2].add(month[3])));
            out.add("listByMonth", groups);
            out.addProperty("total_page", Backend.pages(rows.size(), n));
            return out;
        });

        // ---- legacy account into custody
        b.on("cg_fund_transfer_to_cg_service:get_member_info", req -> {
            JsonObject user = req.user();
            JsonObject acct = account(b, user);
            JsonObject out = new JsonObject();
            out.addProperty("name", acct.get("name").getAsString());
            out.addProperty("accountid", acct.get("accountid").getAsString());
            out.addProperty("mobile", user.get("mobile").getAsString());
            out.addProperty("avai_amount", oldAccount(b, user).get("balance").getAsString());
            out.addProperty("is_charge_fee", transferFee(b, user).signum() > 0 ? "1" : "0");
            out.addProperty("apply_times", String.valueOf(transfersThisMonth(b, user)));
            out.addProperty("url_depository_agreement", b.url() + "/h5/depository_agreement");
            return out;
        });
        b.on("cg_fund_transfer_to_cg_service:get_smscode", req -> {
            sendCode(b, req.user().get("mobile").getAsString(), "voice".equals(req.p("sms_type")));
            return new JsonObject();
        });
        b.on("cg_fund_transfer_to_cg_service:cg_fund_transfer_to_cg_submit", req -> {
            JsonObject user = req.user();
            account(b, user);
            JsonObject old = oldAccount(b, user);
            BigDecimal amount = amount(req.p("amount"), "转入金额").setScale(2, RoundingMode.HALF_UP);
            BigDecimal fee = transferFee(b, user);
            BigDecimal avail = dec(old, "balance");
            if (amount.signum() <= 0) {
                throw new Backend.Fail("1", "转入金额有误");
            }
            if (amount.add(fee).compareTo(avail) > 0) {
                throw new Backend.Fail("1", "可转入余额不足");
            }
            if (amount.compareTo(new BigDecimal(100)) < 0 && amount.compareTo(avail.subtract(fee)) != 0) {
                throw new Backend.Fail("1", "转入资金必须大于100元");
            }
            b.checkCode(user.get("mobile").getAsString(), req.p("smscode"));
            old.addProperty("balance", fmt(avail.subtract(amount).subtract(fee)));
            user.addProperty("balance", fmt(dec(user, "balance").add(amount)));
            JsonObject t = new JsonObject();
            t.addProperty("user", user.get("id").getAsString());
            t.addProperty("amount", fmt(amount));
            t.addProperty("fee", fmt(fee));
            t.addProperty("timeadd", now());
            t.addProperty("status", "1");
            b.list("transfers").add(t);
            fund(b, user, "old", "transfer", "转出至存管账户", amount, false);
            if (fee.signum() > 0) {
                fund(b, user, "old", "transfer", "转入手续费", fee, false);
            }
            fund(b, user, "cg", "transfer", "资金转入存管", amount, true);
            return new JsonObject();
        });
        b.on("cg_fund_transfer_to_cg_service:cg_fund_transfer_to_cg_list", req -> {
            List<JsonObject> mine = b.all("transfers", "user", req.user().get("id").getAsString());
            mine.sort(Comparator.comparing((JsonObject t) -> t.get("timeadd").getAsString()).reversed());
            int num = req.i("num", 10);
            JsonArray data = new JsonArray();
            for (JsonObject t : Backend.page(mine, req.i("p", 1), num)) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", t.get("amount").getAsString());
                row.addProperty("timeadd", t.get("timeadd").getAsString());
                row.addProperty("status", t.get("status").getAsString());
                data.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            out.addProperty("page_total", Backend.pages(mine.size(), num));
            return out;
        });
    }

    // ---- the custody summary and asset details

    static JsonObject moneyInfo(Backend b, JsonObject user) {
        BigDecimal balance = dec(user, "balance"), daiMoney = pending(b, user, false), daiRate = pending(b, user, true);
        BigDecimal dealing = BigDecimal.ZERO, tendered = BigDecimal.ZERO;
        for (JsonObject w : b.all("withdraws", "user", user.get("id").getAsString())) {
            if ("0".equals(w.get("status").getAsString()) && "cg".equals(w.get("account").getAsString())) {
                dealing = dealing.add(dec(w, "amount"));
            }
        }
        for (JsonObject t : b.all("tenders", "user", user.get("id").getAsString())) {
            tendered = t.has("parent") ? tendered : tendered.add(dec(t, "money"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_assets", fmt(balance.add(daiMoney).add(daiRate).add(dealing)));
        out.addProperty("can_cashout", fmt(balance));
        out.addProperty("dai_rate", fmt(daiRate));
        out.addProperty("dai_money", fmt(daiMoney));
        out.addProperty("availableAmount", fmt(balance));
        out.addProperty("bbin_total", fmt(dec(user, "novice_coupon")));
        out.addProperty("deal_total", fmt(dealing));
        out.addProperty("total_tender", fmt(tendered));
        out.addProperty("total_rate", fmt(earned(b, user)));
        return out;
    }

    /** Principal (or, with income, the interest) still due on the user's tenders. */
    static BigDecimal pending(Backend b, JsonObject user, boolean income) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject t : b.all("tenders", "user", user.get("id").getAsString())) {
            if (t.has("parent") || t.has("status") && "repaid".equals(t.get("status").getAsString())) {
                continue;
            }
            BigDecimal money = dec(t, "money");
            if (!income) {
                sum = sum.add(money);
                continue;
            }
            JsonObject loan = t.has("loansn") ? b.find("loans", "loansn", t.get("loansn").getAsString()) : null;
            if (loan != null) {
                BigDecimal months = "1".equals(loan.get("isloanday").getAsString())
                        ? dec(loan, "loanday").divide(new BigDecimal(30), 4, RoundingMode.HALF_UP) : dec(loan, "loanmonth");
                sum = sum.add(money.multiply(dec(loan, "yearrate")).multiply(months).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP));
            }
        }
        return sum;
    }

    static BigDecimal earned(Backend b, JsonObject user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject f : b.all("funds", "user", user.get("id").getAsString())) {
            if ("allot".equals(f.get("code").getAsString())) {
                sum = sum.add(dec(f, "amount"));
            }
        }
        return sum;
    }

    // ---- accounts

    static JsonObject account(Backend b, JsonObject user) {
        JsonObject acct = b.find("cg_accounts", "user", user.get("id").getAsString());
        if (acct == null) {
            throw new Backend.Fail("1", "尚未开通银行存管");
        }
        return acct;
    }

    static JsonObject boundAccount(Backend b, JsonObject user) {
        JsonObject acct = account(b, user);
        if (!cardBound(acct)) {
            throw new Backend.Fail("1", "尚未绑定银行卡");
        }
        return acct;
    }

    static boolean cardBound(JsonObject acct) {
        return !acct.get("cardNo").getAsString().isEmpty();
    }

    /** "1" while tenders are unsettled, "2" while money is left, else "0": the card may change. */
    static String cardStatus(Backend b, JsonObject user) {
        if (pending(b, user, false).signum() > 0) {
            return "1";
        }
        return dec(user, "balance").signum() > 0 ? "2" : "0";
    }

    static JsonObject oldAccount(Backend b, JsonObject user) {
        JsonObject old = b.find("old_accounts", "user", user.get("id").getAsString());
        if (old == null) {
            old = new JsonObject();
            old.addProperty("user", user.get("id").getAsString());
            old.addProperty("balance", "0.00");
            old.addProperty("banknum", "");
            old.addProperty("cut_amount", "0.00");
            old.addProperty("point", "0.005");
            old.addProperty("fee", "2");
            b.list("old_accounts").add(old);
        }
        return old;
    }

    static String bankName(String card) {
        String[][] bins = {{"6222", "工商银行"}, {"6217", "建设银行"}, {"6228", "农业银行"}, {"6226", "光大银行"},
                {"6225", "招商银行"}};
        for (String[] bin : bins) {
            if (card.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "银联借记卡";
    }

    // ---- recharge and withdrawal

    static JsonObject recharge(Backend b, JsonObject user, BigDecimal amount, String way) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "CZ" + System.nanoTime());
        order.addProperty("user", user.get("id").getAsString());
        order.addProperty("amount", fmt(amount));
        order.addProperty("way", way);
        order.addProperty("status", "0");
        order.addProperty("time", now());
        b.list("recharges").add(order);
        return order;
    }

    static void credit(Backend b, JsonObject user, JsonObject order) {
        BigDecimal amount = dec(order, "amount");
        user.addProperty("balance", fmt(dec(user, "balance").add(amount)));
        order.addProperty("status", "1");
        fund(b, user, "cg", "cashin", "充值", amount, true);
    }

    static JsonObject cashoutForm(Backend b, JsonObject user) {
        JsonObject acct = boundAccount(b, user);
        JsonObject out = new JsonObject();
        out.addProperty("availBal", user.get("balance").getAsString());
        out.addProperty("cut_amount", acct.get("cut_amount").getAsString());
        out.addProperty("point", acct.get("point").getAsString());
        out.addProperty("fee", Integer.parseInt(acct.get("fee").getAsString()));
        out.addProperty("cardNo", acct.get("cardNo").getAsString());
        out.addProperty("mobile_qdd", Login.mask(acct.get("cg_mobile").getAsString()));
        out.add("coupons", coupons(b, user));
        out.addProperty("withdraw_prosn", site(b, "withdraw_prosn"));
        out.add("cashout_bank_names", b.db.getAsJsonObject("money_site").get("channels"));
        out.addProperty("cashout_bank_unionpaysn", acct.get("unionpaysn").getAsString());
        out.addProperty("use_cashout_bank_tag", acct.get("channel").getAsString());
        JsonObject open = unconfirmed(b, user);
        if ("1".equals(acct.get("frozen").getAsString())) {
            out.addProperty("is_member_exception_order", "0");
        } else if (open != null) {
            out.addProperty("is_member_exception_order", "1");
            out.addProperty("outsn", open.get("outsn").getAsString());
            out.addProperty("amount", open.get("amount").getAsString());
            out.addProperty("is_coupon", open.get("coupon").getAsString().isEmpty() ? "0" : "1");
            out.addProperty("fee_actual_withdrawn", open.get("fee").getAsString());
            out.addProperty("fee_actual_managed", open.get("managed").getAsString());
        }
        return out;
    }

    /**
     * A new withdrawal of money from the account (custody or legacy), with the fee the app shows:
     * the handling fee unless a coupon waives it, plus the management fee on the part above the
     * account's fee-free amount (waived when asked for, legacy only).
     */
    static JsonObject withdrawal(Backend b, JsonObject user, JsonObject acct, String account, BigDecimal money,
                                 String consn, boolean waiveManaged) {
        JsonObject coupon = null;
        if (!consn.isEmpty()) {
            coupon = b.find("cash_coupons", "consn", consn);
            if (coupon == null || !coupon.get("user").getAsString().equals(user.get("id").getAsString())
                    || !"0".equals(coupon.get("used").getAsString())) {
                throw new Backend.Fail("1", "提现券不可用");
            }
        }
        BigDecimal fee = coupon != null ? BigDecimal.ZERO : dec(acct, "fee");
        BigDecimal free = money.min(dec(acct, "cut_amount"));
        BigDecimal managed = waiveManaged ? BigDecimal.ZERO
                : money.subtract(free).multiply(dec(acct, "point")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal avail = dec("cg".equals(account) ? user : acct, "balance");
        if (money.add(fee).add(managed).compareTo(avail) > 0) {
            throw new Backend.Fail("1", "可用余额不足");
        }
        int id = 100;
        for (JsonElement e : b.list("withdraws")) {
            id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(id + 1));
        w.addProperty("user", user.get("id").getAsString());
        w.addProperty("account", account);
        w.addProperty("outsn", "TX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (id + 1));
        w.addProperty("amount", fmt(money));
        w.addProperty("fee", fmt(fee));
        w.addProperty("managed", fmt(managed));
        w.addProperty("free", fmt(free));
        w.addProperty("coupon", consn);
        w.addProperty("channel", "");
        w.addProperty("time", now());
        w.addProperty("status", "0");
        return w;
    }

    /** Takes the money of a withdrawal: it becomes a pending (待处理) record. */
    static void cashout(Backend b, JsonObject user, JsonObject w) {
        String account = w.get("account").getAsString();
        JsonObject acct = "cg".equals(account) ? account(b, user) : oldAccount(b, user);
        JsonObject holder = "cg".equals(account) ? user : acct;
        BigDecimal amount = dec(w, "amount"), fees = dec(w, "fee").add(dec(w, "managed"));
        holder.addProperty("balance", fmt(dec(holder, "balance").subtract(amount).subtract(fees)));
        acct.addProperty("cut_amount", fmt(dec(acct, "cut_amount").subtract(dec(w, "free"))));
        if (!w.get("coupon").getAsString().isEmpty()) {
            b.find("cash_coupons", "consn", w.get("coupon").getAsString()).addProperty("used", "1");
        }
        w.addProperty("status", "0");
        w.addProperty("time", now());
        fund(b, user, account, "cashout", "提现", amount, false);
        if (fees.signum() > 0) {
            fund(b, user, account, "cashout", "提现手续费", fees, false);
        }
    }

    /** The custody withdrawal submitted but not yet confirmed on the bank's page, if any. */
    static JsonObject unconfirmed(Backend b, JsonObject user) {
        for (JsonObject w : b.all("withdraws", "user", user.get("id").getAsString())) {
            if ("-1".equals(w.get("status").getAsString())) {
                return w;
            }
        }
        return null;
    }

    static JsonArray coupons(Backend b, JsonObject user) {
        JsonArray out = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject c : b.all("cash_coupons", "user", user.get("id").getAsString())) {
            if ("0".equals(c.get("used").getAsString()) && c.get("expirationtime").getAsString().compareTo(today) >= 0) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("consn", c.get("consn").getAsString());
                coupon.addProperty("desc", c.get("desc").getAsString());
                coupon.addProperty("expirationtime", c.get("expirationtime").getAsString());
                out.add(coupon);
            }
        }
        return out;
    }

    static BigDecimal transferFee(Backend b, JsonObject user) {
        return transfersThisMonth(b, user) > 0 ? new BigDecimal(site(b, "transfer_fee")) : BigDecimal.ZERO;
    }

    static int transfersThisMonth(Backend b, JsonObject user) {
        String month = LocalDate.now().toString().substring(0, 7);
        int n = 0;
        for (JsonObject t : b.all("transfers", "user", user.get("id").getAsString())) {
            n += t.get("timeadd").getAsString().startsWith(month) ? 1 : 0;
        }
        return n;
    }

    // ---- repayment notices

    /**
     * The unpaid periods of the user's custody (or legacy) tenders by due date, from the repayment
     * plans the records keep (the part of a tender sold on counts no more); adds this month's due
     * amounts to month: unpaid principal, unpaid interest, paid principal, paid interest.
     */
    static List<JsonObject> notices(Backend b, JsonObject user, boolean custody, BigDecimal[] month) {
        String thisMonth = LocalDate.now().toString().substring(0, 7);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Records.tenders(b, user)) {
            BigDecimal held = Records.money(t, "money").subtract(Records.sold(b, t));
            boolean kept = custody ? Records.custody(t) && "1".equals(Records.status(t)) : "old".equals(Records.s(t, "account", ""));
            if (!kept || held.signum() <= 0) {
                continue;
            }
            Records.Plan plan = new Records.Plan(b, t);
            BigDecimal part = held.divide(Records.money(t, "money"), 10, RoundingMode.HALF_UP);
            for (int k = 0; k < plan.periods.size(); k++) {
                BigDecimal[] period = plan.periods.get(k);
                BigDecimal principal = period[0].multiply(part), rate = period[1].add(period[2]).multiply(part);
                LocalDate due = plan.dues.get(k);
                int c = plan.paid(k) ? 2 : 0;
                if (due.toString().startsWith(thisMonth)) {
                    month[c] = month[c].add(principal);
                    month[c + 1] = month[c + 1].add(rate);
                }
                if (c == 2) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("title", Records.info(b, t, "title", ""));
                row.addProperty("endtime", due.atTime(plan.time.toLocalTime()).format(TIME));
                row.addProperty("period", String.valueOf(k + 1));
                row.addProperty("total_periods", String.valueOf(plan.periods.size()));
                row.addProperty("principal", fmt(principal));
                row.addProperty("ratemoney", fmt(rate));
                row.addProperty("money", fmt(principal.add(rate)));
                row.addProperty("month", due.toString().substring(0, 7));
                row.addProperty("tendersn", Records.sn(b, t));
                row.addProperty("loan_attribute", Records.info(b, t, "loan_attribute", "1"));
                row.addProperty("is_rand", Records.info(b, t, "is_rand", "0"));
                row.add("loan_tender_type_col", Records.col(b, t, "loan_tender_type_col"));
                row.add("lefttop_activity_col", Records.col(b, t, "lefttop_activity_col"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("endtime").getAsString()));
        return rows;
    }

    // ---- statements

    static void fund(Backend b, JsonObject user, String account, String code, String name, BigDecimal amount, boolean add) {
        JsonObject f = new JsonObject();
        f.addProperty("user", user.get("id").getAsString());
        f.addProperty("account", account);
        f.addProperty("code", code);
        f.addProperty("name", name);
        f.addProperty("amount", fmt(amount));
        f.addProperty("add", add ? "1" : "0");
        f.addProperty("time", now());
        b.list("funds").add(f);
    }

    /** The user's statement rows of one account ("cg" or "old"), its tenders among them, newest first. */
    static List<JsonObject> rows(Backend b, JsonObject user, String account) {
        String id = user.get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : b.all("funds", "user", id)) {
            if (account.equals(f.get("account").getAsString())) {
                rows.add(f);
            }
        }
        for (JsonObject t : b.all("tenders", "user", id)) {
            if (t.has("parent") || Records.custody(t) != "cg".equals(account)) {
                continue;
            }
            JsonObject f = new JsonObject();
            f.addProperty("code", "tender");
            f.addProperty("name", "投标");
            f.addProperty("amount", fmt(dec(t, "money")));
            f.addProperty("add", "0");
            f.addProperty("time", time(t.has("time") ? t.get("time") : t.get("timeadd")));
            rows.add(f);
        }
        rows.sort(Comparator.comparing((JsonObject f) -> f.get("time").getAsString()).reversed());
        return rows;
    }

    static String time(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return now();
        }
        String text = value.getAsString();
        if (text.matches("\\d+")) {
            long n = Long.parseLong(text);
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(n > 100000000000L ? n : n * 1000), ZoneId.systemDefault()).format(TIME);
        }
        return text.length() >= 19 ? text.substring(0, 19) : text.length() >= 10 ? text.substring(0, 10) + " 00:00:00" : now();
    }

    static JsonObject row(JsonObject f, boolean signed) {
        JsonObject row = new JsonObject();
        boolean add = "1".equals(f.get("add").getAsString());
        row.addProperty("name", f.get("name").getAsString());
        row.addProperty("amount", (signed ? (add ? "+" : "-") : "") + f.get("amount").getAsString());
        row.addProperty("date", f.get("time").getAsString());
        row.addProperty("add", add ? "1" : "0");
        row.addProperty("month", f.get("time").getAsString().substring(0, 7));
        return row;
    }

    /** A page of rows of one type code ("" any) and month ("yyyy-MM", null any): {total pages, list}. */
    static JsonObject flat(List<JsonObject> rows, String code, String month, int page, int number) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject f : rows) {
            if ((code.isEmpty() || code.equals(f.get("code").getAsString()))
                    && (month == null || f.get("time").getAsString().startsWith(month))) {
                chosen.add(f);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : Backend.page(chosen, page, number)) {
            list.add(row(f, month != null));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", Backend.pages(chosen.size(), number));
        out.add("list", list);
        out.add("codeList", new JsonArray());
        return out;
    }

    // ---- helpers

    /** A bank gateway page for the order; confirming runs the operation and returns 1000 (done). */
    static JsonObject page(Backend b, String title, JsonObject order, Runnable operation) {
        JsonObject out = new JsonObject();
        out.addProperty("data", order.toString());
        out.addProperty("post_url", Gateway.open(b, title, 1000, operation));
        return out;
    }

    /**
     * Sends an SMS or voice code: -90002/-90003 within a minute of the last one, -90004 after five
     * in a day.
     */
    static void sendCode(Backend b, String mobile, boolean voice) {
        JsonObject log = b.find("code_sends", "mobile", mobile);
        String today = LocalDate.now().toString();
        if (log == null || !today.equals(log.get("day").getAsString())) {
            if (log != null) {
                b.list("code_sends").remove(log);
            }
            log = new JsonObject();
            log.addProperty("mobile", mobile);
            log.addProperty("day", today);
            log.addProperty("count", 0);
            log.addProperty("last", 0L);
            b.list("code_sends").add(log);
        }
        if (log.get("count").getAsInt() >= 5) {
            throw new Backend.Fail("-90004", "今日获取验证码次数已达上限，请联系客服");
        }
        if (System.currentTimeMillis() - log.get("last").getAsLong() < 60000) {
            throw new Backend.Fail(voice ? "-90003" : "-90002", "验证码已发送，请60秒后再试");
        }
        log.addProperty("count", log.get("count").getAsInt() + 1);
        log.addProperty("last", System.currentTimeMillis());
        b.sendCode(mobile);
    }

    static String site(Backend b, String key) {
        return b.db.getAsJsonObject("money_site").get(key).getAsString();
    }

    static BigDecimal dec(JsonObject o, String field) {
        return new BigDecimal(o.get(field).getAsString().replace(",", ""));
    }

    static BigDecimal amount(String text, String what) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new Backend.Fail("1", "请输入正确的" + what);
        }
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
