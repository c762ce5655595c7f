/*
 * Stands in for the app's HTTP JSON backend (http/MyApiRequest), which can't be had here: a small
 * server on 127.0.0.1 built on the JDK's HttpServer and Gson, keeping its state in memory and
 * reading its catalogue (jobs, companies, filters, notices, contact, version) from catalog.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final JsonObject mCatalog;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mCaptchas = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, List<Integer>> mCollections = new HashMap<>();
    private final Map<String, List<Integer>> mDeliveries = new HashMap<>();
    private final List<Map<String, String>> mFeedback = new ArrayList<>();
    private final Map<String, JsonObject> mResumes = new HashMap<>();
    private int mNextResumeId = 1;

    private BackendServer(int port) throws IOException {
        mCatalog = GSON.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("catalog.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", new byte[0]);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static BackendServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BackendServer server = new BackendServer(port);
        server.mServer.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in serving " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + "api/";
    }

    public void stop() {
        mServer.stop(0);
    }

    // Peeks for tests.
    public synchronized String captchaCode(String key) {
        return mCaptchas.get(key);
    }

    public synchronized String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    public synchronized String password(String username) {
        return mPasswords.get(username);
    }

    public synchronized String tokenUser(String token) {
        return mTokens.get(token);
    }

    public synchronized List<Integer> collections(String username) {
        return new ArrayList<>(listOf(mCollections, username));
    }

    /** Job ids applied for by the user, newest first; null gives the logged-out applications. */
    public synchronized List<Integer> deliveries(String username) {
        return new ArrayList<>(listOf(mDeliveries, username));
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(mFeedback);
    }

    public synchronized Map<String, String> resume(String username) {
        JsonObject resume = mResumes.get(username);
        if (resume == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : resume.entrySet()) {
            fields.put(entry.getKey(), entry.getValue().getAsString());
        }
        return fields;
    }

    public synchronized void setAppVersion(String version, int updateType) {
        mCatalog.getAsJsonObject("version").addProperty("version", version);
        mCatalog.getAsJsonObject("version").addProperty("update_type", updateType);
    }

    private String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject reply;
            synchronized (this) {
                reply = api(path.substring(5), params, exchange.getRequestHeaders().getFirst("Authorization"));
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/uploads/logo/")) {
            // Placeholder company logo: a square tinted by the file name.
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.fillOval(24, 24, 48, 48);
            g.dispose();
            send(exchange, 200, "image/png", png(image));
        } else if (path.startsWith("/download/")) {
            send(exchange, 200, "application/vnd.android.package-archive",
                    ("placeholder package " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/consult/") && job(intOf(path.substring(9), 0)) != null) {
            JsonObject job = job(intOf(path.substring(9), 0));
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + str(job, "title") + "</h3><p>"
                    + str(job, "show_content") + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonObject api(String name, Map<String, String> p, String token) throws IOException {
        String user = token == null ? null : mTokens.get(token);
        if (user == null && (name.startsWith("job/") || (name.startsWith("user/") && !name.equals("user/contactUs")) || name.startsWith("resume/")
                || name.equals("auth/logout"))) {
            return reply(1111, "登录已失效，请重新登录", null);
        }
        String username = value(p, "username");
        switch (name) {
            case "auth/getCaptcha": {
                String code = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
                String key = randomCode("0123456789abcdef", 32);
                mCaptchas.put(key, code);
                JsonObject data = new JsonObject();
                data.addProperty("key", key);
                data.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(captcha(code)));
                return ok(data);
            }
            case "auth/signup":
            case "auth/signin": {
                String password = value(p, "password");
                if (username.isEmpty() || password.isEmpty()) {
                    return fail("请输入用户名和密码");
                }
                String code = mCaptchas.get(value(p, "captcha_key"));
                if (code == null || !code.equalsIgnoreCase(value(p, "captcha_code"))) {
                    return fail("验证码错误");
                }
                if (name.equals("auth/signup")) {
                    if (mPasswords.containsKey(username)) {
                        return fail("用户名已存在");
                    }
                    mPasswords.put(username, password);
                    mCaptchas.remove(value(p, "captcha_key"));
                    return ok(new JsonObject());
                }
                if (!password.equals(mPasswords.get(username))) {
                    return fail("用户名或密码错误");
                }
                mCaptchas.remove(value(p, "captcha_key"));
                String newToken = randomCode("0123456789abcdef", 32);
                mTokens.put(newToken, username);
                JsonObject data = new JsonObject();
                data.addProperty("username", username);
                data.addProperty("token", newToken);
                return ok(data);
            }
            case "auth/logout":
                mTokens.remove(token);
                return ok(new JsonObject());
            case "auth/getMoblieCode": {
                String mobile = value(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return fail("手机号格式不正确");
                }
                String code = randomCode("0123456789", 6);
                mSmsCodes.put(mobile, code);
                System.out.println("[backend] SMS to " + mobile + " (type " + value(p, "type") + "): 验证码 " + code);
                return ok(new JsonObject());
            }
            case "auth/findPassword": {
                String mobile = value(p, "mobile");
                if (!mPasswords.containsKey(username)) {
                    return fail("用户不存在");
                }
                if (mSmsCodes.get(mobile) == null || !mSmsCodes.get(mobile).equals(value(p, "verifiycode"))) {
                    return fail("短信验证码错误");
                }
                if (value(p, "new_password").isEmpty()) {
                    return fail("请输入新密码");
                }
                mSmsCodes.remove(mobile);
                mPasswords.put(username, value(p, "new_password"));
                return ok(new JsonObject());
            }
            case "job/index":
            case "auth-job/index": {
                String range = value(p, "range");
                List<Integer> ids = new ArrayList<>();
                for (JsonElement element : mCatalog.getAsJsonArray("jobs")) {
                    JsonObject job = element.getAsJsonObject();
                    boolean match = range.isEmpty() || range.equals(str(job, "range"));
                    for (JsonElement filter : mCatalog.getAsJsonArray("filters")) {
                        String field = str(filter.getAsJsonObject(), "field");
                        if (!value(p, field).isEmpty() && !value(p, field).equals(str(job, field))) {
                            match = false;
                        }
                    }
                    if (match) {
                        ids.add(job.get("id").getAsInt());
                    }
                }
                JsonObject data = jobPage(ids, p);
                data.add("filters", mCatalog.getAsJsonArray("filters"));
                return ok(data);
            }
            case "job/detail":
            case "auth-job/detail": {
                JsonObject job = job(intOf(value(p, "id"), 0));
                if (job == null) {
                    return fail("岗位不存在");
                }
                JsonObject data = item(job);
                for (JsonElement company : mCatalog.getAsJsonArray("companies")) {
                    if (company.getAsJsonObject().get("id").equals(job.get("company_id"))) {
                        data.add("company", company);
                    }
                }
                data.addProperty("work_time", str(job, "work_time"));
                data.addProperty("work_adress", str(job, "work_adress"));
                data.addProperty("describe", str(job, "describe"));
                data.addProperty("collection_status", listOf(mCollections, user).contains(job.get("id").getAsInt()) ? 1 : 0);
                return ok(data);
            }
            case "job/doCollection": {
                Integer id = intOf(value(p, "id"), 0);
                if (job(id) == null) {
                    return fail("岗位不存在");
                }
                List<Integer> collected = listOf(mCollections, user);
                collected.remove(id);
                if (value(p, "action").equals("add")) {
                    collected.add(0, id);
                } else if (!value(p, "action").equals("cancel")) {
                    return fail("参数错误");
                }
                return ok(new JsonObject());
            }
            case "job/getCollection":
                return ok(jobPage(listOf(mCollections, user), p));
            case "job/getDelivery":
                return ok(jobPage(listOf(mDeliveries, user), p));
            case "job/doDelivery":
            case "auth-job/doDelivery": {
                Integer id = intOf(value(p, "id"), 0);
                JsonObject job = job(id);
                if (job == null) {
                    return fail("岗位不存在");
                }
                List<Integer> delivered = listOf(mDeliveries, user);
                delivered.remove(id);
                delivered.add(0, id);
                String url = str(job, "consult_url");
                JsonObject data = new JsonObject();
                data.addProperty("show_content", str(job, "show_content"));
                data.addProperty("copy_content", str(job, "copy_content"));
                data.addProperty("consult_url", url.contains("://") ? url : root() + url);
                return ok(data);
            }
            case "user/feedback": {
                if (value(p, "title").isEmpty() || value(p, "content").isEmpty()) {
                    return fail("请填写标题和内容");
                }
                Map<String, String> feedback = new LinkedHashMap<>();
                feedback.put("username", user);
                feedback.put("title", value(p, "title"));
                feedback.put("content", value(p, "content"));
                mFeedback.add(feedback);
                return ok(new JsonObject());
            }
            case "user/contactUs":
                return ok(mCatalog.getAsJsonObject("contact"));
            case "user/modifyPassword":
                if (!value(p, "old_password").equals(mPasswords.get(user))) {
                    return fail("原密码错误");
                }
                if (value(p, "new_password").isEmpty()) {
                    return fail("请输入新密码");
                }
                mPasswords.put(user, value(p, "new_password"));
                return ok(new JsonObject());
            case "sys-notice/index":
                return ok(mCatalog.getAsJsonArray("notices"));
            case "resume/index":
                return ok(mResumes.get(user));
            case "resume/modify": {
                if (value(p, "name").isEmpty()) {
                    return fail("请输入你的真实姓名");
                }
                JsonObject resume = new JsonObject();
                resume.addProperty("id", mResumes.containsKey(user) ? mResumes.get(user).get("id").getAsInt() : mNextResumeId++);
                resume.addProperty("name", value(p, "name"));
                resume.addProperty("birthday", value(p, "birthday"));
                resume.addProperty("sex", intOf(value(p, "sex"), 0));
                resume.addProperty("occupation", intOf(value(p, "occupation"), 0));
                resume.addProperty("educational_experience", value(p, "educational_experience"));
                resume.addProperty("work_experience", value(p, "work_experience"));
                resume.addProperty("self_evaluation", value(p, "self_evaluation"));
                resume.addProperty("status", intOf(value(p, "status"), 0));
                mResumes.put(user, resume);
                return ok(new JsonObject());
            }
            case "app-version/index": {
                JsonObject version = mCatalog.getAsJsonObject("version");
                JsonObject data = new JsonObject();
                data.addProperty("version", str(version, "version"));
                data.addProperty("update_type", version.get("update_type").getAsInt());
                data.addProperty("remark", str(version, "remark"));
                data.addProperty("download_address", root() + str(version, "download_address"));
                return ok(data);
            }
            default:
                return reply(404, "接口不存在", null);
        }
    }

    /** One page (query param "page", from 1) of the given jobs as {"lists": [...]}. */
    private JsonObject jobPage(List<Integer> ids, Map<String, String> p) {
        int from = (Math.max(intOf(value(p, "page"), 1), 1) - 1) * PAGE_SIZE;
        JsonArray lists = new JsonArray();
        for (int i = from; i < ids.size() && i < from + PAGE_SIZE; i++) {
            lists.add(item(job(ids.get(i))));
        }
        JsonObject data = new JsonObject();
        data.add("lists", lists);
        return data;
    }

    /** A job as a list row: id, title, subtitle, salary and its labels (id, name). */
    private JsonObject item(JsonObject job) {
        JsonObject item = new JsonObject();
        item.add("id", job.get("id"));
        item.addProperty("title", str(job, "title"));
        item.addProperty("subtitle", str(job, "subtitle"));
        item.addProperty("salary", str(job, "salary"));
        JsonArray labels = new JsonArray();
        for (JsonElement labelId : job.getAsJsonArray("label_ids")) {
            for (JsonElement label : mCatalog.getAsJsonArray("labels")) {
                if (label.getAsJsonObject().get("id").equals(labelId)) {
                    labels.add(label);
                }
            }
        }
        item.add("label", labels);
        return item;
    }

    private JsonObject job(int id) {
        for (JsonElement job : mCatalog.getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("id").getAsInt() == id) {
                return job.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> listOf(Map<String, List<Integer>> lists, String username) {
        if (!lists.containsKey(username)) {
            lists.put(username, new ArrayList<Integer>());
        }
        return lists.get(username);
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(mRandom.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private byte[] captcha(String code) throws IOException {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FF));
        g.fillRect(0, 0, 120, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(mRandom.nextInt(0xFFFFFF)));
            g.drawLine(mRandom.nextInt(120), mRandom.nextInt(40), mRandom.nextInt(120), mRandom.nextInt(40));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(mRandom.nextInt(0x80), mRandom.nextInt(0x80), mRandom.nextInt(0x80)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 30 + mRandom.nextInt(6) - 3);
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String value(Map<String, String> params, String key) {
        return params.containsKey(key) ? params.get(key) : "";
    }

    private static String str(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "成功", data);
    }

    private static JsonObject fail(String message) {
        return reply(400, message, null);
    }

    private static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
