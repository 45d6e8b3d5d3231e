/*
 * Part of the stand-in for the app's own server (which can't be had here): all of its state, in
 * memory. Entities are plain public-field classes; routes read and change them while holding the
 * Store's monitor (StubServer runs every handler inside synchronized (store)).
 *
 * Times are epoch milliseconds. Money: rechargeBalance are the coins bought through store billing
 * (only WalletRoutes' verified purchases add them), diamondBalance are diamonds and pointBalance
 * the cashable points a user earns when others pay them; the server never creates any of them,
 * payments only move them between users.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

public final class Store {

    final StubServer server;
    private final SecureRandom random = new SecureRandom();

    public Store(StubServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ ids

    private final Map<String, Long> counters = new HashMap<>();

    public synchronized long nextId(String kind, long first) {
        long v = counters.getOrDefault(kind, first);
        counters.put(kind, v + 1);
        return v;
    }

    public int nextInt(String kind) {
        return (int) nextId(kind, 1);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    static String hash(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest(("lispon-stub:" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ media

    /** An absolute URL for a stored value: a file key becomes http://localhost:PORT/files/key. */
    public String media(String v) {
        if (v == null || v.isEmpty()) return "";
        if (v.startsWith("http://") || v.startsWith("https://")) return v;
        return server.url() + "/files/" + v;
    }

    /** A stored upload or generated file, served at /files/{key}. */
    public static final class FileItem {
        public String key;
        public String name;
        public String contentType;
        public byte[] data;
        public int width;
        public int height;
        public long ownerId;
        public long time;
    }

    public final Map<String, FileItem> files = new LinkedHashMap<>();

    public FileItem putFile(String originalName, String contentType, byte[] data, long ownerId) {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && dot >= originalName.length() - 6) ext = originalName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
        if (ext.isEmpty() && contentType != null) {
            String ct = contentType.toLowerCase();
            ext = ct.contains("png") ? ".png" : ct.contains("jp") ? ".jpg" : ct.contains("gif") ? ".gif"
                    : ct.contains("m4a") || ct.contains("mp4") ? ".m4a" : ct.contains("mpeg") || ct.contains("mp3") ? ".mp3"
                    : ct.contains("wav") ? ".wav" : ct.contains("zip") ? ".zip" : "";
        }
        FileItem f = new FileItem();
        f.key = "u" + nextId("file", 1) + ext;
        f.name = originalName;
        f.contentType = contentType == null ? "application/octet-stream" : contentType;
        f.data = data;
        f.ownerId = ownerId;
        f.time = now();
        int[] wh = Media.imageSize(data);
        f.width = wh[0];
        f.height = wh[1];
        files.put(f.key, f);
        return f;
    }

    /** The file key a value names: a key, a /files/ URL of this server, or null. */
    public String fileKey(String v) {
        if (v == null || v.isEmpty()) return null;
        int i = v.indexOf("/files/");
        String k = i >= 0 ? v.substring(i + 7) : v;
        return files.containsKey(k) ? k : null;
    }

    // ------------------------------------------------------------------ users and sessions

    public static final class User {
        public long id;
        public String mobile;
        public String country;
        public String email;
        public String pwdHash;
        public String thirdType;
        public long thirdId;
        public boolean deleted;
        public long regTime;
        public String nick = "";
        public String portrait = "";
        public String bgimg = "";
        public String signature = "";
        public String introduction = "";
        public String remark = "";
        public String webpage = "";
        public int sex;
        /** 1 = certified voice actor (VA), 0 = listener */
        public int category;
        public long certifyTime;
        public boolean authingVA;
        public JsonHolder authApplication;
        public List<String> tags = new ArrayList<>();
        public int paymeDiamond;
        public int paymeCoin;
        public String myvoice = "";
        public int myvoiceLength;
        public String authVoice = "";
        public int active = 1;
        public boolean autoPlay = true;
        // wallet
        public int rechargeBalance;
        public int diamondBalance;
        public int pointBalance;
        public Set<String> usedPurchases = new LinkedHashSet<>();
        // relations and settings
        public Set<Long> blocked = new LinkedHashSet<>();
        public Map<String, Integer> notify = new LinkedHashMap<>();
        public Map<String, Integer> customNotify = new LinkedHashMap<>();
        public Map<Long, Map<String, Integer>> liveNotify = new HashMap<>();
        public Set<Integer> favSongLists = new LinkedHashSet<>();
        public Set<Integer> subPodcasts = new LinkedHashSet<>();
        public Set<Long> likedSampleVoices = new LinkedHashSet<>();
        public Set<Long> passedSampleVoices = new LinkedHashSet<>();
        public Set<Long> liveBans = new LinkedHashSet<>();
        public List<String> checkinDays = new ArrayList<>();
        public String pushToken;
        public JsonHolder identity;
        /** review of the identity: 0 none submitted, 1 waiting, 2 passed, 3 failed (no reviewer here: its operator sets it) */
        public int identityStatus;
        public JsonHolder bank;
        public long lastAnswerTime;
        public boolean seed;
    }

    /** A JSON object kept as text (identity and bank forms the app submits). */
    public static final class JsonHolder {
        public String json;

        public JsonHolder(String json) {
            this.json = json;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();

    public User newUser() {
        User u = new User();
        u.id = nextId("user", 10001);
        u.regTime = now();
        u.nick = "user" + u.id;
        users.put(u.id, u);
        return u;
    }

    public User user(long id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    public User userOrFail(long id) {
        User u = user(id);
        if (u == null) throw new StubServer.Fail(2, "no such user");
        return u;
    }

    public User session(String token) {
        if (token == null || token.isEmpty()) return null;
        Long id = sessions.get(token);
        return id == null ? null : user(id);
    }

    public String openSession(User u) {
        String t = randomToken(20);
        sessions.put(t, u.id);
        return t;
    }

    public void closeSessions(long uid) {
        sessions.values().removeIf(v -> v == uid);
    }

    public List<User> liveUsers() {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (!u.deleted) l.add(u);
        return l;
    }

    // ------------------------------------------------------------------ verification codes (SMS / mail)

    /** A code "sent" by SMS or mail; the stand-in has no SMS or mail service, it keeps them here. */
    public static final class Code {
        public String target;
        public String purpose;
        public String code;
        public long sentAt;
        public int tries;
    }

    /** Every SMS / mail the server would have sent, oldest first (tests read codes from here). */
    public final List<String> outbox = new ArrayList<>();
    public final Map<String, Code> codes = new HashMap<>();
    /** reauth token -> purpose|target, handed out after a code was checked */
    public final Map<String, String> reauth = new HashMap<>();

    /** The last code sent to a phone number or mail address (for tests), or null. */
    public synchronized String lastCode(String target) {
        for (Code c : codes.values()) if (c.target.equals(target)) return c.code;
        return null;
    }

    // ------------------------------------------------------------------ follows

    public static final class Follow {
        public int relationId;
        public long from;
        public long to;
        public long time;
    }

    public final List<Follow> follows = new ArrayList<>();

    public synchronized boolean follows(long from, long to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    public boolean follow(long from, long to) {
        if (from == to || follows(from, to) || user(to) == null) return false;
        Follow f = new Follow();
        f.relationId = nextInt("relation");
        f.from = from;
        f.to = to;
        f.time = now();
        follows.add(f);
        return true;
    }

    public boolean unfollow(long from, long to) {
        return follows.removeIf(f -> f.from == from && f.to == to);
    }

    public int fansNum(long uid) {
        int n = 0;
        for (Follow f : follows) if (f.to == uid && user(f.from) != null) n++;
        return n;
    }

    public int focusNum(long uid) {
        int n = 0;
        for (Follow f : follows) if (f.from == uid && user(f.to) != null) n++;
        return n;
    }

    /** Follow relations, newest first. */
    public List<Follow> followList(Predicate<Follow> p) {
        List<Follow> l = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) if (p.test(follows.get(i))) l.add(follows.get(i));
        return l;
    }

    // ------------------------------------------------------------------ voices: questions and answers (vaqa)

    public static final class Pic {
        public int id;
        public String key;
        public int width;
        public int height;
    }

    /** One vaqa: a question to a VA and its voice answer, or a voice a user published himself. */
    public static final class Answer {
        public int id;
        /** 0 question and answer; 1 ASMR, 2 audio book, 4 ASMR, 5 music, 6 acting (the app's marks); 3 as the app sends it */
        public int type;
        public long qUserId;
        public String qContent = "";
        public long qTime;
        public int qPrice;
        public int qCoinPrice;
        public int qPayType;
        public List<Pic> qMedias = new ArrayList<>();
        public long aUserId;
        public String aContent = "";
        public String aVoice = "";
        public int aVoiceSeconds;
        public long aTime;
        /** 0 waiting for the answer, 1 answered, 2 expired */
        public int status;
        public List<String> tags = new ArrayList<>();
        public int listenDiamondPrice;
        public int listenCoinPrice;
        public Set<Long> likes = new LinkedHashSet<>();
        public Set<Long> listeners = new LinkedHashSet<>();
        public Set<Long> paidBy = new LinkedHashSet<>();
        public int listenCount;
        public int reportCount;
        public int rewardedCount;
        public int topicId;
        public int officalQaId;
        public int typeMusic;
        public String title = "";
        public String description = "";
        public boolean deleted;
        public long lastUpdateTime;
        public boolean seed;
    }

    public final Map<Integer, Answer> answers = new LinkedHashMap<>();

    public Answer answer(int id) {
        Answer a = answers.get(id);
        return a == null || a.deleted ? null : a;
    }

    public Answer answerOrFail(int id) {
        Answer a = answer(id);
        if (a == null) throw new StubServer.Fail(404, "no such voice");
        return a;
    }

    /** Answered, not deleted voices matching p, newest answer first. */
    public List<Answer> voices(Predicate<Answer> p) {
        List<Answer> l = new ArrayList<>();
        for (Answer a : answers.values()) if (!a.deleted && a.status == 1 && p.test(a)) l.add(a);
        l.sort(Comparator.comparingLong((Answer a) -> a.aTime).reversed().thenComparing(a -> -a.id));
        return l;
    }

    /** Hotness: listens + 3 x likes + 2 x comments + 5 x gifts. */
    public long hot(Answer a) {
        return a.listenCount + 3L * a.likes.size() + 2L * commentCount(a.id, 0) + 5L * a.rewardedCount;
    }

    // ------------------------------------------------------------------ comments

    public static final class Comment {
        public int id;
        /** 0 on a vaqa (refId = vaqa id), 1 on a podcast section (refId = section id) */
        public int kind;
        public int refId;
        public int parentId;
        public long userId;
        public long replyUserId;
        public String content;
        public long time;
        public Set<Long> likes = new LinkedHashSet<>();
        public Set<Long> reports = new LinkedHashSet<>();
        public boolean deleted;
    }

    public final Map<Integer, Comment> comments = new LinkedHashMap<>();

    public int commentCount(int refId, int kind) {
        int n = 0;
        for (Comment c : comments.values()) if (!c.deleted && c.kind == kind && c.refId == refId) n++;
        return n;
    }

    // ------------------------------------------------------------------ official Q&A, topics (challenges)

    public static final class OfficialQa {
        public int id;
        public String title;
        public String content;
        public String keyword;
        public String portrait;
        public String bgImg;
        public long createTime;
    }

    public final Map<Integer, OfficialQa> officialQas = new LinkedHashMap<>();

    public static final class Topic {
        public int id;
        public long userId;
        public String title;
        public String description = "";
        public List<String> pics = new ArrayList<>();
        public long createTime;
        public int shareCount;
        public int reportCount;
        public boolean deleted;
        /** invited user -> inviter */
        public Map<Long, Long> invited = new LinkedHashMap<>();
    }

    public final Map<Integer, Topic> topics = new LinkedHashMap<>();

    public Topic topicByTitle(String title) {
        if (title == null) return null;
        for (Topic t : topics.values()) if (!t.deleted && t.title.equalsIgnoreCase(title.trim())) return t;
        return null;
    }

    // ------------------------------------------------------------------ song lists (voice collections)

    public static final class SongList {
        public int id;
        public long userId;
        public String title = "";
        public String description = "";
        public String coverPic = "";
        public List<Integer> tagIds = new ArrayList<>();
        public int isPrivate;
        public int type;
        /** voice ids in the order added, newest last */
        public List<Integer> voices = new ArrayList<>();
        public Map<Integer, String> titles = new HashMap<>();
        public Set<Long> followers = new LinkedHashSet<>();
        public int listenCount;
        public long createTime;
        public long updateTime;
        public boolean deleted;
    }

    public final Map<Integer, SongList> songLists = new LinkedHashMap<>();
    /** tags a song list can carry: id -> name (seed) */
    public final Map<Integer, String> songTags = new LinkedHashMap<>();

    // ------------------------------------------------------------------ podcasts

    public static final class PodcastCategory {
        public int id;
        public String name;
    }

    public static final class Podcast {
        public int id;
        public int categoryId;
        public String name;
        public String description = "";
        public String coverImg = "";
        public long publisherId;
        public long createTime;
        public long updateTime;
        public List<String[]> actors = new ArrayList<>();
    }

    public static final class Section {
        public int id;
        public int podcastId;
        public String name;
        public String description = "";
        public String voice;
        public String coverImg = "";
        public int duration;
        public int price;
        public int coinPrice;
        public long createTime;
        public int listenCount;
        public int shareCount;
        public Set<Long> listeners = new LinkedHashSet<>();
        public Set<Long> paidBy = new LinkedHashSet<>();
        public Set<Long> likes = new LinkedHashSet<>();
    }

    public final Map<Integer, PodcastCategory> podcastCategories = new LinkedHashMap<>();
    public final Map<Integer, Podcast> podcasts = new LinkedHashMap<>();
    public final Map<Integer, Section> sections = new LinkedHashMap<>();

    // ------------------------------------------------------------------ live rooms

    public static final class Channel {
        public long id;
        public long anchorId;
        public String title = "";
        public List<String> tags = new ArrayList<>();
        public String cover = "";
        public String bg = "";
        public int bgOpacity;
        public boolean notifyFans;
        public long createTime;
        public long closeTime;
        public boolean closed;
        public Set<Long> audience = new LinkedHashSet<>();
        public Set<Long> everJoined = new LinkedHashSet<>();
        public int views;
        public int chatCount;
        public String msgInfo = "";
        public String msgTokenSeed;
        public boolean rtc;
        public long giftUpdate;
        /** channel attributes the room's members set over the room web socket */
        public Map<String, String> attrs = new LinkedHashMap<>();
    }

    public static final class GiftFlow {
        public int id;
        public long channelId;
        public int voiceId;
        public int voiceType;
        public long fromId;
        public long toId;
        public String giftRealId;
        public String giftTitle;
        public int amount;
        public int price;
        public int payType;
        public long time;
    }

    public final Map<Long, Channel> channels = new LinkedHashMap<>();
    public final List<GiftFlow> giftFlows = new ArrayList<>();

    public Channel liveChannelOf(long anchorId) {
        for (Channel c : channels.values()) if (c.anchorId == anchorId && !c.closed) return c;
        return null;
    }

    /** Gift score a user received (all gifts, or since a time). */
    public long giftScore(long toId, long since) {
        long s = 0;
        for (GiftFlow g : giftFlows) if (g.toId == toId && g.time >= since) s += (long) g.price * g.amount;
        return s;
    }

    // ------------------------------------------------------------------ catalogue (seed): gifts, products, tags

    public static final class Gift {
        public int id;
        public String realId;
        public String title;
        public int price;
        /** 1 diamonds, 2 coins */
        public int priceType;
        public String icon;
        public int type;
    }

    public final List<Gift> gifts = new ArrayList<>();

    public Gift gift(long id) {
        for (Gift g : gifts) if (g.id == id) return g;
        return null;
    }

    public static final class Product {
        public String productId;
        public String name;
        public int price;
        public int count;
    }

    public final List<Product> products = new ArrayList<>();
    /** user tags a user can choose from (id -> text) */
    public final Map<Integer, String> userTags = new LinkedHashMap<>();
    /** tags a voice can carry */
    public final List<String> qaTags = new ArrayList<>();
    public final List<String> liveTags = new ArrayList<>();
    /** default live room backgrounds (file keys) and the music an anchor can play (title, singer, file key, seconds) */
    public final List<String> liveBackgrounds = new ArrayList<>();
    public final List<String[]> liveMusic = new ArrayList<>();
    /** the banks a user can pick for cash-out (BankInfo JSON) */
    public String banks = "[]";

    // ------------------------------------------------------------------ wallet records

    /** One income of a user: someone paid him (listen, question, gift, podcast section). */
    public static final class Earning {
        public int id;
        public long userId;
        public int diamond;
        public int coinPoint;
        public long donatorId;
        /** as the app reads it: 0 question, 1 listen, 2 podcast section unlocked, 3 live gift, 5 gift on a voice, 6 gift on a podcast section */
        public int refType;
        public int refTypeId;
        public long time;
    }

    public final List<Earning> earnings = new ArrayList<>();

    /** A cash-out request: price in points; status 0/1 processing, 2 paid, 3 failed, 4 invalid, 5 refunded (as the app shows them); requests stay at 0: there is no bank behind the stand-in. */
    public static final class CashRecord {
        public int id;
        public long userId;
        public int price;
        public int status;
        public long createTime;
        public long updateTime;
    }

    public final List<CashRecord> cashRecords = new ArrayList<>();

    /** Orders the app reported from store billing (productId, purchase token), for WalletRoutes. */
    public final Map<String, Long> purchases = new HashMap<>();

    // ------------------------------------------------------------------ messages

    public static final class Message {
        public int id;
        public long userId;
        /**
         * The list it is in (the app's msgType request value): 0 system, 1 questions and answers,
         * 2 comments, 3 likes, 14 sample-voice likes; topic messages: 9 invited to a topic, 10 joined
         * on my invitation, 11 joined my topic.
         */
        public int category;
        public long fromUserId;
        public String content = "";
        public int refId;
        public String refKind = "";
        public boolean read;
        public long time;
    }

    public final List<Message> messages = new ArrayList<>();

    public void notifyUser(long to, int category, long from, String content, int refId, String refKind) {
        if (to == from || user(to) == null) return;
        Message m = new Message();
        m.id = nextInt("message");
        m.userId = to;
        m.category = category;
        m.fromUserId = from;
        m.content = content == null ? "" : content;
        m.refId = refId;
        m.refKind = refKind == null ? "" : refKind;
        m.time = now();
        messages.add(m);
    }

    // ------------------------------------------------------------------ bells (alarm sounds)

    public static final class Bell {
        public int id;
        public long userId;
        public int bellType;
        public String title;
        public String description = "";
        public String bell;
        public String cover = "";
        public int duration;
        public int downloadCount;
        public long createTime;
        public int top;
    }

    public final Map<Integer, String> bellCategories = new LinkedHashMap<>();
    public final Map<Integer, Bell> bells = new LinkedHashMap<>();

    // ------------------------------------------------------------------ operations: banners, home modules, config

    public static final class Banner {
        public int id;
        public String img;
        public String link = "";
        public String remark = "";
        public int refType;
        public int refId;
        public String infoType = "";
        public int type;
    }

    public final List<Banner> banners = new ArrayList<>();
    /** the JSON array LispMsgApi.loadConfig answers (the config the app syncs) */
    public String config = "[]";

    // ------------------------------------------------------------------ records the app sends

    public static final class Record {
        public String kind;
        public long userId;
        public String device;
        public String text;
        public long time;
    }

    /** feedback, reports (comments, users, voices), statistics uploads, search reports */
    public final List<Record> records = new ArrayList<>();

    public void record(String kind, long userId, String device, String text) {
        Record r = new Record();
        r.kind = kind;
        r.userId = userId;
        r.device = device;
        r.text = text;
        r.time = now();
        records.add(r);
    }

    /**
     * Notification switches the settings pages list (seed): group (notify_manage, message_manage,
     * message_topic_manage, custom, notify_live_manage) -> {key, title, type}; all on by default.
     */
    public final Map<String, List<String[]>> notifyCatalog = new LinkedHashMap<>();

    /** device id -> push token; visitor (not logged in) notify settings per device */
    public final Map<String, String> pushTokens = new HashMap<>();
    public final Map<String, Map<Long, int[]>> visitorNotify = new HashMap<>();
    public final Map<String, Integer> visitorGlobalNotify = new HashMap<>();
    /** device / user id -> users already shown on the voice cards */
    public final Map<String, Set<Long>> cardHistory = new HashMap<>();

    // ------------------------------------------------------------------ paging helpers

    /** Page p (1-based; 0 counts as 1) of size n. */
    public static <T> List<T> page(List<T> all, int p, int n) {
        int from = Math.max(0, (Math.max(p, 1) - 1) * n);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** The n items after the one whose id is cursor (cursor null/0/absent: from the start). */
    public static <T> List<T> after(List<T> all, ToLongFunction<T> id, long cursor, int n) {
        int from = 0;
        if (cursor != 0) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (id.applyAsLong(all.get(i)) == cursor) {
                    from = i + 1;
                    break;
                }
            }
        }
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** Items (newest first) older than the time cursor (0: newest). */
    public static <T> List<T> olderThan(List<T> all, ToLongFunction<T> time, long cursor, int n) {
        List<T> out = new ArrayList<>();
        for (T x : all) {
            if (cursor > 0 && time.applyAsLong(x) >= cursor) continue;
            out.add(x);
            if (out.size() >= n) break;
        }
        return out;
    }

    public static <T> List<T> list(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
