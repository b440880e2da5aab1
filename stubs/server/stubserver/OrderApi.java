// Stand-in for the app's backend: orders, schedules, comments, payment (balance for real,
// WeChat/Alipay as billing) and the easy-buy flow. Every reply is computed from State.
package stubserver;

import static stubserver.State.o;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class OrderApi {
    private OrderApi() { }

    /** "yyyy-MM-dd HH:mm" for a day offset from today (or a yyyy-MM-dd date) and an hour; null when unusable. */
    static String slot(String day, String hour) {
        if (!hour.matches("\\d{1,2}")) return null;
        String date;
        if (day.matches("\\d{1,2}")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            date = State.fmt("yyyy-MM-dd", c.getTimeInMillis());
        } else if (day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            date = day;
        } else {
            return null;
        }
        return date + String.format(" %02d:00", Integer.parseInt(hour));
    }

    static void register(StubServer s) {
        // ---- placing orders ----
        s.on("/order/place", true, r -> {
            String time = slot(r.s("dateCode"), r.s("timeCode"));
            if (time == null) throw new Fail(1007, "请选择服务时间");
            if (time.compareTo(State.now()) <= 0) throw new Fail(1008, "该时段已过，请重新选择");
            return place(r, "order", time, Math.max(1, r.i("amount", 1)));
        });
        s.on("/faceorder/place", true, r -> place(r, "face", State.now(), 1));
        s.on("/order/addActivityOrder", true, r -> {
            JSONObject act = r.st.activities.get(r.s("activityId"));
            if (act == null) throw new Fail(1003, "活动不存在");
            String pid = r.id("providerId");
            if (!pid.isEmpty()) r.st.provider(pid);
            State.Order ord = r.st.newOrder(r.user, "act", act.getString("serviceId"), act.getString("name"), "5",
                    r.st.service(act.getString("serviceId")).getString("duration"), act.getInt("price"));
            ord.provId = pid;
            ord.time = act.getString("time");
            ord.contact = o("name", r.s("nickName").isEmpty() ? r.user.nick : r.s("nickName"), "address", act.getString("address"));
            ord.note = r.s("mobile");
            return o("orderNum", ord.num, "price", ord.due());
        });
        s.on("/order/limit", true, r -> {
            int unpaid = 0;
            for (State.Order ord : r.st.orders.values()) {
                if (ord.userId.equals(r.user.id) && ord.servId.equals(r.s("servId")) && ord.orderStatus == 1) unpaid++;
            }
            return unpaid < r.st.data.optInt("orderLimit", 3);
        });
        s.on("/schedule/areaserviceschedulefromtoday", false, r -> {
            JSONObject svc = r.st.service(r.s("serviceId"));
            String pid = r.id("providerId"), city = r.st.cityOf(r.s("areaCode"));
            List<String> pids = new ArrayList<>();
            for (JSONObject p : r.st.providers.values()) {
                String id = p.getString("id");
                if (pid.isEmpty() ? p.optInt("status") == 1 && State.has(p, "services", svc.getString("id"))
                        && (city.isEmpty() || State.has(p, "cities", city)) : id.equals(pid)) pids.add(id);
            }
            JSONArray days = new JSONArray();
            for (int d = 0; d < 4; d++) {
                JSONArray times = new JSONArray();
                for (int h = 6; h <= 21; h++) {
                    String t = slot(String.valueOf(d), String.valueOf(h));
                    boolean free = false;
                    for (String id : pids) free |= !r.st.busy(id, t);
                    times.put(o("timeCode", String.valueOf(h), "time", t.substring(11), "status", free && t.compareTo(State.now()) > 0 ? 1 : 0));
                }
                days.put(o("dateCode", String.valueOf(d), "date", slot(String.valueOf(d), "0").substring(0, 10), "times", times));
            }
            return days;
        });

        // ---- order lists, detail, status, cancel ----
        s.on("/order/list", true, r -> {
            int status = r.i("status", 0);
            List<JSONObject> out = new ArrayList<>();
            for (State.Order ord : State.reversed(new ArrayList<>(r.st.orders.values()))) {
                if (!ord.userId.equals(r.user.id)) continue;
                boolean keep = status == 1 ? ord.orderStatus == 1
                        : status == 2 ? (ord.orderStatus == 2 || ord.orderStatus == 4) && ord.servStatus < 3
                        : status == 3 ? ord.servStatus == 3 && ord.orderStatus != 1 : true;
                if (keep) out.add(r.st.orderItem(ord));
            }
            return State.page(out, r, 6);
        });
        s.on("/order/detail", true, r -> {
            State.Order ord = r.st.order(r.user, r.s("orderNum"));
            JSONArray cures = new JSONArray();
            for (int i = 0; ord.plan != null && i < ord.plan.length(); i++) {
                JSONObject ses = ord.plan.getJSONObject(i);
                int st = ses.has("comment") ? 4 : ses.getInt("status");
                cures.put(o("id", ses.getString("id"), "time", ses.getString("time"), "status", st, "duration", ord.duration,
                        "record", st >= 3 ? ord.servName + "已完成" : "", "name", ord.servName));
            }
            if (ord.plan == null) cures.put(o("id", ord.cureId, "time", ord.time, "status", ord.comment != null ? 4 : Math.max(0, ord.servStatus),
                    "duration", ord.duration, "record", ord.servStatus >= 3 ? ord.servName + "已完成" : "", "name", ord.servName));
            String[] keys = {"ccTime", "pcTime", "seTime", "arTime", "doTime", "wrTime", "coTime"};
            JSONObject d = o("orderNum", ord.num, "duration", ord.duration, "orderStatus", ord.orderStatus, "servStatus", ord.servStatus,
                    "price", ord.total, "discount", ord.discount, "createTime", State.fmt("yyyy-MM-dd HH:mm:ss", ord.created),
                    "provId", ord.provId, "cancelTime", ord.cancelTime, "note", ord.note, "contact", ord.contact,
                    "cureItems", cures);
            for (int i = 0; i < keys.length; i++) d.put(keys[i], ord.times[i]);
            return d;
        });
        s.on("/order/status", true, r -> o("orderStatus", String.valueOf(r.st.order(r.user, r.s("orderNum")).orderStatus)));
        s.on("/order/cancel", true, r -> {
            State.Order ord = r.st.order(r.user, r.s("orderNum"));
            if (ord.kind.equals("easy") && ord.orderStatus == 4 && ord.servStatus < 3) {
                if (cancelCount(r)[1] <= 0) throw new Fail(1009, "今日取消次数已用完，请联系客服");
            } else if (ord.orderStatus == 2 && ord.servStatus < 0) {
                State.User u = r.user;
                u.balance += ord.due();
                if (ord.due() > 0) r.st.bill(u, "2", ord.due(), 0, ord.num);
                ord.refund.put(o("status", 1, "time", State.now()));
                ord.orderStatus = 5;
                return null;
            } else if (ord.orderStatus != 1 || ord.kind.equals("easy")) {
                throw new Fail(1005, "订单当前状态不能取消");
            }
            ord.orderStatus = 0;
            ord.cancelTime = State.now();
            return null;
        });

        // ---- comments ----
        s.on("/comment/add", true, r -> {
            State.Order ord = r.st.order(r.user, r.s("orderNum"));
            JSONObject ses = ord.plan == null ? null : State.find(State.list(o("s", ord.plan), "s"), r.s("cureItemId"), "服务记录");
            if (ses != null ? ses.optInt("status") != 3 || ses.has("comment") : ord.servStatus != 3 || ord.comment != null) {
                throw new Fail(1005, "该服务暂不能评价");
            }
            if (ses == null && !r.s("cureItemId").isEmpty() && !r.s("cureItemId").equals(ord.cureId)) throw new Fail(1003, "服务记录不存在");
            int[] sc = new int[3];
            String[] keys = {"skillScore", "servAttitudeScore", "timeScore"};
            for (int i = 0; i < 3; i++) {
                sc[i] = r.i(keys[i], 0);
                if (sc[i] < 1 || sc[i] > 5) throw new Fail(1007, "请为服务评分");
            }
            ord.comment = o("id", r.st.next(), "providerId", ord.provId, "nickName", r.user.nick, "gmtCreate", State.now(),
                    "commentStr", r.s("commentStr"), "skillScore", sc[0], "servAttitudeScore", sc[1], "timeScore", sc[2],
                    "serviceName", ord.servName, "duration", ord.duration, "cureItemId", ses != null ? ses.getString("id") : ord.cureId, "userId", r.user.id);
            if (!ord.provId.isEmpty()) r.st.comments.add(ord.comment);
            if (ses != null) {
                ses.put("comment", ord.comment);
                for (int i = 0; i < ord.plan.length(); i++) if (!ord.plan.getJSONObject(i).has("comment")) return null;
            }
            ord.servStatus = 4;
            ord.times[6] = State.now();
            return null;
        });
        s.on("/comment/detailByCureitem", true, r -> {
            for (State.Order ord : r.st.orders.values()) {
                JSONObject c = ord.cureId.equals(r.s("cureItemId")) && ord.plan == null ? ord.comment : null;
                for (int i = 0; ord.plan != null && i < ord.plan.length(); i++) {
                    if (ord.plan.getJSONObject(i).getString("id").equals(r.s("cureItemId"))) c = ord.plan.getJSONObject(i).optJSONObject("comment");
                }
                if (ord.userId.equals(r.user.id) && c != null) {
                    return o("commentStr", c.getString("commentStr"), "skillScore", c.getInt("skillScore"),
                            "servAttitudeScore", c.getInt("servAttitudeScore"), "timeScore", c.getInt("timeScore"));
                }
            }
            throw new Fail(1003, "评价不存在");
        });

        // ---- payment ----
        s.on("/pay/method", true, r -> {
            State.Order ord = unpaid(r);
            ord.useBalance = r.s("payMethod").startsWith("3");
            return o("needToPay", (int) Math.max(0, ord.due() - r.user.balance), "price", ord.due(), "servName", ord.servName);
        });
        s.on("/billing/state", false, r -> r.st.billingPaid);
        s.on("/pay/wechat", true, r -> {
            String num = r.s("orderNum");
            State.Recharge rc = r.st.recharges.get(num);
            if (rc == null) unpaid(r).useBalance = "1".equals(r.s("useBalance"));
            else if (!rc.userId.equals(r.user.id)) throw new Fail(1003, "订单不存在");
            String nonce = Integer.toHexString((num + r.st.next()).hashCode());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return o("prepayid", "wx" + num, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                    "sign", Integer.toHexString((num + nonce + ts).hashCode()).toUpperCase());
        });
        s.on("/pay/bill", true, r -> {
            State.Order ord = unpaid(r);
            if (!r.id("timecardId").isEmpty()) r.st.usableCoupon(r.user, r.id("timecardId"), "timecard");
            r.st.applyCoupon(r.user, ord, r.id("couponId"));
            return o("orderNum", ord.num, "totalPrice", ord.due(), "servName", ord.servName);
        });
        s.on("/pay/timecard", true, r -> {
            State.Order ord = unpaid(r);
            JSONObject card = r.st.usableCoupon(r.user, r.need("timecardId", "请选择次卡"), "timecard");
            String st = card.getString("servType");
            if (!st.equals("0") && !st.equals(State.group(ord.servType))) throw new Fail(1005, "次卡不适用于该服务");
            int left = Integer.parseInt(card.getString("payload")) - Math.max(1, r.i("amount", 1));
            if (left < 0) throw new Fail(1005, "次卡剩余次数不足");
            card.put("payload", String.valueOf(left)).put("status", left == 0 ? "1" : "0");
            ord.couponId = "";
            ord.discount = ord.total;
            r.st.markPaid(ord);
            return o("orderNum", ord.num, "times", String.valueOf(left), "balance", r.user.balance);
        });
        s.on("/notify/pay", true, r -> {
            String num = r.s("orderNum"), m = r.s("payMethod");
            boolean external = m.equals("0") || m.equals("1") || m.equals("2");
            State.Recharge rc = r.st.recharges.get(num);
            if (rc != null) {
                if (!rc.userId.equals(r.user.id)) throw new Fail(1003, "订单不存在");
                if (external && r.st.billingPaid) r.st.settleRecharge(rc);
                return r.user.balance;
            }
            State.Order ord = r.st.order(r.user, num);
            if (ord.orderStatus != 1) return r.user.balance;
            if (m.startsWith("3")) {
                boolean mixed = m.length() == 2;
                if (mixed && r.user.balance < ord.due() && !r.st.billingPaid) throw new Fail(1004, "余额不足");
                r.st.payFromBalance(ord, mixed);
                r.st.markPaid(ord);
            } else if (external) {
                if (r.st.billingPaid) r.st.settleExternal(ord);
            } else {
                throw new Fail(1007, "支付方式错误");
            }
            return r.user.balance;
        });

        // ---- easy buy ----
        s.on("/service/realtime", false, r -> {
            JSONObject rt = r.st.data.getJSONObject("realtime");
            return o("radius", rt.getInt("radius"), "numberOfProvider", rt.getInt("numberOfProvider"),
                    "tipDistance", rt.getInt("tipDistance"), "services", rt.getJSONArray("services"));
        });
        s.on("/preorder/canplace", true, r -> openEasy(r) == null);
        s.on("/preorder/cancelCount", true, r -> { int[] c = cancelCount(r); return o("total", c[0], "left", c[1]); });
        s.on("/map/saveGlanceLoc", true, r -> {
            String loc = r.s("location");
            if (!loc.matches("-?[\\d.]+,-?[\\d.]+")) throw new Fail(1007, "位置格式错误");
            r.user.glanceLoc = loc + ("1".equals(r.s("isAppoint")) ? " (appoint)" : "");
            return null;
        });
        s.on("/preorder/place", true, r -> {
            if (openEasy(r) != null) throw new Fail(1010, "您有进行中的即时订单");
            JSONObject item = null;
            for (JSONObject it : State.list(r.st.data.getJSONObject("realtime"), "services")) if (it.getString("id").equals(r.s("servId"))) item = it;
            if (item == null) throw new Fail(1003, "服务不存在");
            String address = r.need("address", "请选择服务地址");
            JSONObject p = null;
            List<String> ids = new ArrayList<>();
            for (String id : r.s("proIds").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) ids.addAll(r.st.providers.keySet());
            for (String id : ids) {
                JSONObject c = r.st.providers.get(id);
                if (p == null && c != null && c.optInt("status") == 1 && State.has(c, "services", item.getString("id"))) p = c;
            }
            if (p == null) throw new Fail(1011, "附近暂无可接单的服务人员");
            JSONObject svc = r.st.service(item.getString("id"));
            State.Order ord = r.st.newOrder(r.user, "easy", svc.getString("id"), svc.getString("title"), "7", item.getString("duration"), item.getInt("price"));
            ord.provId = p.getString("id");
            ord.contact = o("name", r.user.nick, "address", address.replace("&&", " "));
            ord.note = r.s("serviceLoc");
            ord.orderStatus = 4;
            ord.servStatus = 0;
            ord.times[2] = State.now();
            return easyJson(r, ord, false);
        });
        s.on("/preorder/status", true, r -> {
            State.Order ord = r.st.order(r.user, r.s("orderNum"));
            if (ord.kind.equals("easy") && ord.orderStatus == 4 && ord.servStatus < 3) {
                ord.servStatus++;
                ord.times[2 + ord.servStatus] = State.now();
                if (ord.servStatus == 3) ord.orderStatus = 1;
            }
            return o("orderStatus", ord.orderStatus, "servStatus", ord.servStatus);
        });
        s.on("/preorder/detail", true, r -> easyJson(r, r.st.order(r.user, r.s("orderNum")), true));
    }

    private static JSONObject place(Req r, String kind, String time, int amount) throws Exception {
        JSONObject c = State.find(r.user.contacts, r.need("contactId", "请选择联系人"), "联系人");
        JSONObject svc = r.st.service(r.need("servId", "请选择服务"));
        String city = c.getString("cityCode").isEmpty() ? r.st.cityOf(c.getString("areaCode")) : c.getString("cityCode");
        if (!State.has(svc, "cities", city)) throw new Fail(1012, "该地区暂未开通此服务");
        String pid = r.id("provId");
        if (pid.isEmpty()) {
            for (JSONObject p : r.st.providers.values()) {
                String id = p.getString("id");
                if (pid.isEmpty() && p.optInt("status") == 1 && State.has(p, "services", svc.getString("id"))
                        && State.has(p, "cities", city) && !r.st.busy(id, time)) pid = id;
            }
            if (pid.isEmpty()) throw new Fail(1008, "该时段暂无可预约的服务人员");
        } else {
            JSONObject p = r.st.provider(pid);
            if (p.optInt("status") != 1 || !State.has(p, "services", svc.getString("id"))) throw new Fail(1005, "该服务人员暂不提供此服务");
            if (!kind.equals("face") && r.st.busy(pid, time)) throw new Fail(1008, "该时段已被预约，请选择其他时间");
        }
        String cardId = r.id("timecardId");
        if (!cardId.isEmpty()) r.st.usableCoupon(r.user, cardId, "timecard");
        State.Order ord = r.st.newOrder(r.user, kind, svc.getString("id"), svc.getString("title"), svc.getString("servType"),
                svc.getString("duration"), State.price(svc) * amount);
        ord.provId = pid;
        ord.time = time;
        ord.note = r.s("note");
        ord.contact = o("name", c.getString("name"), "address", c.getString("city") + c.getString("area") + c.getString("street") + c.getString("address"));
        try {
            r.st.applyCoupon(r.user, ord, r.id("couponId"));
        } catch (Fail f) {
            r.st.orders.remove(ord.num);
            throw f;
        }
        return o("orderNum", ord.num, "price", ord.due());
    }

    private static State.Order unpaid(Req r) {
        State.Order ord = r.st.order(r.user, r.s("orderNum"));
        if (ord.orderStatus != 1) throw new Fail(1005, "订单当前状态不能支付");
        return ord;
    }

    /** The user's easy-buy order that is still being served or waits for payment. */
    private static State.Order openEasy(Req r) {
        for (State.Order o : r.st.orders.values()) {
            if (o.userId.equals(r.user.id) && o.kind.equals("easy") && (o.orderStatus == 1 || o.orderStatus == 4 && o.servStatus < 3)) return o;
        }
        return null;
    }

    /** {total, left}: easy-buy cancellations allowed per day and those left today. */
    private static int[] cancelCount(Req r) {
        int total = r.st.data.optJSONObject("realtime").optInt("cancelLimit", 3), used = 0;
        String today = State.now().substring(0, 10);
        for (State.Order o : r.st.orders.values()) {
            if (o.userId.equals(r.user.id) && o.kind.equals("easy") && o.orderStatus == 0 && o.cancelTime.startsWith(today)) used++;
        }
        return new int[] {total, Math.max(0, total - used)};
    }

    private static JSONObject easyJson(Req r, State.Order ord, boolean detail) throws Exception {
        JSONObject p = r.st.provider(ord.provId);
        JSONObject j = o("name", p.getString("name"), "avatar", r.st.abs(p.getString("avatar")), "cellNum", p.getString("mobile"),
                "score", r.st.score(ord.provId, "total"), "numberOfOrder", r.st.orderCount(ord.provId), "orderNum", ord.num,
                "payStatus", ord.orderStatus, "servStatus", ord.servStatus);
        return detail ? j.put("servId", ord.servId).put("money", ord.due()) : j;
    }
}
