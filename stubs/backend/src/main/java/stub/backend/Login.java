/*
 * Part of the backend stand-in (see Backend): registration, password recovery and change, the
 * bindings of the settings screens (phone, email, real name, bank card, emergency contact,
 * beneficiary), feedback and the app share card. Per-user data lives in "profiles".
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class Login {
    /** Recovery codes a mobile may get a day, by SMS and by voice call. */
    static final int SMS_LIMIT = 5, VOICE_LIMIT = 3;
    static final long DAY_MS = 24 * 3600 * 1000L;

    private Login() {
    }

    static void register(final Backend b) {
        b.on("member_reg:get_mobileverify", req -> {
            checkNewAccount(b, req);
            if (req.p("sms_type") == null) {
                return new JsonObject();
            }
            String mobile = req.p("mobile");
            b.sendCode(mobile);
            return new Backend.Ok("验证码已发送至" + mask(mobile), new JsonObject());
        });
        b.on("member_reg:reg", req -> {
            String mobile = req.need("mobile", "手机号");
            b.checkCode(mobile, req.p("verify_code"));
            String password = password(req, "password", "re_password");
            checkNewAccount(b, req);
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(nextId(b)));
            user.addProperty("username", req.p("username").trim());
            user.addProperty("password", password);
            user.addProperty("mobile", mobile);
            user.addProperty("token", "");
            user.addProperty("is_cg", "0");
            user.addProperty("is_cg_newuser", "1");
            user.addProperty("paypasswordbindsta", "0");
            user.addProperty("checkrisked", "no");
            user.addProperty("risked_score", "0");
            user.addProperty("autobid", "unautobidauth");
            user.addProperty("novice_coupon", "0");
            user.addProperty("balance", "0.00");
            user.addProperty("integral", "0");
            user.add("signed", new JsonArray());
            b.list("users").add(user);
            profile(b, user).addProperty("inviter", inviter(b, req));
            b.captchas.remove(req.p("_deviceid_", ""));
            return new Backend.Ok("注册成功", Users.session(user));
        });

        b.on("recover_pwd:get_mobileverify", req -> {
            String mobile = req.need("mobile", "手机号");
            checkCaptcha(b, req);
            if (b.find("users", "mobile", mobile) == null) {
                throw new Backend.Fail("1", "该手机号尚未注册");
            }
            if (req.p("sub_type") != null && req.p("sms_type") == null) {
                return new JsonObject();
            }
            boolean voice = "voice".equals(req.p("sms_type"));
            JsonObject sends = sends(b, mobile);
            int sms = sends.get("short").getAsInt(), calls = sends.get("voice").getAsInt();
            if (sms >= SMS_LIMIT && calls >= VOICE_LIMIT) {
                throw new Backend.Fail("-90004", "今日获取验证码次数已用完，请联系客服 400-000-0000");
            }
            if (!voice && sms >= SMS_LIMIT) {
                throw new Backend.Fail("-90002", "今日短信验证码次数已用完，请使用语音验证码");
            }
            if (voice && calls >= VOICE_LIMIT) {
                throw new Backend.Fail("-90003", "今日语音验证码次数已用完，请使用短信验证码");
            }
            sends.addProperty(voice ? "voice" : "short", (voice ? calls : sms) + 1);
            b.sendCode(mobile);
            return new Backend.Ok(voice ? "请注意接听语音来电" : "验证码已发送至" + mask(mobile), new JsonObject());
        });
        b.on("recover_pwd:recover", req -> {
            String mobile = req.need("mobile", "手机号");
            JsonObject user = b.find("users", "mobile", mobile);
            if (user == null) {
                throw new Backend.Fail("1", "该手机号尚未注册");
            }
            b.checkCode(mobile, req.p("verify_code"));
            user.addProperty("password", password(req, "password", "repassword"));
            user.addProperty("token", "");
            return new Backend.Ok("密码重置成功，请重新登录", new JsonObject());
        });
        b.on("member_modify:modify_pwd", req -> {
            JsonObject user = req.user();
            if (!user.get("password").getAsString().equals(req.p("oldpassword"))) {
                throw new Backend.Fail("1", "原密码错误");
            }
            user.addProperty("password", password(req, "newpassword", "repassword"));
            user.addProperty("token", "");
            return new Backend.Ok("修改密码成功", new JsonObject());
        });

        b.on("home_bind_fetch:all", req -> {
            JsonObject user = req.user(), p = profile(b, user);
            JsonObject out = new JsonObject();
            out.addProperty("mobilebindsta", "1");
            out.addProperty("bankbindsta", flag(!s(p, "banknum").isEmpty()));
            out.addProperty("relanamebindsta", flag(!s(p, "realname").isEmpty()));
            out.addProperty("emailbindsta", flag(!s(p, "email").isEmpty()));
            out.addProperty("certimgsta", "0");
            out.addProperty("is_emergence", flag(!s(p, "emergence_mobile").isEmpty()));
            out.addProperty("is_beneficiary", flag(!s(p, "beneficiary_mobile").isEmpty()));
            out.addProperty("bankchange", s(p, "bankchange"));
            out.addProperty("bankchangestatus", s(p, "bankchangestatus"));
            out.addProperty("bankchangeovertime", overtime(p));
            out.addProperty("bankusername", s(p, "realname"));
            out.addProperty("banknumber_source", s(p, "certinumber"));
            out.addProperty("banknum_source", s(p, "banknum"));
            out.addProperty("isOpenTenderPsd", s(user, "paypasswordbindsta"));
            out.addProperty("sys_mobile_source", s(user, "mobile"));
            return out;
        });
        b.on("home_bind_fetch:mobile", req -> {
            JsonObject user = req.user();
            JsonObject out = new JsonObject();
            out.addProperty("bindsta", "1");
            out.addProperty("sys_mobile", mask(s(user, "mobile")));
            out.addProperty("email", s(profile(b, user), "email"));
            return out;
        });
        b.on("home_bind_fetch:email", req -> {
            JsonObject user = req.user(), p = profile(b, user);
            JsonObject out = new JsonObject();
            out.addProperty("bindsta", flag(!s(p, "email").isEmpty()));
            out.addProperty("sys_mobile", mask(s(user, "mobile")));
            out.addProperty("email", s(p, "email"));
            return out;
        });
        b.on("home_bind_fetch:realname", req -> {
            JsonObject p = profile(b, req.user());
            JsonObject out = new JsonObject();
            out.addProperty("bindsta", flag(!s(p, "realname").isEmpty()));
            out.addProperty("realname", s(p, "realname"));
            out.addProperty("certinumber", maskCert(s(p, "certinumber")));
            return out;
        });
        b.on("home_bind_fetch:bank", req -> {
            JsonObject p = profile(b, req.user());
            JsonObject out = new JsonObject();
            out.addProperty("bindsta", flag(!s(p, "banknum").isEmpty()));
            out.addProperty("bankusername", s(p, "realname"));
            out.addProperty("banknumber", maskCert(s(p, "certinumber")));
            out.addProperty("bankname", s(p, "bankname"));
            out.addProperty("banksubbranch", s(p, "banksubbranch"));
            out.addProperty("banknum", s(p, "banknum"));
            out.add("openbank", b.db.get("openbank"));
            return out;
        });
        b.on("home_bind_fetch:emergence", req -> {
            JsonObject p = profile(b, req.user());
            JsonObject out = new JsonObject();
            out.addProperty("realname", s(p, "emergence_name"));
            out.addProperty("emergence_mobile", s(p, "emergence_mobile"));
            out.addProperty("emergence_mobile_source", s(p, "emergence_mobile"));
            return out;
        });
        b.on("home_bind_fetch:beneficiary", req -> {
            JsonObject p = profile(b, req.user());
            JsonObject out = new JsonObject();
            out.addProperty("realname", s(p, "beneficiary_name"));
            out.addProperty("beneficiary_mobile", s(p, "beneficiary_mobile"));
            out.addProperty("beneficiary_mobile_source", s(p, "beneficiary_mobile"));
            out.addProperty("certinumber", s(p, "beneficiary_cert"));
            out.addProperty("relation", s(p, "beneficiary_relation"));
            return out;
        });

        b.on("home_bind_submit:email", req -> {
            JsonObject p = profile(b, req.user());
            String email = req.need("email", "要绑定的邮箱");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Backend.Fail("1", "邮箱格式不正确");
            }
            if (!s(p, "email").isEmpty()) {
                throw new Backend.Fail("1", "您已绑定邮箱");
            }
            if (b.find("profiles", "email", email) != null) {
                throw new Backend.Fail("1", "该邮箱已被其他账号绑定");
            }
            if ("get_email_verify".equals(req.p("act"))) {
                b.sendCode(email);
                return new Backend.Ok("验证码已发送至您的邮箱", new JsonObject());
            }
            String code = req.need("verify_emailcode", "邮箱验证码");
            if (!code.equals(b.smsCode(email))) {
                throw new Backend.Fail("1", "邮箱验证码错误");
            }
            b.smsCodes.remove(email);
            p.addProperty("email", email);
            return new Backend.Ok("邮箱绑定成功", new JsonObject());
        });
        b.on("home_bind_submit:realname", req -> {
            JsonObject p = profile(b, req.user());
            if (!s(p, "realname").isEmpty()) {
                throw new Backend.Fail("1", "您已完成实名认证");
            }
            setRealname(p, req.need("name", "真实姓名"), req.need("certinumber", "身份证号"));
            return new Backend.Ok("实名认证成功", new JsonObject());
        });
        b.on("home_bind_submit:bank", req -> {
            JsonObject p = profile(b, req.user());
            boolean change = "bankchange".equals(req.p("act"));
            if (change) {
                String status = s(p, "bankchangestatus");
                if (s(p, "banknum").isEmpty()) {
                    throw new Backend.Fail("1", "您尚未绑定银行卡");
                }
                if ("101".equals(status) || "201".equals(status)) {
                    throw new Backend.Fail("1", "您的申请正在审核中");
                }
                if ("301".equals(status) && "1".equals(overtime(p))) {
                    throw new Backend.Fail("1", "24小时内不支持在线修改");
                }
            } else if (!s(p, "banknum").isEmpty()) {
                throw new Backend.Fail("1", "您已绑定银行卡");
            }
            JsonObject card = card(b, req);
            if (s(p, "realname").isEmpty()) {
                setRealname(p, req.need("name", "真实姓名"), req.need("certinumber", "身份证号"));
            }
            if (change) {
                p.add("bankchange_to", card);
                p.addProperty("bankchange", "1");
                p.addProperty("bankchangestatus", "101");
                p.addProperty("bankchange_at", System.currentTimeMillis());
                return new Backend.Ok("修改申请已提交，请等待审核", new JsonObject());
            }
            for (String key : new String[]{"bankname", "banksubbranch", "banknum"}) {
                p.add(key, card.get(key));
            }
            return new Backend.Ok("银行卡绑定成功", new JsonObject());
        });
        b.on("home_bind_submit:emergence", req -> {
            JsonObject p = profile(b, req.user());
            if (!s(p, "emergence_mobile").isEmpty()) {
                throw new Backend.Fail("1", "紧急联系人已设置，如需修改请致电客服");
            }
            String name = req.need("name", "紧急联系人姓名");
            p.addProperty("emergence_mobile", mobile(req));
            p.addProperty("emergence_name", name);
            return new Backend.Ok("紧急联系人设置成功", new JsonObject());
        });
        b.on("home_bind_submit:beneficiary", req -> {
            JsonObject p = profile(b, req.user());
            if (!s(p, "beneficiary_mobile").isEmpty()) {
                throw new Backend.Fail("1", "受益人已设置，如需修改请致电客服");
            }
            String name = req.need("name", "受益人姓名");
            String mobile = mobile(req);
            String cert = cert(req.need("cert", "受益人身份证号"));
            String relation = req.p("relation", "");
            if (!relation.matches("[1-4]")) {
                throw new Backend.Fail("1", "请选择与本人关系");
            }
            p.addProperty("beneficiary_name", name);
            p.addProperty("beneficiary_mobile", mobile);
            p.addProperty("beneficiary_cert", cert);
            p.addProperty("beneficiary_relation", relation);
            return new Backend.Ok("受益人设置成功", new JsonObject());
        });

        b.on("contact_submit", req -> {
            JsonObject user = req.userOrNull();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user", user == null ? "" : s(user, "id"));
            feedback.addProperty("cate", req.p("cate", "1"));
            feedback.addProperty("feedback", req.need("feedback", "反馈内容"));
            feedback.addProperty("time", System.currentTimeMillis());
            b.list("feedback").add(feedback);
            return new Backend.Ok("提交成功，感谢您的反馈", new JsonObject());
        });
        b.on("cg_member_popularize:share_app", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("share_img", b.img("share_app"));
            out.addProperty("share_title", "钱多多理财");
            out.addProperty("share_des", "稳健理财，尽在钱多多");
            out.addProperty("share_url", b.url() + "/h5/share_app");
            return out;
        });
    }

    /** The profile of a user; missing fields start empty. */
    static JsonObject profile(Backend b, JsonObject user) {
        String id = s(user, "id");
        JsonObject p = b.find("profiles", "user", id);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("user", id);
            b.list("profiles").add(p);
        }
        for (String key : new String[]{"realname", "certinumber", "email", "bankname", "banksubbranch", "banknum",
                "emergence_name", "emergence_mobile", "beneficiary_name", "beneficiary_mobile", "beneficiary_cert",
                "beneficiary_relation", "inviter"}) {
            if (!p.has(key)) {
                p.addProperty(key, "");
            }
        }
        if (!p.has("bankchange")) {
            p.addProperty("bankchange", "0");
            p.addProperty("bankchangestatus", "0");
            p.addProperty("bankchange_at", 0);
            p.add("bankchange_to", new JsonObject());
        }
        return p;
    }

    /** Step one and step two of registration: captcha, free username and mobile, known inviter. */
    private static void checkNewAccount(Backend b, Req req) {
        String username = req.need("username", "用户名");
        String mobile = req.need("mobile", "手机号");
        if (username.length() < 3 || username.length() > 20) {
            throw new Backend.Fail("1", "用户名的长度只能在3位到20位之间");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Fail("1", "请输入正确的手机号");
        }
        if (req.p("verify_code_img") != null) {
            checkCaptcha(b, req);
        }
        if (b.find("users", "username", username) != null) {
            throw new Backend.Fail("1", "该用户名已被注册");
        }
        if (b.find("users", "mobile", mobile) != null) {
            throw new Backend.Fail("1", "该手机号已被注册");
        }
        inviter(b, req);
    }

    private static void checkCaptcha(Backend b, Req req) {
        String code = b.captcha(req.p("_deviceid_", ""));
        if (code == null || !code.equals(req.p("verify_code_img"))) {
            throw new Backend.Fail("1", "图形验证码错误");
        }
    }

    /** The id of the user whose username or mobile is the invite code, or "" without one. */
    private static String inviter(Backend b, Req req) {
        String code = req.p("invite_code", "").trim();
        if (code.isEmpty()) {
            return "";
        }
        JsonObject inviter = b.find("users", "username", code);
        if (inviter == null) {
            inviter = b.find("users", "mobile", code);
        }
        if (inviter == null) {
            throw new Backend.Fail("1", "邀请码不存在");
        }
        return s(inviter, "id");
    }

    private static String password(Req req, String name, String again) {
        String password = req.need(name, "密码");
        if (password.length() < 6 || password.length() > 20) {
            throw new Backend.Fail("1", "密码长度为6-20位");
        }
        if (req.p(again) != null && !password.equals(req.p(again))) {
            throw new Backend.Fail("1", "两次输入的密码不一致");
        }
        return password;
    }

    private static String mobile(Req req) {
        String mobile = req.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Fail("1", "请输入正确的手机号");
        }
        return mobile;
    }

    private static String cert(String cert) {
        if (!cert.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Backend.Fail("1", "身份证号格式不正确");
        }
        return cert.toUpperCase();
    }

    private static void setRealname(JsonObject p, String name, String cert) {
        p.addProperty("certinumber", cert(cert));
        p.addProperty("realname", name);
    }

    private static JsonObject card(Backend b, Req req) {
        String bank = req.need("bankname", "开户银行");
        boolean known = false;
        for (JsonElement e : b.db.getAsJsonArray("openbank")) {
            known |= e.getAsString().equals(bank);
        }
        if (!known) {
            throw new Backend.Fail("1", "请选择开户银行");
        }
        String branch = req.need("banksubbranch", "开户支行");
        String num = req.need("banknum", "银行卡号").replace(" ", "");
        if (!num.matches("\\d{16,19}")) {
            throw new Backend.Fail("1", "银行卡号格式不正确");
        }
        if (!num.equals(req.p("re_banknum", "").replace(" ", ""))) {
            throw new Backend.Fail("1", "两次输入的银行卡号不一致");
        }
        JsonObject card = new JsonObject();
        card.addProperty("bankname", bank);
        card.addProperty("banksubbranch", branch);
        card.addProperty("banknum", num);
        return card;
    }

    /** Recovery codes sent today to a mobile. */
    private static JsonObject sends(Backend b, String mobile) {
        String today = LocalDate.now().toString();
        JsonObject sends = b.find("code_sends", "mobile", mobile);
        if (sends == null) {
            sends = new JsonObject();
            sends.addProperty("mobile", mobile);
            b.list("code_sends").add(sends);
        }
        if (!today.equals(s(sends, "day"))) {
            sends.addProperty("day", today);
            sends.addProperty("short", 0);
            sends.addProperty("voice", 0);
        }
        return sends;
    }

    /** "1" within 24 hours of the last bank card change request. */
    private static String overtime(JsonObject p) {
        return flag(System.currentTimeMillis() - p.get("bankchange_at").getAsLong() < DAY_MS);
    }

    private static int nextId(Backend b) {
        int max = 0;
        for (JsonElement e : b.list("users")) {
            max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id")));
        }
        return max + 1;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static String maskCert(String cert) {
        return cert.length() > 10 ? cert.substring(0, 6) + "********" + cert.substring(cert.length() - 4) : cert;
    }
}
