// Stand-in for the app's backend: the catalogue read from data.json plus the in-memory state
// (users, sessions, captchas, orders, recharges) and the rules shared by the endpoints.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class State {
    static final class User {
        String id, mobile, nick, avatar = "", pushToken = "", glanceLoc = "", password;
        long balance;
        final Set<String> favs = new LinkedHashSet<>();
        final List<JSONObject> contacts = new ArrayList<>(), coupons = new ArrayList<>(), messages = new ArrayList<>(),
                cards = new ArrayList<>(), bills = new ArrayList<>();
    }

    static final class Order {
        String num, userId, kind, servId, servName, servType, duration, provId = "", couponId = "", note = "", time, cureId, cancelTime = "";
        int total, discount, orderStatus = 1, servStatus = -1;
        boolean useBalance;
        long created = System.currentTimeMillis();
        JSONObject contact, comment;
        final JSONArray refund = new JSONArray();
        /** A treatment plan's sessions {id, time, status, comment}; null for a one-session order. */
        JSONArray plan;
        /** ccTime, pcTime, seTime, arTime, doTime, wrTime, coTime. */
        final String[] times = {"", "", "", "", "", "", ""};

        int due() { return Math.max(0, total - discount); }
    }

    static final class Recharge {
        String num, userId;
        int money, gift;
        boolean paid;
    }

    final String base;
    final JSONObject data;
    final Map<String, JSONObject> services = new LinkedHashMap<>(), providers = new LinkedHashMap<>(), activities = new HashMap<>();
    final Map<String, String> areaParent = new HashMap<>();
    final Map<String, List<JSONObject>> areaKids = new HashMap<>();
    final List<JSONObject> cities = new ArrayList<>(), comments = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(), captchas = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new HashMap<>();
    final Set<String> usedCodes = new HashSet<>(), rewarded = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> advises = new ArrayList<>();
    boolean billingPaid;
    private int seq = 1000;

    State(JSONObject data, String base) throws JSONException {
        this.data = data;
        this.base = base;
        JSONArray cs = data.getJSONArray("cities");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            cities.add(o("city", c.getString("city"), "name", c.getString("name"), "code", c.getString("code")));
            addKids(c.getString("code"), c.getJSONArray("areas"), "streets");
        }
        for (JSONObject s : list(data, "services")) services.put(s.getString("id"), s);
        for (JSONObject p : list(data, "providers")) providers.put(p.getString("id"), p);
        for (JSONObject a : list(data, "activities")) activities.put(a.getString("id"), a);
        for (JSONObject c : list(data, "comments")) {
            JSONObject svc = services.get(c.getString("serviceId"));
            comments.add(new JSONObject(c.toString()).put("id", next()).put("serviceName", svc.getString("title"))
                    .put("duration", svc.getString("duration")).put("cureItemId", "").put("userId", ""));
        }
    }

    private void addKids(String parent, JSONArray kids, String sub) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < kids.length(); i++) {
            JSONObject k = kids.getJSONObject(i);
            String code = k.getString("code");
            out.add(o("code", code, "name", k.getString("name")));
            areaParent.put(code, parent);
            if (sub != null) addKids(code, k.getJSONArray(sub), null);
        }
        areaKids.put(parent, out);
    }

    // ---- small helpers ----

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) { throw new IllegalStateException(e); }
        return j;
    }

    static List<JSONObject> list(JSONObject j, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = j.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static boolean has(JSONObject j, String arrayKey, String value) {
        JSONArray a = j.optJSONArray(arrayKey);
        for (int i = 0; a != null && i < a.length(); i++) if (value.equals(a.optString(i))) return true;
        return false;
    }

    static String fmt(String pattern, long ms) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    static String now() { return fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()); }

    /** The date (yyyy-MM-dd) this many days from today. */
    static String daysOn(long days) { return fmt("yyyy-MM-dd", System.currentTimeMillis() + days * 86400000L); }

    /** A new, unused coupon, valid from today until endTime (yyyy-MM-dd). */
    JSONObject coupon(String title, String type, String description, String endTime, String payload, String servType) {
        return o("id", next(), "title", title, "type", type, "status", "0", "description", description,
                "startTime", daysOn(0), "endTime", endTime, "avatar", "", "payload", payload, "servType", servType);
    }

    /** currentPage (1-based) and pageSize of a list; newest-first lists are reversed by the caller. */
    static JSONArray page(List<JSONObject> all, Req r, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize)), from = (Math.max(1, r.i("currentPage", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.put(all.get(i));
        return out;
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        Collections.reverse(out);
        return out;
    }

    String next() { return String.valueOf(++seq); }

    String abs(String u) { return u != null && u.startsWith("/") ? base + u : u; }

    // ---- users ----

    User userBySid(String sid) { String id = sid.isEmpty() ? null : sessions.get(sid); return id == null ? null : users.get(id); }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** Creates a user the first time a mobile logs in, seeded from data.newUser. */
    User newUser(String mobile) throws JSONException {
        JSONObject nu = data.getJSONObject("newUser");
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.nick = "用户" + mobile.substring(mobile.length() - 4);
        u.balance = nu.optLong("balance");
        u.password = nu.optString("password");
        for (JSONObject c : list(nu, "coupons")) {
            u.coupons.add(coupon(c.getString("title"), c.getString("type"), c.getString("description"),
                    daysOn(c.optLong("days", 30)), c.getString("payload"), c.getString("servType")));
        }
        for (JSONObject m : list(nu, "messages")) message(u, m.getString("title"), m.getString("content"));
        for (JSONObject h : list(nu, "healthCards")) {
            JSONObject card = new JSONObject(h.toString()).put("id", next()).put("phone", mobile);
            u.cards.add(card.put("avatar", abs(card.getString("avatar"))));
        }
        users.put(u.id, u);
        return u;
    }

    String startSession(User u) { String sid = UUID.randomUUID().toString().replace("-", ""); sessions.put(sid, u.id); return sid; }

    void message(User u, String title, String content) {
        u.messages.add(o("id", next(), "title", title, "gmtCreate", now(), "content", content, "isRead", "0"));
    }

    void bill(User u, String type, int money, int gift, String orderNum) {
        u.bills.add(o("id", next(), "type", type, "createTime", fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()),
                "gift", gift, "money", money, "orderNum", orderNum, "balance", u.balance));
    }

    static JSONObject find(List<JSONObject> l, String id, String what) {
        for (JSONObject j : l) if (j.optString("id").equals(id)) return j;
        throw new Fail(1003, what + "不存在");
    }

    // ---- areas and catalogue ----

    /** The city an area code belongs to (a city code maps to itself), or "" when unknown. */
    String cityOf(String code) {
        for (int guard = 0; code != null && guard < 4; guard++) {
            for (JSONObject c : cities) if (c.optString("code").equals(code)) return code;
            code = areaParent.get(code);
        }
        return "";
    }

    JSONObject service(String id) {
        JSONObject s = services.get(id);
        if (s == null) throw new Fail(1003, "服务不存在");
        return s;
    }

    JSONObject provider(String id) {
        JSONObject p = providers.get(id);
        if (p == null) throw new Fail(1003, "服务人员不存在");
        return p;
    }

    static int price(JSONObject s) { int sp = s.optInt("spePrice"); return sp > 0 ? sp : s.optInt("unitPrice"); }

    /** "1" for home services (servType 1, 5, 7, 8), "2" for physiotherapy. */
    static String group(String servType) { return "1578".contains(servType) && servType.length() == 1 ? "1" : "2"; }

    JSONObject serviceJson(JSONObject s, boolean details) throws JSONException {
        JSONObject j = o("id", s.getString("id"), "imgUrl", abs(s.getString("img")), "servType", s.getString("servType"),
                "title", s.getString("title"), "duration", s.getString("duration"), "unitPrice", s.getInt("unitPrice"),
                "spePrice", s.getInt("spePrice"), "remark", s.getString("remark"), "recommend", s.getString("recommend"));
        return details ? j.put("details", s.getJSONArray("details")) : j;
    }

    List<JSONObject> commentsOf(String pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) if (c.optString("providerId").equals(pid)) out.add(c);
        out.sort((a, b) -> b.optString("gmtCreate").compareTo(a.optString("gmtCreate")));
        return out;
    }

    /** Average of a score over a provider's comments, e.g. "4.5"; "total" averages all three. */
    String score(String pid, String key) {
        double sum = 0;
        List<JSONObject> cs = commentsOf(pid);
        for (JSONObject c : cs) {
            sum += key.equals("total") ? (c.optInt("skillScore") + c.optInt("servAttitudeScore") + c.optInt("timeScore")) / 3.0 : c.optInt(key);
        }
        return String.format("%.1f", cs.isEmpty() ? 5.0 : sum / cs.size());
    }

    int orderCount(String pid) throws JSONException {
        int n = provider(pid).optInt("orders");
        for (Order o : orders.values()) if (o.provId.equals(pid) && o.orderStatus != 0) n++;
        return n;
    }

    JSONObject providerItem(JSONObject p, User u) throws JSONException {
        String id = p.getString("id");
        return o("id", id, "avatar", abs(p.getString("avatar")), "name", p.getString("name"), "orderNum", String.valueOf(orderCount(id)),
                "servArea", p.getString("servArea"), "experience", p.getString("experience"),
                "isFavorite", u != null && u.favs.contains(id) ? "1" : "0");
    }

    /** Whether a provider already has a live order at that time. */
    boolean busy(String pid, String time) {
        for (Order o : orders.values()) if (o.provId.equals(pid) && o.time.equals(time) && o.orderStatus != 0 && o.orderStatus != 5) return true;
        return false;
    }

    // ---- orders and payment ----

    Order order(User u, String num) {
        Order o = orders.get(num);
        if (o == null || !o.userId.equals(u.id)) throw new Fail(1003, "订单不存在");
        return o;
    }

    Order newOrder(User u, String kind, String servId, String servName, String servType, String duration, int total) {
        Order o = new Order();
        o.num = fmt("yyyyMMdd", o.created) + next();
        o.userId = u.id;
        o.kind = kind;
        o.servId = servId;
        o.servName = servName;
        o.servType = servType;
        o.duration = duration;
        o.total = total;
        o.cureId = next();
        o.time = now();
        o.times[0] = fmt("yyyy-MM-dd HH:mm", o.created);
        orders.put(o.num, o);
        return o;
    }

    /** A coupon the user holds and may still use, or a Fail. */
    JSONObject usableCoupon(User u, String id, String type) {
        JSONObject c = find(u.coupons, id, "优惠券");
        if (!c.optString("status").equals("0") || expired(c) || !c.optString("type").equals(type)) throw new Fail(1005, "优惠券不可用");
        return c;
    }

    static boolean expired(JSONObject c) { return c.optString("endTime").compareTo(fmt("yyyy-MM-dd", System.currentTimeMillis())) < 0; }

    /** Applies a money coupon to an unpaid order (replacing any earlier one). */
    void applyCoupon(User u, Order o, String couponId) {
        o.couponId = "";
        o.discount = 0;
        if (couponId.isEmpty()) return;
        JSONObject c = usableCoupon(u, couponId, "money");
        String st = c.optString("servType");
        if (!st.equals("0") && !st.equals(group(o.servType))) throw new Fail(1005, "优惠券不适用于该服务");
        o.couponId = couponId;
        o.discount = Math.min(o.total, Integer.parseInt(c.optString("payload", "0")));
    }

    /** Marks an order paid: regular orders wait for service, easy-buy orders are already served. */
    void markPaid(Order o) {
        User u = users.get(o.userId);
        if (!o.couponId.isEmpty()) {
            for (JSONObject c : u.coupons) if (c.optString("id").equals(o.couponId)) put(c, "status", "1");
        }
        o.times[1] = now();
        if (o.kind.equals("easy")) { o.orderStatus = 4; o.servStatus = 3; } else { o.orderStatus = 2; o.servStatus = -1; }
        message(u, "支付成功", "订单" + o.num + "（" + o.servName + "）已支付成功。");
    }

    /** Pays with the balance: the whole price, or (partial=true) what the balance covers. */
    int payFromBalance(Order o, boolean partial) {
        User u = users.get(o.userId);
        int amount = (int) Math.min(u.balance, o.due());
        if (amount < o.due() && !partial) throw new Fail(1004, "余额不足");
        u.balance -= amount;
        if (amount > 0) bill(u, "1", amount, 0, o.num);
        return amount;
    }

    /** A billed payment (WeChat / Alipay) that went through, with the balance part when asked. */
    void settleExternal(Order o) {
        if (o.orderStatus != 1) return;
        if (o.useBalance) payFromBalance(o, true);
        markPaid(o);
    }

    void settleRecharge(Recharge rc) {
        if (rc.paid) return;
        rc.paid = true;
        User u = users.get(rc.userId);
        u.balance += rc.money + rc.gift;
        bill(u, "0", rc.money, rc.gift, rc.num);
        message(u, "充值成功", "您已成功充值" + rc.money / 100 + "元" + (rc.gift > 0 ? "，赠送" + rc.gift / 100 + "元" : "") + "。");
    }

    static void put(JSONObject j, String k, Object v) {
        try { j.put(k, v); } catch (JSONException e) { throw new IllegalStateException(e); }
    }

    JSONObject orderItem(Order o) throws JSONException {
        JSONObject p = providers.get(o.provId);
        JSONObject j = o("orderNum", o.num, "orderStatus", String.valueOf(o.orderStatus), "servStatus", String.valueOf(o.servStatus),
                "avatar", p == null ? "" : abs(p.getString("avatar")), "servName", o.servName, "servType", o.servType,
                "provider", p == null ? "" : p.getString("name"), "mobile", p == null ? "" : p.getString("mobile"),
                "time", o.time, "refund", o.refund);
        return o.cancelTime.isEmpty() ? j : j.put("cancelTime", o.cancelTime);
    }
}
