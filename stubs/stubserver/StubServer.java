/*
 * Stand-in for the app's REST API server at http://203.0.113.10/api/ (not reachable here).
 * Runs on the JDK's HttpServer; runs and tests point the fixed address at it with the JVM's
 * http.proxyHost / http.proxyPort, so requests arrive in proxy form and getPath() gives /api/...
 * State lives in memory, seeded from stubs/stubserver/data.json (path relative to the working
 * directory, which is the project root; another file can be named with -Dstubserver.data=PATH).
 * Answers in the envelope {"code":200,"msg":"...","data":...}; a failure has another code and a
 * Chinese msg (2001 and a msg containing 未 for a missing or unknown token).
 * SMS codes (captcha/sms) are printed on System.out, standing in for the SMS gateway.
 * Seeded accounts, all with password 123456: 13800000001 salesman (type 3, invite code YW0001),
 * 13800000002 his customer, 13800000003 hotel VIP (vip 1), 13800000004 plain customer with
 * orders in every status.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {
    static final String BASE = "http://203.0.113.10/api/";
    static final String FILE_URL = BASE + "file?id=";
    static final String[] SPEC_TYPES = {"single", "small", "big"};

    // ---- data shapes (Gson reads data.json straight into these) ----
    static class Data {
        Map<String, String> images;
        String coopen_img;
        List<Banner> banners;
        Map<String, Page> web_pages;
        Map<String, String> status_names;
        Fees fees;
        Business store;
        List<Loc> locations;
        List<Cat> categories;
        List<Goods> goods;
        List<Section> sections;
        List<Dispatch> delivery_modes;
        List<Car> cars;
        List<User> users;
        List<Message> messages;
        List<Order> orders;
    }
    static class Banner { String link, img; }
    static class Page { String title, body; }
    static class Fees { String service_charge, exp_amount, free_exp_over; }
    static class Business { int type; String realname, mobile, avatar; }
    static class Loc { String id, pid, name; }
    static class Cat { String id, name; List<Cat> subset = new ArrayList<>(); }
    static class Spec { String specs, price; }
    static class Goods { String id, name, cat_id, img, barcode; List<String> imgs; Map<String, Spec> specs_price; }
    static class Section { String type, type_name, source; List<String> goods; }
    static class Dispatch { int type; String value, price, prompting; }
    static class Car { String id, driver, mobile, car_code, car_type, between_regions; }
    static class Address {
        String id, f_name, f_mobile, f_address, f_provinces_id, f_city_id, f_area_id;
        String company_contacts, company_address, company_mobile;
        boolean is_default;
    }
    static class User {
        String id, mobile, password, type, vip, nickname, realname, sex, invite_code, avatar_id;
        String company_name, birthday, salesman_id, device_token, provinces_id, city_id, area_id;
        List<Address> addresses = new ArrayList<>();
        List<String> collects = new ArrayList<>();   // goods ids, newest first
        List<String> history = new ArrayList<>();    // goods ids, newest first
        Map<String, String> collectTimes = new HashMap<>();
    }
    static class Message { String id, user_id, f_title, f_content, created_at; }
    static class Line { String goods_id, specs, name, spec, price, img_url; int num; }
    static class Order {
        String order_sn, user_id, business_id, created_at;
        int status, pay_type;
        String amount, goods_amount, service_charge, exp_amount;
        String address_id, cnee_name, cnee_mobile, cnee_address, cnee_dist_ids, delivery_mode, courier_content, car_id;
        List<Line> goods = new ArrayList<>();
    }
    static class Part { String name, filename, contentType; byte[] data; }

    /** A failed call: answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(400, msg); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data d;
    private final Map<String, String> tokens = new HashMap<>();        // token -> user id
    private final Map<String, String> smsCodes = new HashMap<>();      // mobile|type -> code
    private final Map<String, byte[]> files = new HashMap<>();         // file id -> bytes
    private int seq = 1000;
    private HttpServer server;

    StubServer(Data d) {
        this.d = d;
        for (Map.Entry<String, String> e : d.images.entrySet()) {
            files.put(e.getKey(), png(e.getValue()));
        }
        for (User u : d.users) {
            for (String g : u.collects) {
                u.collectTimes.put(g, "2024-03-01 08:00:00");
            }
        }
        for (Order o : d.orders) {
            price(o, o.goods);
        }
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(load());
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.server.createContext("/", s);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    static Data load() throws IOException {
        File f = new File(System.getProperty("stubserver.data", "stubs/stubserver/data.json"));
        InputStream in = f.isFile() ? new FileInputStream(f) : StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            throw new IOException("data file not found: " + f.getAbsolutePath());
        }
        try {
            return new Gson().fromJson(new String(readAll(in), StandardCharsets.UTF_8), Data.class);
        } finally {
            in.close();
        }
    }

    // ---- HTTP plumbing ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                path = path.substring(5);
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            List<Part> parts = new ArrayList<>();
            if (ct != null && ct.startsWith("multipart/form-data")) {
                parts = parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
                for (Part part : parts) {
                    if (part.filename == null) {
                        p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.equals("file") && !post) {
                byte[] img = files.get(p.get("id"));
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, img[0] == (byte) 0x89 ? "image/png" : img[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream", img);
                }
            } else if (path.equals("web-page")) {
                Page page = d.web_pages.get(p.get("type"));
                String html = page == null ? "<p>页面不存在</p>" : "<h1>" + page.title + "</h1><p>" + page.body + "</p>";
                String title = page == null ? "页面不存在" : page.title;
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("file")) {
                // The app checks only the HTTP status of this call (UserPresent.upLoadFile).
                try {
                    envelope(ex, 200, 200, "上传成功", upload(p, parts));
                } catch (Fail f) {
                    envelope(ex, 400, f.code, f.getMessage(), null);
                }
            } else {
                Object data;
                try {
                    data = route(path, p);
                } catch (Fail f) {
                    envelope(ex, 200, f.code, f.getMessage(), null);
                    return;
                }
                envelope(ex, 200, 200, "成功", data == null ? new HashMap<String, Object>() : data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            envelope(ex, 500, 500, "服务器错误", null);
        }
    }

    private void envelope(HttpExchange ex, int http, int code, String msg, Object data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        send(ex, http, "application/json; charset=utf-8", gson.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            Part part = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    part.name = attr(h, "name");
                    part.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            int dataStart = headEnd + 4;
            part.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        int i = header.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 4;
        return header.substring(s, header.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 32x32 PNG of one colour ("#rrggbb"). */
    static byte[] png(String color) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int w = 32;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- routing ----

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            // auth and account
            case "captcha/sms": return sms(p);
            case "auth/register": return register(p);
            case "auth/login": return login(p);
            case "auth/find-pwd": return findPwd(p);
            case "auth/loginout": need(p, "user_token"); tokens.remove(p.get("user_token")); return null;
            case "user/edit-info": return editInfo(p);
            case "location/list": return locations(p);
            case "user/edit-shipping-address": return editAddress(p);
            case "user/shipping-address-list/by-id": return clientAddresses(p);
            case "user/my-customer": return customers(p);
            case "user/message": return messages(p);
            case "user/message/delete": return deleteMessage(p);
            case "user/collect/goods": return collected(p);
            // catalogue
            case "global/coopen": return map("url", FILE_URL + d.coopen_img);
            case "global/banner": return d.banners;
            case "global/ad/v2": return sections(opt(p.get("token")));
            case "global/ad/more": return page(sectionGoods(p.get("type"), opt(p.get("user_token"))), p);
            case "platform-goods/cat": return categories(p.get("pid"));
            case "platform-goods/list": return goodsList(p);
            case "platform-goods/detail": return detail(findGoods(p.get("goods_id")), opt(p.get("user_token")));
            case "platform-goods/sweep-code/detail": return detail(byBarcode(p.get("barcode")), opt(p.get("user_token")));
            case "platform-goods/history/list": return page(goodsJson(need(p, "user_token").history, opt(p.get("user_token"))), p);
            case "platform-goods/collect": return collect(p);
            // orders
            case "order/place": return place(p);
            case "order/list": return orderList(p);
            case "order/detail": return orderJson(findOrder(need(p, "user_token"), p.get("order_sn")));
            case "order/confirm-goods": return confirm(p);
            case "order/delivery-mode": return d.delivery_modes;
            case "order/car/list": need(p, "user_token"); return d.cars;
            case "order/other-pay": return otherPay(p);
            case "order/ali-pay": return aliPay(p);
            case "order/wechat-pay": return wechatPay(p);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String newId() {
        return String.valueOf(++seq);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private User opt(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    private User need(Map<String, String> p, String key) {
        User u = opt(p.get(key));
        if (u == null) {
            throw new Fail(2001, "未登录或登录已过期，请重新登录");
        }
        return u;
    }

    private User userById(String id) {
        for (User u : d.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private User userByMobile(String mobile) {
        for (User u : d.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = empty(p.get("page")) ? 1 : Math.max(1, Integer.parseInt(p.get("page")));
        int limit = empty(p.get("limit")) ? 10 : Math.max(1, Integer.parseInt(p.get("limit")));
        int from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    // ---- auth and account ----

    private Object sms(Map<String, String> p) {
        String mobile = p.get("mobile");
        String type = p.get("type");
        if (empty(mobile)) {
            throw new Fail("请输入手机号");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Fail("验证码类型错误");
        }
        if ("2".equals(type) && userByMobile(mobile) == null) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + type, code);
        System.out.println("[stubserver] SMS code for " + mobile + " (" + ("1".equals(type) ? "register" : "reset password") + "): " + code);
        return null;
    }

    private void checkSms(String mobile, String type, String code) {
        String want = smsCodes.get(mobile + "|" + type);
        if (want == null || !want.equals(code)) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(mobile + "|" + type);
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile) || empty(p.get("password"))) {
            throw new Fail("请输入手机号和密码");
        }
        if (userByMobile(mobile) != null) {
            throw new Fail("该手机号已注册");
        }
        User salesman = null;
        if (!empty(p.get("invite_code"))) {
            for (User u : d.users) {
                if ("3".equals(u.type) && p.get("invite_code").equals(u.invite_code)) {
                    salesman = u;
                }
            }
            if (salesman == null) {
                throw new Fail("邀请码不存在");
            }
        }
        checkSms(mobile, "1", p.get("smsvcode"));
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        u.password = p.get("password");
        u.type = "1";
        u.vip = "0";
        u.sex = "1";
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.realname = "";
        u.invite_code = "";
        u.avatar_id = "";
        u.company_name = "";
        u.birthday = "";
        u.salesman_id = salesman == null ? "" : salesman.id;
        d.users.add(u);
        return null;
    }

    private Object login(Map<String, String> p) {
        User u = userByMobile(str(p.get("mobile")));
        if (u == null || !u.password.equals(p.get("password"))) {
            throw new Fail("手机号或密码错误");
        }
        if (!empty(p.get("device_token"))) {
            u.device_token = p.get("device_token");
        }
        String token = randomHex(16);
        tokens.put(token, u.id);
        Map<String, Object> m = map("id", u.id, "user_token", token, "type", u.type, "vip", u.vip,
                "nickname", str(u.nickname), "realname", str(u.realname), "sex", u.sex, "mobile", u.mobile,
                "invite_code", str(u.invite_code), "avatar_id", str(u.avatar_id), "company_name", str(u.company_name),
                "birthday", str(u.birthday));
        m.put("default_address", addressJson(defaultAddress(u)));
        return m;
    }

    private Object findPwd(Map<String, String> p) {
        User u = userByMobile(str(p.get("mobile")));
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (empty(p.get("password"))) {
            throw new Fail("请输入新密码");
        }
        checkSms(u.mobile, "2", p.get("smsvcode"));
        u.password = p.get("password");
        return null;
    }

    private Object editInfo(Map<String, String> p) {
        User u = need(p, "user_token");
        if (p.containsKey("password")) {
            if (!u.password.equals(p.get("old_password"))) {
                throw new Fail("原密码错误");
            }
            if (empty(p.get("password"))) {
                throw new Fail("请输入新密码");
            }
            u.password = p.get("password");
        }
        if (p.containsKey("avatar_id")) u.avatar_id = p.get("avatar_id");
        if (p.containsKey("nickname")) u.nickname = u.realname = p.get("nickname");
        if (p.containsKey("sex")) u.sex = p.get("sex");
        if (p.containsKey("company_name")) u.company_name = p.get("company_name");
        if (p.containsKey("birthday")) u.birthday = p.get("birthday");
        if (p.containsKey("provinces_id")) u.provinces_id = p.get("provinces_id");
        if (p.containsKey("city_id")) u.city_id = p.get("city_id");
        if (p.containsKey("area_id")) u.area_id = p.get("area_id");
        return null;
    }

    private Object upload(Map<String, String> p, List<Part> parts) {
        need(p, "token");
        for (Part part : parts) {
            if (part.filename != null && part.data.length > 0) {
                String id = "f" + newId();
                files.put(id, part.data);
                return map("file_id", id);
            }
        }
        throw new Fail("请选择文件");
    }

    private Object locations(Map<String, String> p) {
        String pid = str(p.get("pid"));
        List<Object> out = new ArrayList<>();
        for (Loc l : d.locations) {
            if (l.pid.equals(pid)) {
                out.add(map("id", l.id, "name", l.name));
            }
        }
        return out;
    }

    private Object locObj(String id) {
        for (Loc l : d.locations) {
            if (l.id.equals(id)) {
                return map("id", l.id, "name", l.name);
            }
        }
        return null;
    }

    private static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.is_default) {
                return a;
            }
        }
        return null;
    }

    private Object addressJson(Address a) {
        if (a == null) {
            return null;
        }
        return map("id", a.id, "f_name", str(a.f_name), "f_mobile", str(a.f_mobile), "f_address", str(a.f_address),
                "f_provinces_id", str(a.f_provinces_id), "f_city_id", str(a.f_city_id), "f_area_id", str(a.f_area_id),
                "provinces", locObj(a.f_provinces_id), "city", locObj(a.f_city_id), "area", locObj(a.f_area_id),
                "company_contacts", str(a.company_contacts), "company_address", str(a.company_address),
                "company_mobile", str(a.company_mobile), "is_default", a.is_default ? "1" : "0");
    }

    private Object editAddress(Map<String, String> p) {
        User u = need(p, "user_token");
        if (empty(p.get("name")) || empty(p.get("mobile")) || empty(p.get("address"))) {
            throw new Fail("请填写收货人、电话和地址");
        }
        Address a = null;
        if (!empty(p.get("address_id"))) {
            for (Address x : u.addresses) {
                if (x.id.equals(p.get("address_id"))) {
                    a = x;
                }
            }
            if (a == null) {
                throw new Fail("地址不存在");
            }
        } else {
            a = new Address();
            a.id = newId();
            u.addresses.add(a);
        }
        a.f_name = p.get("name");
        a.f_mobile = p.get("mobile");
        a.f_address = p.get("address");
        a.f_provinces_id = str(p.get("provinces_id"));
        a.f_city_id = str(p.get("city_id"));
        a.f_area_id = str(p.get("area_id"));
        a.company_contacts = str(p.get("company_contacts"));
        a.company_address = str(p.get("company_address"));
        a.company_mobile = str(p.get("company_mobile"));
        if ("1".equals(p.get("is_default")) || defaultAddress(u) == null) {
            for (Address x : u.addresses) {
                x.is_default = false;
            }
            a.is_default = true;
        }
        return null;
    }

    /** The user uid itself or, for a salesman, one of his customers. */
    private User client(User me, String uid) {
        if (empty(uid) || uid.equals(me.id)) {
            return me;
        }
        User c = userById(uid);
        if (c == null || !me.id.equals(c.salesman_id)) {
            throw new Fail("该客户不存在");
        }
        return c;
    }

    private Object clientAddresses(Map<String, String> p) {
        User c = client(need(p, "user_token"), p.get("uid"));
        List<Object> out = new ArrayList<>();
        for (Address a : c.addresses) {
            if (a.is_default) {
                out.add(0, addressJson(a));
            } else {
                out.add(addressJson(a));
            }
        }
        return out;
    }

    private Object customers(Map<String, String> p) {
        User me = need(p, "user_token");
        String key = str(p.get("key")).trim();
        List<Object> out = new ArrayList<>();
        for (User c : d.users) {
            if (me.id.equals(c.salesman_id) && (key.isEmpty() || str(c.nickname).contains(key) || str(c.realname).contains(key)
                    || str(c.company_name).contains(key) || c.mobile.contains(key))) {
                Map<String, Object> m = map("id", c.id, "nickname", str(c.nickname), "realname", str(c.realname),
                        "company_name", str(c.company_name), "mobile", c.mobile);
                m.put("default_address", addressJson(defaultAddress(c)));
                out.add(m);
            }
        }
        return out;
    }

    private Object messages(Map<String, String> p) {
        User u = need(p, "user_token");
        List<Message> mine = new ArrayList<>();
        for (Message m : d.messages) {
            if (m.user_id.equals(u.id)) {
                mine.add(m);
            }
        }
        Collections.sort(mine, (a, b) -> b.created_at.compareTo(a.created_at));
        List<Object> out = new ArrayList<>();
        for (Message m : page(mine, p)) {
            out.add(map("id", m.id, "f_title", m.f_title, "f_content", m.f_content, "created_at", m.created_at));
        }
        return out;
    }

    private Object deleteMessage(Map<String, String> p) {
        User u = need(p, "user_token");
        for (Message m : d.messages) {
            if (m.id.equals(p.get("message_id")) && m.user_id.equals(u.id)) {
                d.messages.remove(m);
                return null;
            }
        }
        throw new Fail("消息不存在");
    }

    // ---- catalogue ----

    private Goods findGoods(String id) {
        for (Goods g : d.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new Fail("商品不存在");
    }

    private Goods byBarcode(String barcode) {
        for (Goods g : d.goods) {
            if (g.barcode.equals(barcode)) {
                return g;
            }
        }
        throw new Fail("没有找到该条码的商品");
    }

    private Map<String, Object> goodsJson(Goods g, User u) {
        Map<String, Object> specs = new LinkedHashMap<>();
        Spec first = null;
        for (String t : SPEC_TYPES) {
            Spec s = g.specs_price.get(t);
            if (s != null) {
                specs.put(t, map("specs", s.specs, "price", s.price));
                first = first == null ? s : first;
            }
        }
        List<Object> imgs = new ArrayList<>();
        for (String i : g.imgs) {
            imgs.add(map("img", i));
        }
        return map("id", g.id, "name", g.name, "img", g.img, "img_url", FILE_URL + g.img,
                "collect", u != null && u.collects.contains(g.id) ? "1" : "0", "img_list", imgs, "specs_price", specs,
                "specs_item", first == null ? "" : first.specs, "price", first == null ? "" : first.price, "barcode", g.barcode);
    }

    private List<Object> goodsJson(List<String> ids, User u) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            out.add(goodsJson(findGoods(id), u));
        }
        return out;
    }

    private List<String> allGoodsIds() {
        List<String> ids = new ArrayList<>();
        for (Goods g : d.goods) {
            ids.add(g.id);
        }
        return ids;
    }

    private Section section(String type) {
        for (Section s : d.sections) {
            if (s.type.equals(type)) {
                return s;
            }
        }
        throw new Fail("栏目不存在");
    }

    private List<Object> sectionGoods(String type, User u) {
        Section s = section(type);
        if ("all".equals(s.source)) {
            return goodsJson(allGoodsIds(), u);
        } else if ("history".equals(s.source)) {
            return goodsJson(u == null ? new ArrayList<String>() : u.history, u);
        }
        return goodsJson(s.goods, u);
    }

    private Object sections(User u) {
        List<Object> out = new ArrayList<>();
        for (Section s : d.sections) {
            if ("history".equals(s.source) && u == null) {
                continue; // a guest has no browsing history
            }
            List<Object> items = sectionGoods(s.type, u);
            out.add(map("type", s.type, "type_name", s.type_name, "items", items.subList(0, Math.min(6, items.size()))));
        }
        return out;
    }

    private Object categories(String pid) {
        if (empty(pid)) {
            return d.categories;
        }
        for (Cat c : d.categories) {
            if (c.id.equals(pid)) {
                return c.subset;
            }
        }
        return new ArrayList<>();
    }

    private Object goodsList(Map<String, String> p) {
        String key = p.get("key");
        String cat = str(p.get("cat_id"));
        List<String> cats = new ArrayList<>();
        cats.add(cat);
        for (Cat c : d.categories) {
            if (c.id.equals(cat)) {
                for (Cat s : c.subset) {
                    cats.add(s.id);
                }
            }
        }
        List<String> ids = new ArrayList<>();
        for (Goods g : d.goods) {
            if (key != null ? g.name.contains(key.trim()) : (cat.isEmpty() || cats.contains(g.cat_id))) {
                ids.add(g.id);
            }
        }
        return page(goodsJson(ids, opt(p.get("user_token"))), p);
    }

    private Object detail(Goods g, User u) {
        if (u != null) {
            u.history.remove(g.id);
            u.history.add(0, g.id);
        }
        return goodsJson(g, u);
    }

    private Object collect(Map<String, String> p) {
        User u = need(p, "user_token");
        Goods g = findGoods(p.get("goods_id"));
        if (u.collects.remove(g.id)) {
            u.collectTimes.remove(g.id);
        } else {
            u.collects.add(0, g.id);
            u.collectTimes.put(g.id, now());
        }
        return null;
    }

    private Object collected(Map<String, String> p) {
        User u = need(p, "user_token");
        List<Object> out = new ArrayList<>();
        for (String id : page(u.collects, p)) {
            Goods g = findGoods(id);
            out.add(map("created_at", u.collectTimes.get(id), "model_obj", map("id", g.id, "name", g.name, "img", g.img)));
        }
        return out;
    }

    // ---- orders ----

    /** Prices each line from the catalogue and sets the order's amounts. */
    private void price(Order o, List<Line> lines) {
        BigDecimal goods = BigDecimal.ZERO;
        lines.removeIf(l -> l.num <= 0); // a cart line brought to 0 is left out
        if (lines.isEmpty()) {
            throw new Fail("商品数量错误");
        }
        for (Line l : lines) {
            Goods g = findGoods(l.goods_id);
            Spec s = g.specs_price.get(l.specs);
            if (s == null) {
                throw new Fail("商品" + g.name + "没有该规格");
            }
            l.name = g.name;
            l.spec = s.specs;
            l.price = s.price;
            l.img_url = FILE_URL + g.img;
            goods = goods.add(new BigDecimal(s.price).multiply(new BigDecimal(l.num)));
        }
        BigDecimal exp = goods.compareTo(new BigDecimal(d.fees.free_exp_over)) >= 0 ? BigDecimal.ZERO : new BigDecimal(d.fees.exp_amount);
        BigDecimal service = new BigDecimal(d.fees.service_charge);
        o.goods = lines;
        o.goods_amount = money(goods);
        o.exp_amount = money(exp);
        o.service_charge = money(service);
        o.amount = money(goods.add(exp).add(service));
    }

    private Object place(Map<String, String> p) {
        User me = need(p, "user_token");
        User owner = client(me, p.get("uid"));
        List<Line> lines = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(str(p.get("goods"))).getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                Line l = new Line();
                l.goods_id = j.get("goods_id").getAsString();
                l.num = j.get("num").getAsInt();
                l.specs = j.get("specs").getAsString();
                lines.add(l);
            }
        } catch (RuntimeException e) {
            throw new Fail("商品数据格式错误");
        }
        if (lines.isEmpty()) {
            throw new Fail("请选择商品");
        }
        Order o = new Order();
        price(o, lines);
        o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
        o.user_id = owner.id;
        o.business_id = "3".equals(me.type) ? me.id : "";
        o.created_at = now();
        o.status = 1;
        o.pay_type = 0;
        d.orders.add(o);
        return map("order_sn", o.order_sn, "amount", o.amount, "goods_amount", o.goods_amount,
                "service_charge", o.service_charge, "exp_amount", o.exp_amount);
    }

    private boolean mine(User u, Order o) {
        return o.user_id.equals(u.id) || u.id.equals(o.business_id);
    }

    private Order findOrder(User u, String sn) {
        for (Order o : d.orders) {
            if (o.order_sn.equals(sn) && mine(u, o)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private Object orderJson(Order o) {
        Map<String, Object> business;
        User b = empty(o.business_id) ? null : userById(o.business_id);
        if (b != null) {
            business = map("type", 3, "realname", str(b.realname), "mobile", b.mobile, "avatar_url", FILE_URL + b.avatar_id);
        } else {
            business = map("type", d.store.type, "realname", d.store.realname, "mobile", d.store.mobile, "avatar_url", FILE_URL + d.store.avatar);
        }
        Car car = null;
        for (Car c : d.cars) {
            if (c.id.equals(o.car_id)) {
                car = c;
            }
        }
        List<Object> goods = new ArrayList<>();
        for (Line l : o.goods) {
            goods.add(map("goods_id", l.goods_id, "name", l.name, "spec", l.spec, "specs", l.specs, "num", l.num,
                    "price", l.price, "img_url", l.img_url));
        }
        return map("order_sn", o.order_sn, "status", o.status, "status_name", d.status_names.get(String.valueOf(o.status)),
                "pay_type", o.pay_type, "amount", o.amount, "goods_amount", o.goods_amount, "service_charge", o.service_charge,
                "exp_amount", o.exp_amount, "created_at", o.created_at, "address_id", str(o.address_id),
                "cnee_name", str(o.cnee_name), "cnee_mobile", str(o.cnee_mobile), "cnee_address", str(o.cnee_address),
                "delivery_mode", str(o.delivery_mode), "courier_content", str(o.courier_content),
                "car", car, "business", business, "goods", goods);
    }

    private Object orderList(Map<String, String> p) {
        User u = need(p, "user_token");
        String type = str(p.get("type"));
        String key = str(p.get("key")).trim();
        List<Order> found = new ArrayList<>();
        for (int i = d.orders.size() - 1; i >= 0; i--) { // newest first, also within one second
            Order o = d.orders.get(i);
            if (!mine(u, o) || (!type.isEmpty() && !type.equals(String.valueOf(o.status)))) {
                continue;
            }
            boolean match = key.isEmpty() || o.order_sn.contains(key);
            for (Line l : o.goods) {
                match |= l.name.contains(key);
            }
            if (match) {
                found.add(o);
            }
        }
        Collections.sort(found, (a, b) -> b.created_at.compareTo(a.created_at));
        List<Object> out = new ArrayList<>();
        for (Order o : page(found, p)) {
            out.add(orderJson(o));
        }
        return out;
    }

    private Object confirm(Map<String, String> p) {
        Order o = findOrder(need(p, "user_token"), p.get("order_sn"));
        if (o.status != 3) {
            throw new Fail("订单当前状态不能确认收货");
        }
        o.status = 4;
        return null;
    }

    /** Records the delivery and consignee fields sent with any of the three pay calls. */
    private Order payable(Map<String, String> p) {
        Order o = findOrder(need(p, "user_token"), p.get("order_sn"));
        if (o.status != 1) {
            throw new Fail("订单已支付，请勿重复支付");
        }
        o.address_id = str(p.get("address_id"));
        o.cnee_name = str(p.get("cnee_name"));
        o.cnee_mobile = str(p.get("cnee_mobile"));
        o.cnee_address = str(p.get("cnee_address"));
        o.cnee_dist_ids = str(p.get("cnee_dist_ids"));
        o.delivery_mode = str(p.get("delivery_mode"));
        o.courier_content = str(p.get("courier_content"));
        o.car_id = str(p.get("car_id"));
        return o;
    }

    private Object otherPay(Map<String, String> p) {
        String payType = str(p.get("pay_type"));
        if (!payType.equals("1") && !payType.equals("2") && !payType.equals("3")) {
            throw new Fail("支付方式错误");
        }
        Order o = payable(p);
        o.pay_type = Integer.parseInt(payType);
        o.status = 2;
        return null;
    }

    private Object aliPay(Map<String, String> p) {
        Order o = payable(p);
        String biz = gson.toJson(map("out_trade_no", o.order_sn, "total_amount", o.amount, "subject", "订单" + o.order_sn,
                "product_code", "QUICK_MSECURITY_PAY"));
        // Unlike an Alipay app-pay order string, the values here, including the JSON in
        // biz_content, are joined without URL-encoding.
        String content = "app_id=2016000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        // Unlike Alipay, where sign is an RSA2 signature made with the merchant's private key and
        // then Base64-encoded, this stub uses the plain hex SHA-256 digest of the content. It
        // involves no key, so only a client that never checks the signature can use the link.
        return map("link", content + "&sign=" + sign(content));
    }

    private Object wechatPay(Map<String, String> p) {
        Order o = payable(p);
        Map<String, Object> link = map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                "prepayid", "wx" + o.order_sn + randomHex(4), "noncestr", randomHex(16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "spackage", "Sign=WXPay");
        // Unlike WeChat Pay, where sign is an MD5 or HMAC-SHA256 over the fields sorted by name as
        // key=value pairs with the merchant key appended, this stub hashes the JSON text of the
        // map with SHA-256. It uses no key, then keeps the first 32 hex characters and upper-cases
        // them, so the result only has the length and case of a real sign.
        link.put("sign", sign(gson.toJson(link)).substring(0, 32).toUpperCase());
        return map("link", link);
    }

    private static String sign(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
