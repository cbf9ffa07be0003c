/*
 * Part of the backend stand-in (see Backend): the invest commands. The three lists (packages, normal
 * loans, debt transfers) and the old filter screen's conditions, the detail pages, and the tenders: a tender is checked when asked for,
 * queued where the app polls, and carried out when the user confirms on the custody page
 * (Gateway): the loan's or transfer's amount left and the user's balance go down, the tender is
 * recorded and its coupon used.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Invest {
    static final String RISK_LACK = "TENDER_DDB_RISKSCORE_LACK";

    private Invest() {
    }

    static void register(final Backend b) {
        b.list("loans").addAll(b.list("invest_loans"));
        b.list("debts").addAll(b.list("invest_debts"));
        b.db.remove("invest_loans");
        b.db.remove("invest_debts");

        b.on("loan_package_list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("packages")) {
                JsonObject bean = packageBean(b, e.getAsJsonObject());
                if (matches(bean, req.p("loanstatus", "0"), req.p("yearrate", "0"), req.p("loanmonth", "0"))) {
                    rows.add(bean);
                }
            }
            JsonObject condition = new JsonObject();
            condition.add("loanstatus", statusOptions());
            condition.add("yearrate", rateOptions());
            condition.add("loanmonth", termOptions());
            return listPage(rows, req.i("p", 1), req.i("page", 10), condition);
        });
        b.on("loan_zhitou_list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonArray types = options("全部", "0");
            List<String> seen = new ArrayList<>();
            for (JsonElement e : b.list("loans")) {
                JsonObject bean = loanBean(e.getAsJsonObject());
                JsonObject type = bean.getAsJsonObject("loan_tender_type_col");
                if (!seen.contains(type.get("type").getAsString())) {
                    seen.add(type.get("type").getAsString());
                    types.add(option(type.get("desc").getAsString(), type.get("type").getAsString()));
                }
                String wanted = req.p("loan_tender_type", "0");
                if (("0".equals(wanted) || wanted.equals(type.get("type").getAsString()))
                        && matches(bean, req.p("loanstatus", "0"), req.p("yearrate", "0"), req.p("loanmonth", "0"))) {
                    rows.add(bean);
                }
            }
            JsonObject condition = new JsonObject();
            condition.add("loan_tender_type", types);
            condition.add("qt_loanstatus", statusOptions());
            condition.add("yearrate", rateOptions());
            condition.add("loanmonth", termOptions());
            return listPage(rows, req.i("p", 1), req.i("page_num", 10), condition);
        });
        b.on("cg_debt_list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            String status = req.p("debtstatus", "0");
            for (JsonElement e : b.list("debts")) {
                JsonObject bean = debtBean(b, e.getAsJsonObject());
                double rate = Double.parseDouble(bean.get("yearrate").getAsString());
                int days = Integer.parseInt(debtDetail(b, bean).get("livedays").getAsString());
                if (("0".equals(status) || status.equals(bean.get("status").getAsString()))
                        && inRate(rate, req.p("yearrate", "0")) && inTerm(days / 30.0, req.p("loanmonth", "0"))) {
                    rows.add(bean);
                }
            }
            int n = req.i("pageSize", 10);
            JsonObject out = new JsonObject();
            out.addProperty("pagetotal", Backend.pages(rows.size(), n));
            JsonObject condition = new JsonObject();
            JsonArray debtStatus = options("全部", "0");
            debtStatus.add(option("转让中", "1"));
            debtStatus.add(option("已转让", "2"));
            condition.add("debtstatus", debtStatus);
            condition.add("yearrate", rateOptions());
            condition.add("loanmonth", termOptions());
            out.add("condition", condition);
            out.add("list", Backend.GSON.toJsonTree(Backend.page(rows, req.i("pageNum", 1), n)));
            return out;
        });
        b.on("qian_index", req -> {
            if (!"condition".equals(req.p("filter"))) {
                throw new Backend.Fail("1", "未知的请求：qian_index");
            }
            JsonObject out = new JsonObject();
            out.add("loanstatus", titles(statusOptions()));
            out.add("yearrate", titles(rateOptions()));
            out.add("loanmonth", titles(termOptions()));
            return out;
        });

        b.on("qian_detail", req -> {
            JsonObject loan = loan(b, req.p("sn"));
            switch (req.p("page_type", "index")) {
                case "tenderinfo":
                    return tenderInfo(b, req, loan);
                case "issueinfo":
                    return issueInfo(loan);
                case "project_info":
                    return projectInfo(b, loan);
                case "bondinfo":
                    return bondInfo(b, loan);
                default:
                    JsonObject user = viewer(req);
                    JsonObject out = share(b, loan);
                    out.add("loan_info", loanInfo(b, loan, user));
                    return out;
            }
        });
        b.on("loan_package_detail", req -> {
            JsonObject pkg = pkg(b, req.p("sn"));
            switch (req.p("page_type", "base")) {
                case "sublist": {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject loan : subLoans(b, pkg)) {
                        JsonObject bean = loanBean(loan);
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"loansn", "loanmoney", "loanmoney_format", "loanstatus_desc"}) {
                            row.add(key, bean.get(key));
                        }
                        row.addProperty("remainmoney_format", fmt(Records.money(loan, "remaining")));
                        rows.add(row);
                    }
                    return listPage(rows, req.i("p", 1), 10, null);
                }
                case "lendrecord": {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject t : b.all("tenders", "packagesn", pkg.get("loansn").getAsString())) {
                        JsonObject row = record(t);
                        row.addProperty("tender_status_desc", "投资成功");
                        rows.add(0, row);
                    }
                    return listPage(rows, req.i("p", 1), req.i("page_num", 10), null);
                }
                default: {
                    JsonObject user = viewer(req);
                    JsonObject info = loanInfo(b, packageLoan(b, pkg), user);
                    info.addProperty("repayment_text", pkg.get("repayment").getAsString());
                    info.addProperty("may_wealing", "1");
                    info.addProperty("remark_tender", pkg.get("remark_tender").getAsString());
                    JsonObject out = share(b, pkg);
                    out.add("loan_info", info);
                    return out;
                }
            }
        });
        b.on("public_tenderpro", req -> {
            JsonArray out = new JsonArray();
            if (req.p("debtsn") != null) {
                out.add(protocol(b, "《债权受让协议》", "protocol_zz_tenderpro"));
                out.add(protocol(b, "《风险告知书》", "protocol_risk_informed"));
                out.add(protocol(b, "《债权转让协议》", "protocol_zz_tenderpro"));
            } else if ("duoduoji".equals(req.p("type"))) {
                out.add(protocol(b, "《多多集出借协议》", "protocol_zt_tenderpro"));
                out.add(protocol(b, "《风险告知书》", "protocol_risk_informed"));
            } else {
                JsonObject loan = loan(b, req.p("loansn"));
                boolean ddb = "7".equals(loan.getAsJsonObject("loan_tender_type_col").get("type").getAsString());
                out.add(protocol(b, "《借款协议》", ddb ? "protocol_zz_tenderpro_duoduobei" : "protocol_tenderpro"));
                out.add(protocol(b, "《风险告知书》", ddb ? "protocol_risk_informed_duoduobei" : "protocol_risk_informed"));
            }
            return out;
        });
        b.on("cg_do_tender", req -> {
            JsonObject user = req.user();
            final JsonObject loan = loan(b, req.p("sn"));
            final BigDecimal money = amount(req);
            final String couponsn = req.p("couponsn", "");
            checkLoanTender(b, user, loan, money, couponsn);
            JsonObject out = new JsonObject();
            out.addProperty("post_url", Gateway.open(b, "投资", 1000, () -> tenderLoan(b, user, loan, money, couponsn, null)));
            out.addProperty("data", order(loan.get("loansn").getAsString(), money));
            return out;
        });
        b.on("cg_do_tender_investment", req -> {
            JsonObject user = req.user();
            if ("tender_callback".equals(req.p("dotype"))) {
                return callback(b, user, req);
            }
            JsonObject loan = loan(b, req.p("sn"));
            BigDecimal money = amount(req);
            checkLoanTender(b, user, loan, money, req.p("couponsn", ""));
            return queue(b, user, "loan", "loansn", loan.get("loansn").getAsString(), money, req.p("couponsn", ""));
        });
        b.on("cg_do_tender_package", req -> {
            JsonObject user = req.user();
            if ("tender_callback".equals(req.p("dotype"))) {
                return callback(b, user, req);
            }
            JsonObject pkg = pkg(b, req.p("packagesn"));
            BigDecimal money = amount(req);
            checkPackageTender(b, user, pkg, money, req.p("couponsn", ""));
            return queue(b, user, "package", "packagesn", pkg.get("loansn").getAsString(), money, req.p("couponsn", ""));
        });
        b.on("cg_do_tender_debt", req -> {
            JsonObject user = req.user();
            if ("tender_callback".equals(req.p("dotype"))) {
                return callback(b, user, req);
            }
            JsonObject debt = debt(b, req.p("debtsn"));
            BigDecimal money = amount(req);
            checkDebtBuy(b, user, debt, money);
            return queue(b, user, "debt", "debtsn", debt.get("debtsn").getAsString(), money, "");
        });

        b.on("cg_debt_detail:debtdetail", req -> {
            JsonObject user = viewer(req);
            JsonObject debt = debt(b, req.p("debtsn"));
            JsonObject detail = debtDetail(b, debt);
            JsonObject loan = loan(b, debt.get("loansn").getAsString());
            JsonObject loanInfo = new JsonObject();
            for (String key : new String[]{"loansn", "title", "is_rand", "cateid", "loanmonth", "isloanday", "loanday",
                    "repayment", "loanstatus", "type"}) {
                loanInfo.add(key, loanBean(loan).get(key));
            }
            loanInfo.add("yearrate", debt.get("yearrate"));
            loanInfo.addProperty("remark", "");
            loanInfo.addProperty("loan_type", loan.get("cateid").getAsString());
            loanInfo.addProperty("status", loanBean(loan).get("loanstatus").getAsString());
            loanInfo.addProperty("repaymentmark", loan.get("repayment").getAsString());
            loanInfo.addProperty("bondid", str(loan, "bondid", "0"));
            loanInfo.addProperty("lockdays", debt.get("lockdays").getAsString());
            loanInfo.addProperty("avil_amont", user == null ? "0.00" : fmt(Records.money(user, "balance")));
            loanInfo.add("tender_interest_back_money", debt.get("tender_interest_back_money"));
            JsonObject addRate = new JsonObject();
            addRate.add("yearrate", debt.get("activity_yearrate"));
            loanInfo.add("tender_interest_back_money_info", addRate);
            loanInfo.addProperty("alias", str(debt, "alias", "债转"));
            loanInfo.addProperty("changjianwentiurl", b.url() + "/h5/debt_faq");
            loanInfo.addProperty("projectendtime", detail.get("debtendtime").getAsString());
            loanInfo.addProperty("nextrepaymentdate", detail.get("debtendtime").getAsString());
            BigDecimal total = Records.money(detail, "total"), left = Records.money(debt, "debtoutmoney");
            JsonObject debtInfo = new JsonObject();
            debtInfo.add("debtsn", debt.get("debtsn"));
            debtInfo.addProperty("tendersn", "T" + debt.get("debtsn").getAsString());
            debtInfo.addProperty("memberid", str(detail, "seller", "0"));
            debtInfo.addProperty("debtoutmoney", left.setScale(2, RoundingMode.DOWN).toPlainString());
            debtInfo.addProperty("debtoutmoneystatic", fmt(total));
            debtInfo.addProperty("need_amount", fmt(total));
            debtInfo.addProperty("tendermoney", fmt(total.subtract(left)));
            debtInfo.addProperty("debtoutdays", detail.get("livedays").getAsString());
            debtInfo.addProperty("livedays", detail.get("livedays").getAsString());
            debtInfo.addProperty("duration", detail.get("livedays").getAsString());
            debtInfo.add("mintendermoney", detail.get("mintendermoney"));
            debtInfo.addProperty("mintendermoneystatic", detail.get("mintendermoney").getAsString() + "元");
            debtInfo.addProperty("maxtendermoney", left.toPlainString());
            debtInfo.addProperty("debtstarttime", "2026-12-01");
            debtInfo.add("debtendtime", detail.get("debtendtime"));
            debtInfo.addProperty("timeadd", "2026-12-01");
            debtInfo.addProperty("lasttime", detail.get("debtendtime").getAsString());
            debtInfo.addProperty("ratio", ratio(total, left));
            debtInfo.add("debtstatus", debt.get("status"));
            debtInfo.add("debtstatus_str", debt.get("debtstatus_str"));
            debtInfo.addProperty("isrepaymenttoday", "0");
            JsonObject out = new JsonObject();
            out.add("loanInfo", loanInfo);
            out.add("debtInfo", debtInfo);
            return out;
        });
        b.on("cg_debt_detail:lendrecord", req -> {
            debt(b, req.p("debtsn"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : b.all("tenders", "debtsn", req.p("debtsn"))) {
                rows.add(0, record(t));
            }
            int n = req.i("pageSize", 15);
            JsonObject out = new JsonObject();
            out.addProperty("pagetotal", Backend.pages(rows.size(), n));
            out.add("list", Backend.GSON.toJsonTree(Backend.page(rows, req.i("pageNum", 1), n)));
            return out;
        });
    }

    // ---- lookups

    static JsonObject loan(Backend b, String sn) {
        JsonObject loan = sn == null ? null : b.find("loans", "loansn", sn);
        if (loan == null) {
            throw new Backend.Fail("1", "项目不存在");
        }
        return loan;
    }

    static JsonObject pkg(Backend b, String sn) {
        JsonObject pkg = sn == null ? null : b.find("packages", "loansn", sn);
        if (pkg == null) {
            throw new Backend.Fail("1", "项目不存在");
        }
        return pkg;
    }

    static JsonObject debt(Backend b, String sn) {
        JsonObject debt = sn == null ? null : b.find("debts", "debtsn", sn);
        if (debt == null) {
            throw new Backend.Fail("1", "债权不存在");
        }
        return debt;
    }

    /** The logged-in user, null without a token; a stale token answers NOT_LOGIN. */
    static JsonObject viewer(Req req) {
        return req.p("_token_", "").isEmpty() ? null : req.user();
    }

    static List<JsonObject> subLoans(Backend b, JsonObject pkg) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement sn : pkg.getAsJsonArray("loans")) {
            out.add(loan(b, sn.getAsString()));
        }
        return out;
    }

    /** The extra terms of a transfer (total, days left, minimum, closing date). */
    static JsonObject debtDetail(Backend b, JsonObject debt) {
        JsonObject detail = b.find("debt_details", "debtsn", debt.get("debtsn").getAsString());
        if (detail == null) {
            detail = new JsonObject();
            detail.add("total", debt.get("debtoutmoney"));
            detail.addProperty("livedays", "30");
            detail.addProperty("mintendermoney", "100");
            detail.addProperty("debtendtime", LocalDate.now().plusDays(7).toString());
        }
        return detail;
    }

    // ---- projections

    /** A loan as the lists show it, may_tending "1" while it can be invested in. */
    static JsonObject loanBean(JsonObject loan) {
        JsonObject out = Home.loanBean(loan);
        out.addProperty("may_tending", "1".equals(out.get("loanstatus").getAsString()) ? "1" : "0");
        if (!out.has("start_at")) {
            out.addProperty("start_at", 0);
        }
        return out;
    }

    /** A package as one loan: the sums of its sub-loans, started when it starts. */
    static JsonObject packageLoan(Backend b, JsonObject pkg) {
        JsonObject loan = pkg.deepCopy();
        BigDecimal total = BigDecimal.ZERO, left = BigDecimal.ZERO;
        for (JsonObject sub : subLoans(b, pkg)) {
            total = total.add(Records.money(sub, "loanmoney"));
            left = left.add(Records.money(sub, "remaining"));
        }
        loan.addProperty("loanmoney", total.toPlainString());
        loan.addProperty("remaining", left.toPlainString());
        loan.remove("loans");
        return loan;
    }

    static JsonObject packageBean(Backend b, JsonObject pkg) {
        return loanBean(packageLoan(b, pkg));
    }

    static JsonObject debtBean(Backend b, JsonObject debt) {
        JsonObject out = debt.deepCopy();
        JsonObject detail = debtDetail(b, debt);
        out.addProperty("ratio", ratio(Records.money(detail, "total"), Records.money(debt, "debtoutmoney")));
        out.addProperty("loan_raise_residue_format_days", "剩余" + detail.get("livedays").getAsString() + "天");
        return out;
    }

    static JsonObject loanInfo(Backend b, JsonObject loan, JsonObject user) {
        JsonObject info = loanBean(loan);
        BigDecimal left = Records.money(loan, "remaining");
        String min = str(loan, "mintendermoney", "100");
        info.addProperty("need_amount", fmt(left));
        info.add("loanmoney_desc", info.get("loanmoney_format"));
        info.addProperty("avil_amont", user == null ? "0.00" : fmt(Records.money(user, "balance")));
        info.addProperty("mintendermoney", min);
        info.addProperty("mintendermoneystatic", min);
        info.add("ratio", info.get("tending_speed_ratio"));
        info.addProperty("alias", str(loan, "alias", loan.getAsJsonObject("loan_tender_type_col").get("desc").getAsString()));
        info.addProperty("lssuingtime", str(loan, "lssuingtime", "满标截止"));
        info.addProperty("bondid", str(loan, "bondid", "0"));
        info.addProperty("lockdays", loan.get("lockdays").getAsString());
        info.addProperty("newyearstatus", "0");
        info.addProperty("cg_type", "1");
        info.addProperty("loan_have_format_days_for_days", days(loan) + "天");
        info.addProperty("remark_scopen", str(loan, "remark_scopen", ""));
        info.add("tender_interest_yearrate", loan.getAsJsonObject("tender_interest_back_money_info").get("yearrate"));
        info.add("may_use_weal", user == null ? new JsonArray() : validCoupons(b, user));
        return info;
    }

    static JsonObject share(Backend b, JsonObject loan) {
        JsonObject out = new JsonObject();
        out.addProperty("share_url", b.url() + "/h5/loan_" + loan.get("loansn").getAsString());
        out.addProperty("share_title", loan.get("title").getAsString());
        out.addProperty("share_icon", b.img("share_icon"));
        out.addProperty("share_summary", "年化" + loan.get("yearrate").getAsString() + "%，" + loan.get("title").getAsString());
        return out;
    }

    /** A tender as the record lists show it. */
    static JsonObject record(JsonObject tender) {
        JsonObject row = new JsonObject();
        row.add("username", tender.get("username"));
        row.add("money", tender.get("money"));
        row.addProperty("timeadd", Records.parseTime(Records.s(tender, "time", ""))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return row;
    }

    static JsonObject tenderInfo(Backend b, Req req, JsonObject loan) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : b.all("tenders", "loansn", loan.get("loansn").getAsString())) {
            if ("1".equals(Records.status(t)) && !t.has("debtsn")) {
                rows.add(0, record(t));
            }
        }
        int n = req.i("p_num", 15), p = req.i("p", 1);
        List<JsonObject> page = Backend.page(rows, p, n);
        JsonObject out = new JsonObject();
        JsonObject status = new JsonObject();
        status.add("loanstatus_desc", loanBean(loan).get("loanstatus_desc"));
        out.add("loan", status);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("p_total", Backend.pages(rows.size(), n));
        pageInfo.addProperty("p_cursor", Math.min(rows.size(), (p - 1) * n + page.size()));
        out.add("pageinfo", pageInfo);
        out.add("tender", Backend.GSON.toJsonTree(page));
        return out;
    }

    /** The repayment plan: made when the loan is full, one period a month from then. */
    static JsonObject issueInfo(JsonObject loan) {
        JsonArray issues = new JsonArray();
        if (!loan.has("full_at")) {
            JsonObject none = new JsonObject();
            for (String key : new String[]{"cur_qishu", "total_qishu", "endtime", "isrepayment_desc", "money", "residuemoney", "isrepayment"}) {
                none.addProperty(key, "");
            }
            none.addProperty("tagmsg", "满标复审后生成还款计划");
            issues.add(none);
        } else {
            LocalDate full = LocalDate.parse(loan.get("full_at").getAsString());
            boolean monthly = !loan.get("repayment").getAsString().contains("到期还本付息");
            int months = Integer.parseInt(loan.get("loanmonth").getAsString());
            int total = monthly ? months : 1;
            for (int i = 1; i <= total; i++) {
                LocalDate end = full.plusMonths(monthly ? i : months);
                boolean paid = !end.isAfter(LocalDate.now());
                JsonObject issue = new JsonObject();
                issue.addProperty("cur_qishu", String.valueOf(i));
                issue.addProperty("total_qishu", String.valueOf(total));
                issue.addProperty("endtime", end.toString());
                issue.addProperty("isrepayment", paid ? "1" : "0");
                issue.addProperty("isrepayment_desc", paid ? "已还款" : "待还款");
                issue.addProperty("money", "");
                issue.addProperty("residuemoney", "");
                issue.addProperty("tagmsg", "ok");
                issues.add(issue);
            }
        }
        JsonObject out = new JsonObject();
        out.add("issue", issues);
        return out;
    }

    static JsonObject projectInfo(Backend b, JsonObject loan) {
        JsonObject project = b.find("projects", "loansn", loan.get("loansn").getAsString());
        JsonObject out = new JsonObject();
        out.add("userinfo", project == null ? new JsonObject() : project.get("userinfo"));
        out.add("material", project == null ? new JsonArray() : materials(b, project.getAsJsonArray("material")));
        return out;
    }

    static JsonObject bondInfo(Backend b, JsonObject loan) {
        JsonObject project = b.find("projects", "loansn", loan.get("loansn").getAsString());
        JsonObject out = new JsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("remark", project == null ? "" : project.get("remark").getAsString());
        out.add("item_info", item);
        if (project != null && project.has("bond")) {
            JsonObject bond = project.getAsJsonObject("bond").deepCopy();
            bond.add("img", materials(b, bond.getAsJsonArray("img")));
            out.add("bond_company_info", bond);
        }
        out.add("material", new JsonArray());
        return out;
    }

    /** Material groups with their photo names made into URLs this server serves. */
    static JsonArray materials(Backend b, JsonArray groups) {
        JsonArray out = groups.deepCopy();
        for (JsonElement g : out) {
            for (JsonElement img : g.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = img.getAsJsonObject();
                o.addProperty("path", b.img(o.get("path").getAsString()));
            }
        }
        return out;
    }

    /** The user's coupons that are neither used nor expired, as the coupon lists show them. */
    static JsonArray validCoupons(Backend b, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject c : b.all("coupons", "user", user.get("id").getAsString())) {
            JsonObject shown = Records.coupon(c);
            if ("1".equals(shown.get("status").getAsString())) {
                out.add(shown);
            }
        }
        return out;
    }

    // ---- tenders

    static BigDecimal amount(Req req) {
        try {
            return new BigDecimal(req.need("money", "投资金额"));
        } catch (NumberFormatException e) {
            throw new Backend.Fail("1", "请输入正确的投资金额");
        }
    }

    static void checkUser(JsonObject user) {
        if (!"1".equals(user.get("is_cg").getAsString())) {
            throw new Backend.Fail("1", "请先开通银行存管账户");
        }
        if (!"1".equals(user.get("paypasswordbindsta").getAsString())) {
            throw new Backend.Fail("1", "请先设置交易密码");
        }
    }

    /** The rules every tender meets: investable, the minimum (or all that is left), the amount left, the balance. */
    static void checkAmount(JsonObject bean, JsonObject user, BigDecimal money, BigDecimal left, BigDecimal min) {
        if ("0".equals(bean.get("loanstatus").getAsString())) {
            throw new Backend.Fail("1", "项目尚未开始，请稍后再投");
        }
        if (left.signum() == 0) {
            throw new Backend.Fail("1", "项目已满标");
        }
        if (money.signum() <= 0) {
            throw new Backend.Fail("1", "请输入正确的投资金额");
        }
        if (money.compareTo(left) > 0) {
            throw new Backend.Fail("1", "投资金额超过项目剩余可投金额" + fmt(left) + "元");
        }
        if (money.compareTo(min) < 0 && money.compareTo(left) != 0) {
            throw new Backend.Fail("1", "每次投标至少" + min.toPlainString() + "元");
        }
        if (money.compareTo(Records.money(user, "balance")) > 0) {
            throw new Backend.Fail("1", "可用余额不足");
        }
    }

    /** The user's unused coupon couponsn, checked against the amount; null for none. */
    static JsonObject coupon(Backend b, JsonObject user, String couponsn, BigDecimal money) {
        if (couponsn == null || couponsn.isEmpty()) {
            return null;
        }
        for (JsonElement e : validCoupons(b, user)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sn").getAsString().equals(couponsn)) {
                double m = money.doubleValue(), max = c.get("maxlimitmoney").getAsDouble();
                if (m < c.get("minlimitmoney").getAsDouble() || (max > 0 && m > max)) {
                    throw new Backend.Fail("1", c.get("weal_desc").getAsString() + "不满足使用条件");
                }
                return c;
            }
        }
        throw new Backend.Fail("1", "优惠券不可用");
    }

    static void checkLoanTender(Backend b, JsonObject user, JsonObject loan, BigDecimal money, String couponsn) {
        checkUser(user);
        JsonObject bean = loanBean(loan);
        if ("7".equals(loan.getAsJsonObject("loan_tender_type_col").get("type").getAsString())
                && Integer.parseInt(user.get("risked_score").getAsString())
                < Integer.parseInt(b.db.getAsJsonObject("site").get("ddb_risk_score").getAsString())) {
            throw new Backend.Fail(RISK_LACK, "风险测评分数不足，无法认购该项目");
        }
        if ("1".equals(loan.get("is_rand").getAsString()) && "unautobidauth".equals(user.get("autobid").getAsString())) {
            throw new Backend.Fail("1", "请先开通一键投标授权");
        }
        checkAmount(bean, user, money, Records.money(loan, "remaining"), new BigDecimal(str(loan, "mintendermoney", "100")));
        coupon(b, user, couponsn, money);
    }

    static void checkPackageTender(Backend b, JsonObject user, JsonObject pkg, BigDecimal money, String couponsn) {
        checkUser(user);
        JsonObject loan = packageLoan(b, pkg);
        checkAmount(loanBean(loan), user, money, Records.money(loan, "remaining"), new BigDecimal(str(pkg, "mintendermoney", "100")));
        coupon(b, user, couponsn, money);
    }

    static void checkDebtBuy(Backend b, JsonObject user, JsonObject debt, BigDecimal money) {
        checkUser(user);
        if (!"1".equals(debt.get("status").getAsString())) {
            throw new Backend.Fail("1", "该债权" + debt.get("debtstatus_str").getAsString() + "，不可承接");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("loanstatus", "1");
        checkAmount(bean, user, money, Records.money(debt, "debtoutmoney"), Records.money(debtDetail(b, debt), "mintendermoney"));
    }

    /** Carries out a tender on a loan, checked again: the amount left and the balance go down. */
    static void tenderLoan(Backend b, JsonObject user, JsonObject loan, BigDecimal money, String couponsn, String parent) {
        if (parent == null) {
            checkLoanTender(b, user, loan, money, couponsn);
        }
        loan.addProperty("remaining", Records.money(loan, "remaining").subtract(money).toPlainString());
        JsonObject tender = tender(user, money);
        tender.add("loansn", loan.get("loansn"));
        if (parent != null) {
            tender.addProperty("parent", parent);
        } else {
            pay(b, user, money, couponsn, tender);
        }
        b.list("tenders").add(tender);
    }

    /** Records the package tender and spreads it over its sub-loans in order, as tenders under it. */
    static void tenderPackage(Backend b, JsonObject user, JsonObject pkg, BigDecimal money, String couponsn) {
        checkPackageTender(b, user, pkg, money, couponsn);
        JsonObject tender = tender(user, money);
        tender.add("packagesn", pkg.get("loansn"));
        pay(b, user, money, couponsn, tender);
        b.list("tenders").add(tender);
        String sn = Records.sn(b, tender);
        tender.addProperty("packagetendersn", sn);
        BigDecimal rest = money;
        for (JsonObject loan : subLoans(b, pkg)) {
            BigDecimal part = rest.min(Records.money(loan, "remaining"));
            if (part.signum() > 0) {
                tenderLoan(b, user, loan, part, null, sn);
                rest = rest.subtract(part);
            }
        }
    }

    static void buyDebt(Backend b, JsonObject user, JsonObject debt, BigDecimal money) {
        checkDebtBuy(b, user, debt, money);
        BigDecimal left = Records.money(debt, "debtoutmoney").subtract(money);
        debt.addProperty("debtoutmoney", left.setScale(2, RoundingMode.DOWN).toPlainString());
        debt.addProperty("ratio", ratio(Records.money(debtDetail(b, debt), "total"), left));
        if (left.signum() == 0) {
            debt.addProperty("status", "2");
            debt.addProperty("debtstatus_str", "已转让");
        }
        JsonObject buy = tender(user, money);
        buy.add("debtsn", debt.get("debtsn"));
        buy.add("loansn", debt.get("loansn"));
        buy.add("yearrate", debt.get("yearrate"));
        buy.addProperty("isloanday", "1");
        buy.add("loanday", debtDetail(b, debt).get("livedays"));
        pay(b, user, money, null, buy);
        b.list("tenders").add(buy);
    }

    static JsonObject tender(JsonObject user, BigDecimal money) {
        JsonObject tender = new JsonObject();
        String name = user.get("username").getAsString();
        tender.add("user", user.get("id"));
        tender.addProperty("username", name.substring(0, 1) + "**");
        tender.addProperty("money", money.setScale(2, RoundingMode.DOWN).toPlainString());
        tender.addProperty("time", LocalDateTime.now().format(Records.DT));
        return tender;
    }

    /** Takes the money from the balance and uses the coupon. */
    static void pay(Backend b, JsonObject user, BigDecimal money, String couponsn, JsonObject tender) {
        user.addProperty("balance", Records.money(user, "balance").subtract(money).setScale(2, RoundingMode.DOWN).toPlainString());
        JsonObject coupon = coupon(b, user, couponsn, money);
        if (coupon != null) {
            b.find("coupons", "sn", coupon.get("sn").getAsString()).addProperty("used", true);
            tender.add("couponsn", coupon.get("sn"));
        }
    }

    /** Queues a tender the app then polls for; returns {pkey, <snKey>}. */
    static JsonObject queue(Backend b, JsonObject user, String kind, String snKey, String sn, BigDecimal money, String couponsn) {
        JsonObject job = new JsonObject();
        job.addProperty("pkey", UUID.randomUUID().toString().replace("-", ""));
        job.add("user", user.get("id"));
        job.addProperty("kind", kind);
        job.addProperty("sn", sn);
        job.addProperty("money", money.toPlainString());
        job.addProperty("couponsn", couponsn);
        job.addProperty("polls", 0);
        b.list("tender_jobs").add(job);
        JsonObject out = new JsonObject();
        out.add("pkey", job.get("pkey"));
        out.addProperty(snKey, sn);
        return out;
    }

    /**
     * A queued tender's state: "0" while queued (the first poll), then checked once more: "2" with
     * the reason, or "1" with the custody page.
     */
    static JsonObject callback(Backend b, JsonObject user, Req req) {
        JsonObject job = b.find("tender_jobs", "pkey", req.p("pkey", ""));
        if (job == null || !job.get("user").getAsString().equals(user.get("id").getAsString())) {
            throw new Backend.Fail("1", "投资请求不存在");
        }
        int polls = job.get("polls").getAsInt() + 1;
        job.addProperty("polls", polls);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"post_url", "data", "returl"}) {
            info.addProperty(key, "");
        }
        info.addProperty("investmenttime", 300);
        if (polls < 2) {
            info.addProperty("code", "0");
            info.addProperty("msg", "投资处理中");
        } else if (job.has("post_url")) {
            ready(job, info);
        } else {
            final BigDecimal money = new BigDecimal(job.get("money").getAsString());
            final String couponsn = job.get("couponsn").getAsString(), sn = job.get("sn").getAsString();
            Runnable op;
            try {
                switch (job.get("kind").getAsString()) {
                    case "package": {
                        JsonObject pkg = pkg(b, sn);
                        checkPackageTender(b, user, pkg, money, couponsn);
                        op = () -> tenderPackage(b, user, pkg, money, couponsn);
                        break;
                    }
                    case "debt": {
                        JsonObject debt = debt(b, sn);
                        checkDebtBuy(b, user, debt, money);
                        op = () -> buyDebt(b, user, debt, money);
                        break;
                    }
                    default: {
                        JsonObject loan = loan(b, sn);
                        checkLoanTender(b, user, loan, money, couponsn);
                        op = () -> tenderLoan(b, user, loan, money, couponsn, null);
                    }
                }
            } catch (Backend.Fail f) {
                info.addProperty("code", "2");
                info.addProperty("msg", f.getMessage());
                b.list("tender_jobs").remove(job);
                JsonObject out = new JsonObject();
                out.add("info", info);
                return out;
            }
            job.addProperty("post_url", Gateway.open(b, "投资", 1000, op));
            job.addProperty("data", order(sn, money));
            ready(job, info);
        }
        JsonObject out = new JsonObject();
        out.add("info", info);
        return out;
    }

    static void ready(JsonObject job, JsonObject info) {
        info.addProperty("code", "1");
        info.addProperty("msg", "请在存管页面确认投资");
        info.add("post_url", job.get("post_url"));
        info.add("returl", job.get("post_url"));
        info.add("data", job.get("data"));
    }

    /** The order the custody bank is handed (jump_json_msg). */
    static String order(String sn, BigDecimal money) {
        JsonObject order = new JsonObject();
        order.addProperty("orderno", "TD" + System.nanoTime());
        order.addProperty("sn", sn);
        order.addProperty("money", money.toPlainString());
        return order.toString();
    }

    // ---- filters and paging

    static JsonObject option(String title, String val) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("val", val);
        return o;
    }

    static JsonArray options(String... pairs) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            out.add(option(pairs[i], pairs[i + 1]));
        }
        return out;
    }

    /** The titles of the options, as the old filter screen reads them. */
    static JsonArray titles(JsonArray options) {
        JsonArray out = new JsonArray();
        for (JsonElement e : options) {
            out.add(e.getAsJsonObject().get("title"));
        }
        return out;
    }

    static JsonArray statusOptions() {
        return options("全部", "0", "投资中", "1", "已满标", "2", "即将开始", "3");
    }

    static JsonArray rateOptions() {
        return options("全部", "0", "9%以下", "1", "9%-10%", "2", "10%以上", "3");
    }

    static JsonArray termOptions() {
        return options("全部", "0", "3个月以内", "1", "3-6个月", "2", "6个月以上", "3");
    }

    static boolean matches(JsonObject bean, String status, String rate, String term) {
        String loanStatus = bean.get("loanstatus").getAsString();
        boolean statusOk = "0".equals(status) || ("3".equals(status) ? "0" : status).equals(loanStatus);
        return statusOk && inRate(Double.parseDouble(bean.get("yearrate").getAsString()), rate)
                && inTerm(days(bean) / 30.0, term);
    }

    static boolean inRate(double rate, String filter) {
        switch (filter) {
            case "1":
                return rate < 9;
            case "2":
                return rate >= 9 && rate <= 10;
            case "3":
                return rate > 10;
            default:
                return true;
        }
    }

    static boolean inTerm(double months, String filter) {
        switch (filter) {
            case "1":
                return months <= 3;
            case "2":
                return months > 3 && months <= 6;
            case "3":
                return months > 6;
            default:
                return true;
        }
    }

    static JsonObject listPage(List<JsonObject> rows, int p, int n, JsonObject condition) {
        JsonObject out = new JsonObject();
        out.addProperty("page_total", Backend.pages(rows.size(), n));
        if (condition != null) {
            out.add("filter_condition", condition);
        }
        out.add("loan_data", Backend.GSON.toJsonTree(Backend.page(rows, p, n)));
        return out;
    }

    // ---- small helpers

    static int days(JsonObject loan) {
        return "1".equals(loan.get("isloanday").getAsString()) ? Integer.parseInt(loan.get("loanday").getAsString())
                : Integer.parseInt(loan.get("loanmonth").getAsString()) * 30;
    }

    static int ratio(BigDecimal total, BigDecimal left) {
        return total.signum() == 0 ? 100 : total.subtract(left).multiply(new BigDecimal(100)).divide(total, 0, RoundingMode.DOWN).intValue();
    }

    static String str(JsonObject o, String field, String fallback) {
        return o.has(field) && !o.get(field).getAsString().isEmpty() ? o.get(field).getAsString() : fallback;
    }

    static String fmt(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(v.setScale(2, RoundingMode.DOWN));
    }

    static JsonObject protocol(Backend b, String name, String page) {
        JsonObject o = new JsonObject();
        o.addProperty("protocol_tenderpro_name", name);
        o.addProperty("protocol_tenderpro_url", b.url() + "/h5/" + page);
        return o;
    }
}
