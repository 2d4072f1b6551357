// Stands in for the app's API backend (part of LeoServer): the endpoints the app calls, answered from the Store
// in the envelope {"code","desc","data","userId"}; list data is {"after","items"} paged by `after` (index of the next item).
package com.pt.leo.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.server.Store.Comment;
import com.pt.leo.server.Store.Event;
import com.pt.leo.server.Store.Group;
import com.pt.leo.server.Store.Item;
import com.pt.leo.server.Store.Pending;
import com.pt.leo.server.Store.Topic;
import com.pt.leo.server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.pt.leo.server.LeoServer.JSON;
import static com.pt.leo.server.LeoServer.obj;

final class Api {
    private static final int PAGE = 10;
    private static final List<String> IMAGE = Arrays.asList("url", "coverUrl", "format", "gif", "title", "width", "height", "deepLinkUrl");
    private static final List<String> VIDEO = Arrays.asList("url", "coverUrl", "desc", "width", "height", "duration", "downloadUrl");

    interface Handler {
        Object run(Call c);
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request: its parameters (query + form), the base URL it came in on, and the user its token names. */
    static final class Call {
        final Map<String, String> p;
        final String base;
        String me;

        Call(Map<String, String> p, String base, String me) {
            this.p = p;
            this.base = base;
            this.me = me;
        }

        String p(String k) {
            return p.get(k);
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "missing " + k);
            return v;
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(p.get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final Store s = new Store();
    private final Map<String, Handler> open = new HashMap<>(), authed = new HashMap<>();

    Api() {
        // feeds
        open.put("/content/recommend", c -> feeds(c, visible(i -> true)));
        authed.put("/content/followedContent", c -> feeds(c, visible(i -> s.has("follow", c.me, i.authorId) || s.has("topic", c.me, i.topicId))));
        open.put("/content/videoList", c -> feeds(c, visible(i -> i.type == 0)));
        open.put("/content/pictureList", c -> feeds(c, visible(i -> i.type == 1)));
        open.put("/content/articleList", c -> feeds(c, visible(i -> i.type == 2)));
        open.put("/content/contentByTopic", c -> {
            String topicId = c.need("topicId");
            List<Item> l = visible(i -> topicId.equals(i.topicId));
            if ("2".equals(c.p("recType"))) l.sort(Comparator.comparingInt(i -> -s.ins("like", i.id).size()));
            return feeds(c, l);
        });
        open.put("/user/userContent", c -> {
            String u = dest(c);
            return feeds(c, visible(i -> u.equals(i.authorId)));
        });
        open.put("/user/userLike", c -> feeds(c, byIds(s.outs("like", dest(c)))));
        open.put("/favorite/list", c -> feeds(c, byIds(s.outs("fav", dest(c)))));
        open.put("/comment/getGodCommentFeed", c -> {
            int type = (int) c.num("type", 2);
            return feeds(c, visible(i -> best(i).stream().anyMatch(cm -> cm.godType == type)));
        });
        open.put("/search/contentSearch", c -> {
            String q = c.need("query").toLowerCase();
            return feeds(c, visible(i -> (i.desc + " " + s.users.get(i.authorId).nickname + " "
                    + (i.topicId == null ? "" : s.topics.get(i.topicId).topicName)).toLowerCase().contains(q)));
        });
        open.put("/content/getContentOperations", c -> list(s.seed.operations, m -> media(m, IMAGE, c)));
        // one post
        for (String path : new String[]{"/content/getVideoInfo", "/content/getPictureInfo", "/content/getArticleInfo"}) {
            open.put(path, c -> feed(item(c.need("contentId")), c));
        }
        authed.put("/content/deleteContent", c -> {
            Item it = item(c.need("contentId"));
            if (!it.authorId.equals(c.me)) throw new Fail(403, "not your post");
            it.status = 4;
            return null;
        });
        authed.put("/like/content/add", c -> like(c, "like", true));
        authed.put("/like/content/remove", c -> like(c, "like", false));
        authed.put("/like/content/dislike", c -> like(c, "dislike", true));
        authed.put("/like/content/cancelDislike", c -> like(c, "dislike", false));
        authed.put("/favorite/add", c -> favorite(c, true));
        authed.put("/favorite/remove", c -> favorite(c, false));
        open.put("/incrShareCount", c -> ++item(c.need("contentId")).shareCount);
        // comments
        open.put("/comment/list", c -> {
            String itemId = item(c.need("contentId")).id;
            List<Comment> l = live(cm -> cm.itemId.equals(itemId) && cm.topId == null);
            Collections.reverse(l);
            return page(c, first(l, c.p("topCommentId")), cm -> comment(cm, c));
        });
        open.put("/comment/replyList", c -> {
            String topId = comment(c.need("commentId")).id;
            return page(c, first(live(cm -> topId.equals(cm.topId)), c.p("topCommentId")), cm -> comment(cm, c));
        });
        authed.put("/comment/add", c -> addComment(c, null));
        authed.put("/comment/reply", c -> addComment(c, comment(c.need("commentId"))));
        authed.put("/comment/delete", c -> {
            Comment cm = comment(c.need("commentId"));
            if (!cm.authorId.equals(c.me)) throw new Fail(403, "not your comment");
            cm.status = 4;
            return null;
        });
        authed.put("/like/comment/add", c -> likeComment(c, true));
        authed.put("/like/comment/remove", c -> likeComment(c, false));
        open.put("/comment/getGodCommentFeedTab", c -> list(s.seed.godTypes,
                g -> obj("type", g.get("type"), "url", "/comment/getGodCommentFeed", "iconUrl", abs((String) g.get("iconUrl"), c))));
        // topics
        open.put("/topic/hotTopic", c -> {
            List<Topic> l = new ArrayList<>(s.topics.values());
            l.sort(Comparator.comparingInt(t -> -s.ins("topic", t.id).size()));
            return page(c, l, t -> topic(t, c));
        });
        authed.put("/user/myTopic", c -> page(c, s.outs("topic", c.me), id -> topic(s.topics.get(id), c)));
        open.put("/topic/detail", c -> topic(topic(c), c));
        authed.put("/user/followTopic", c -> followTopic(c, true));
        authed.put("/user/cancelTopic", c -> followTopic(c, false));
        open.put("/topic/topicGroup", c -> list(s.seed.topicGroups, g -> obj("id", g.id, "groupName", g.groupName)));
        open.put("/topic/getTopicByGroupId", c -> {
            for (Group g : s.seed.topicGroups) {
                if (g.id == c.num("groupId", -1)) {
                    List<Object> official = new ArrayList<>();
                    for (Map<String, Object> o : g.official) {
                        Map<String, Object> m = new LinkedHashMap<>(o);
                        m.put("dataType", "topicItem");
                        m.put("icon", abs((String) o.get("icon"), c));
                        m.put("background", abs((String) o.get("background"), c));
                        official.add(m);
                    }
                    return obj("officialEditionList", official, "hotTopicList",
                            g.topicIds.stream().map(id -> topic(s.topics.get(id), c)).collect(Collectors.toList()));
                }
            }
            throw new Fail(404, "no such group");
        });
        open.put("/recommend/topTag", c -> obj("items", s.seed.tabs));
        open.put("/recommend/hotTag", c -> {
            List<Topic> topics = new ArrayList<>(s.topics.values());
            topics.removeIf(t -> s.has("topic", c.me, t.id));
            topics.sort(Comparator.comparingInt(t -> -s.ins("topic", t.id).size()));
            List<User> users = new ArrayList<>(s.users.values());
            users.removeIf(u -> u.id.equals(c.me) || s.has("follow", c.me, u.id));
            users.sort(Comparator.comparingInt(u -> -s.ins("follow", u.id).size()));
            return obj("after", "", "hotTopic", topics.stream().map(t -> topic(t, c)).collect(Collectors.toList()),
                    "hotVipUser", users.stream().map(u -> profile(u, c)).collect(Collectors.toList()));
        });
        // users
        open.put("/search/userSearch", c -> {
            String q = c.need("query").toLowerCase();
            List<User> l = new ArrayList<>(s.users.values());
            l.removeIf(u -> !(u.nickname + " " + u.nickId).toLowerCase().contains(q));
            return page(c, l, u -> profile(u, c));
        });
        authed.put("/user/myProfile", c -> profile(s.users.get(c.me), c));
        open.put("/user/userProfile", c -> profile(user(c.need("destUserId")), c));
        open.put("/cloud/web-service/follow/getFans", c -> page(c, s.ins("follow", dest(c)), id -> profile(s.users.get(id), c)));
        open.put("/cloud/web-service/follow/getFollowers", c -> page(c, s.outs("follow", dest(c)), id -> profile(s.users.get(id), c)));
        authed.put("/cloud/web-service/follow/insertOrUpdate", c -> {
            String id = user(c.need("destUserId")).id;
            s.set("follow", c.me, id, c.num("newStatus", 1) == 1);
            return obj("newStatus", followStatus(c.me, id));
        });
        open.put("/user/userComment", c -> {
            String u = dest(c);
            List<Comment> l = live(cm -> cm.authorId.equals(u));
            Collections.reverse(l);
            return page(c, l, cm -> obj("content", feed(s.item(cm.itemId), c), "comment", comment(cm, c)));
        });
        authed.put("/user/updatePersonalInfoV2", c -> {
            User u = s.users.get(c.me);
            if (c.p("nickname") != null) u.nickname = c.p("nickname");
            if (c.p("headUrl") != null) u.headUrl = c.p("headUrl");
            if (c.p("sex") != null) u.sex = c.p("sex");
            if (c.p("profile") != null) u.profile = c.p("profile");
            return profile(u, c);
        });
        open.put("/user/thirdPartyLogin", this::login);
        authed.put("/user/logout", c -> {
            s.tokens.remove(c.p("token"));
            c.me = null;
            return null;
        });
        open.put("/user/addFeedback", c -> record(c, s.feedback, "contactMethod", "content", "imgUrl"));
        open.put("/report/reportContent", c -> record(c, s.reports, "destContentId", "reasonType"));
        open.put("/report/reportUser", c -> record(c, s.reports, "destUserId", "reasonType"));
        // messages
        authed.put("/user/myMessage", c -> {
            int type = (int) c.num("eventType", -1);
            List<Event> l = mine(c.me);
            l.removeIf(e -> type != -1 && e.type != type);
            Map<String, Object> page = page(c, l, e -> message(e, c));
            for (Object m : (List<?>) page.get("items")) s.read.add(c.me + "/" + ((Map<?, ?>) m).get("id"));
            return page;
        });
        authed.put("/user/remindTag", c -> {
            List<Event> l = mine(c.me);
            l.removeIf(e -> s.read.contains(c.me + "/" + e.id));
            return obj("showRedPoint", !l.isEmpty(), "unReadCount", l.size());
        });
        // history (per user, else per device)
        open.put("/content/reportHistory", c -> {
            for (JsonNode h : tree(c.need("history"))) history(c).put(contentId(h), h.path("time").asLong(System.currentTimeMillis() / 1000));
            return null;
        });
        open.put("/content/detailHistory", c -> {
            List<Object> l = new ArrayList<>();
            String last = "";
            for (JsonNode h : tree(c.need("items"))) {
                Item it = s.item(last = contentId(h));
                if (it != null) l.add(feed(it, c));
            }
            return obj("after", last, "items", l);
        });
        open.put("/content/delHistory", c -> {
            history(c).clear();
            return null;
        });
        // publishing
        authed.put("/content/publishContentParam", this::publishSign);
        open.put("/pic/presignedUrl", c -> sign(c, s.newId("p") + "-" + c.need("objectName"), c.p("contentType")));
        authed.put("/content/publishContent", this::publish);
        open.put("/version/getLatestNewVersion", c -> {
            Map<String, Object> m = new LinkedHashMap<>(s.seed.update);
            m.put("apkLink", abs((String) m.get("apkLink"), c));
            return m;
        });
    }

    /** The envelope for a request to `path`, or null if no such endpoint. */
    synchronized Map<String, Object> call(String path, Map<String, String> params, String base) {
        Handler h = open.get(path), a = authed.get(path);
        if (h == null && a == null) return null;
        Call c = new Call(params, base, s.tokens.get(params.get("token")));
        try {
            if (a != null && c.me == null) throw new Fail(401, "login required");
            Object data = (h != null ? h : a).run(c);
            return obj("code", 200, "desc", "", "data", data, "userId", c.me);
        } catch (Fail f) {
            return obj("code", f.code, "desc", f.getMessage(), "data", null, "userId", c.me);
        }
    }

    /** WCS slice upload: appends a slice to the video of the publication that `token` names; null if the token is unknown. */
    synchronized Object wcs(Map<String, String> p, byte[] body, String base) {
        String token = p.get("token"), contentId = s.uploadTokens.get(token);
        if (contentId == null) return null;
        ByteArrayOutputStream buf = s.slices.get(token);
        if (buf == null || "0".equals(p.get("offset"))) s.slices.put(token, buf = new ByteArrayOutputStream());
        buf.write(body, 0, body.length);
        if (!"true".equals(p.get("last"))) return obj("offset", buf.size());
        String name = contentId + ".mp4", url = base + "leo-upload/" + name;
        s.files.put(name, new Store.Blob("video/mp4", buf.toByteArray()));
        s.slices.remove(token);
        Pending pending = s.pending.get(contentId);
        if (pending != null) pending.videoUrl = url;
        return obj("key", name, "url", url);
    }

    private Object login(Call c) {
        String key = c.p("oauthKey") != null ? c.p("oauthKey") : c.p("type"), openId = c.need("openId");
        User u = null;
        for (User x : s.users.values()) if (openId.equals(x.openId) && key != null && key.equals(x.oauthKey)) u = x;
        if (u == null) {
            u = new User();
            u.id = s.newId("u");
            u.oauthKey = key;
            u.openId = openId;
            u.nickId = String.valueOf(100001 + s.users.size());
            u.nickname = c.p("nickname") != null ? c.p("nickname") : "Leo" + u.nickId;
            u.sex = "保密";
            u.profile = u.headUrl = "";
            s.users.put(u.id, u);
        }
        String token = UUID.randomUUID().toString();
        s.tokens.put(token, u.id);
        c.me = u.id;
        return obj("userId", u.id, "token", token);
    }

    private Object publishSign(Call c) {
        int type = (int) c.num("contentType", 2);
        String id = s.newId("i"), token = null, postUrl = null;
        Pending p = new Pending();
        p.userId = c.me;
        p.type = type;
        s.pending.put(id, p);
        List<Object> signs = new ArrayList<>();
        if (type == 1 && c.p("picturePreSigns") != null) {
            for (JsonNode j : tree(c.p("picturePreSigns"))) {
                signs.add(sign(c, id + "-" + signs.size() + "-" + j.path("objectName").asText(), j.path("pictureType").asText("image/*")));
            }
        } else if (type == 0) {
            signs.add(sign(c, id + "-cover.png", "image/png"));
            s.uploadTokens.put(token = UUID.randomUUID().toString(), id);
            postUrl = c.base + "wcs/upload";
        }
        return obj("timeout", 3600, "token", token, "fsizeLimit", 100L << 20, "contentId", id, "postUrl", postUrl, "picturePreSigns", signs);
    }

    private Map<String, Object> sign(Call c, String objectName, String type) {
        String name = objectName.replaceAll("[^A-Za-z0-9._-]", "_");
        return obj("pictureType", type, "objectName", name,
                "preSignUrl", c.base + "leo-upload/" + name + "?sign=" + UUID.randomUUID().toString().replace("-", ""));
    }

    private Object publish(Call c) {
        String id = c.need("contentId");
        Pending p = s.pending.get(id);
        if (p == null || !p.userId.equals(c.me)) throw new Fail(404, "no such publication");
        Item it = new Item();
        it.id = id;
        it.authorId = c.me;
        it.type = (int) c.num("contentType", p.type);
        it.desc = c.p("desc") != null ? c.p("desc") : "";
        it.topicId = s.topics.containsKey(c.p("topicId")) ? c.p("topicId") : null;
        it.createTime = System.currentTimeMillis();
        if (it.type == 0) {
            if (p.videoUrl == null) throw new Fail(400, "video not uploaded");
            it.video = obj("url", p.videoUrl, "coverUrl", c.p("coverLink"), "width", c.num("width", 0),
                    "height", c.num("height", 0), "duration", c.num("duration", 0));
        } else if (it.type == 1) {
            it.pictures = maps(c.p("pictures"));
        }
        s.pending.remove(id);
        s.items.add(0, it);
        return feed(it, c);
    }

    private Object like(Call c, String kind, boolean on) {
        Item it = item(c.need("contentId"));
        s.set(kind, c.me, it.id, on);
        if (on) s.set(kind.equals("like") ? "dislike" : "like", c.me, it.id, false);
        s.mark("likeContent", c.me, it.authorId, it.id, null, s.has("like", c.me, it.id), System.currentTimeMillis());
        return obj("needShareLead", on && kind.equals("like") && s.out("like", c.me).size() == 1,
                "shareLeadText", s.seed.texts.get("shareLead"));
    }

    private Object favorite(Call c, boolean on) {
        s.set("fav", c.me, item(c.need("contentId")).id, on);
        return null;
    }

    private Object likeComment(Call c, boolean on) {
        Comment cm = comment(c.need("commentId"));
        if (s.set("clike", c.me, cm.id, on)) {
            s.mark("likeComment", c.me, cm.authorId, cm.itemId, cm.id, on, System.currentTimeMillis());
        }
        return null;
    }

    private Object addComment(Call c, Comment to) {
        Item it = item(c.need("contentId"));
        Comment cm = new Comment();
        cm.id = s.newId("c");
        cm.itemId = it.id;
        cm.authorId = c.me;
        cm.text = c.p("commentContent");
        cm.pictures = maps(c.p("pictures"));
        cm.videos = maps(c.p("videos"));
        cm.createTime = System.currentTimeMillis();
        if (to != null) {
            cm.replyTo = to.id;
            cm.topId = to.topId != null ? to.topId : to.id;
        }
        s.comments.add(cm);
        s.mark(to == null ? "comment" : "reply", c.me, to == null ? it.authorId : to.authorId, it.id, cm.id, true, cm.createTime);
        return comment(cm, c);
    }

    private Object followTopic(Call c, boolean on) {
        Topic t = topic(c);
        s.set("topic", c.me, t.id, on);
        return topic(t, c);
    }

    // ---- lookups

    private Item item(String id) {
        Item it = s.item(id);
        if (it == null) throw new Fail(404, "no such content");
        return it;
    }

    private Comment comment(String id) {
        Comment cm = s.comment(id);
        if (cm == null) throw new Fail(404, "no such comment");
        return cm;
    }

    private User user(String id) {
        User u = s.users.get(id);
        if (u == null) throw new Fail(404, "no such user");
        return u;
    }

    private Topic topic(Call c) {
        Topic t = s.topics.get(c.need("topicId"));
        if (t == null) throw new Fail(404, "no such topic");
        return t;
    }

    /** The user a user list is about: destUserId, else userId, else the caller. */
    private String dest(Call c) {
        String u = c.p("destUserId") != null ? c.p("destUserId") : c.p("userId") != null ? c.p("userId") : c.me;
        if (u == null) throw new Fail(401, "login required");
        return u;
    }

    private List<Item> visible(Predicate<Item> f) {
        return s.items.stream().filter(i -> i.status == 1 && f.test(i)).collect(Collectors.toList());
    }

    private List<Item> byIds(List<String> ids) {
        List<Item> l = new ArrayList<>();
        for (String id : ids) {
            Item it = s.item(id);
            if (it != null && it.status == 1) l.add(it);
        }
        return l;
    }

    /** Comments not deleted (nor under a deleted top-level comment). */
    private List<Comment> live(Predicate<Comment> f) {
        return s.comments.stream().filter(cm -> cm.status == 1 && (cm.topId == null || s.comment(cm.topId).status == 1)
                && f.test(cm)).collect(Collectors.toList());
    }

    private List<Comment> best(Item it) {
        return live(cm -> cm.itemId.equals(it.id) && cm.topId == null && cm.godType > 1);
    }

    private List<Comment> first(List<Comment> l, String id) {
        for (int k = 0; k < l.size(); k++) if (l.get(k).id.equals(id)) l.add(0, l.remove(k));
        return l;
    }

    /** Messages to the user, the latest first. */
    private List<Event> mine(String me) {
        List<Event> l = new ArrayList<>();
        for (Event e : s.events) if (me.equals(e.to) || "*".equals(e.to)) l.add(e);
        l.sort(Comparator.comparingLong(e -> -e.time));
        return l;
    }

    private Map<String, Long> history(Call c) {
        return s.history.computeIfAbsent(c.me != null ? c.me : "device:" + c.p("deviceId"), k -> new LinkedHashMap<>());
    }

    private static String contentId(JsonNode h) {
        return h.has("contentId") ? h.get("contentId").asText() : h.path("id").asText();
    }

    /** Keeps the request's `keys` (and who sent it) in `into`. */
    private static Object record(Call c, List<Map<String, String>> into, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userId", c.me);
        m.put("deviceId", c.p("deviceId"));
        for (String k : keys) m.put(k, c.p(k));
        into.add(m);
        return null;
    }

    private static JsonNode tree(String json) {
        try {
            return JSON.readTree(json);
        } catch (IOException e) {
            throw new Fail(400, "bad json");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return JSON.readValue(json, List.class);
        } catch (IOException e) {
            throw new Fail(400, "bad json");
        }
    }

    // ---- rendering (shapes of the client's model classes)

    private <T> Map<String, Object> page(Call c, List<T> all, Function<T, Object> render) {
        long from = Math.max(0, c.num("after", 0)), size = c.num("pageNum", 0);
        int to = (int) Math.min(all.size(), from + (size > 0 ? size : PAGE));
        List<Object> items = new ArrayList<>();
        for (int k = (int) Math.min(from, to); k < to; k++) items.add(render.apply(all.get(k)));
        return obj("after", to < all.size() ? String.valueOf(to) : "", "items", items);
    }

    private Map<String, Object> feeds(Call c, List<Item> l) {
        return page(c, l, it -> feed(it, c));
    }

    private static <T> Map<String, Object> list(List<T> all, Function<T, Object> render) {
        return obj("after", "", "items", all.stream().map(render).collect(Collectors.toList()));
    }

    private static String abs(String url, Call c) {
        return url != null && url.startsWith("leo-upload/") ? c.base + url : url;
    }

    private static Map<String, Object> media(Map<String, Object> m, List<String> keys, Call c) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) if (m.containsKey(k)) r.put(k, m.get(k) instanceof String ? abs((String) m.get(k), c) : m.get(k));
        return r;
    }

    private static List<Object> medias(List<Map<String, Object>> l, List<String> keys, Call c) {
        return l == null ? null : l.stream().map(m -> media(m, keys, c)).collect(Collectors.toList());
    }

    private Map<String, Object> author(String userId, Call c) {
        User u = s.users.get(userId);
        return obj("authorName", u.nickname, "authorAvatarUrl", abs(u.headUrl, c), "userId", u.id);
    }

    private int followStatus(String me, String other) {
        boolean mine = s.has("follow", me, other);
        return mine && s.has("follow", other, me) ? 3 : mine ? 1 : 2;
    }

    private Map<String, Object> profile(User u, Call c) {
        int liked = 0;
        for (Item it : s.items) if (it.authorId.equals(u.id)) liked += s.ins("like", it.id).size();
        return obj("userId", u.id, "nickname", u.nickname, "nickId", u.nickId, "headUrl", abs(u.headUrl, c), "sex", u.sex,
                "sexCode", "男".equals(u.sex) ? 1 : "女".equals(u.sex) ? 2 : 3, "profile", u.profile,
                "followStatus", followStatus(c.me, u.id), "fansCount", s.ins("follow", u.id).size(),
                "followCount", s.out("follow", u.id).size(), "likedCount", liked);
    }

    private Map<String, Object> topic(Topic t, Call c) {
        return obj("dataType", "topicItem", "id", t.id, "status", 1, "topicName", t.topicName, "topicDesc", t.topicDesc,
                "icon", abs(t.icon, c), "background", abs(t.background, c), "fansNum", s.ins("topic", t.id).size(),
                "followed", s.has("topic", c.me, t.id));
    }

    private Map<String, Object> feed(Item it, Call c) {
        Map<String, Object> m = obj("dataType", "feedItem", "id", it.id, "status", it.status, "statInfo", obj("desc", ""),
                "author", author(it.authorId, c), "likeCount", s.ins("like", it.id).size(),
                "commentCount", live(cm -> cm.itemId.equals(it.id)).size(), "shareCount", it.shareCount,
                "favoriteCount", s.ins("fav", it.id).size(), "playCount", it.playCount, "dislikeCount", s.ins("dislike", it.id).size(),
                "isLike", s.has("like", c.me, it.id), "isFavorite", s.has("fav", c.me, it.id), "isDislike", s.has("dislike", c.me, it.id),
                "createTime", String.valueOf(it.createTime),
                "topic", it.topicId == null ? null : topic(s.topics.get(it.topicId), c),
                "bestComment", best(it).stream().map(cm -> comment(cm, c)).collect(Collectors.toList()));
        String thumb = s.users.get(it.authorId).headUrl;
        if (it.type == 0) {
            Map<String, Object> v = media(it.video, VIDEO, c);
            v.put("desc", it.desc);
            v.put("downloadUrl", v.get("url"));
            m.put("videoInfo", v);
            thumb = (String) v.get("coverUrl");
        } else if (it.type == 1) {
            m.put("pictureInfo", obj("desc", it.desc, "pictures", medias(it.pictures, IMAGE, c)));
            if (it.pictures != null && !it.pictures.isEmpty()) thumb = (String) it.pictures.get(0).get("url");
        } else {
            m.put("articleInfo", obj("content", it.desc));
        }
        m.put("share", obj("url", c.base + "share/" + it.id, "title", it.desc, "subtitle", s.users.get(it.authorId).nickname,
                "thumb", abs(thumb, c)));
        return m;
    }

    private Map<String, Object> comment(Comment cm, Call c) {
        Map<String, Object> god = null;
        for (Map<String, Object> g : s.seed.godTypes) {
            if (((Number) g.get("type")).intValue() == cm.godType) {
                god = obj("imgUrl", abs((String) g.get("iconUrl"), c), "name", g.get("name"), "type", cm.godType);
            }
        }
        Map<String, Object> m = obj("dataType", "commentItem", "id", cm.id, "status", cm.status, "statInfo", obj("desc", ""),
                "likeCount", s.ins("clike", cm.id).size(), "replyCount", live(r -> cm.id.equals(r.topId)).size(),
                "isLike", s.has("clike", c.me, cm.id), "author", author(cm.authorId, c), "createTime", cm.createTime,
                "contentId", cm.itemId, "contentType", s.item(cm.itemId).type, "isGoodComment", cm.godType > 1,
                "textCommentInfo", cm.text == null ? null : obj("content", cm.text),
                "pictureCommentInfo", cm.pictures == null ? null : obj("pictures", medias(cm.pictures, IMAGE, c)),
                "videoCommentInfo", cm.videos == null ? null : obj("videos", medias(cm.videos, VIDEO, c)),
                "godCommentDetail", god);
        Comment src = cm.replyTo != null && !cm.replyTo.equals(cm.topId) ? s.comment(cm.replyTo) : null;
        if (src != null) { // a reply to a reply shows what it answers
            m.put("sourceAuthor", author(src.authorId, c));
            m.put("sourceTextCommentInfo", obj("content", src.text != null ? src.text : ""));
            if (src.pictures != null) m.put("sourcePictureCommentInfo", obj("pictures", medias(src.pictures, IMAGE, c)));
        }
        return m;
    }

    private Map<String, Object> message(Event e, Call c) {
        Comment cm = e.commentId == null ? null : s.comment(e.commentId);
        Map<String, Object> m = obj("id", e.id, "status", cm != null && e.type == 2 && cm.status != 1 ? 2 : 1, "eventType", e.type,
                "messageTitle", e.title != null ? e.title : s.seed.texts.get(e.kind), "messageDetail", e.detail,
                "fromUser", e.from == null ? null : author(e.from, c), "createTime", e.time);
        if (e.kind.equals("likeContent") || e.kind.equals("comment")) m.put("attachData", feed(s.item(e.itemId), c));
        if (e.kind.equals("likeComment")) m.put("attachData", comment(cm, c));
        if (e.type == 2) m.put("messageContent", comment(cm, c));
        if (e.kind.equals("reply")) {
            m.put("attachData", comment(s.comment(cm.replyTo), c));
            m.put("firstComment", comment(s.comment(cm.topId), c));
        }
        return m;
    }
}
