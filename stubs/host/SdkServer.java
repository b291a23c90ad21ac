// Stand-in for the SDK's server (its login, pay, binding and push-config endpoints), in memory, on 127.0.0.1.
package host;

import app.login.SdkUtils;

import com.elmeza.sdk.fusion.FusionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the SDK's server: answers every call of the SDK on 127.0.0.1 and keeps accounts,
 * SMS codes, binds, orders, roles and ad views in memory. Requests are gzip JSON whose header bytes
 * the client scrambles (google_pay_notify is plain JSON); replies are gzip JSON. The sign header is
 * not checked. SMS codes are printed on the console, where the user reads them. The MQTT broker
 * handed out by subscribe comes from the system properties mqtt.host and mqtt.port; init's
 * server.run_env from sdk.run_env ("test" shows the SDK's test banner; default "prod").
 */
public final class SdkServer {

    /** The keys of init's api_list; each one is also this server's path for that call. */
    private static final String[] API = {"register", "login", "login_guest", "login_token", "login_mobile",
            "login_one_click", "sms_code", "mobile", "order", "order_check", "role", "password_reset",
            "password_change", "subscribe", "adview", "google_pay_notify", "facebook_auth", "huawei_pay_notify",
            "xiaomi_pay_notify", "rustore_pay_notify", "id_report", "account_remove", "vk_auth", "test_report",
            "translate", "google_auth"};
    private static final long SMS_TTL_MS = 10 * 60 * 1000;

    private static final class Account {
        String id, name, pwd, plain = "", token, phone = "", device = "";
        final Map<String, String> oauth = new LinkedHashMap<>(); // type -> third-party user id
    }

    private static final class Order {
        String id, uid, amount, status = "0";
        JsonObject request;
    }

    private final HttpServer http;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String secret = hex(16);
    private int nextId = 100001;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byOauth = new HashMap<>();   // "type:id"
    private final Map<String, Account> byDevice = new HashMap<>();  // guest account of a device
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, expiry}
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> roles = new LinkedHashMap<>(); // "uid|server|role"
    private final Map<String, Integer> adViews = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>(); // path -> request bodies
    private volatile String googlePlayType = "", webPayType = "", newestSmsCode;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static SdkServer start(int port) {
        try {
            return new SdkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("sdk server: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/", the base URL the SDK's init is posted to. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Takes the pay method types that the running client picks Google Play and web pay by, from the
     * client's own values, so no type is written here. Its starter calls this inside the app's sandbox.
     */
    public void payTypesFromClient() {
        googlePlayType = FusionUtil.getInstance().channelList[0];
        webPayType = SdkUtils.caesarShift(FusionUtil.webPayType);
    }

    /** The newest SMS code sent to any number (what the player's phone received), or null. */
    public String newestSmsCode() {
        return newestSmsCode;
    }

    /** The code last sent to this mobile number (as printed on the console), or null. */
    public synchronized String lastSmsCode(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if (e.getKey().replaceAll("[^0-9]", "").endsWith(digits)) return e.getValue()[0];
        }
        return null;
    }

    /** The bodies of the POST calls made to this path so far, oldest first. */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        System.out.println("[server] " + ex.getRequestMethod() + " /" + path);
        byte[] out;
        String type;
        try {
            byte[] in = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                out = page(path, ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                type = path.endsWith(".txt") ? "text/plain; charset=utf-8" : "text/html; charset=utf-8";
            } else {
                // The pay notifications come as plain JSON, every other call as scrambled gzip.
                String json = path.endsWith("_pay_notify") ? new String(in, StandardCharsets.UTF_8) : unscramble(in);
                JsonObject req = JsonParser.parseString(json).getAsJsonObject();
                JsonObject reply;
                synchronized (this) {
                    received.computeIfAbsent(path, k -> new ArrayList<>()).add(req);
                    reply = answer(path, req);
                }
                out = gzip(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            System.out.println("[server] bad request /" + path + ": " + e);
            out = gzip(gson.toJson(fail("bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8));
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Puts back the gzip magic, method and a zero mtime that the client overwrote, then gunzips. */
    private static String unscramble(byte[] b) throws IOException {
        b[0] = 0x1f;
        b[1] = (byte) 0x8b;
        b[2] = 8;
        for (int i = 4; i < 8; i++) b[i] = 0;
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(b))) {
            return new String(readAll(gz), StandardCharsets.UTF_8);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ---- calls ----

    private JsonObject answer(String path, JsonObject req) {
        if (path.endsWith("_pay_notify")) return payNotify(path, req);
        switch (path) {
            case "init": return init(req);
            case "register": return register(req);
            case "login": return loginPassword(req);
            case "login_guest": return has(req, "oauth") ? loginOauth(obj(req, "oauth")) : loginGuest(req);
            case "login_token": return loginToken(req);
            case "login_mobile": return loginMobile(req);
            case "login_one_click": return fail("one-click login is not available on this server");
            case "sms_code": return smsCode(req);
            case "mobile": return bindPhone(req);
            case "password_reset": return resetPassword(req);
            case "password_change": return changePassword(req);
            case "order": return createOrder(req);
            case "order_check": return checkOrder(req);
            case "role": return role(req);
            case "adview": return adView(req);
            case "subscribe": return subscribe(req);
            case "facebook_auth": case "google_auth": case "vk_auth": return bindOauth(req);
            case "account_remove": return removeAccount(req);
            case "translate": return translate(req);
            case "id_report": case "test_report": case "install_referrer": return ok();
            default: return fail("unknown api: " + path);
        }
    }

    private JsonObject init(JsonObject req) {
        JsonObject r = ok();
        r.add("app", o("secret", secret));
        String device = str(obj(req, "device"), "id");
        r.add("device", o("id", device.isEmpty() ? "dev-" + hex(8) : device));
        JsonObject server = o("version", "1.0", "run_env", System.getProperty("sdk.run_env", "prod"), "product_id", "local");
        server.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        r.add("server", server);
        JsonObject apiList = new JsonObject();
        for (String key : API) apiList.addProperty(key, base + key);
        r.add("api_list", apiList);
        JsonArray actions = new JsonArray();
        actions.add(o("type", "install_referrer", "target", base + "install_referrer"));
        r.add("actions", actions);

        JsonObject config = new JsonObject();
        JsonObject service = o("url", base + "page/service", "privacy", base + "page/privacy.txt",
                "agreement", base + "page/agreement.txt", "one_click_agreement", base + "page/one_click_agreement.txt",
                "fb_home", base + "page/fb_home");
        config.add("service", service);
        config.add("user_center", o("type", "web", "url", base + "page/user_center", "size", ""));
        config.addProperty("auto_login", "0");
        config.addProperty("log_status", "0");
        config.add("docker", o("status", "1"));
        JsonObject login = new JsonObject();
        String[][] methods = {{"guest", "Guest"}, {"register", "Account"}, {"mobile", "Phone"},
                {"google", "Google"}, {"facebook", "Facebook"}, {"vk", "VK"}};
        for (String[] m : methods) {
            JsonObject item = o("status", "1", "image", "", "only_login", "0");
            item.add("label", o("text", m[1], "color", ""));
            login.add(m[0], item);
        }
        JsonObject skin = new JsonObject();
        skin.add("login", login);
        JsonObject adaption = new JsonObject();
        adaption.add("report", o("facebook", "0", "adjust", "0", "firebase", "0", "apps_flyer", "0"));
        adaption.add("skin", skin);
        config.add("adaption", adaption);
        r.add("config", config);
        return r;
    }

    private JsonObject register(JsonObject req) {
        String name = str(req, "username"), pwd = str(req, "password");
        if (name.isEmpty() || pwd.isEmpty()) return fail("username and password are required");
        if (byName.containsKey(name)) return fail("account " + name + " already exists");
        Account a = newAccount(name);
        a.pwd = pwd;
        return loginReply(a, true);
    }

    private JsonObject loginPassword(JsonObject req) {
        Account a = byName.get(str(req, "username"));
        if (a == null) return fail("account not found");
        if (!a.pwd.equals(str(req, "password"))) return fail("wrong password");
        return loginReply(a, false);
    }

    /** Token login: the account named by user.id with its current token; a stale token asks for relogin. */
    private JsonObject loginToken(JsonObject req) {
        JsonObject user = obj(req, "user");
        Account a = accounts.get(str(user, "id"));
        if (a == null) return fail("account not found");
        if (!a.token.equals(str(user, "token"))) {
            JsonObject r = fail("login expired, please log in again");
            r.addProperty("status", "relogin");
            return r;
        }
        return loginReply(a, false);
    }

    /** A guest account per device: created with a generated name and password on first use. */
    private JsonObject loginGuest(JsonObject req) {
        String device = str(obj(req, "device"), "id");
        Account a = device.isEmpty() ? null : byDevice.get(device);
        boolean created = a == null;
        if (created) {
            a = generated("guest");
            a.device = device;
            if (!device.isEmpty()) byDevice.put(device, a);
        }
        return loginReply(a, created);
    }

    /** Third-party login: one account per (type, third-party user id). */
    private JsonObject loginOauth(JsonObject oauth) {
        String type = str(oauth, "type"), uid = str(obj(oauth, "user"), "id");
        if (uid.isEmpty()) return fail("missing " + type + " user id");
        Account a = byOauth.get(type + ":" + uid);
        boolean created = a == null;
        if (created) {
            a = generated(type.isEmpty() ? "oauth" : type);
            a.oauth.put(type, uid);
            byOauth.put(type + ":" + uid, a);
        }
        JsonObject r = loginReply(a, created);
        JsonObject o = o("src", type);
        o.add("user", o("id", uid));
        r.getAsJsonObject("user").add("oauth", o);
        return r;
    }

    private JsonObject loginMobile(JsonObject req) {
        String phone = phone(req);
        String err = useCode(phone, str(req, "sms_code"));
        if (err != null) return fail(err);
        Account a = byPhone.get(phone);
        boolean created = a == null;
        if (created) {
            a = generated("m");
            a.phone = phone;
            byPhone.put(phone, a);
        }
        return loginReply(a, created);
    }

    private JsonObject smsCode(JsonObject req) {
        String phone = phone(req);
        if (phone.substring(phone.indexOf(' ') + 1).isEmpty()) return fail("mobile number is required");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        newestSmsCode = code;
        System.out.println("[server] sms code for " + phone + ": " + code);
        return ok();
    }

    private JsonObject bindPhone(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        String phone = phone(req);
        Account owner = byPhone.get(phone);
        if (owner != null && owner != a) return fail("this number is bound to another account");
        String err = useCode(phone, str(req, "sms_code"));
        if (err != null) return fail(err);
        byPhone.remove(a.phone);
        a.phone = phone;
        byPhone.put(phone, a);
        return ok();
    }

    /** Reset by SMS: the number's account takes the new password the client sent; the reply names the account. */
    private JsonObject resetPassword(JsonObject req) {
        String phone = phone(req);
        Account a = byPhone.get(phone);
        if (a == null) return fail("no account is bound to " + phone);
        String pwd = str(req, "new_password");
        if (pwd.isEmpty()) return fail("new password is required");
        String err = useCode(phone, str(req, "sms_code"));
        if (err != null) return fail(err);
        setPassword(a, pwd);
        JsonObject r = ok();
        r.add("user", o("name", a.name));
        return r;
    }

    private JsonObject changePassword(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        if (!a.pwd.equals(str(req, "old_password"))) return fail("wrong old password");
        String pwd = str(req, "new_password");
        if (pwd.isEmpty()) return fail("new password is required");
        setPassword(a, pwd);
        return ok();
    }

    private JsonObject createOrder(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        JsonObject in = obj(req, "order");
        String amount = str(in, "amount");
        if (amount.isEmpty()) return fail("order amount is required");
        Order order = new Order();
        order.id = "O" + System.currentTimeMillis() + orders.size();
        order.uid = a.id;
        order.amount = amount;
        order.request = in;
        orders.put(order.id, order);
        String text = amount + " USD";
        JsonObject out = o("id", order.id, "price", amount, "currency", "USD", "amount", amount,
                "amount_text", text, "discount_text", "", "display_view", "1");
        JsonArray methods = new JsonArray();
        // Google Play and web pay carry the types the client computes (payTypesFromClient); "card" is one it doesn't know.
        String[][] kinds = {{"Google Play", googlePlayType}, {"Web payment", webPayType}, {"Bank card", "card"}};
        for (String[] k : kinds) {
            methods.add(o("name", k[0], "logo", "", "type", k[1], "order_url", base + "pay?order=" + order.id + "&method=" + methods.size(),
                    "note", "", "is_show_back", "1", "orientation", "0", "popup", "0", "is_discount", "0", "price", amount,
                    "currency", "USD", "amount", amount, "amount_text", text, "discount_text", ""));
        }
        out.add("pay_method", methods);
        JsonObject r = ok();
        r.add("order", out);
        return r;
    }

    private JsonObject checkOrder(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        Order order = orders.get(str(obj(req, "order"), "id"));
        if (order == null || !order.uid.equals(a.id)) return fail("order not found");
        JsonObject r = ok();
        r.add("order", o("id", order.id, "pay_status", order.status));
        return r;
    }

    /** A channel reports a purchase for one of our orders: the order becomes paid. */
    private JsonObject payNotify(String path, JsonObject req) {
        Order order = orders.get(str(req, "orderId"));
        String token = str(req, "purchaseToken");
        JsonObject r;
        if (order == null) {
            r = fail("order not found");
        } else if (token.isEmpty()) {
            r = fail("purchase token is required");
        } else {
            order.status = "1";
            System.out.println("[server] order " + order.id + " paid (" + path + ")");
            r = ok();
        }
        r.addProperty("token", token);
        return r;
    }

    private JsonObject role(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        JsonObject role = obj(req, "role");
        roles.put(a.id + "|" + str(role, "server") + "|" + str(role, "id"), role);
        return ok();
    }

    private JsonObject adView(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        adViews.merge(a.id, 1, Integer::sum);
        return ok();
    }

    private JsonObject subscribe(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        JsonObject payload = o("type", "mqtt", "ip", System.getProperty("mqtt.host", "127.0.0.1"),
                "port", System.getProperty("mqtt.port", "1883"), "username", a.id, "password", a.token,
                "keep_alive", "60", "client_id", "sdk-" + a.id + "-" + hex(4));
        JsonArray topics = new JsonArray();
        topics.add(o("topic", "user/" + a.id, "qos", "1"));
        topics.add(o("topic", "all", "qos", "0", "unsubscribe", "exit"));
        payload.add("topics", topics);
        JsonObject r = ok();
        r.add("payload", payload);
        return r;
    }

    private JsonObject bindOauth(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        JsonObject oauth = obj(req, "oauth");
        String type = str(oauth, "type"), uid = str(obj(oauth, "user"), "id");
        if (uid.isEmpty()) return fail("missing " + type + " user id");
        Account owner = byOauth.get(type + ":" + uid);
        if (owner != null && owner != a) return fail("this " + type + " account is bound to another user");
        String old = a.oauth.put(type, uid);
        if (old != null) byOauth.remove(type + ":" + old);
        byOauth.put(type + ":" + uid, a);
        return ok();
    }

    private JsonObject removeAccount(JsonObject req) {
        Account a = user(req);
        if (a == null) return fail("please log in again");
        accounts.remove(a.id);
        byName.remove(a.name);
        byPhone.remove(a.phone);
        byDevice.remove(a.device);
        for (Map.Entry<String, String> e : a.oauth.entrySet()) byOauth.remove(e.getKey() + ":" + e.getValue());
        JsonObject r = ok();
        r.addProperty("uid", a.id);
        return r;
    }

    /** No translation service here: each text comes back marked with the target language, "[tl] text". */
    private JsonObject translate(JsonObject req) {
        JsonObject data = obj(req, "data");
        String target = str(data, "target_language");
        JsonArray out = new JsonArray();
        JsonElement list = data.get("text_list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement t : list.getAsJsonArray()) out.add("[" + target + "] " + (t.isJsonNull() ? "" : t.getAsString()));
        }
        JsonObject r = ok();
        r.add("data", out);
        return r;
    }

    /** GET pages linked from init's config and the pay methods' order_url. */
    private synchronized String page(String path, String query) {
        if (path.equals("pay")) {
            String id = query == null ? "" : query.replaceAll(".*order=([^&]*).*", "$1");
            Order order = orders.get(id);
            if (order == null) return "<html><body><p>Order not found.</p></body></html>";
            return "<html><body><h3>Order " + order.id + "</h3><p>" + str(order.request, "item") + "</p><p>Amount: " + order.amount + " USD</p><p>Status: "
                    + ("1".equals(order.status) ? "paid" : "unpaid") + "</p><p>This server takes no payments.</p></body></html>";
        }
        String name = path.replaceFirst("^page/", "").replace(".txt", "").replace('_', ' ');
        if (path.endsWith(".txt")) return name + " of the local SDK server.\n";
        return "<html><body><h3>" + name + "</h3><p>Local SDK server.</p></body></html>";
    }

    // ---- accounts ----

    private Account newAccount(String name) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.name = name;
        a.token = hex(16);
        accounts.put(a.id, a);
        byName.put(name, a);
        return a;
    }

    /** An account with a generated name and password (guest, phone and third-party accounts). */
    private Account generated(String prefix) {
        Account a = newAccount(prefix + nextId);
        a.plain = hex(4);
        a.pwd = md5(a.plain);
        return a;
    }

    private void setPassword(Account a, String hash) {
        a.pwd = hash;
        a.plain = "";
    }

    /** The account named by the request's user{id, token}; null if unknown or the token is stale. */
    private Account user(JsonObject req) {
        JsonObject user = obj(req, "user");
        Account a = accounts.get(str(user, "id"));
        return a != null && a.token.equals(str(user, "token")) ? a : null;
    }

    private JsonObject loginReply(Account a, boolean created) {
        JsonObject user = o("id", a.id, "name", a.name, "password", a.plain, "token", a.token,
                "created", created ? "1" : "0", "mobile_bind", a.phone.isEmpty() ? "0" : "1",
                "fb_bind", a.oauth.containsKey("facebook") ? "1" : "0");
        JsonArray actions = new JsonArray();
        actions.add(o("type", "subscribe", "force", "0"));
        if (a.phone.isEmpty()) actions.add(o("type", "mobile", "force", "0"));
        JsonObject r = ok();
        r.add("user", user);
        r.add("actions", actions);
        return r;
    }

    // ---- SMS ----

    /** "+dial mobile"; a mobile sent with the dial code in front ("+44555...") is the same number. */
    private static String phone(JsonObject req) {
        String dial = str(req, "dial_code").replaceAll("[^0-9]", "");
        String mobile = str(req, "mobile").trim();
        if (mobile.startsWith("+" + dial)) mobile = mobile.substring(dial.length() + 1);
        return "+" + dial + " " + mobile.replaceAll("[^0-9]", "");
    }

    /** Checks the code sent to this number and consumes it; returns the error, or null. */
    private String useCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null) return "please request a verification code first";
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            smsCodes.remove(phone);
            return "verification code expired";
        }
        if (!sent[0].equals(code.trim())) return "wrong verification code";
        smsCodes.remove(phone);
        return null;
    }

    // ---- helpers ----

    /** The client's SdkUtils.digestString: MD5 as lowercase hex. */
    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject ok() {
        return o("status", "ok", "errmsg", "");
    }

    private static JsonObject fail(String msg) {
        return o("status", "error", "errmsg", msg);
    }

    private static JsonObject o(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static boolean has(JsonObject o, String key) {
        return o.get(key) != null && o.get(key).isJsonObject();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return has(o, key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }
}
