// Stand-in for the app's backend (tests and the README's start command): a local HTTP server
// that answers the app's endpoints from in-memory state seeded by stubs/server/data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONObject;

public class StubServer {
    interface Handler { Object run(Req r) throws Exception; }

    private static final class Route {
        final boolean needUser; final Handler h;
        Route(boolean needUser, Handler h) { this.needUser = needUser; this.h = h; }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String dataPath;
    private State st;

    private StubServer(int port) throws IOException {
        dataPath = System.getProperty("stubserver.data", "stubs/server/data.json");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        reset();
        Api.register(this);
        OrderApi.register(this);
        AmapApi.register(this);
        PasswordApi.register(this);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Drops all users, sessions and orders and re-reads the data file. */
    public synchronized void reset() {
        try {
            st = new State(new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)), url());
        } catch (Exception e) { throw new IllegalStateException("cannot read " + dataPath, e); }
    }

    /** Billing (WeChat, Alipay, Alipay web) answers unpaid unless a test sets it to paid. */
    public synchronized void setBillingPaid(boolean paid) { st.billingPaid = paid; }

    /** The last captcha issued for a mobile (SMS or voice), or null. */
    public synchronized String lastCaptcha(String mobile) { return st.captchas.get(mobile); }

    /** Moves a paid order to "served, may comment" (orderStatus 4, servStatus 3); a plan's sessions too. */
    public synchronized void markServed(String orderNum) {
        State.Order o = st.orders.get(orderNum);
        if (o == null || o.orderStatus != 2 && o.orderStatus != 4) throw new IllegalStateException("not a paid order: " + orderNum);
        o.orderStatus = 4;
        o.servStatus = 3;
        for (int i = 0; o.plan != null && i < o.plan.length(); i++) State.put(o.plan.optJSONObject(i), "status", 3);
        for (int i = 2; i <= 5; i++) if (o.times[i].isEmpty()) o.times[i] = State.now();
    }

    /** The user's newest paid order that waits for service, or null. */
    public synchronized String paidOrder(String mobile) {
        String id = st.userByMobile(mobile).id, num = null;
        for (State.Order o : st.orders.values()) if (o.userId.equals(id) && o.orderStatus == 2) num = o.num;
        return num;
    }

    /**
     * A treatment plan the clinic draws up for a user: an unpaid order (servType 3) of a service with a
     * provider, one session a day at 09:00 from 60 days on (clear of the bookings tests make). Returns
     * its orderNum.
     */
    public synchronized String planOrder(String mobile, String providerId, String serviceId, int sessions) {
        State.User u = st.userByMobile(mobile);
        JSONObject svc = st.service(serviceId);
        State.Order o = st.newOrder(u, "plan", serviceId, svc.optString("title"), "3", svc.optString("duration"), State.price(svc) * sessions);
        o.provId = st.provider(providerId).optString("id");
        o.contact = State.o("name", u.nick, "address", "北京&&朝阳区&&建国路1号");
        o.plan = new org.json.JSONArray();
        for (int i = 0; i < sessions; i++) {
            String id = i == 0 ? o.cureId : st.next();
            String time = OrderApi.slot(String.valueOf(60 + i), "9");
            if (i == 0) o.time = time;
            o.plan.put(State.o("id", id, "time", time, "status", -1));
        }
        return o.num;
    }

    /** A user's server-side record (id, nickName, avatar, balance, pushToken, glanceLoc), or null. */
    public synchronized JSONObject user(String mobile) {
        State.User u = st.userByMobile(mobile);
        return u == null ? null : State.o("id", u.id, "nickName", u.nick, "avatar", u.avatar, "balance", u.balance,
                "pushToken", u.pushToken, "glanceLoc", u.glanceLoc);
    }

    /** The lowest app version the server still accepts; an older client is told to update (forceUpdate). */
    public synchronized void setMinSerial(int minSerial) { State.put(st.data.optJSONObject("app"), "minSerial", minSerial); }

    /** The version the server offers (appSerial, 11 in data.json; the app is 10). */
    public synchronized void setAppSerial(int appSerial) { State.put(st.data.optJSONObject("app"), "appSerial", appSerial); }
    /** Sends a user an unread message, as the backend does with its own notices. */
    public synchronized void message(String mobile, String title, String content) { st.message(st.userByMobile(mobile), title, content); }

    /** Hands a user count money coupons (10 yuan, any service, 30 days), as a promotion of the backend would. */
    public synchronized void giveCoupons(String mobile, int count) {
        State.User u = st.userByMobile(mobile);
        for (int i = 0; i < count; i++) u.coupons.add(st.coupon("活动优惠券", "money", "活动赠送", State.daysOn(30), "1000", "0"));
    }

    /** Feedback texts received by /more/addAdvise ("mobile: text", or the text alone without a session). */
    public synchronized List<String> advises() { return new ArrayList<>(st.advises); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in listening on " + s.url());
    }

    void on(String path, boolean needUser, Handler h) { routes.put(path, new Route(needUser, h)); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(path);
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
            if ("GET".equals(ex.getRequestMethod()) && PAGE.matcher(path).lookingAt()) getPage(ex, r);
            else send(ex, 200, "application/json; charset=utf-8", answer(r).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The envelope {"code","msg","data"}: 0 success, 1 invalid session, 1001+ application errors. */
    private synchronized String answer(Req r) {
        JSONObject out = new JSONObject();
        try {
            Route rt = routes.get(r.path);
            if (rt == null) throw new Fail(1099, "接口不存在: " + r.path);
            r.st = st;
            r.user = st.userBySid(r.s("sid"));
            if (rt.needUser && r.user == null) {
                out.put("code", 1).put("msg", "Token失效或不存在").put("data", JSONObject.NULL);
            } else {
                Object data = rt.h.run(r);
                out.put("code", 0).put("msg", "").put("data", data == null ? JSONObject.NULL : data);
            }
        } catch (Fail f) {
            try { out.put("code", f.code).put("msg", f.getMessage()).put("data", JSONObject.NULL); } catch (Exception ignored) { }
        } catch (Exception e) {
            try { out.put("code", 1098).put("msg", "服务器错误: " + e).put("data", JSONObject.NULL); } catch (Exception ignored) { }
        }
        return out.toString();
    }

    /** Plain GET resources: images, uploads, the app file, the Alipay web pages and share pages. */
    private void getPage(HttpExchange ex, Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", image(path));
        } else if (path.startsWith("/upload/")) {
            byte[] b;
            synchronized (this) { b = st.uploads.get(path); }
            if (b == null) send(ex, 404, "text/plain", new byte[0]); else send(ex, 200, "image/jpeg", b);
        } else if (path.startsWith("/download/")) {
            java.nio.file.Path file = Paths.get(dataPath).resolveSibling(path.substring(1));
            if (!Files.isRegularFile(file)) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
        } else if (path.equals("/pay/aliweb") || path.equals("/callback/aliweb") || path.equals("/interrupt/aliweb")) {
            send(ex, 200, "text/html; charset=utf-8", aliweb(r).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html("分享", "<p>" + path + "</p>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The Alipay web pay pages; whether the payment succeeds is the billing flag. */
    private synchronized String aliweb(Req r) {
        String num = r.s("orderNum");
        State.Order o = st.orders.get(num);
        State.Recharge rc = st.recharges.get(num);
        if (r.path.equals("/interrupt/aliweb")) return html("支付中断", "<p>payResult=false</p>");
        if (o == null && rc == null) return html("支付失败", "<p>订单不存在</p><a href=\"" + url() + "/interrupt/aliweb\">返回</a>");
        if (r.path.equals("/pay/aliweb")) {
            if (o != null) o.useBalance = "1".equals(r.s("useBalance"));
            String done = url() + "/callback/aliweb?orderNum=" + enc(num) + "&payResult=" + st.billingPaid;
            String due = o != null ? String.valueOf(o.due()) : String.valueOf(rc.money);
            return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"1;url=" + done + "\">"
                    + "<title>支付宝</title></head><body><p>订单 " + num + " 应付 " + due + " 分</p>"
                    + "<a id=\"pay\" href=\"" + done + "\">确认支付</a> <a id=\"cancel\" href=\"" + url()
                    + "/interrupt/aliweb\">取消</a></body></html>";
        }
        // On the callback the outcome is read again from billingPaid, not from the payResult
        // parameter that the pay page put in the link, so a test can change the flag between the
        // two pages.
        boolean paid = st.billingPaid;
        if (paid && o != null) st.settleExternal(o);
        if (paid && rc != null) st.settleRecharge(rc);
        return html(paid ? "支付成功" : "支付失败", "<p>payResult=" + paid + "</p>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A small solid-colour PNG per path, written by hand (no AWT needed). */
    private synchronized byte[] image(String path) throws IOException {
        byte[] b = images.get(path);
        if (b != null) return b;
        int w = 16, rgb = path.hashCode() | 0x404040;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        images.put(path, b = out.toByteArray());
        return b;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PAGE = Pattern.compile("/(img|upload|download|share)/|/(pay|callback|interrupt)/aliweb$");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Parses multipart/form-data; text parts go to the params, the file part to r.file. */
    private static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + bm.group(1);
        int at = all.indexOf(sep);
        while (at >= 0) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(sep, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd > 0) {
                String head = part.substring(0, hdrEnd);
                String val = part.substring(hdrEnd + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
                Matcher nm = NAME.matcher(head);
                if (head.toLowerCase().contains("filename=")) r.file = bytes;
                else if (nm.find()) r.p.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }
}
