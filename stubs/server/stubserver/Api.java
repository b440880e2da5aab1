// Stand-in for the app's backend: login, profile, messages, catalogue, providers, contacts,
// coupons, health cards, account and cards. Every reply is computed from the request and State.
package stubserver;

import static stubserver.State.o;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;

final class Api {
    private static final Random RANDOM = new Random();

    private Api() { }

    static String mobile(Req r) {
        String m = r.s("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(1001, "手机号格式不正确");
        return m;
    }

    static void register(StubServer s) {
        // ---- captcha, login, profile ----
        StubServer.Handler captcha = r -> {
            r.st.captchas.put(mobile(r), String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        };
        s.on("/captcha/send", false, captcha);
        s.on("/captcha/sendVoice", false, captcha);
        s.on("/user/CaptchaLogin", false, r -> {
            String m = mobile(r), code = r.need("captcha", "请输入验证码");
            if (!code.equals(r.st.captchas.get(m))) throw new Fail(1002, "验证码错误");
            State.User u = r.st.userByMobile(m);
            if (u == null) u = r.st.newUser(m);
            return o("id", u.id, "nickName", u.nick, "avatar", u.avatar, "balance", u.balance, "sid", r.st.startSession(u));
        });
        s.on("/user/logout", true, r -> { r.st.sessions.remove(r.s("sid")); return null; });
        s.on("/user/alter", true, r -> {
            r.user.nick = r.need("nickName", "昵称不能为空");
            r.user.avatar = r.s("avatar");
            return null;
        });
        s.on("/file/uploadIcon", true, r -> {
            if (r.file == null || r.file.length == 0) throw new Fail(1007, "请选择头像图片");
            String path = "/upload/" + r.user.id + "_" + r.st.next() + ".jpg";
            r.st.uploads.put(path, r.file);
            return r.st.abs(path);
        });

        // ---- push registration and messages ----
        s.on("/message/userRegister", true, r -> { r.user.pushToken = r.s("deviceToken"); return null; });
        s.on("/message/userUnregister", false, r -> {
            String token = r.s("deviceToken");
            for (State.User u : r.st.users.values()) if (u == r.user || !token.isEmpty() && token.equals(u.pushToken)) u.pushToken = "";
            return null;
        });
        s.on("/message/userMessages", true, r -> State.page(State.reversed(r.user.messages), r, 20));
        s.on("/message/userRead", true, r -> {
            State.put(State.find(r.user.messages, r.s("messageId"), "消息"), "isRead", "1");
            return null;
        });
        s.on("/message/userReadAll", true, r -> {
            for (JSONObject m : r.user.messages) State.put(m, "isRead", "1");
            return null;
        });
        s.on("/message/userDelete", true, r -> {
            r.user.messages.remove(State.find(r.user.messages, r.s("messageId"), "消息"));
            return null;
        });

        // ---- more ----
        s.on("/more/addAdvise", false, r -> {
            r.st.advises.add((r.user == null ? "" : r.user.mobile + ": ") + r.need("content", "请输入反馈内容"));
            return null;
        });
        s.on("/more/currentApp", false, r -> {
            JSONObject app = r.st.data.getJSONObject("app");
            boolean force = r.i("clientVersion", 0) < app.optInt("minSerial");
            return o("appSerial", app.getInt("appSerial"), "appVersion", app.getString("appVersion"),
                    "appFile", r.st.abs(app.getString("file")), "stage", app.getString("stage"), "forceUpdate", force ? "1" : "0");
        });
        s.on("/operation/getWechatShare", false, r -> {
            JSONObject sh = r.st.data.getJSONObject("share");
            return o("shareTitle", sh.getString("shareTitle"), "shareLink", r.st.abs(sh.getString("shareLink")),
                    "sharePic", r.st.abs(sh.getString("sharePic")));
        });
        s.on("/operation/sharereward", true, r -> {
            State.Order ord = r.st.order(r.user, r.s("orderNum"));
            if (ord.servStatus >= 3 && r.st.rewarded.add(ord.num)) {
                String money = String.valueOf(r.st.data.getJSONObject("share").optInt("rewardMoney"));
                r.user.coupons.add(r.st.coupon("分享奖励", "money", "分享奖励优惠券", State.daysOn(30), money, "0"));
            }
            return null;
        });

        // ---- areas, banners, services ----
        s.on("/area/openedCities", false, r -> new JSONArray(r.st.cities));
        s.on("/area/serviceAreas", false, r -> new JSONArray(r.st.areaKids.getOrDefault(r.s("parentCode"), new ArrayList<>())));
        s.on("/area/checkAreaOpen", false, r -> {
            String city = r.st.cityOf(r.s("areaCode")), pid = r.id("providerId");
            JSONObject svc = r.st.service(r.s("serviceId"));
            boolean ok = !city.isEmpty() && State.has(svc, "cities", city);
            if (ok && !pid.isEmpty()) {
                JSONObject p = r.st.provider(pid);
                ok = State.has(p, "cities", city) && State.has(p, "services", svc.getString("id"));
            }
            return ok;
        });
        s.on("/banner/listenabled", false, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : State.list(r.st.data, "banners")) {
                out.put(o("id", b.getString("id"), "image", r.st.abs(b.getString("image")), "url", b.getString("url")));
            }
            return out;
        });
        s.on("/serving/services", false, r -> {
            String area = r.s("areaCode"), type = r.s("serviceType"), pid = r.id("providerId");
            String city = area.isEmpty() || area.equals("all") ? "" : r.st.cityOf(area);
            JSONObject p = pid.isEmpty() ? null : r.st.provider(pid);
            JSONArray out = new JSONArray();
            for (JSONObject svc : r.st.services.values()) {
                if (!city.isEmpty() && !State.has(svc, "cities", city)) continue;
                if (!type.isEmpty() && !State.group(svc.getString("servType")).equals(type)) continue;
                if (p != null && !State.has(p, "services", svc.getString("id"))) continue;
                out.put(r.st.serviceJson(svc, false));
            }
            return out;
        });
        s.on("/serving/detail", false, r -> r.st.serviceJson(r.st.service(r.s("serviceId")), true));
        s.on("/serving/isOrderForProvider", false, r -> {
            String pid = r.id("providerId");
            if (pid.isEmpty()) return true;
            JSONObject p = r.st.providers.get(pid);
            if (p == null || p.optInt("status") != 1) return false;
            return offersGroup(r.st, p, "1");
        });

        // ---- providers and comments ----
        s.on("/provider/list", false, r -> {
            String area = r.s("areaCode"), type = r.s("servType"), sid = r.id("serviceId");
            String city = area.isEmpty() || area.equals("all") ? "" : r.st.cityOf(area);
            String time = OrderApi.slot(r.s("dayCode"), r.s("timeCode"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : r.st.providers.values()) {
                String pid = p.getString("id");
                if (!city.isEmpty() && !State.has(p, "cities", city)) continue;
                if (!sid.isEmpty() && !State.has(p, "services", sid)) continue;
                if (!type.isEmpty() && !offersGroup(r.st, p, type)) continue;
                if (time != null && (p.optInt("status") != 1 || r.st.busy(pid, time))) continue;
                out.add(r.st.providerItem(p, r.user));
            }
            return State.page(out, r, 10);
        });
        s.on("/provider/detail", false, r -> {
            JSONObject p = r.st.provider(r.s("providerId"));
            String pid = p.getString("id");
            List<JSONObject> cs = r.st.commentsOf(pid);
            JSONObject first = cs.isEmpty() ? null : o("nickName", cs.get(0).getString("nickName"),
                    "commentStr", cs.get(0).getString("commentStr"), "gmtCreate", cs.get(0).getString("gmtCreate"));
            JSONObject info = o("id", pid, "name", p.getString("name"), "avatar", r.st.abs(p.getString("avatar")),
                    "commentNum", String.valueOf(cs.size()), "orderNum", String.valueOf(r.st.orderCount(pid)),
                    "servArea", p.getString("servArea"), "experience", p.getString("experience"), "status", p.getInt("status"),
                    "skillScore", r.st.score(pid, "skillScore"), "servAttitudeScore", r.st.score(pid, "servAttitudeScore"),
                    "timeScore", r.st.score(pid, "timeScore"), "mobile", p.getString("mobile"), "sex", p.getString("sex"));
            return o("isFavorite", r.user != null && r.user.favs.contains(pid) ? "1" : "0",
                    "shareUrl", r.st.abs("/share/provider/" + pid), "firstComment", first, "providerInfo", info);
        });
        s.on("/provider/addFavorite", true, r -> { r.user.favs.add(r.st.provider(r.s("providerId")).getString("id")); return null; });
        s.on("/provider/removeFavorite", true, r -> { r.user.favs.remove(r.s("providerId")); return null; });
        s.on("/provider/listFavorite", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String pid : State.reversed(new ArrayList<>(r.user.favs))) out.add(r.st.providerItem(r.st.provider(pid), r.user));
            return State.page(out, r, 10);
        });
        s.on("/comment/listByProvider", false, r -> {
            String pid = r.st.provider(r.s("providerId")).getString("id");
            JSONObject scores = o("total", r.st.score(pid, "total"), "skillScore", r.st.score(pid, "skillScore"),
                    "servAttitudeScore", r.st.score(pid, "servAttitudeScore"), "timeScore", r.st.score(pid, "timeScore"));
            return o("scores", scores, "comments", State.page(r.st.commentsOf(pid), r, 20));
        });

        // ---- contacts ----
        s.on("/contact/list", true, r -> new JSONArray(r.user.contacts));
        s.on("/contact/add", true, r -> {
            JSONObject c = o("id", r.st.next());
            contact(r, c);
            r.user.contacts.add(c);
            if (c.getInt("isDefault") == 1 || r.user.contacts.size() == 1) makeDefault(r.user, c);
            return c.getString("id");
        });
        s.on("/contact/alter", true, r -> {
            JSONObject c = State.find(r.user.contacts, r.s("id"), "联系人");
            contact(r, c);
            if (c.getInt("isDefault") == 1) makeDefault(r.user, c);
            return null;
        });
        s.on("/contact/remove", true, r -> {
            JSONObject c = State.find(r.user.contacts, r.s("id"), "联系人");
            r.user.contacts.remove(c);
            if (c.getInt("isDefault") == 1 && !r.user.contacts.isEmpty()) makeDefault(r.user, r.user.contacts.get(0));
            return null;
        });
        s.on("/contact/default", true, r -> { makeDefault(r.user, State.find(r.user.contacts, r.s("id"), "联系人")); return null; });

        // ---- coupons and health cards ----
        s.on("/coupon/list", true, r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : State.reversed(r.user.coupons)) {
                JSONObject v = new JSONObject(c.toString());
                out.add(c.optString("status").equals("0") && State.expired(c) ? v.put("status", "2") : v);
            }
            return State.page(out, r, 10);
        });
        s.on("/coupon/available", true, r -> {
            JSONObject svc = r.st.services.get(r.s("servId"));
            String group = svc != null ? State.group(svc.getString("servType")) : r.s("servType");
            JSONArray out = new JSONArray();
            for (JSONObject c : r.user.coupons) {
                String type = c.optString("type"), st = c.optString("servType");
                boolean money = type.equals("money"), card = type.equals("timecard");
                if (!c.optString("status").equals("0") || State.expired(c) || !money && !card) continue;
                if (!st.equals("0") && !st.equals(group)) continue;
                int value = money ? Integer.parseInt(c.optString("payload", "0")) : svc == null ? 0 : State.price(svc);
                out.put(new JSONObject(c.toString()).put("money", value));
            }
            return out;
        });
        s.on("/healthcard/brief", true, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : r.user.cards) {
                out.put(o("id", c.getString("id"), "name", c.getString("name"), "relation", c.getString("relation"), "avatar", c.getString("avatar")));
            }
            return out;
        });
        s.on("/healthcard/detail", true, r -> {
            long id;
            try { id = Long.parseLong(r.s("id")); } catch (NumberFormatException e) { throw new Fail(1007, "健康卡编号错误"); }
            return State.find(r.user.cards, String.valueOf(id), "健康卡");
        });

        // ---- account, recharge, cards ----
        s.on("/account/balance", true, r -> r.user.balance);
        s.on("/account/record", true, r -> State.page(State.reversed(r.user.bills), r, 20));
        s.on("/account/rechargeRateList", false, r -> r.st.data.getJSONArray("rechargeRates"));
        s.on("/account/recharge", true, r -> {
            int money = r.i("money", 0);
            if (money <= 0) throw new Fail(1007, "请输入充值金额");
            State.Recharge rc = new State.Recharge();
            rc.num = "CZ" + State.fmt("yyyyMMdd", System.currentTimeMillis()) + r.st.next();
            rc.userId = r.user.id;
            rc.money = money;
            int rate = 0;
            for (JSONObject t : State.list(r.st.data, "rechargeRates")) if (money >= t.getInt("money")) rate = Math.max(rate, t.getInt("rate"));
            rc.gift = money * rate / 100;
            r.st.recharges.put(rc.num, rc);
            return o("name", "账户充值", "money", money, "rechargeNumber", rc.num);
        });
        s.on("/account/card", false, r -> card(r, "rechargeCards").getInt("money"));
        s.on("/account/rechargebycard", true, r -> {
            JSONObject card = card(r, "rechargeCards");
            r.st.usedCodes.add(card.getString("code"));
            r.user.balance += card.getInt("money");
            r.st.bill(r.user, "3", card.getInt("money"), 0, card.getString("code"));
            return r.user.balance;
        });
        s.on("/timecard/info", false, r -> {
            JSONObject card = card(r, "timecards");
            return o("name", card.getString("name"), "times", String.valueOf(card.getInt("times")));
        });
        s.on("/timecard/activate", true, r -> {
            JSONObject card = card(r, "timecards");
            r.st.usedCodes.add(card.getString("code"));
            r.user.coupons.add(r.st.coupon(card.getString("name"), "timecard", card.getString("name") + "（" + card.getInt("times") + "次）",
                    "9999-02-01", String.valueOf(card.getInt("times")), card.getString("servType")));
            return null;
        });
    }

    private static boolean offersGroup(State st, JSONObject p, String group) throws Exception {
        for (JSONObject svc : st.services.values()) {
            if (State.has(p, "services", svc.getString("id")) && State.group(svc.getString("servType")).equals(group)) return true;
        }
        return false;
    }

    /** A recharge card ("s") or time card ("p") from the data file that is not used yet. */
    private static JSONObject card(Req r, String list) throws Exception {
        String code = r.s(list.equals("timecards") ? "p" : "s");
        for (JSONObject c : State.list(r.st.data, list)) {
            if (c.getString("code").equalsIgnoreCase(code)) {
                if (r.st.usedCodes.contains(c.getString("code"))) throw new Fail(1006, "该卡已被使用");
                return c;
            }
        }
        throw new Fail(1003, list.equals("timecards") ? "次卡不存在" : "充值卡不存在");
    }

    private static void contact(Req r, JSONObject c) throws Exception {
        r.need("mobile", "请输入联系电话");
        String mobile = mobile(r);
        String area = r.s("areaCode"), city = r.st.cityOf(area);
        c.put("name", r.need("name", "请输入联系人姓名")).put("mobile", mobile).put("city", r.s("city"))
                .put("cityCode", city.isEmpty() ? r.s("cityCode") : city).put("area", r.s("area")).put("street", r.s("street"))
                .put("address", r.need("address", "请输入详细地址")).put("areaCode", area)
                .put("isDefault", "1".equals(r.s("isDefault")) ? 1 : 0).put("sex", "f".equals(r.s("sex")) ? "f" : "m");
    }

    private static void makeDefault(State.User u, JSONObject c) {
        for (JSONObject x : u.contacts) State.put(x, "isDefault", x == c ? 1 : 0);
    }
}
