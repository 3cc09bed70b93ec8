// Replacement for the 师力派 API server (not available): HTTP front, routing and protocol (endpoints.md §1).
package com.melnorel.backend;

import com.easemob.chat.ImRelay;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The 师力派 API on 127.0.0.1. {@code start(0)} in tests, {@code main} for the start command.
 * Every {@code mapi/...} call is a form POST answered with {code,msg,timestamp,data}.
 */
public class BackendServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A failure answer: the client shows msg (code -13 makes it log in again). */
    public static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** An answer with a code other than 1, or with extra top-level keys. */
    public static class Reply {
        int code = 1; String msg = "成功"; Object data; final Map<String, Object> extra = new LinkedHashMap<>();
        Reply(int code, String msg, Object data) { this.code = code; this.msg = msg; this.data = data; }
        Reply put(String k, Object v) { extra.put(k, v); return this; }
    }

    /** One request: its form parameters, headers, raw body and caller. */
    public static class Req {
        final Map<String, String> params; final Headers headers; final byte[] body;
        State.User caller; String token; String newToken; boolean clearToken;
        Req(Map<String, String> params, Headers headers, byte[] body) { this.params = params; this.headers = headers; this.body = body; }

        /** The parameter, or null when absent, empty or the text "null". */
        String opt(String k) { String v = params.get(k); return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim(); }
        String opt(String k, String def) { String v = opt(k); return v == null ? def : v; }
        String str(String k) { String v = opt(k); if (v == null) throw new ApiError(-1, "缺少参数 " + k); return v; }
        String raw(String k) { String v = params.get(k); return v == null || v.equals("null") ? "" : v; }
        double num(String k) { try { return Double.parseDouble(str(k)); } catch (NumberFormatException e) { throw new ApiError(-1, "参数 " + k + " 不是数字"); } }
        double num(String k, double def) { return opt(k) == null ? def : num(k); }
        long id(String k) { return (long) num(k); }
        long id(String k, long def) { return opt(k) == null ? def : (long) num(k); }
        int i(String k, int def) { return opt(k) == null ? def : (int) num(k); }
        String header(String k) { return headers.getFirst(k); }
        State.User user() { if (caller == null) throw new ApiError(-13, "登录已过期，请重新登录"); return caller; }
        State.User teacher() { State.User u = user(); if (u.roletype != 1) throw new ApiError(-1, "仅限老师使用"); return u; }
        State.User parent() { State.User u = user(); if (u.roletype != 2) throw new ApiError(-1, "仅限家长使用"); return u; }
    }

    private static final class Route {
        final boolean auth; final Handler h;
        Route(boolean auth, Handler h) { this.auth = auth; this.h = h; }
    }

    private final Map<String, Route> routes = new TreeMap<>();
    private final State state = new State();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private String base;
    public boolean logRequests;

    private BackendServer() {
        new AccountApi(this);
        new TeacherApi(this);
        new DemandApi(this);
        new OrderApi(this);
        new SocialApi(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.state.baseUrl = s.base;
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        ImRelay.reset();
        String banners = System.getProperty("shilipai.banners", ""), version = System.getProperty("shilipai.version", "");
        String[] b = banners.split(","), v = version.split(",", 3);   // what the operators published: "ROLE,TITLE[,TITLE…]", "CODE,NAME,NOTES"
        for (String w : System.getProperty("shilipai.words", "").split(",")) if (!w.trim().isEmpty()) s.state.sensitiveWords.add(w.trim());
        for (int i = 1; i < b.length; i++) s.state.addAd(Integer.parseInt(b[0].trim()), b[i].trim(), "", "", null);
        if (v.length == 3) s.state.publishVersion(Integer.parseInt(v[0].trim()), v[1].trim(), v[2].trim(), ("师力派 " + v[1].trim()).getBytes(StandardCharsets.UTF_8));
        return s;
    }

    public String baseUrl() { return base; }
    /** GET of it answers the base URL as text/plain (the app's bootstrap, endpoints.md §1.1). */
    public String bootstrapUrl() { return base + "/bootstrap"; }
    public State state() { return state; }
    public int port() { return http.getAddress().getPort(); }
    /** The paths this server answers under mapi/. */
    public java.util.Set<String> paths() { return routes.keySet(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void route(String path, boolean auth, Handler h) { routes.put(path, new Route(auth, h)); }

    // ---------------------------------------------------------------- HTTP
    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (logRequests) System.out.println(ex.getRequestMethod() + " " + path);
            if (path.equals("/bootstrap")) send(ex, 200, "text/plain; charset=utf-8", base.getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/mapi/") && routes.containsKey(path.substring(1))) api(ex, path.substring(1), body);
            else if (path.startsWith("/files/")) file(ex, path);
            else if (path.startsWith("/apk/")) apk(ex, path);
            else if (path.startsWith("/img/")) send(ex, 200, "image/png", png(path.hashCode(), 320, 160));
            else if (path.equals("/qr")) send(ex, 200, "image/png", qr(query(ex.getRequestURI().getRawQuery()).getOrDefault("text", base)));
            else if (path.equals("/mapi/referenceprice/indexprice")) html(ex, Pages.referencePrice(state, query(ex.getRequestURI().getRawQuery()).get("citycode")));
            else if (path.equals("/invite")) html(ex, Pages.invite(state, query(ex.getRequestURI().getRawQuery()).get("mobile")));
            else send(ex, 404, "application/json; charset=utf-8", json(envelope(-404, "未知接口 " + path, null, null)));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (!path.equals("mapi/attachment/add") && (ct == null || ct.contains("form-urlencoded") || ct.startsWith("text")))
            params.putAll(query(new String(body, StandardCharsets.UTF_8)));
        Req r = new Req(params, ex.getRequestHeaders(), body);
        Route route = routes.get(path);
        Map<String, Object> env;
        synchronized (state) {
            r.token = cookieToken(ex.getRequestHeaders().getFirst("Cookie"));
            if (r.token != null && state.tokenIssued.containsKey(r.token) && state.tokenIssued.get(r.token).isBefore(state.clock().minusDays(State.SESSION_DAYS))) {
                state.tokens.remove(r.token);
                state.tokenIssued.remove(r.token);
            }
            Long uid = r.token == null ? null : state.tokens.get(r.token);
            r.caller = uid == null ? null : state.users.get(uid);
            try {
                if (route.auth && r.caller == null) throw new ApiError(-13, "登录已过期，请重新登录");
                Object out = route.h.handle(r);
                if (out instanceof Reply) { Reply rep = (Reply) out; env = envelope(rep.code, rep.msg, rep.data, rep.extra); }
                else env = envelope(1, "成功", out, null);
            } catch (ApiError e) {
                env = envelope(e.code, e.getMessage(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
                env = envelope(-3, "服务器错误：" + e, null, null);
            }
        }
        if (r.newToken != null) ex.getResponseHeaders().add("Set-Cookie", "passport_token=" + r.newToken + "; Path=/; HttpOnly");
        if (r.clearToken) ex.getResponseHeaders().add("Set-Cookie", "passport_token=; Path=/; Max-Age=0");
        send(ex, 200, "application/json; charset=utf-8", json(env));
    }

    private Map<String, Object> envelope(int code, String msg, Object data, Map<String, Object> extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("timestamp", state.now());
        m.put("data", data);
        if (extra != null) m.putAll(extra);
        return m;
    }

    private byte[] json(Object o) { return gson.toJson(o).getBytes(StandardCharsets.UTF_8); }

    /** The client sends "Cookie: token=<t>"; a browser-like client would send passport_token=<t>. */
    static String cookieToken(String cookie) {
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && (kv[0].equals("token") || kv[0].equals("passport_token")) && !kv[1].isEmpty() && !kv[1].equals("null")) return kv[1];
        }
        return null;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String p : q.split("&")) {
            if (p.isEmpty()) continue;
            String[] kv = p.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        State.Attachment a = null;
        synchronized (state) { try { a = state.attachments.get(Long.parseLong(p[2])); } catch (RuntimeException ignored) { } }
        if (a == null) { send(ex, 404, "text/plain", "no such file".getBytes()); return; }
        ranged(ex, contentType(a.name, a.image), a.bytes);
    }

    private void apk(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        State.AppVersion v = null;
        synchronized (state) { for (State.AppVersion x : state.versions) if (p.length > 2 && String.valueOf(x.code).equals(p[2])) v = x; }
        if (v == null) { send(ex, 404, "text/plain", "no such version".getBytes()); return; }
        ranged(ex, "application/vnd.android.package-archive", v.apk);
    }

    /** Whole body, or from N for "Range: bytes=N-" / "bytes=N-M" (206). */
    private void ranged(HttpExchange ex, String type, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), data.length - 1) : data.length - 1;
            if (start >= data.length) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            byte[] part = java.util.Arrays.copyOfRange(data, start, end + 1);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, data);
    }

    static String contentType(String name, boolean image) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg") || image) return "image/jpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private void html(HttpExchange ex, String html) throws IOException { send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A plain coloured picture (banners and subject icons without an uploaded picture). */
    static byte[] png(int seed, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((seed & 0xffff) / 65536f, 0.45f, 0.9f);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c); g.fillRect(0, 0, w, h);
        g.setColor(c.darker()); g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        return encode(img);
    }

    static byte[] qr(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return encode(img);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static byte[] encode(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Start command: java com.melnorel.backend.BackendServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.logRequests = true;
        System.out.println("师力派 backend replacement listening on " + s.baseUrl());
        System.out.println("bootstrap URL: " + s.bootstrapUrl());
        System.out.println("API base URL:  " + s.baseUrl() + "/mapi/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
