/* Part of the backend stand-in (see Backend): the forum commands, activities and disclosure pages. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Login.s;

final class Forum {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Forum() {
    }

    static void register(final Backend b) {
        Sign.register(b);
        b.on("bbs_hot_article", req -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> posts = b.all("forum_posts", null, null);
            if ("hot_article".equals(req.p("type"))) {
                for (JsonObject notice : b.all("public_notices", "forum", "1")) {
                    rows.add(noticeBean(notice));
                }
                posts.sort(Comparator.comparing((JsonObject p) -> s(p, "is_top"))
                        .thenComparingInt(p -> replies(b, s(p, "uid")).size())
                        .thenComparingInt(p -> Integer.parseInt(s(p, "views"))).reversed());
            } else {
                posts.sort(newestFirst());
            }
            for (JsonObject post : posts) {
                rows.add(hotBean(b, post));
            }
            int n = req.i("page_size", 10);
            JsonObject out = new JsonObject();
            out.add("list", Backend.GSON.toJsonTree(Backend.page(rows, req.i("page_now", 1), n)));
            out.addProperty("page_count", Backend.pages(rows.size(), n));
            return out;
        });
        b.on("qian_faq:ask", req -> {
            JsonArray cates = new JsonArray();
            for (JsonObject cate : b.all("forum_cates", null, null)) {
                JsonObject c = cate.deepCopy();
                c.addProperty("total_theme", String.valueOf(b.all("forum_posts", "cate", s(cate, "id")).size()));
                cates.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("data", cates);
            return out;
        });
        b.on("qian_faq:category", req -> {
            String cate = req.p("cate", "all");
            String search = req.p("search", "").toLowerCase();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : b.all("forum_posts", "cate", "all".equals(cate) ? null : cate)) {
                if (s(post, "title").toLowerCase().contains(search) || s(post, "content").toLowerCase().contains(search)) {
                    posts.add(post);
                }
            }
            posts.sort(Comparator.comparing((JsonObject p) -> s(p, "is_top")).reversed().thenComparing(newestFirst()));
            int n = req.i("page_num", 10);
            JsonArray rows = new JsonArray();
            for (JsonObject post : Backend.page(posts, req.i("p", 1), n)) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", s(post, "uid"));
                row.addProperty("title", s(post, "title"));
                row.addProperty("a_num", String.valueOf(replies(b, s(post, "uid")).size()));
                row.addProperty("atime", s(post, "atime"));
                row.addProperty("category", cateName(b, s(post, "cate")));
                row.addProperty("is_top", s(post, "is_top"));
                row.addProperty("is_touweihui", s(member(b, s(post, "user")), "touweihui"));
                row.addProperty("question_logo", avatar(b, s(post, "user")));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("data", rows);
            out.addProperty("page_total", Backend.pages(posts.size(), n));
            return out;
        });
        b.on("qian_faq:detail", req -> detail(b, req));
        b.on("qian_faq:mine", req -> mine(b, req.user()));
        b.on("qian_faq_submit:answer", req -> {
            JsonObject user = req.user();
            mayPost(b, user);
            JsonObject post = post(b, req.p("qid", ""));
            String content = req.need("content", "回复内容");
            JsonObject reply = new JsonObject();
            reply.addProperty("id", nextId(b.list("forum_replies"), "id"));
            reply.addProperty("qid", s(post, "uid"));
            reply.addProperty("user", s(user, "id"));
            JsonObject refer = b.find("forum_replies", "id", req.p("refer_id", "-"));
            String to = refer != null && s(refer, "qid").equals(s(post, "uid")) ? s(refer, "user") : s(post, "user");
            reply.addProperty("to", to);
            reply.addProperty("read", to.equals(s(user, "id")) ? "1" : "0");
            reply.addProperty("content", content);
            reply.add("images", store(b, req, "forum/r" + s(reply, "id")));
            reply.addProperty("refer_id", refer == null ? "" : s(refer, "id"));
            reply.addProperty("atime", LocalDateTime.now().format(TIME));
            b.list("forum_replies").add(reply);
            return new JsonObject();
        });
        b.on("qian_faq_submit:question", req -> {
            JsonObject user = req.user();
            mayPost(b, user);
            JsonObject cate = b.find("forum_cates", "id", req.p("cate", "").replace("|", ""));
            if (cate == null) {
                throw new Backend.Fail("1", "请选择主题类型");
            }
            JsonObject post = new JsonObject();
            post.addProperty("uid", nextId(b.list("forum_posts"), "uid"));
            post.addProperty("cate", s(cate, "id"));
            post.addProperty("user", s(user, "id"));
            post.addProperty("title", req.need("title", "标题"));
            post.addProperty("content", req.need("content", "内容"));
            post.add("images", store(b, req, "forum/q" + s(post, "uid")));
            post.addProperty("atime", LocalDateTime.now().format(TIME));
            post.addProperty("views", "0");
            post.addProperty("is_top", "0");
            b.list("forum_posts").add(post);
            return new JsonObject();
        });
        b.on("member_faq", req -> {
            JsonObject user = req.user();
            String me = s(user, "id");
            String type = req.p("type", "");
            List<JsonObject> rows = new ArrayList<>();
            if ("faq".equals(type)) {
                List<JsonObject> posts = b.all("forum_posts", "user", me);
                posts.sort(newestFirst());
                for (JsonObject post : posts) {
                    boolean unread = false;
                    for (JsonObject reply : replies(b, s(post, "uid"))) {
                        unread |= me.equals(s(reply, "to")) && "0".equals(s(reply, "read"));
                    }
                    rows.add(managerBean(b, post, null, unread, me));
                }
            } else if ("answer".equals(type) || "answer_manage".equals(type)) {
                boolean mine = "answer".equals(type);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject reply : b.all("forum_replies", null, null)) {
                    if (mine ? me.equals(s(reply, "user")) : me.equals(s(reply, "to")) && !me.equals(s(reply, "user"))) {
                        replies.add(reply);
                    }
                }
                replies.sort(newestFirst());
                for (JsonObject reply : replies) {
                    rows.add(managerBean(b, post(b, s(reply, "qid")), reply, !mine && "0".equals(s(reply, "read")),
                            s(reply, "user")));
                }
            } else {
                JsonObject empty = new JsonObject();
                empty.add("data", new JsonArray());
                empty.addProperty("page_total", 0);
                throw new Backend.Fail("1", "参数错误", empty);
            }
            JsonObject out = new JsonObject();
            out.add("data", Backend.GSON.toJsonTree(Backend.page(rows, req.i("p", 1), 10)));
            out.addProperty("page_total", Backend.pages(rows.size(), 10));
            return out;
        });
        b.on("member_bbsreal", req -> {
            JsonObject user = req.user();
            JsonObject member = member(b, s(user, "id"));
            if ("1".equals(s(member, "certimgsta"))) {
                throw new Backend.Fail("1", "您已通过论坛认证");
            }
            if ("2".equals(s(member, "certimgsta"))) {
                throw new Backend.Fail("1", "认证信息正在审核中");
            }
            JsonArray images = store(b, req, "bbsreal/" + s(user, "id") + "_" + System.currentTimeMillis());
            if (images.size() == 0) {
                throw new Backend.Fail("1", "请先选择一张身份证明照片");
            }
            member.addProperty("certimg", images.get(0).getAsString());
            member.addProperty("certimgsta", "2");
            return mine(b, user);
        });
        b.on("activity_list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject act : b.all("activities", "status", "1")) {
                JsonObject row = new JsonObject();
                row.addProperty("image", b.img("activity_" + s(act, "code") + "_" + req.p("device_width", "0")));
                row.addProperty("title", s(act, "title"));
                row.addProperty("target", s(act, "target"));
                row.addProperty("target_url", b.url() + "/h5/activity_" + s(act, "code"));
                row.addProperty("is_login", s(act, "is_login"));
                out.add(row);
            }
            return out;
        });
        b.on("about_site_info", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject info : b.all("site_info", null, null)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", s(info, "name"));
                row.addProperty("url", b.url() + "/h5/" + s(info, "page"));
                row.addProperty("content", "");
                out.add(row);
            }
            return out;
        });
    }

    /** A post with one page of its replies; reading marks replies to the reader as read. */
    private static JsonObject detail(Backend b, Req req) {
        JsonObject user = req.p("_token_", "").isEmpty() ? null : req.user();
        JsonObject post = post(b, req.p("qid", ""));
        List<JsonObject> replies = replies(b, s(post, "uid"));
        if (user != null) {
            String item = req.p("item_id", "");
            for (JsonObject reply : replies) {
                if (s(user, "id").equals(s(reply, "to")) && (item.isEmpty() || item.equals(s(reply, "id")))) {
                    reply.addProperty("read", "1");
                }
            }
        }
        int p = req.i("p", 1);
        if (p == 1) {
            post.addProperty("views", String.valueOf(Integer.parseInt(s(post, "views")) + 1));
        }
        JsonObject out = author(b, s(post, "user"));
        out.addProperty("title", s(post, "title"));
        out.addProperty("atime", s(post, "atime"));
        out.addProperty("content", s(post, "content"));
        out.add("image", images(b, post));
        out.addProperty("totalpage", Backend.pages(replies.size(), 10));
        JsonArray rows = new JsonArray();
        for (JsonObject reply : Backend.page(replies, p, 10)) {
            JsonObject row = author(b, s(reply, "user"));
            row.addProperty("qid", s(post, "uid"));
            row.addProperty("uid", s(reply, "id"));
            row.addProperty("atime", s(reply, "atime"));
            row.addProperty("content", s(reply, "content"));
            row.add("image", images(b, reply));
            row.addProperty("rank", replies.indexOf(reply) + 1);
            row.addProperty("faq_notsay", s(member(b, s(reply, "user")), "notsay"));
            row.addProperty("faq_notsaymsg", "该用户已被禁言，内容已屏蔽");
            JsonObject refer = b.find("forum_replies", "id", s(reply, "refer_id"));
            row.addProperty("refer_content", refer == null ? "" : s(refer, "content"));
            row.addProperty("refer_member_name", refer == null ? "" : name(b, s(refer, "user")));
            row.addProperty("refer_rank", refer == null ? "" : String.valueOf(replies.indexOf(refer) + 1));
            rows.add(row);
        }
        out.add("data", rows);
        return out;
    }

    /** The author fields a post and each reply carry. */
    private static JsonObject author(Backend b, String userId) {
        JsonObject member = member(b, userId);
        JsonObject out = new JsonObject();
        out.addProperty("license", avatar(b, userId));
        out.addProperty("member_name", name(b, userId));
        out.addProperty("mobile_location", s(member, "location"));
        JsonObject user = b.find("users", "id", userId);
        out.addProperty("integral", s(user != null ? user : member, "integral"));
        out.addProperty("question", String.valueOf(b.all("forum_posts", "user", userId).size()));
        out.addProperty("ask", String.valueOf(b.all("forum_replies", "user", userId).size()));
        out.addProperty("is_touweihui", s(member, "touweihui"));
        out.addProperty("touweihui_area", s(member, "touweihui_area"));
        out.addProperty("medalhonour", s(member, "medalhonour"));
        out.addProperty("emedal20", s(member, "emedal20"));
        return out;
    }

    private static JsonObject mine(Backend b, JsonObject user) {
        String me = s(user, "id");
        JsonObject member = member(b, me);
        boolean unread = false;
        for (JsonObject reply : b.all("forum_replies", "to", me)) {
            unread |= !me.equals(s(reply, "user")) && "0".equals(s(reply, "read"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", me);
        out.addProperty("member_name", s(user, "username"));
        out.addProperty("license", avatar(b, me));
        out.addProperty("answer_manage_status", unread ? "1" : "0");
        out.addProperty("certimgsta", s(member, "certimgsta"));
        out.addProperty("certimg", s(member, "certimg").isEmpty() ? "" : b.url() + s(member, "certimg"));
        return out;
    }

    private static JsonObject managerBean(Backend b, JsonObject post, JsonObject reply, boolean unread, String who) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", reply == null ? s(post, "uid") : s(reply, "id"));
        row.addProperty("qid", s(post, "uid"));
        row.addProperty("item_id", reply == null ? "" : s(reply, "id"));
        row.addProperty("status", unread ? "1" : "0");
        row.addProperty("title", s(post, "title"));
        row.addProperty("content", s(reply == null ? post : reply, "content"));
        row.addProperty("a_num", String.valueOf(replies(b, s(post, "uid")).size()));
        row.addProperty("atime", s(reply == null ? post : reply, "atime"));
        row.addProperty("examine", "已发布");
        row.addProperty("username", name(b, who));
        return row;
    }

    private static JsonObject hotBean(Backend b, JsonObject post) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", s(post, "uid"));
        row.addProperty("q_type", "0");
        row.addProperty("news_sn", "");
        row.addProperty("title", s(post, "title"));
        row.addProperty("atime", s(post, "atime"));
        row.addProperty("a_num", String.valueOf(replies(b, s(post, "uid")).size()));
        row.addProperty("v_num", s(post, "views"));
        row.addProperty("category", cateName(b, s(post, "cate")));
        row.addProperty("is_top", s(post, "is_top"));
        row.addProperty("is_touweihui", s(member(b, s(post, "user")), "touweihui"));
        row.addProperty("license", avatar(b, s(post, "user")));
        return row;
    }

    private static JsonObject noticeBean(JsonObject notice) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "");
        row.addProperty("q_type", "1");
        row.addProperty("news_sn", s(notice, "news_sn"));
        row.addProperty("title", s(notice, "title"));
        row.addProperty("atime", s(notice, "add_time"));
        row.addProperty("a_num", "0");
        row.addProperty("v_num", s(notice, "viewCount"));
        row.addProperty("category", "公告");
        row.addProperty("is_top", "1");
        row.addProperty("is_touweihui", "0");
        row.addProperty("license", "");
        return row;
    }

    private static JsonObject post(Backend b, String uid) {
        JsonObject post = b.find("forum_posts", "uid", uid);
        if (post == null) {
            throw new Backend.Fail("1", "该帖子不存在或已被删除");
        }
        return post;
    }

    /** A post's replies, oldest first: their order gives the floors. */
    private static List<JsonObject> replies(Backend b, String qid) {
        List<JsonObject> out = b.all("forum_replies", "qid", qid);
        out.sort(Comparator.comparingInt(r -> Integer.parseInt(s(r, "id"))));
        return out;
    }

    /** The user's forum profile, made on first use for users the seed does not name. */
    static JsonObject member(Backend b, String userId) {
        JsonObject member = b.find("forum_members", "user", userId);
        if (member == null) {
            member = new JsonObject();
            member.addProperty("user", userId);
            for (String key : new String[]{"location", "certimg", "touweihui_area"}) {
                member.addProperty(key, "");
            }
            for (String key : new String[]{"certimgsta", "touweihui", "medalhonour", "emedal20", "notsay"}) {
                member.addProperty(key, "0");
            }
            b.list("forum_members").add(member);
        }
        return member;
    }

    private static void mayPost(Backend b, JsonObject user) {
        if ("1".equals(s(member(b, s(user, "id")), "notsay"))) {
            throw new Backend.Fail("1", "您已被禁言，暂时不能发言");
        }
    }

    /** Keeps the request's uploaded images; returns their paths under /files/. */
    private static JsonArray store(Backend b, Req req, String prefix) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < req.files.size(); i++) {
            String key = prefix + "_" + (i + 1) + ".jpg";
            b.files.put(key, req.files.get(i));
            out.add("/files/" + key);
        }
        return out;
    }

    private static JsonArray images(Backend b, JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("images")) {
            String image = e.getAsString();
            out.add(image.startsWith("/files/") ? b.url() + image : b.img(image));
        }
        return out;
    }

    private static String name(Backend b, String userId) {
        JsonObject user = b.find("users", "id", userId);
        return user != null ? s(user, "username") : s(member(b, userId), "name");
    }

    private static String avatar(Backend b, String userId) {
        return b.img("avatar_" + userId);
    }

    private static String cateName(Backend b, String id) {
        JsonObject cate = b.find("forum_cates", "id", id);
        return cate == null ? "" : s(cate, "name");
    }

    private static String nextId(JsonArray items, String field) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), field)));
        }
        return String.valueOf(max + 1);
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> s(o, "atime")).reversed();
    }
}
