/*
 * Answers the app's HTTP calls from in-memory state that reset rebuilds by parsing seed.json
 * afresh, so edits made through the API to accounts, notices or orders never outlive a reset.
 * dispatch, reset, advanceClock and smsCode all hold the instance lock, so a test can reset, move
 * the clock or read a code between requests without racing one. dispatch routes on the path:
 * district lookup, login, token renewal, SMS codes, password reset and /files/ need no token, and
 * any other path without an unexpired bearer token gets 403. Expiry is judged against now(), the
 * wall clock plus clockOffset, so advanceClock(TOKEN_TTL + 1) makes every issued token fail while
 * refresh can still renew it. Notices and orders are kept newest first, and application errors
 * come back as HTTP 200 with a JSON status_code other than 100000.
 */
package propertyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the estate's property server (not to be had here). It keeps districts, accounts,
 * tokens, SMS codes, notices, work orders, pictures and gates in memory, seeded from seed.json
 * beside it, and computes every answer of moudle/network/apiservice/ from that state. The SMS
 * gateway and the gate controller are plain stand-ins: a code is printed (and readable through
 * smsCode), a gate operation only answers its outcome.
 */
public class PropertyServer extends Dispatcher {
    public static final int PORT = 8001;
    /** how long a token is good for; PUT api/auth renews an expired one */
    public static final long TOKEN_TTL = 2 * 60 * 60 * 1000L;
    /** a renewed token may be renewed again this long, for the calls that were under way with it */
    private static final long RENEW_GRACE = 30 * 1000L;
    private static final String OK = "100000";

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private JsonObject seed;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> tokenOwners = new HashMap<>();
    private final Map<String, Long> renewed = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> cases = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Boolean> messageRead = new HashMap<>();
    private long clockOffset;

    public PropertyServer() {
        server.setDispatcher(this);
        reset();
    }

    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), PORT);
    }

    /** Back to the seed data: no tokens, no codes, the seeded accounts, notices and orders. */
    public synchronized void reset() {
        seed = JsonParser.parseReader(new InputStreamReader(
                PropertyServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        accounts.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(e.getAsJsonObject().get("login_name").getAsString(), e.getAsJsonObject());
        }
        notices.clear();
        for (JsonElement e : seed.getAsJsonArray("notices")) notices.add(0, e.getAsJsonObject());
        cases.clear();
        for (JsonElement e : seed.getAsJsonArray("cases")) cases.add(0, e.getAsJsonObject());
        tokens.clear();
        tokenOwners.clear();
        renewed.clear();
        smsCodes.clear();
        files.clear();
        messageRead.clear();
        clockOffset = 0;
    }

    /** Moves the server's clock on, so that tokens expire as they would with time. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The last SMS code sent to a phone (what the SMS gateway would deliver). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        byte[] body = request.getBody().readByteArray();
        Map<String, String> form = parseForm(request, body);
        String base = "http://" + request.getHeader("Host") + "/";
        if (path.equals("/api/district/code")) {
            JsonArray districts = seed.getAsJsonArray("districts");
            for (JsonElement d : districts) {
                if (d.getAsString().equals(url.queryParameter("code"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("port", server.getPort());
                    return ok(data);
                }
            }
            return fail("400100", "小区编号不存在");
        }
        if (path.equals("/api/auth") && method.equals("POST")) return login(form);
        if (path.equals("/api/auth") && method.equals("PUT")) return refresh(bearer(request.getHeader("Authorization")));
        if (path.equals("/api/user/smscode")) return smsCode(url);
        if (path.equals("/api/user/password")) return resetPassword(form);
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring("/files/".length()));
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(file));
        }
        // every other path, web pages too, needs a live token in the Authorization header
        String token = bearer(request.getHeader("Authorization"));
        JsonObject user = userOf(token);
        if (user == null) {
            return new MockResponse().setResponseCode(403).setBody("{\"status_code\":403,\"message\":\"token 无效或已过期\"}");
        }
        if (path.startsWith("/gv/")) return noticePage(path.substring(4));
        if (path.equals("/message")) return messagePage(user);
        if (path.equals("/api/index") && method.equals("GET")) return home(user, base);
        if (path.equals("/api/index/new")) {
            for (JsonObject c : cases) {
                if (c.get("type").getAsString().equals(form.get("type"))) c.addProperty("is_new", 0);
            }
            return new MockResponse().setBody("\"success\"");
        }
        if (path.equals("/api/menu/action")) return actions(user);
        if (path.equals("/api/content/notices")) return ok(page(notices, url));
        if (path.equals("/api/admin/userinfo")) return method.equals("GET") ? userInfo(user) : updateUser(user, form);
        if (path.equals("/api/admin/image")) return uploadAvatar(user, request, body, base);
        if (path.equals("/api/index/xzhy/channels")) return ok(channels());
        if (path.equals("/api/index/xzhy/channel")) return operateGate(multipart(request, body));
        if (path.startsWith("/api/case/")) return workOrders(user, path.substring("/api/case/".length()), method, url, form, request, body, base);
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse login(Map<String, String> form) {
        JsonObject account = accounts.get(form.get("login_name"));
        if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
            return fail("401001", "账号或密码错误");
        }
        return issueToken(account);
    }

    private MockResponse issueToken(JsonObject account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(now());
        tokens.put(token, now() + TOKEN_TTL);
        tokenOwners.put(token, account.get("login_name").getAsString());
        JsonObject json = status(OK, "登录成功");
        json.addProperty("access_token", token);
        json.addProperty("token_type", "bearer");
        return json(json);
    }

    /**
     * A token that was issued gets a new one; a renewed token is revoked once RENEW_GRACE has passed,
     * and tokens never issued or revoked get 500.
     */
    private MockResponse refresh(String token) {
        String owner = tokenOwners.get(token);
        Long renewedAt = renewed.get(token);
        if (owner == null || (!tokens.containsKey(token) && (renewedAt == null || now() - renewedAt > RENEW_GRACE))) {
            return new MockResponse().setResponseCode(500).setBody("{\"status_code\":500,\"message\":\"token 已失效\"}");
        }
        if (tokens.remove(token) != null) renewed.put(token, now());
        return issueToken(accounts.get(owner));
    }

    private JsonObject userOf(String token) {
        Long expires = token == null ? null : tokens.get(token);
        return expires == null || expires < now() ? null : accounts.get(tokenOwners.get(token));
    }

    private static String bearer(String header) {
        if (header == null || !header.toLowerCase().startsWith("bearer ")) return null;
        return header.substring("bearer ".length()).trim();
    }

    private MockResponse smsCode(HttpUrl url) {
        String phone = url.queryParameter("phone");
        for (JsonObject account : accounts.values()) {
            if (account.get("phone").getAsString().equals(phone)) {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[SMS] " + phone + " 验证码 " + code);
                return json(status(OK, "验证码已发送"));
            }
        }
        return fail("400201", "该手机号未绑定账号");
    }

    private MockResponse resetPassword(Map<String, String> form) {
        JsonObject account = accounts.get(form.get("login_name"));
        if (account == null) return fail("400202", "账号不存在");
        if (!account.get("phone").getAsString().equals(form.get("phone"))) return fail("400203", "手机号与账号不符");
        String code = smsCodes.get(form.get("phone"));
        if (code == null || !code.equals(form.get("sms_code"))) return fail("400204", "验证码错误");
        String password = form.get("password");
        if (password == null || password.length() < 6) return fail("400205", "密码至少 6 位");
        if (!password.equals(form.get("password_confirmation"))) return fail("400206", "两次密码不一致");
        account.addProperty("password", password);
        smsCodes.remove(form.get("phone"));
        return json(status(OK, "密码已重置"));
    }

    private MockResponse home(JsonObject user, String base) {
        JsonObject data = new JsonObject();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", user.get("id").getAsInt());
        u.addProperty("name", user.get("name").getAsString());
        data.add("user", u);
        if (!notices.isEmpty()) data.add("notice", notices.get(0));
        JsonObject notification = new JsonObject();
        notification.addProperty("web_url", base + "message");
        notification.addProperty("is_read", messageRead.containsKey(user.get("login_name").getAsString()) ? 1 : 0);
        data.add("notification", notification);
        for (String type : new String[]{"complain", "maintain"}) {
            JsonArray open = new JsonArray();
            int total = 0;
            for (JsonObject c : cases) {
                if (c.get("type").getAsString().equals(type) && !"已完结".equals(c.get("status").getAsString())) {
                    if (total++ < 2) {
                        JsonObject item = new JsonObject();
                        item.add("title", c.get("title"));
                        item.add("is_new", c.get("is_new"));
                        open.add(item);
                    }
                }
            }
            JsonObject section = new JsonObject();
            section.addProperty("total", total);
            section.add("data", open);
            data.add(type, section);
        }
        return ok(data);
    }

    private MockResponse actions(JsonObject user) {
        JsonObject data = new JsonObject();
        JsonArray granted = user.getAsJsonArray("actions");
        String[] names = {"投诉接单", "投诉指派", "报修接单", "报修指派"};
        for (int i = 0; i < names.length; i++) {
            JsonObject action = new JsonObject();
            action.addProperty("name", names[i]);
            action.addProperty("status", granted.contains(new com.google.gson.JsonPrimitive(names[i])) ? 1 : 0);
            data.add(String.valueOf(i + 1), action);
        }
        return ok(data);
    }

    private static JsonObject page(List<JsonObject> items, HttpUrl url) {
        int page = Math.max(1, intParam(url, "page", 1));
        int perPage = Math.max(1, intParam(url, "pre_page", 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) data.add(items.get(i));
        JsonObject json = new JsonObject();
        json.addProperty("last_page", Math.max(1, (items.size() + perPage - 1) / perPage));
        json.add("data", data);
        return json;
    }

    private MockResponse noticePage(String id) {
        for (JsonObject n : notices) {
            if (n.get("id").getAsString().equals(id)) {
                return html("<h2>" + escape(n.get("title").getAsString()) + "</h2><p>" + n.get("created_at").getAsString()
                        + "</p><p>" + escape(n.get("body").getAsString()).replace("\n", "<br>") + "</p>");
            }
        }
        return html("<p>公告不存在</p>").setResponseCode(404);
    }

    /**
     * The message page: one link per order passed to the user and per new order; the query after
     * '?' is JSON with unquoted names and strings, which reads the same when a WebView escapes it.
     */
    private MockResponse messagePage(JsonObject user) {
        messageRead.put(user.get("login_name").getAsString(), true);
        StringBuilder page = new StringBuilder("<h3>我的消息</h3>");
        for (JsonObject c : cases) {
            if (c.get("towho").getAsInt() == user.get("id").getAsInt() || "新工单".equals(c.get("status").getAsString())) {
                String link = "{type:" + c.get("type").getAsString() + ",content:" + c.get("id").getAsInt() + "}";
                page.append("<p><a href='http://case/?").append(link).append("'>")
                        .append(escape(c.get("title").getAsString())).append("（").append(c.get("status").getAsString())
                        .append("）</a></p>");
            }
        }
        return html(page.toString());
    }

    private MockResponse userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "name", "phone", "idcard", "sex", "avatar"}) info.add(key, user.get(key));
        JsonObject data = new JsonObject();
        data.add("data", info);
        return ok(data);
    }

    private MockResponse updateUser(JsonObject user, Map<String, String> form) {
        if (!user.get("id").getAsString().equals(form.get("id"))) return fail("400401", "只能修改自己的信息");
        if (form.get("name") == null || form.get("name").isEmpty()) return fail("400402", "姓名不能为空");
        String sex = form.get("sex");
        if (!"male".equals(sex) && !"female".equals(sex) && !"neutral".equals(sex)) return fail("400403", "性别有误");
        user.addProperty("name", form.get("name"));
        user.addProperty("idcard", form.get("idCard"));
        user.addProperty("sex", sex);
        return json(status(OK, "保存成功"));
    }

    private MockResponse uploadAvatar(JsonObject user, RecordedRequest request, byte[] body, String base) {
        Map<String, Part> parts = multipart(request, body);
        Part image = parts.get("image");
        if (image == null || image.bytes.length == 0) return fail("400404", "请选择图片");
        String url = base + "files/" + store(image.bytes);
        user.addProperty("avatar", url);
        JsonObject data = new JsonObject();
        data.addProperty("path", url);
        return ok(data);
    }

    private JsonObject channels() {
        JsonObject data = new JsonObject();
        JsonObject channels = seed.getAsJsonObject("channels");
        for (String kind : new String[]{"sluice", "guards"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : channels.getAsJsonArray(kind)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("channel_id", c.get("channel_id"));
                item.add("name", c.get("name"));
                JsonObject operate = new JsonObject();
                operate.add("open", c.get("open"));
                operate.add("close", c.get("close"));
                item.add("operate", operate);
                list.add(item);
            }
            data.add(kind, list);
        }
        return data;
    }

    /** The gate controller is a plain stand-in: a known channel and an allowed operation succeed. */
    private MockResponse operateGate(Map<String, Part> parts) {
        String kind = "guard".equals(text(parts, "type")) ? "guards" : "sluice".equals(text(parts, "type")) ? "sluice" : null;
        String operate = text(parts, "operate");
        if (kind != null && ("open".equals(operate) || "close".equals(operate))) {
            for (JsonElement e : seed.getAsJsonObject("channels").getAsJsonArray(kind)) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("channel_id").getAsString().equals(text(parts, "channel_id")) && c.get(operate).getAsInt() == 1) {
                    return json(status(OK, c.get("name").getAsString() + ("open".equals(operate) ? "已开启" : "已关闭")));
                }
            }
        }
        return fail("400501", "操作失败：通道不存在或不允许该操作");
    }

    private MockResponse workOrders(JsonObject user, String rest, String method, HttpUrl url, Map<String, String> form,
                                    RecordedRequest request, byte[] body, String base) {
        if (rest.endsWith("s") && method.equals("GET")) {
            String type = rest.substring(0, rest.length() - 1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : cases) {
                if (!c.get("type").getAsString().equals(type)) continue;
                if (url.queryParameter("status") != null && !url.queryParameter("status").equals(c.get("status").getAsString())) continue;
                if ("流转给我".equals(url.queryParameter("related")) && c.get("towho").getAsInt() != user.get("id").getAsInt()) continue;
                found.add(view(c, base));
            }
            return ok(page(found, url));
        }
        String type = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        if (!type.equals("complain") && !type.equals("maintain")) return new MockResponse().setResponseCode(404);
        if (rest.endsWith("/dealer")) {
            JsonArray staff = new JsonArray();
            for (JsonObject account : accounts.values()) {
                JsonObject item = new JsonObject();
                item.add("id", account.get("id"));
                item.add("name", account.get("name"));
                staff.add(item);
            }
            return ok(staff);
        }
        if (method.equals("POST")) return createOrder(user, type, multipart(request, body));
        JsonObject c = find(type, method.equals("GET") ? url.queryParameter("case_id") : form.get("case_id"));
        if (c == null) return fail("400300", "工单不存在");
        if (method.equals("GET")) {
            JsonObject data = new JsonObject();
            data.add("case", view(c, base));
            return ok(data);
        }
        if (rest.endsWith("/accepter")) {
            if (!"新工单".equals(c.get("status").getAsString())) return fail("400302", "该工单已被接单");
            assign(c, user);
            return json(status(OK, "接单成功"));
        }
        if ("指派".equals(form.get("status"))) {
            JsonObject dealer = accountById(form.get("user_id"));
            if (dealer == null) return fail("400303", "处理人不存在");
            assign(c, dealer);
        } else if ("已完结".equals(form.get("status"))) {
            c.addProperty("status", "已完结");
        } else {
            return fail("400304", "状态有误");
        }
        if (form.get("prior") != null && !form.get("prior").isEmpty()) c.addProperty("prior", form.get("prior"));
        c.addProperty("updated_at", date());
        return json(status(OK, "提交成功"));
    }

    private MockResponse createOrder(JsonObject user, String type, Map<String, Part> parts) {
        String title = text(parts, "title");
        if (title == null || title.trim().isEmpty()) return fail("400305", "请填写内容");
        JsonObject dealer = accountById(text(parts, "towho"));
        if (dealer == null) return fail("400303", "处理人不存在");
        JsonObject c = new JsonObject();
        int id = 1;
        for (JsonObject other : cases) id = Math.max(id, other.get("id").getAsInt() + 1);
        c.addProperty("id", id);
        c.addProperty("type", type);
        c.addProperty("title", title);
        c.addProperty("prior", text(parts, "prior"));
        c.addProperty("name", text(parts, "name"));
        c.addProperty("phone", text(parts, "phone"));
        c.add("who", user.get("id"));
        c.addProperty("is_new", 1);
        c.addProperty("created_at", date());
        List<String> pics = new ArrayList<>();
        for (Part p = parts.get("pics[]"); p != null; p = p.next) {
            if (p.bytes.length > 0) pics.add(0, store(p.bytes));
        }
        c.add("files", new Gson().toJsonTree(pics));
        assign(c, dealer);
        cases.add(0, c);
        return json(status(OK, "创建成功"));
    }

    private void assign(JsonObject c, JsonObject dealer) {
        c.add("towho", dealer.get("id"));
        c.addProperty("status", "处理中");
    }

    /** An order as the app reads it: names for creator and handler, picture URLs this server serves. */
    private JsonObject view(JsonObject c, String base) {
        JsonObject v = c.deepCopy();
        v.add("prior_name", c.get("prior"));
        v.addProperty("admin_id", c.get("who").getAsInt());
        JsonObject creator = accountById(c.get("who").getAsString());
        JsonObject dealer = accountById(c.get("towho").getAsString());
        v.addProperty("creater", creator == null ? "" : creator.get("name").getAsString());
        v.addProperty("dealer", dealer == null ? "" : dealer.get("name").getAsString());
        JsonArray pics = new JsonArray();
        JsonArray bigs = new JsonArray();
        if (c.has("files")) {
            for (JsonElement f : c.getAsJsonArray("files")) {
                pics.add(base + "files/" + f.getAsString() + "?thumb=1");
                bigs.add(base + "files/" + f.getAsString());
            }
        }
        v.remove("files");
        v.add("pics", pics);
        v.add("pic_bigs", bigs);
        return v;
    }

    private JsonObject find(String type, String id) {
        for (JsonObject c : cases) {
            if (c.get("type").getAsString().equals(type) && c.get("id").getAsString().equals(id)) return c;
        }
        return null;
    }

    private JsonObject accountById(String id) {
        for (JsonObject account : accounts.values()) {
            if (account.get("id").getAsString().equals(id)) return account;
        }
        return null;
    }

    private String store(byte[] bytes) {
        String name = files.size() + 1 + ".jpg";
        files.put(name, bytes);
        return name;
    }

    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        try {
            return Integer.parseInt(url.queryParameter(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject status(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", Integer.parseInt(code));
        json.addProperty("message", message);
        return json;
    }

    private static MockResponse ok(JsonElement data) {
        JsonObject json = status(OK, "success");
        json.add("data", data);
        return json(json);
    }

    private static MockResponse fail(String code, String message) {
        return json(status(code, message));
    }

    private static MockResponse json(JsonObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(json));
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><meta charset='utf-8'></head><body>" + body + "</body></html>");
    }

    private static Map<String, String> parseForm(RecordedRequest request, byte[] body) {
        Map<String, String> form = new HashMap<>();
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) return form;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            try {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    /** One part of a multipart body; parts sent under the same name are chained through next. */
    private static class Part {
        String name;
        byte[] bytes;
        Part next;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
    }

    private static Map<String, Part> multipart(RecordedRequest request, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = request.getHeader("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int end = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || end < 0) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            Part part = new Part();
            part.name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, end - 2);
            part.next = parts.get(part.name);
            parts.put(part.name, part);
            start = end;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
