// State of the backend replacement (not the real service): see the class comment below.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of the backend replacement ({@link Backend}), kept in memory while the JVM runs: users by
 * u_id with their coins, passbook, check-in streak, spins, installs, offers, withdrawals, help chat
 * and promoted videos; plus the seed content read from the classpath folder /backend/
 * (stubs/data/backend/*.json). Tests read it through the static accessors at the end; all of them
 * and every request lock on Store.class.
 */
public final class Store {

    /** One coin movement as the coin statement shows it. */
    public static final class Entry {
        public final String from;
        public final int change;
        public final long time;

        Entry(String from, int change, long time) {
            this.from = from;
            this.change = change;
            this.time = time;
        }
    }

    /** One withdrawal request; method is "paytm" or "paypal". */
    public static final class Withdrawal {
        public String method, email = "", mobile = "", amount;
        public int coins;
        public long time;
    }

    /** One help-chat line; reply is true for the support side. */
    public static final class Message {
        public final boolean reply;
        public final String text;
        public final long time;

        Message(boolean reply, String text, long time) {
            this.reply = reply;
            this.text = text;
            this.time = time;
        }
    }

    /** A video a user pays coins to have watched by others. */
    public static final class Video {
        public String id, owner, link, yLink;
        public int views, delivered, perView;
        public long time;
    }

    public static final class User {
        public String uId, name, email = "", gmailKey = "", mNo = "", mImei = "", mImei2 = "", gcmId = "";
        public String rCode, referredBy = "", countryId = "", pImage = "", code = "", lat = "", lon = "";
        public int balance, earned, spin;
        public long joined;
        public boolean rated, profileDone;
        public int streak;
        public long lastCheckin = Long.MIN_VALUE / 2;
        long spinDay = Long.MIN_VALUE, watchDay = Long.MIN_VALUE, newsDay = Long.MIN_VALUE;
        int videoSpinsToday, watchedToday, newsToday, videoCursor;
        String offer, servedVideo;
        public final Map<String, Long> installs = new LinkedHashMap<>();
        public final Set<String> claimedApps = new HashSet<>(), claimedOffers = new HashSet<>(), readNews = new HashSet<>();
        final Set<String> watched = new HashSet<>();
        public final List<Entry> passbook = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    // ---- seed content (field names = keys of the JSON files) ----
    static final class Config {
        int joinCoin, referCoin, referJoinCoin, dailySpins, videoSpins, maxVideoSpinsPerDay, rateCoin, profileCoin;
        int videoWatchCoin, maxWatchPerDay, coinPerView, minViews, newsCoin, newsCreditsPerDay, surveyCoin;
        int[] checkinRewards, wheelPrizes, wheelWeights;
        String watchSec, sec, versionCode, updateType, updateMessage, shareMsg, shareDisplay, rateMsg, cVdoMsg;
        String supportReply;
        Map<String, String> faq;
    }

    static final class Country {
        String id, name, ribbon, image;
    }

    static final class Article {
        String id, title, text;
    }

    static final class App {
        String id, appName, packageName, coin, desc;
    }

    static final class Apps {
        String hour;
        List<App> apps;
    }

    static final class Offer {
        String id, claimType, description, helpText;
        int coin;
    }

    static final class Redeem {
        String type, amount;
        int coin;
    }

    static final class AppNews {
        String title, news, url;
        int daysAgo;
    }

    static final class SeedVideo {
        String id, yLink;
    }

    static final class SeedUser {
        String name, email, countryId, referredBy;
        int earned, balance;
        List<SeedWithdrawal> withdrawals;
    }

    static final class SeedWithdrawal {
        String method, amount, email, mobile;
        int coins, daysAgo;
    }

    static Config cfg;
    static List<Country> countries;
    static Map<String, List<Article>> news;
    static Apps apps;
    static List<Offer> offers;
    static List<Redeem> redeem;
    static List<AppNews> appNews;
    static List<SeedVideo> videos;
    static String policy;

    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final List<Video> PROMOTED = new ArrayList<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static int nextUserId, nextVideoId;

    /** Added to the clock, so a test can move the backend to another day (86400000 per day). */
    public static volatile long clockShift;

    static {
        reset();
    }

    private Store() {
    }

    // ---- clock ----
    static long now() {
        return System.currentTimeMillis() + clockShift;
    }

    static long today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    // ---- work shared by the handlers ----
    static User newUser(String name, String email) {
        User u = new User();
        u.uId = String.valueOf(nextUserId++);
        u.name = name;
        u.email = email;
        String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase();
        u.rCode = (letters + "USR").substring(0, 3) + u.uId;
        u.joined = now();
        USERS.put(u.uId, u);
        return u;
    }

    /** Changes the balance by coins and writes the passbook line; earnings count for the ranking. */
    static void credit(User u, int coins, String from) {
        u.balance += coins;
        if (coins > 0) {
            u.earned += coins;
        }
        u.passbook.add(new Entry(from, coins, now()));
    }

    /** Gives the day's free spins on the first call of a new day. */
    static void refreshDay(User u) {
        long day = today();
        if (u.spinDay != day) {
            u.spinDay = day;
            u.spin = Math.max(u.spin, cfg.dailySpins);
            u.videoSpinsToday = 0;
        }
    }

    static User byField(String value, boolean email) {
        for (User u : USERS.values()) {
            String v = email ? u.email : u.mImei;
            if (!value.isEmpty() && value.equalsIgnoreCase(v)) {
                return u;
            }
        }
        return null;
    }

    static User byCode(String code) {
        for (User u : USERS.values()) {
            if (u.rCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    static Country country(String id) {
        for (Country c : countries) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static App app(String idOrPackage) {
        for (App a : apps.apps) {
            if (a.id.equals(idOrPackage) || a.packageName.equals(idOrPackage)) {
                return a;
            }
        }
        return null;
    }

    // ---- seed loading ----
    private static <T> T read(String name, Type type) {
        InputStream in = Store.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            throw new IllegalStateException("missing seed resource /backend/" + name);
        }
        return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    private static String text(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "<html><body>" + name + " missing</body></html>";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Forgets every user and video and reads the seed files again. */
    public static synchronized void reset() {
        cfg = read("config.json", Config.class);
        countries = read("countries.json", new TypeToken<List<Country>>() { }.getType());
        news = read("news.json", new TypeToken<LinkedHashMap<String, List<Article>>>() { }.getType());
        apps = read("apps.json", Apps.class);
        offers = read("offers.json", new TypeToken<List<Offer>>() { }.getType());
        redeem = read("redeem.json", new TypeToken<List<Redeem>>() { }.getType());
        appNews = read("appnews.json", new TypeToken<List<AppNews>>() { }.getType());
        videos = read("videos.json", new TypeToken<List<SeedVideo>>() { }.getType());
        policy = text("policy.html");
        USERS.clear();
        PROMOTED.clear();
        UPLOADS.clear();
        nextUserId = 1001;
        nextVideoId = 1;
        clockShift = 0;
        List<SeedUser> seeds = read("users.json", new TypeToken<List<SeedUser>>() { }.getType());
        for (SeedUser s : seeds) {
            User u = newUser(s.name, s.email);
            u.countryId = s.countryId;
            u.referredBy = s.referredBy == null ? "" : byField(s.referredBy, true).rCode; // joined with that user's code
            u.joined = now() - 86400000L * 30;
            u.balance = s.balance;
            u.earned = s.earned;
            u.passbook.add(new Entry("Earlier earnings", s.balance, u.joined));
            for (SeedWithdrawal sw : s.withdrawals == null ? Collections.<SeedWithdrawal>emptyList() : s.withdrawals) {
                Withdrawal w = new Withdrawal();
                w.method = sw.method;
                w.amount = sw.amount;
                w.coins = sw.coins;
                w.email = sw.email == null ? "" : sw.email;
                w.mobile = sw.mobile == null ? "" : sw.mobile;
                w.time = now() - 86400000L * sw.daysAgo;
                u.withdrawals.add(w);
            }
        }
    }

    // ---- accessors for tests ----
    public static synchronized User user(String uId) {
        return USERS.get(uId);
    }

    public static synchronized User userByEmail(String email) {
        return byField(email, true);
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(USERS.values());
    }

    public static synchronized List<Video> videos() {
        return new ArrayList<>(PROMOTED);
    }
}
