// Replacement for the app's backend server (not the real service): see the class comment below.
package backend;

import backend.Store.App;
import backend.Store.Article;
import backend.Store.Entry;
import backend.Store.Message;
import backend.Store.Offer;
import backend.Store.Redeem;
import backend.Store.User;
import backend.Store.Video;
import backend.Store.Withdrawal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Replacement for the app's backend: an HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver),
 * port = system property backend.port (default 8089). One path per endpoint, named after the
 * settings key that holds its URL (stubs/data/firebase-settings.json, node AndroidService), e.g.
 * POST /HomeData. Requests are read as form fields (x-www-form-urlencoded), query string or
 * multipart; answers are JSON whose keys are the field names of the app's model classes, with
 * status "true"/"false" and a message. A missing or wrong field gives status "false". Every answer
 * is computed from the request and the state in {@link Store}. Also serves /policy (HTML),
 * /images/NAME.png (drawn on request) and /uploads/FILE (profile photos sent to /CngProfile).
 */
public final class Backend {

    interface Route {
        Object run(Req q) throws Fail;
    }

    static final class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: its fields (query, form or multipart), uploaded files and host. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String host;

        String opt(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String message) throws Fail {
            String v = opt(key);
            if (v.isEmpty()) {
                throw new Fail(message);
            }
            return v;
        }

        int number(String key, String message) throws Fail {
            try {
                return Integer.parseInt(need(key, message));
            } catch (NumberFormatException e) {
                throw new Fail(message);
            }
        }

        User user() throws Fail {
            User u = Store.USERS.get(need("u_id", "Missing field: u_id"));
            if (u == null) {
                throw new Fail("Unknown user, please sign in again");
            }
            return u;
        }

        String abs(String path) {
            return "http://" + host + "/" + path;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final long DAY = 86400000L;
    private static HttpServer server;

    static {
        ROUTES.put("auth", Backend::auth);
        ROUTES.put("register", Backend::register);
        ROUTES.put("country", q -> ok("message", "", "data", countries()));
        ROUTES.put("HomeData", Backend::home);
        ROUTES.put("data", Backend::version);
        ROUTES.put("checkin", Backend::checkin);
        ROUTES.put("claimcheckin", Backend::claimCheckin);
        ROUTES.put("PlaySpin", Backend::playSpin);
        ROUTES.put("PlayVideo", Backend::playVideo);
        ROUTES.put("GetMoreApps", Backend::moreApps);
        ROUTES.put("DownloadApps", Backend::downloadApp);
        ROUTES.put("ClaimDownload", Backend::claimDownload);
        ROUTES.put("CheckOffer", Backend::checkOffer);
        ROUTES.put("OfferComplete", Backend::offerComplete);
        ROUTES.put("RateUs", Backend::rateUs);
        ROUTES.put("TopEarner", Backend::topEarner);
        ROUTES.put("RedeemArray", Backend::redeemArray);
        ROUTES.put("WalletCoin", Backend::withdraw);
        ROUTES.put("WalletHistory", Backend::walletHistory);
        ROUTES.put("Network", Backend::network);
        ROUTES.put("ChatList", Backend::chatList);
        ROUTES.put("AddFeedback", Backend::addFeedback);
        ROUTES.put("Passbook", Backend::passbook);
        ROUTES.put("News", Backend::appNews);
        ROUTES.put("NewsList", Backend::newsList);
        ROUTES.put("NewsCredit", Backend::newsCredit);
        ROUTES.put("CngProfile", Backend::profile);
        ROUTES.put("GetPlayingVideo", Backend::playingVideo);
        ROUTES.put("WatchVideo", Backend::watchVideo);
        ROUTES.put("MyVideoList", Backend::myVideos);
        ROUTES.put("AddMyVideo", Backend::addVideo);
        ROUTES.put("DeleteVideo", Backend::deleteVideo);
    }

    private Backend() {
    }

    /** Starts the server once (later calls do nothing) and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            final int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
            final Exception[] error = new Exception[1];
            // Created from a daemon thread, so the server's own threads are daemons too and never
            // keep the JVM alive on their own.
            Thread starter = new Thread(() -> {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                    s.createContext("/", Backend::handle);
                    s.setExecutor(Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                    server = s;
                } catch (Exception e) {
                    error[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (server == null) {
                throw new IllegalStateException("backend cannot listen on 127.0.0.1:" + port, error[0]);
            }
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend: http://127.0.0.1:" + start() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----
    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/")) {
                byte[] png;
                try {
                    png = image(path.substring(7));
                } catch (Throwable e) { // no usable java.awt here: the app shows its placeholder
                    png = new byte[0];
                }
                send(ex, png.length == 0 ? 404 : 200, "image/png", png);
                return;
            }
            if (path.startsWith("uploads/")) {
                byte[] data;
                synchronized (Store.class) {
                    data = Store.UPLOADS.get(path.substring(8));
                }
                send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            if (path.equals("policy")) {
                send(ex, 200, "text/html; charset=utf-8", Store.policy.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = ROUTES.get(path);
            Object out;
            if (route == null) {
                out = fail("No such endpoint: /" + path);
            } else {
                Req q = parse(ex);
                synchronized (Store.class) {
                    try {
                        out = route.run(q);
                    } catch (Fail e) {
                        Map<String, Object> f = fail(e.getMessage());
                        User u = Store.USERS.get(q.opt("u_id"));
                        if (u != null) { // screens that store the balance on any answer keep it
                            f.put("balance", s(u.balance));
                            f.put("mainBalance", s(u.balance));
                        }
                        out = f;
                    }
                }
            }
            send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.host = ex.getRequestHeaders().getFirst("Host");
        if (q.host == null) {
            q.host = "127.0.0.1:" + server.getAddress().getPort();
        }
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] body = Store.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), q);
        } else {
            form(new String(body, StandardCharsets.UTF_8), q);
        }
        return q;
    }

    private static void form(String text, Req q) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.f.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int split = s.indexOf("\r\n\r\n", start);
            if (start < 2 || next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = s.substring(start, split);
            byte[] data = s.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (name != null && file != null) {
                q.files.put(name, data);
                q.fileNames.put(name, file);
            } else if (name != null) {
                q.f.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** A placeholder picture for any image path: a colour drawn from the name. */
    private static synchronized byte[] image(String name) throws IOException {
        byte[] png = IMAGES.get(name);
        if (png == null) {
            boolean wide = name.startsWith("news");
            BufferedImage img = new BufferedImage(wide ? 320 : 96, wide ? 180 : 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(Color.WHITE);
            g.fillOval(img.getWidth() / 2 - 24, img.getHeight() / 2 - 24, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            IMAGES.put(name, png);
        }
        return png;
    }

    // ---- answer helpers ----
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", "true");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("status", "false", "message", message);
    }

    static String s(int n) {
        return String.valueOf(n);
    }

    static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    static String stamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    // ---- sign in and register ----
    private static Map<String, Object> login(User u, String message) {
        return ok("message", message, "spin", s(u.spin), "data", map("uId", u.uId, "name", u.name, "mNo", u.mNo,
                "mImei", u.mImei, "rCode", u.rCode, "status", "1", "mainBalance", s(u.balance)));
    }

    private static void device(User u, Req q) {
        if (!q.opt("m_imei").isEmpty()) {
            u.mImei = q.opt("m_imei");
        }
        if (!q.opt("m_imei2").isEmpty()) {
            u.mImei2 = q.opt("m_imei2");
        }
        if (!q.opt("gcm_id").isEmpty()) {
            u.gcmId = q.opt("gcm_id");
        }
    }

    /** Gives the referral coins: code may be empty; an unknown code is an error. */
    private static User referrer(String code, User self) throws Fail {
        if (code.isEmpty()) {
            return null;
        }
        User r = Store.byCode(code);
        if (r == null || r == self) {
            throw new Fail("Invalid referral code");
        }
        return r;
    }

    private static void join(User u, User ref) {
        Store.refreshDay(u);
        Store.credit(u, Store.cfg.joinCoin, "Joining bonus");
        if (ref != null) {
            u.referredBy = ref.rCode;
            Store.credit(u, Store.cfg.referJoinCoin, "Joined with code " + ref.rCode);
            Store.credit(ref, Store.cfg.referCoin, "Referral: " + u.name);
        }
    }

    /** registerWithEmail (email, gmail_key) signs a known user in; registerDevice (f_code) by device. */
    private static Object auth(Req q) throws Fail {
        if (q.f.containsKey("email") || q.f.containsKey("gmail_key")) {
            String email = q.need("email", "Please sign in with your Google account");
            User u = Store.byField(email, true);
            if (u == null) {
                throw new Fail("User not registered");
            }
            device(u, q);
            if (!q.opt("gmail_key").isEmpty()) {
                u.gmailKey = q.opt("gmail_key");
            }
            Store.refreshDay(u);
            return login(u, "Welcome back " + u.name);
        }
        String imei = q.need("m_imei", "Missing field: m_imei");
        User u = Store.byField(imei, false);
        if (u != null) {
            device(u, q);
            Store.refreshDay(u);
            return login(u, "Welcome back " + u.name);
        }
        User ref = referrer(q.opt("f_code"), null);
        u = Store.newUser("Guest", "");
        u.name = "Guest " + u.uId;
        device(u, q);
        join(u, ref);
        return login(u, "Account created");
    }

    private static Object register(Req q) throws Fail {
        String email = q.need("email", "Please sign in with your Google account");
        if (!email.contains("@")) {
            throw new Fail("Invalid email address");
        }
        User known = Store.byField(email, true);
        if (known != null) {
            device(known, q);
            Store.refreshDay(known);
            return login(known, "Welcome back " + known.name);
        }
        String name = q.need("name", "Please enter your name");
        String countryId = q.need("country_id", "Please select your country");
        if (Store.country(countryId) == null) {
            throw new Fail("Please select your country");
        }
        User ref = referrer(q.opt("r_code"), null);
        User u = Store.newUser(name, email);
        u.countryId = countryId;
        u.gmailKey = q.opt("gmail_key");
        device(u, q);
        join(u, ref);
        return login(u, "Registration successful");
    }

    private static List<Object> countries() {
        List<Object> list = new ArrayList<>();
        for (Store.Country c : Store.countries) {
            list.add(map("id", c.id, "name", c.name, "ribbon", c.ribbon, "image", c.image));
        }
        return list;
    }

    // ---- home ----
    private static Object home(Req q) throws Fail {
        User u = q.user();
        u.code = q.opt("code");
        u.lat = q.opt("lat");
        u.lon = q.opt("long");
        Store.refreshDay(u);
        Store.Config c = Store.cfg;
        List<Object[]> recent = new ArrayList<>();
        for (User other : Store.USERS.values()) {
            for (Withdrawal w : other.withdrawals) {
                recent.add(new Object[] {w, other.name});
            }
        }
        recent.sort((a, b) -> Long.compare(((Withdrawal) b[0]).time, ((Withdrawal) a[0]).time));
        List<Object> slider = new ArrayList<>();
        for (Object[] r : recent.subList(0, Math.min(10, recent.size()))) {
            Withdrawal w = (Withdrawal) r[0];
            boolean paytm = w.method.equals("paytm");
            slider.add(map("text", r[1] + " redeemed " + (paytm ? "Rs " : "$") + w.amount + " to " + (paytm ? "Paytm" : "PayPal")));
        }
        if (slider.isEmpty()) {
            slider.add(map("text", "Redeem your coins to PayPal or Paytm"));
        }
        return ok("coin", s(c.referCoin), "spin", s(u.spin), "mainBalance", s(u.balance),
                "shareMsg", String.format(c.shareMsg, u.rCode), "rateMsg", String.format(c.rateMsg, c.rateCoin),
                "profile", u.profileDone ? "1" : "0", "rate", u.rated ? "1" : "0", "surveyCoin", s(c.surveyCoin),
                "videoWatchCoin", s(c.videoWatchCoin), "shareDisplay", String.format(c.shareDisplay, c.referCoin, c.referJoinCoin),
                "watchSec", c.watchSec, "cVdoMsg", String.format(c.cVdoMsg, c.videoSpins), "sec", c.sec,
                "updateType", c.updateType, "versionCode", c.versionCode, "updateMessage", c.updateMessage, "sliderList", slider);
    }

    private static Object version(Req q) throws Fail {
        q.user();
        return ok("message", Store.cfg.updateMessage, "versionCode", Store.cfg.versionCode, "updateType", Store.cfg.updateType);
    }

    // ---- daily check-in: a 7-day streak; a missed day starts again at Day 1 ----
    private static int streakNow(User u) {
        long t = Store.today();
        return u.lastCheckin == t || (u.lastCheckin == t - 1 && u.streak < 7) ? u.streak : 0;
    }

    private static int todayDay(User u) {
        return u.lastCheckin == Store.today() ? u.streak : streakNow(u) + 1;
    }

    private static Object checkin(Req q) throws Fail {
        User u = q.user();
        int done = streakNow(u), today = todayDay(u);
        List<Object> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            LocalDate date = LocalDate.ofEpochDay(Store.today() + d - today);
            days.add(map("dayId", s(d), "dayLabel", "Day " + d, "dayDate", date.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)),
                    "checkedState", d <= done ? "1" : "0", "rewardText", s(Store.cfg.checkinRewards[d - 1])));
        }
        return ok("message", "Today is Day " + today, "days", days);
    }

    private static Object claimCheckin(Req q) throws Fail {
        User u = q.user();
        int day = q.number("day", "Please choose a day");
        if (u.lastCheckin == Store.today()) {
            throw new Fail("You have already checked in today. Come back tomorrow!");
        }
        int today = todayDay(u);
        if (day != today) {
            throw new Fail("Today is Day " + today + ". You can claim only today's reward.");
        }
        int coins = Store.cfg.checkinRewards[day - 1];
        u.streak = day;
        u.lastCheckin = Store.today();
        Store.credit(u, coins, "Daily check-in Day " + day);
        return ok("message", "Day " + day + " reward claimed", "coins", s(coins), "balance", s(u.balance));
    }

    // ---- spin wheel ----
    private static Object playSpin(Req q) throws Fail {
        User u = q.user();
        Store.refreshDay(u);
        if (u.spin <= 0) {
            throw new Fail("No spins left. Watch a video to get more spins.");
        }
        int[] w = Store.cfg.wheelWeights;
        int total = 0;
        for (int x : w) {
            total += x;
        }
        int pick = RANDOM.nextInt(total), index = 0;
        while (pick >= w[index]) {
            pick -= w[index++];
        }
        int coins = Store.cfg.wheelPrizes[index];
        u.spin--;
        Store.credit(u, coins, "Spin wheel");
        return ok("message", "You won " + coins + " coins", "spin", s(u.spin), "balance", s(u.balance), "wheelIndex", s(index + 1));
    }

    private static Object playVideo(Req q) throws Fail {
        User u = q.user();
        Store.refreshDay(u);
        if (u.videoSpinsToday >= Store.cfg.maxVideoSpinsPerDay) {
            throw new Fail("You have used all video bonuses for today. Come back tomorrow!");
        }
        u.videoSpinsToday++;
        u.spin += Store.cfg.videoSpins;
        return ok("message", "You got " + Store.cfg.videoSpins + " extra spins", "spin", s(u.spin), "balance", s(u.balance));
    }

    // ---- partner apps ----
    private static Object moreApps(Req q) throws Fail {
        User u = q.user();
        device(u, q);
        long now = Store.now();
        List<Object> list = new ArrayList<>();
        for (App a : Store.apps.apps) {
            if (u.claimedApps.contains(a.id)) {
                continue;
            }
            Long installed = u.installs.get(a.id);
            list.add(map("id", a.id, "logo", "images/app-" + a.id + ".png", "appName", a.appName, "coin", a.coin,
                    "packageName", a.packageName, "playStore", "https://play.google.com/store/apps/details?id=" + a.packageName,
                    "desc", a.desc, "status", installed == null ? "0" : "1", "datetime", stamp(installed == null ? now : installed),
                    "currentDatetime", stamp(now)));
        }
        return ok("message", list.isEmpty() ? "You have claimed every app offer" : "", "hour", Store.apps.hour, "coins", list);
    }

    private static Object downloadApp(Req q) throws Fail {
        User u = q.user();
        App a = Store.app(q.need("package_name", "Missing field: package_name"));
        if (a == null) {
            throw new Fail("This app is not in the offer list");
        }
        if (u.claimedApps.contains(a.id)) {
            throw new Fail("Reward for this app is already claimed");
        }
        device(u, q);
        if (!u.installs.containsKey(a.id)) {
            u.installs.put(a.id, Store.now());
        }
        return ok("message", "Install of " + a.appName + " recorded", "date", date(u.installs.get(a.id)));
    }

    private static Object claimDownload(Req q) throws Fail {
        User u = q.user();
        App a = Store.app(q.need("app_id", "Missing field: app_id"));
        if (a == null) {
            throw new Fail("Unknown app offer");
        }
        if (u.claimedApps.contains(a.id)) {
            throw new Fail("You have already claimed this reward");
        }
        if (!u.installs.containsKey(a.id)) {
            throw new Fail("Install " + a.appName + " first");
        }
        if (Store.now() < u.installs.get(a.id) + Long.parseLong(Store.apps.hour) * 3600000L) {
            throw new Fail("Keep " + a.appName + " installed until the timer ends, then claim");
        }
        u.claimedApps.add(a.id);
        Store.credit(u, Integer.parseInt(a.coin), "Installed " + a.appName);
        return ok("message", "You got " + a.coin + " coins for installing " + a.appName, "balance", s(u.balance));
    }

    // ---- bumper offer ----
    private static Offer offer(String id) {
        for (Offer o : Store.offers) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Object checkOffer(Req q) throws Fail {
        User u = q.user();
        for (Offer o : Store.offers) {
            if (!u.claimedOffers.contains(o.id)) {
                u.offer = o.id;
                return ok("message", "", "claimType", o.claimType, "description", o.description + " Reward: " + o.coin + " coins.",
                        "helpText", o.helpText);
            }
        }
        throw new Fail("You have completed every bumper offer. New offers come soon!");
    }

    private static Object offerComplete(Req q) throws Fail {
        User u = q.user();
        String type = q.need("offer", "Missing field: offer");
        Offer o = offer(u.offer == null ? "" : u.offer);
        if (o == null || u.claimedOffers.contains(o.id)) {
            throw new Fail("Open the bumper offer first");
        }
        if (!o.claimType.equals(type)) {
            throw new Fail("This task is not the current offer");
        }
        if (type.equals("1") && q.opt("package_name").isEmpty()) {
            throw new Fail("Install the advertised app to complete this offer");
        }
        u.claimedOffers.add(o.id);
        u.offer = null;
        Store.credit(u, o.coin, "Bumper offer");
        return ok("message", "Congratulations! You got " + o.coin + " coins", "balance", s(u.balance));
    }

    private static Object rateUs(Req q) throws Fail {
        User u = q.user();
        if (u.rated) {
            return ok("message", "You have already rated us. Thank you!", "mainBalance", s(u.balance), "rewardCoins", "0");
        }
        u.rated = true;
        Store.credit(u, Store.cfg.rateCoin, "Rate us");
        return ok("message", "Thank you for rating us", "mainBalance", s(u.balance), "rewardCoins", s(Store.cfg.rateCoin));
    }

    private static Object topEarner(Req q) {
        List<User> all = new ArrayList<>(Store.USERS.values());
        all.sort((a, b) -> b.earned != a.earned ? Integer.compare(b.earned, a.earned) : a.uId.compareTo(b.uId));
        List<Object> list = new ArrayList<>();
        for (User u : all.subList(0, Math.min(50, all.size()))) {
            Store.Country c = Store.country(u.countryId);
            list.add(map("name", u.name, "image", u.pImage.isEmpty() ? "images/user-" + u.uId + ".png" : u.pImage,
                    "coins", s(u.earned), "coin", s(u.earned), "rank", s(list.size() + 1), "country", c == null ? "" : c.name));
        }
        return ok("message", "", "users", list);
    }

    // ---- wallet ----
    private static Object redeemArray(Req q) throws Fail {
        User u = q.user();
        List<Object> list = new ArrayList<>();
        for (Redeem r : Store.redeem) {
            list.add(map("type", r.type, "amount", r.amount, "status", u.balance >= r.coin ? "1" : "0", "coin", s(r.coin)));
        }
        return ok("message", "", "list", list);
    }

    /** requestWithdrawal (mobile_no) and requestWithdrawalByEmail (email); coin = the amount or its price. */
    private static Object withdraw(Req q) throws Fail {
        User u = q.user();
        String wallet = q.need("wallet_name", "Please choose a wallet").toLowerCase(Locale.US);
        String type = wallet.equals("0") || wallet.equals("paytm") ? "0" : wallet.equals("1") || wallet.equals("paypal") ? "1" : null;
        if (type == null) {
            throw new Fail("Unknown wallet: " + wallet);
        }
        String coin = q.need("coin", "Please choose an amount");
        Redeem r = null;
        for (Redeem x : Store.redeem) {
            if (x.type.equals(type) && (x.amount.equals(coin) || s(x.coin).equals(coin))) {
                r = x;
            }
        }
        if (r == null) {
            throw new Fail("Unknown redeem amount: " + coin);
        }
        Withdrawal w = new Withdrawal();
        if (type.equals("0")) {
            w.method = "paytm";
            w.mobile = q.need("mobile_no", "Please enter your Paytm mobile number");
            if (!w.mobile.matches("\\+?[0-9]{10,13}")) {
                throw new Fail("Please enter a valid mobile number");
            }
        } else {
            w.method = "paypal";
            w.email = q.need("email", "Please enter your PayPal email");
            if (!w.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail("Please enter a valid email address");
            }
        }
        if (u.balance < r.coin) {
            throw new Fail("You need " + r.coin + " coins to redeem this; you have " + u.balance);
        }
        String label = (type.equals("0") ? "Rs " : "$") + r.amount;
        w.amount = r.amount;
        w.coins = r.coin;
        w.time = Store.now();
        u.withdrawals.add(w);
        Store.credit(u, -r.coin, "Redeem " + label + (type.equals("0") ? " to Paytm" : " to PayPal"));
        return ok("message", "Your request for " + label + " is received. It is paid within 24 hours.",
                "mainBalance", s(u.balance), "balance", s(u.balance));
    }

    private static Object walletHistory(Req q) throws Fail {
        User u = q.user();
        List<Object> list = new ArrayList<>();
        List<Withdrawal> newestFirst = new ArrayList<>(u.withdrawals);
        newestFirst.sort((a, b) -> Long.compare(b.time, a.time));
        for (Withdrawal w : newestFirst) {
            list.add(map("date", date(w.time), "status", Store.now() - w.time >= DAY ? "2" : "1", "method", w.method,
                    "email", w.email, "mobile", w.mobile, "amount", w.amount));
        }
        return ok("message", list.isEmpty() ? "No redeem history yet" : "", "data", list);
    }

    private static Object network(Req q) throws Fail {
        User u = q.user();
        List<Object> list = new ArrayList<>();
        for (User other : Store.USERS.values()) {
            if (u.rCode.equalsIgnoreCase(other.referredBy)) {
                list.add(map("title", other.name));
            }
        }
        return ok("message", list.isEmpty() ? "No friends joined with your code yet" : "", "groups", list);
    }

    // ---- help chat ----
    private static Object chatList(Req q) throws Fail {
        List<Object> list = new ArrayList<>();
        for (Message m : q.user().messages) {
            list.add(map("status", m.reply ? "1" : "0", "message", m.text));
        }
        return ok("message", "", "data", list);
    }

    private static Object addFeedback(Req q) throws Fail {
        User u = q.user();
        String msg = q.need("msg", "Please type your question");
        u.messages.add(new Message(false, msg, Store.now()));
        int ticket = 0;
        for (Message m : u.messages) {
            ticket += m.reply ? 0 : 1;
        }
        String reply = String.format(Store.cfg.supportReply, ticket);
        String lower = msg.toLowerCase(Locale.US);
        for (Map.Entry<String, String> e : Store.cfg.faq.entrySet()) {
            if (lower.contains(e.getKey())) {
                reply = e.getValue();
                break;
            }
        }
        u.messages.add(new Message(true, reply, Store.now()));
        return ok("message", "Your message has been sent");
    }

    private static Object passbook(Req q) throws Fail {
        User u = q.user();
        List<Object> list = new ArrayList<>();
        for (int i = u.passbook.size() - 1; i >= 0; i--) {
            Entry e = u.passbook.get(i);
            list.add(map("from", e.from, "change", (e.change >= 0 ? "+" : "") + e.change, "time", date(e.time)));
        }
        return ok("message", "", "balance", s(u.balance), "passbookList", list);
    }

    // ---- news ----
    private static Object appNews(Req q) throws Fail {
        q.user();
        List<Object> list = new ArrayList<>();
        for (Store.AppNews n : Store.appNews) {
            list.add(map("title", n.title, "news", n.news, "image", q.abs("images/news-app-" + list.size() + ".png"),
                    "url", n.url, "date", date(Store.now() - n.daysAgo * DAY)));
        }
        return ok("message", "", "newsList", list);
    }

    private static Object newsList(Req q) throws Fail {
        q.user();
        String cat = q.need("cat_name", "Missing field: cat_name");
        List<Article> all = null;
        for (Map.Entry<String, List<Article>> e : Store.news.entrySet()) {
            if (e.getKey().equalsIgnoreCase(cat)) {
                all = e.getValue();
            }
        }
        if (all == null) {
            throw new Fail("Unknown news category: " + cat);
        }
        int page = q.number("page", "Invalid page");
        int limit = q.opt("limit").isEmpty() ? 10 : q.number("limit", "Invalid limit");
        if (page < 1 || limit < 1 || limit > 50) {
            throw new Fail("Invalid page or limit");
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            Article a = all.get(i);
            list.add(map("id", a.id, "title", a.title, "text", a.text, "image", q.abs("images/news-" + a.id + ".png")));
        }
        return ok("message", list.isEmpty() ? "No more news" : "", "newsList", list, "news", list);
    }

    private static Object newsCredit(Req q) throws Fail {
        User u = q.user();
        String id = q.need("id", "Missing field: id");
        boolean known = false;
        for (List<Article> list : Store.news.values()) {
            for (Article a : list) {
                known |= a.id.equals(id);
            }
        }
        if (!known) {
            throw new Fail("Unknown news article");
        }
        if (u.readNews.contains(id)) {
            throw new Fail("You already got coins for this article");
        }
        if (u.newsDay != Store.today()) {
            u.newsDay = Store.today();
            u.newsToday = 0;
        }
        if (u.newsToday >= Store.cfg.newsCreditsPerDay) {
            throw new Fail("You have reached today's reading reward limit");
        }
        u.newsToday++;
        u.readNews.add(id);
        Store.credit(u, Store.cfg.newsCoin, "Read news");
        return ok("message", "You got " + Store.cfg.newsCoin + " coins for reading", "coins", s(Store.cfg.newsCoin),
                "mainBalance", s(u.balance), "balance", s(u.balance));
    }

    // ---- profile (multipart: name, m_no, u_id, optional file part p_image) ----
    private static Object profile(Req q) throws Fail {
        User u = q.user();
        String name = q.need("name", "Please enter your name");
        String mobile = q.need("m_no", "Please enter mobile number.");
        if (!mobile.matches("\\+?[0-9]{7,15}")) {
            throw new Fail("Please enter a valid mobile number");
        }
        for (User other : Store.USERS.values()) {
            if (other != u && mobile.equals(other.mNo)) {
                throw new Fail("This mobile number is used by another account");
            }
        }
        byte[] photo = q.files.get("p_image");
        if (photo != null && photo.length > 0) {
            String file = q.fileNames.get("p_image");
            String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase(Locale.US) : ".jpg";
            String key = u.uId + "-" + (Store.UPLOADS.size() + 1) + ext;
            Store.UPLOADS.put(key, photo);
            u.pImage = "uploads/" + key;
        }
        u.name = name;
        u.mNo = mobile;
        String reward = null;
        if (!u.profileDone) {
            u.profileDone = true;
            Store.credit(u, Store.cfg.profileCoin, "Profile completed");
            reward = s(Store.cfg.profileCoin);
        }
        return ok("message", "Profile updated", "rewardCoins", reward, "mainBalance", s(u.balance), "pImage", u.pImage);
    }

    // ---- watch videos and promote own videos ----
    private static Object playingVideo(Req q) throws Fail {
        User u = q.user();
        if (u.servedVideo != null) { // asked for the next one without finishing: skipped
            u.watched.add(u.servedVideo);
        }
        // Videos other users promote come first, then the seed videos in turn.
        for (Video v : Store.PROMOTED) {
            if (v.delivered < v.views && !v.owner.equals(u.uId) && !u.watched.contains(v.id)) {
                u.servedVideo = v.id;
                return ok("message", "", "video", map("yLink", v.yLink, "videoId", v.id));
            }
        }
        if (Store.videos.isEmpty()) {
            throw new Fail("No video available now");
        }
        Store.SeedVideo v = Store.videos.get(u.videoCursor++ % Store.videos.size());
        u.servedVideo = v.id;
        return ok("message", "", "video", map("yLink", v.yLink, "videoId", v.id));
    }

    private static Object watchVideo(Req q) throws Fail {
        User u = q.user();
        String id = q.need("id", "Missing field: id");
        if (!id.equals(u.servedVideo)) {
            throw new Fail("Please watch the video first");
        }
        if (u.watchDay != Store.today()) {
            u.watchDay = Store.today();
            u.watchedToday = 0;
        }
        if (u.watchedToday >= Store.cfg.maxWatchPerDay) {
            throw new Fail("You have reached today's video reward limit");
        }
        u.watchedToday++;
        u.servedVideo = null;
        for (Video v : Store.PROMOTED) {
            if (v.id.equals(id)) {
                v.delivered++;
                u.watched.add(id);
            }
        }
        int coins = Store.cfg.videoWatchCoin;
        Store.credit(u, coins, "Watched a video");
        return ok("message", "You got " + coins + " coins", "coins", s(coins));
    }

    private static Object myVideos(Req q) throws Fail {
        User u = q.user();
        List<Object> list = new ArrayList<>();
        for (Video v : Store.PROMOTED) {
            if (v.owner.equals(u.uId)) {
                list.add(map("id", v.id, "no", s(list.size()), "link", v.link, "views", s(v.views),
                        "coin", s(v.views * v.perView), "status", v.delivered >= v.views ? "1" : "0", "delivered", s(v.delivered)));
            }
        }
        return ok("message", list.isEmpty() ? "No videos yet" : "", "coinPerView", s(Store.cfg.coinPerView), "videos", list);
    }

    private static Object addVideo(Req q) throws Fail {
        User u = q.user();
        String link = q.need("link", "Please enter link");
        Matcher m = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/)([A-Za-z0-9_-]{6,})").matcher(link);
        if (!link.matches("(?i)(https?://)?(www\\.|m\\.)?(youtube\\.com|youtu\\.be)/.*") || !m.find()) {
            throw new Fail("Please enter a valid YouTube link");
        }
        int views = q.number("watch", "Please enter order views");
        if (views < Store.cfg.minViews) {
            throw new Fail("Order at least " + Store.cfg.minViews + " views");
        }
        long cost = (long) views * Store.cfg.coinPerView;
        if (u.balance < cost) {
            throw new Fail("You need " + cost + " coins for " + views + " views; you have " + u.balance);
        }
        Video v = new Video();
        v.id = "v" + Store.nextVideoId++;
        v.owner = u.uId;
        v.link = link;
        v.yLink = m.group(1);
        v.views = views;
        v.perView = Store.cfg.coinPerView;
        v.time = Store.now();
        Store.PROMOTED.add(v);
        Store.credit(u, (int) -cost, "Promoted video: " + views + " views");
        return ok("message", "Your video is added: " + views + " views for " + cost + " coins", "mainBalance", s(u.balance));
    }

    /** The id comes as entert_id (the declared deleteVideo) or as id. */
    private static Object deleteVideo(Req q) throws Fail {
        User u = q.user();
        String id = q.opt("entert_id").isEmpty() ? q.need("id", "Missing field: entert_id") : q.opt("entert_id");
        for (Video v : Store.PROMOTED) {
            if (v.id.equals(id) && v.owner.equals(u.uId)) {
                // No refund: the app's delete answer (ApiResponse) carries no balance to show.
                Store.PROMOTED.remove(v);
                return ok("message", "Video removed");
            }
        }
        throw new Fail("Video not found");
    }
}
