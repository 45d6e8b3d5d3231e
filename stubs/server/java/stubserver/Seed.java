/*
 * Part of the stand-in for the app's own server (which can't be had here): ALL SEED DATA, in this
 * one place. What a fresh server needs to answer: the config the app syncs, the tags and categories
 * a user chooses from, notification switches, gifts and store products, banks, live backgrounds and
 * music, podcast and bell categories, banners. Then, unless demo is off (system property
 * lispon.server.demo=false or StubServer.start(port, false)), a small DEMO set so the home and
 * discovery pages show something: four demo users (three voice actors; none can log in), their
 * voices, a topic, a song list, a podcast with sections, bells, an official question. Demo
 * entities carry seed = true where the entity has that flag. All media are made by Media (no
 * downloads). Everything else comes from what the app sends.
 */
package stubserver;

public final class Seed {
    private Seed() {
    }

    static String file(Store st, String key, String type, byte[] data) {
        Store.FileItem f = new Store.FileItem();
        f.key = key;
        f.name = key;
        f.contentType = type;
        f.data = data;
        int[] wh = Media.imageSize(data);
        f.width = wh[0];
        f.height = wh[1];
        f.time = st.now();
        st.files.put(key, f);
        return key;
    }

    static String png(Store st, String key, int size, int rgb) {
        return file(st, "seed/" + key + ".png", "image/png", Media.png(size, rgb));
    }

    static String wav(Store st, String key, int seconds, int hz) {
        return file(st, "seed/" + key + ".wav", "audio/wav", Media.wav(seconds, hz));
    }

    /** The catalogue every fresh server has. */
    public static void load(Store st, boolean demo) {
        // the config LispMsgApi.loadConfig answers: theme off (built-in style), the "rise" sort on
        st.config = "[{\"theme_config\":{\"status\":false},\"spRiseSwitch\":1}]";

        String[] userTags = {"Cute voice", "Cool voice", "Gentle voice", "Boyish voice", "Mature voice", "Narration", "Singing", "ASMR"};
        for (int i = 0; i < userTags.length; i++) st.userTags.put(i + 1, userTags[i]);
        for (String t : new String[]{"ASMR", "Audio book", "Music", "Acting", "Chat", "Good night", "Morning call"}) st.qaTags.add(t);
        String[] songTags = {"Sleep", "Work", "Relax", "Study", "Morning"};
        for (int i = 0; i < songTags.length; i++) st.songTags.put(i + 1, songTags[i]);
        for (String t : new String[]{"Chat", "Singing", "ASMR", "Story"}) st.liveTags.add(t);
        String[] bellTypes = {"Morning", "Cute", "Cool", "Funny"};
        for (int i = 0; i < bellTypes.length; i++) st.bellCategories.put(i + 1, bellTypes[i]);
        String[] podcastCats = {"Stories", "Talk", "Learning"};
        for (int i = 0; i < podcastCats.length; i++) {
            Store.PodcastCategory c = new Store.PodcastCategory();
            c.id = i + 1;
            c.name = podcastCats[i];
            st.podcastCategories.put(c.id, c);
        }

        // notification switches: {key, title, type[, anchor-only]}
        st.notifyCatalog.put("notify_manage", java.util.Arrays.asList(
                new String[]{"notify_answer", "New answers to my questions", "submit"},
                new String[]{"notify_question", "New questions for me", "submit", "anchor"},
                new String[]{"notify_following", "New voices of people I follow", "submit"},
                new String[]{"notify_live", "Live rooms of people I follow", "submit"}));
        st.notifyCatalog.put("message_manage", java.util.Arrays.asList(
                new String[]{"message_comment", "Comments", "submit"},
                new String[]{"message_like", "Likes", "submit"},
                new String[]{"message_follow", "New followers", "submit"}));
        st.notifyCatalog.put("message_topic_manage", java.util.Arrays.asList(
                new String[]{"message_topic_invite", "Topic invitations", "submit"},
                new String[]{"message_topic_join", "Joins of my topics", "submit"}));
        st.notifyCatalog.put("custom", java.util.Arrays.asList(
                new String[]{"custom_fans_voice", "Tell my fans about a new voice", "submit"},
                new String[]{"custom_fans_live", "Tell my fans when I go live", "submit"}));
        st.notifyCatalog.put("notify_live_manage", java.util.Arrays.asList(
                new String[]{"notify_live_manage_live", "When this user goes live", "submit"},
                new String[]{"notify_live_manage_qa", "When this user publishes a voice", "submit"}));

        // gifts (price per unit; priceType 1 diamonds, 2 coins). The app's gift panel shows its
        // diamond gifts in two rows of four and its coin gifts in rows of four between them, so
        // the catalogue holds eight diamond gifts and four coin gifts.
        Object[][] gifts = {{1, "clap", "Clap", 1, 1, 0xF5B041}, {2, "flower", "Flower", 10, 2, 0xEC7063},
                {3, "cake", "Cake", 50, 2, 0xAF7AC5}, {4, "crown", "Crown", 300, 2, 0xF4D03F},
                {5, "heart", "Heart", 1, 1, 0xE74C3C}, {6, "star", "Star", 2, 1, 0xF7DC6F},
                {7, "candy", "Candy", 2, 1, 0xF1948A}, {8, "tea", "Tea", 3, 1, 0x82E0AA},
                {9, "note", "Note", 5, 1, 0x85C1E9}, {10, "bell", "Bell", 5, 1, 0xF8C471},
                {11, "moon", "Moon", 10, 1, 0xD7DBDD}, {12, "rocket", "Rocket", 1000, 2, 0x5D6D7E}};
        for (Object[] g : gifts) {
            Store.Gift x = new Store.Gift();
            x.id = (Integer) g[0];
            x.realId = (String) g[1];
            x.title = (String) g[2];
            x.price = (Integer) g[3];
            x.priceType = (Integer) g[4];
            x.icon = png(st, "gift-" + x.realId, 64, (Integer) g[5]);
            st.gifts.add(x);
        }
        // store products (coins)
        Object[][] products = {{"lispon_coin_60", "60 coins", 120, 60}, {"lispon_coin_300", "300 coins", 600, 300},
                {"lispon_coin_980", "980 coins", 1960, 980}};
        for (Object[] p : products) {
            Store.Product x = new Store.Product();
            x.productId = (String) p[0];
            x.name = (String) p[1];
            x.price = (Integer) p[2];
            x.count = (Integer) p[3];
            st.products.add(x);
        }
        // banks for cash-out
        StringBuilder banks = new StringBuilder("[");
        String[][] bankNames = {{"0001", "Sample City Bank"}, {"0005", "Sample Trust Bank"}, {"0009", "Sample Savings Bank"}};
        for (int b = 0; b < bankNames.length; b++) {
            if (b > 0) banks.append(',');
            banks.append("{\"code\":\"").append(bankNames[b][0]).append("\",\"name\":\"").append(bankNames[b][1]).append("\",\"branchList\":[");
            for (int i = 1; i <= 3; i++) {
                if (i > 1) banks.append(',');
                banks.append("{\"code\":\"").append(String.format("%03d", i * 100 + b)).append("\",\"name\":\"Branch ").append(i)
                        .append("\",\"branchList\":[]}");
            }
            banks.append("]}");
        }
        st.banks = banks.append(']').toString();
        // live room backgrounds and the music an anchor can play
        st.liveBackgrounds.add(png(st, "live-bg-1", 240, 0x34495E));
        st.liveBackgrounds.add(png(st, "live-bg-2", 240, 0x1ABC9C));
        st.liveBackgrounds.add(png(st, "live-bg-3", 240, 0x8E44AD));
        st.liveMusic.add(new String[]{"Quiet night", "Lispon", wav(st, "music-1", 8, 330), "8"});
        st.liveMusic.add(new String[]{"Morning light", "Lispon", wav(st, "music-2", 8, 440), "8"});

        if (demo) demo(st);
    }

    // ------------------------------------------------------------------ DEMO (seed) content

    static Store.User demoUser(Store st, String nick, int category, int rgb, int hz, String intro, String... tags) {
        Store.User u = st.newUser();
        u.seed = true;
        u.nick = nick;
        u.category = category;
        u.certifyTime = category == 1 ? u.regTime : 0;
        u.portrait = png(st, "portrait-" + u.id, 96, rgb);
        u.introduction = intro;
        u.signature = intro;
        for (String t : tags) u.tags.add(t);
        if (hz > 0) {
            u.myvoice = wav(st, "myvoice-" + u.id, 4, hz);
            u.myvoiceLength = 4;
        }
        if (category == 1) {
            u.paymeCoin = 30;
            u.paymeDiamond = 0;
        }
        return u;
    }

    static Store.Answer demoVoice(Store st, Store.User u, int type, String text, int seconds, int hz, long ago, String... tags) {
        Store.Answer a = new Store.Answer();
        a.id = st.nextInt("vaqa");
        a.seed = true;
        a.type = type;
        a.aUserId = u.id;
        a.qContent = text;
        a.qTime = st.now() - ago;
        a.aTime = a.qTime;
        a.aVoice = wav(st, "voice-" + a.id, seconds, hz);
        a.aVoiceSeconds = seconds;
        a.status = 1;
        for (String t : tags) a.tags.add(t);
        a.lastUpdateTime = a.aTime;
        st.answers.put(a.id, a);
        return a;
    }

    static void demo(Store st) {
        long h = 3600 * 1000L;
        Store.User mio = demoUser(st, "Mio (demo)", 1, 0xE59866, 392, "Soft voices for quiet nights.", "Gentle voice", "ASMR");
        Store.User ren = demoUser(st, "Ren (demo)", 1, 0x5DADE2, 262, "Stories and short plays.", "Cool voice", "Narration");
        Store.User hana = demoUser(st, "Hana (demo)", 1, 0x58D68D, 523, "Songs and morning calls.", "Cute voice", "Singing");
        Store.User kai = demoUser(st, "Kai (demo)", 0, 0xAAB7B8, 0, "Listener.");

        Store.Answer v1 = demoVoice(st, mio, 1, "Rain on the window", 6, 220, 2 * h, "ASMR", "Good night");
        Store.Answer v2 = demoVoice(st, ren, 2, "The lighthouse keeper, part 1", 8, 196, 5 * h, "Audio book");
        Store.Answer v3 = demoVoice(st, hana, 5, "A short morning song", 6, 523, 9 * h, "Music", "Morning call");
        Store.Answer v4 = demoVoice(st, ren, 6, "A scene from a play", 5, 247, 26 * h, "Acting");
        Store.Answer v5 = demoVoice(st, mio, 4, "Whispered good night", 6, 262, 30 * h, "ASMR", "Good night");
        v5.listenCoinPrice = 10;
        v5.listenDiamondPrice = 0;
        // a question Kai asked Hana, answered
        Store.Answer qa = demoVoice(st, hana, 0, "Could you sing something for my commute?", 5, 440, 40 * h, "Chat");
        qa.qUserId = kai.id;
        qa.qTime = qa.aTime - h;

        st.follow(kai.id, mio.id);
        st.follow(kai.id, hana.id);
        st.follow(mio.id, ren.id);
        v1.likes.add(kai.id);
        v3.likes.add(kai.id);
        v1.listenCount = 12;
        v2.listenCount = 7;
        v3.listenCount = 9;
        v4.listenCount = 3;

        Store.Topic t = new Store.Topic();
        t.id = st.nextInt("topic");
        t.userId = ren.id;
        t.title = "Read your favourite line";
        t.description = "Record one line from a book you love.";
        t.createTime = st.now() - 50 * h;
        t.pics.add(png(st, "topic-1", 200, 0xF7DC6F));
        st.topics.put(t.id, t);
        v2.topicId = t.id;

        Store.SongList l = new Store.SongList();
        l.id = st.nextInt("songlist");
        l.userId = mio.id;
        l.title = "For falling asleep";
        l.description = "Quiet voices.";
        l.coverPic = png(st, "songlist-1", 200, 0x7FB3D5);
        l.tagIds.add(1);
        l.tagIds.add(3);
        l.voices.add(v1.id);
        l.voices.add(v5.id);
        l.voices.add(v2.id);
        l.createTime = st.now() - 20 * h;
        l.updateTime = l.createTime;
        l.followers.add(kai.id);
        kai.favSongLists.add(l.id);
        l.listenCount = 4;
        st.songLists.put(l.id, l);

        Store.Podcast p = new Store.Podcast();
        p.id = st.nextInt("podcast");
        p.categoryId = 1;
        p.name = "Tales at dusk";
        p.description = "Short stories read aloud.";
        p.coverImg = png(st, "podcast-1", 200, 0xCD6155);
        p.publisherId = ren.id;
        p.createTime = st.now() - 100 * h;
        p.actors.add(new String[]{ren.nick, "Narrator", ren.portrait});
        String[] sections = {"The paper boat", "The night train", "The last lantern"};
        for (int i = 0; i < sections.length; i++) {
            Store.Section x = new Store.Section();
            x.id = st.nextInt("section");
            x.podcastId = p.id;
            x.name = sections[i];
            x.description = "Episode " + (i + 1);
            x.voice = wav(st, "section-" + x.id, 8, 200 + 30 * i);
            x.coverImg = p.coverImg;
            x.duration = 8;
            x.createTime = st.now() - (90 - 30 * i) * h;
            if (i == 2) x.coinPrice = 20;
            st.sections.put(x.id, x);
            p.updateTime = x.createTime;
        }
        st.podcasts.put(p.id, p);

        String[][] bells = {{"Good morning!", "1"}, {"Time to wake up", "2"}, {"Rise and shine", "3"}};
        Store.User[] bellUsers = {hana, mio, ren};
        for (int i = 0; i < bells.length; i++) {
            Store.Bell b = new Store.Bell();
            b.id = st.nextInt("bell");
            b.userId = bellUsers[i].id;
            b.bellType = Integer.parseInt(bells[i][1]);
            b.title = bells[i][0];
            b.description = "A morning call by " + bellUsers[i].nick;
            b.bell = wav(st, "bell-" + b.id, 3, 600 + 50 * i);
            b.cover = bellUsers[i].portrait;
            b.duration = 3;
            b.createTime = st.now() - (10 + i) * h;
            b.top = i == 0 ? 1 : 0;
            st.bells.put(b.id, b);
        }

        Store.OfficialQa o = new Store.OfficialQa();
        o.id = st.nextInt("officialqa");
        o.title = "What helps you sleep?";
        o.content = "Answer with your voice: what do you listen to before sleeping?";
        o.keyword = "sleep";
        o.portrait = png(st, "official-1", 96, 0x2E86C1);
        o.bgImg = png(st, "official-bg-1", 240, 0xD6EAF8);
        o.createTime = st.now() - 60 * h;
        st.officialQas.put(o.id, o);
        Store.Answer oa = demoVoice(st, mio, 0, o.title, 5, 294, 55 * h, "Good night");
        oa.officalQaId = o.id;

        banner(st, 1, "banner-1", 0x48C9B0, "lispon://officalqa?id=" + o.id, "What helps you sleep?");
        banner(st, 1, "banner-2", 0xF5B7B1, "lispon://albumdetail?id=1&name=ASMR", "ASMR");
        banner(st, 1, "banner-3", 0xA569BD, "lispon://podcast?id=" + p.id, p.name);
        banner(st, 2, "banner-4", 0xEB984E, "lispon://podcast?id=" + p.id, p.name);
    }

    static void banner(Store st, int type, String key, int rgb, String link, String remark) {
        Store.Banner b = new Store.Banner();
        b.id = st.nextInt("banner");
        b.type = type;
        b.img = png(st, key, 240, rgb);
        b.link = link;
        b.remark = remark;
        st.banners.add(b);
    }
}
