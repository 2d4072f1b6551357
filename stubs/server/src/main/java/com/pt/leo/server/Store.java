// Stands in for the app's API backend (part of LeoServer): the server's state in memory, seeded from seed.json and seed-images/.
package com.pt.leo.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    public static class User {
        public String id, nickname, nickId, sex, profile, headUrl, token, oauthKey, openId;
        public List<String> follows, topics, likes, dislikes, favorites, commentLikes;
    }

    public static class Topic {
        public String id, topicName, topicDesc, icon, background;
    }

    public static class Group {
        public int id;
        public String groupName;
        public List<String> topicIds;
        public List<Map<String, Object>> official;
    }

    /** A post; type 0 video, 1 pictures, 2 text; status 1 shown, 4 deleted. */
    public static class Item {
        public String id, authorId, topicId, desc;
        public int type, status = 1;
        public long createTime, playCount, shareCount;
        public Map<String, Object> video;
        public List<Map<String, Object>> pictures;
    }

    /** A comment; replies name the comment they answer (replyTo) and their top-level comment (topId). */
    public static class Comment {
        public String id, itemId, authorId, replyTo, topId, text;
        public int godType = 1, status = 1;
        public long createTime;
        public List<Map<String, Object>> pictures, videos;
    }

    /** A message: what someone did to another user's content (kind likeContent/likeComment/comment/reply), or a system one. */
    public static class Event {
        public String id, kind, from, to, itemId, commentId, title, detail;
        public int type;
        public long time;
    }

    public static class Seed {
        public List<User> users;
        public List<Topic> topics;
        public List<Group> topicGroups;
        public List<Item> items;
        public List<Comment> comments;
        public List<Event> systemMessages;
        public List<Map<String, Object>> godTypes, tabs, operations;
        public Map<String, Object> update;
        public Map<String, String> texts;
    }

    static final class Pending {
        String userId, videoUrl;
        int type;
    }

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final List<Item> items = new ArrayList<>(); // newest first
    final List<Comment> comments = new ArrayList<>(); // oldest first
    final List<Event> events = new ArrayList<>();
    final Set<String> read = new HashSet<>(); // userId + "/" + message id
    final Map<String, Map<String, Long>> history = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, Pending> pending = new HashMap<>(); // contentId -> publication in progress
    final Map<String, String> uploadTokens = new HashMap<>(); // WCS token -> contentId
    final Map<String, ByteArrayOutputStream> slices = new HashMap<>(); // WCS token -> bytes so far
    final Map<String, Blob> files = new ConcurrentHashMap<>(); // object name -> bytes
    /** kind -> from -> targets in the order they were set: follow, topic, like, dislike, fav (user -> item), clike. */
    private final Map<String, Map<String, LinkedHashSet<String>>> rel = new HashMap<>();
    private int seq;

    Store() {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JsonNode tree = mapper.readTree(in);
            seed = mapper.treeToValue(tree, Seed.class);
            storePlaceholders(tree);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Topic t : seed.topics) topics.put(t.id, t);
        items.addAll(seed.items);
        for (Comment c : seed.comments) {
            if (c.replyTo != null) {
                Comment to = comment(c.replyTo);
                c.topId = to.topId != null ? to.topId : to.id;
            }
            comments.add(c);
            Comment to = c.replyTo == null ? null : comment(c.replyTo);
            mark(to == null ? "comment" : "reply", c.authorId, to == null ? item(c.itemId).authorId : to.authorId,
                    c.itemId, c.id, true, c.createTime);
        }
        for (User u : seed.users) {
            users.put(u.id, u);
            if (u.token != null) tokens.put(u.token, u.id);
            setAll("follow", u.id, u.follows);
            setAll("topic", u.id, u.topics);
            setAll("dislike", u.id, u.dislikes);
            setAll("fav", u.id, u.favorites);
            if (u.likes != null) for (String id : u.likes) {
                set("like", u.id, id, true);
                mark("likeContent", u.id, item(id).authorId, id, null, true, item(id).createTime + 1);
            }
            if (u.commentLikes != null) for (String id : u.commentLikes) {
                set("clike", u.id, id, true);
                Comment c = comment(id);
                mark("likeComment", u.id, c.authorId, c.itemId, id, true, c.createTime + 1);
            }
        }
        events.addAll(seed.systemMessages);
    }

    /**
     * Every "leo-upload/NAME" named in the seed is served: images from resource seed-images/NAME (each one solid colour
     * of its own, no artwork, sized for where the app shows it), a few bytes otherwise.
     */
    private void storePlaceholders(JsonNode node) throws IOException {
        if (node.isTextual() && node.asText().startsWith("leo-upload/")) {
            String name = node.asText().substring("leo-upload/".length());
            String ext = name.substring(name.lastIndexOf('.') + 1);
            boolean image = ext.matches("png|jpg|gif");
            String type = image ? "image/" + (ext.equals("jpg") ? "jpeg" : ext) : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
            files.put(name, new Blob(type, image ? seedImage(name) : name.getBytes(StandardCharsets.UTF_8)));
        }
        for (JsonNode child : node) storePlaceholders(child);
    }

    private static byte[] seedImage(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed-images/" + name)) {
            if (in == null) throw new IOException("no resource seed-images/" + name);
            return LeoServer.read(in);
        }
    }

    String newId(String prefix) {
        return prefix + "n" + (++seq);
    }

    Item item(String id) {
        for (Item i : items) if (i.id.equals(id)) return i;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    LinkedHashSet<String> out(String kind, String from) {
        return rel.computeIfAbsent(kind, k -> new LinkedHashMap<>()).computeIfAbsent(from, k -> new LinkedHashSet<>());
    }

    boolean has(String kind, String from, String to) {
        return from != null && out(kind, from).contains(to);
    }

    /** Sets or clears a relation; true if it changed. */
    boolean set(String kind, String from, String to, boolean on) {
        return on ? out(kind, from).add(to) : out(kind, from).remove(to);
    }

    private void setAll(String kind, String from, List<String> ids) {
        if (ids != null) for (String id : ids) set(kind, from, id, true);
    }

    /** Targets, the latest first. */
    List<String> outs(String kind, String from) {
        List<String> l = new ArrayList<>(out(kind, from));
        Collections.reverse(l);
        return l;
    }

    /** Who has this target. */
    List<String> ins(String kind, String to) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : rel.getOrDefault(kind, Collections.emptyMap()).entrySet()) {
            if (e.getValue().contains(to)) l.add(e.getKey());
        }
        return l;
    }

    /** Adds (on) or withdraws the message that `from` did `kind` to the content of `to` (none to oneself). */
    void mark(String kind, String from, String to, String itemId, String commentId, boolean on, long time) {
        events.removeIf(e -> e.kind.equals(kind) && from.equals(e.from)
                && Objects.equals(e.itemId, itemId) && Objects.equals(e.commentId, commentId));
        if (!on || from.equals(to)) return;
        Event e = new Event();
        e.id = newId("m");
        e.kind = kind;
        e.type = kind.startsWith("like") ? 1 : 2;
        e.from = from;
        e.to = to;
        e.itemId = itemId;
        e.commentId = commentId;
        e.time = time;
        events.add(e);
    }
}
