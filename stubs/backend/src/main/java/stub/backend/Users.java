/* Part of the backend stand-in (see Backend): users, tokens, log in and log out. */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

final class Users {
    private Users() {
    }

    static void register(final Backend b) {
        b.on("member_login", req -> {
            String name = req.need("username", "用户名");
            JsonObject user = b.find("users", "username", name);
            if (user == null) {
                user = b.find("users", "mobile", name);
            }
            if (user == null || !user.get("password").getAsString().equals(req.p("password"))) {
                throw new Backend.Fail("1", "用户名或密码错误");
            }
            return new Backend.Ok("登录成功", session(user));
        });
        b.on("member_logout", req -> {
            JsonObject user = req.userOrNull();
            if (user != null) {
                user.addProperty("token", "");
            }
            return new Backend.Ok("退出成功", new JsonObject());
        });
    }

    /** Issues a new token: the login answer the app keeps. */
    static JsonObject session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = new JsonObject();
        out.addProperty("_token_", user.get("token").getAsString());
        out.addProperty("username", user.get("username").getAsString());
        String mobile = user.get("mobile").getAsString();
        out.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        out.addProperty("mobile_rel", mobile);
        for (String flag : new String[]{"is_cg", "is_cg_newuser", "paypasswordbindsta"}) {
            out.addProperty(flag, user.get(flag).getAsString());
        }
        JsonObject cg = new JsonObject();
        cg.addProperty("checkrisked", user.get("checkrisked").getAsString());
        cg.addProperty("risked_score", user.get("risked_score").getAsString());
        out.add("cg", cg);
        return out;
    }
}
