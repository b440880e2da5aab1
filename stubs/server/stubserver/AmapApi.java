// Stand-in for AMap's web services behind the app's AMap stand-ins: reverse geocoding, place search, provider cloud table.
package stubserver;

import static stubserver.State.o;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three GET routes of the stub server from the shared State: reverse geocoding and keyword
 * search over the "places" list, and a cloud-table query over providers that have a location.
 * Handlers parse "lng,lat" text with lngLat, measure with the haversine distance, filter by radius
 * or keyword and sort nearest first before building JSON with State.o. A malformed coordinate ends
 * the request with Fail 1007.
 */
final class AmapApi {
    /** The address of a point is taken from the nearest place no farther than this (metres). */
    private static final double ADDRESS_RANGE = 5000;

    private AmapApi() { }

    static void register(StubServer s) {
        // location=lng,lat&radius=m -> {formatAddress, city, district, street, pois:[place…] within radius, nearest first}
        s.on("/amap/regeo", false, r -> {
            double[] at = lngLat(r.need("location", "缺少坐标"));
            double radius = num(r.s("radius"), 1000);
            List<JSONObject> near = new ArrayList<>();
            JSONObject nearest = null;
            // Starting at ADDRESS_RANGE means a place becomes the address source only within 5000
            // m; with <=, the later of two equally near places wins.
            double best = ADDRESS_RANGE;
            for (JSONObject p : State.list(r.st.data, "places")) {
                double d = distance(at, lngLat(p.getString("loc")));
                if (d <= best) { best = d; nearest = p; }
                // The address search and the radius filter are separate: a place 3000 m away with
                // radius 1000 still gives the address but is left out of pois.
                if (d <= radius) near.add(place(p, d));
            }
            near.sort(Comparator.comparingDouble(p -> p.optDouble("distance")));
            // With no place within 5000 m, every text field is empty and pois is an empty array.
            if (nearest == null) return o("formatAddress", "", "city", "", "district", "", "street", "", "pois", new JSONArray());
            String area = nearest.getString("city") + nearest.optString("district") + nearest.optString("street");
            // The street address is added only when some place lies within the radius; otherwise
            // the reply names just city, district and street.
            return o("formatAddress", near.isEmpty() ? area : area + nearest.optString("address"), "city", nearest.getString("city"),
                    "district", nearest.optString("district"), "street", nearest.optString("street"), "pois", new JSONArray(near));
        });

        // keywords=&city=&page=&size= -> [place…] of that city whose name or address contains the keyword
        s.on("/amap/poi", false, r -> {
            String kw = r.s("keywords").toLowerCase(), city = r.s("city");
            // Size is held at 1 or more and page at 0 or more, so the slice bounds below never go
            // negative.
            int size = Math.max(1, r.i("size", 20)), page = Math.max(0, r.i("page", 0));
            List<JSONObject> hits = new ArrayList<>();
            // An empty keyword matches nothing, so the reply is an empty array rather than every
            // place.
            if (!kw.isEmpty()) {
                for (JSONObject p : State.list(r.st.data, "places")) {
                    boolean named = p.getString("name").toLowerCase().contains(kw) || p.optString("address").toLowerCase().contains(kw);
                    if (named && inCity(r.st, p.getString("city"), city)) hits.add(place(p, -1));
                }
            }
            // Pages count from 0: with 25 hits and size 20, page 1 gives hits 20 to 24 and page 2
            // gives an empty array.
            return new JSONArray(hits.subList(Math.min(hits.size(), page * size), Math.min(hits.size(), (page + 1) * size)));
        });

        // tableid=&center=lng,lat&radius=m&size= -> [{id, name, address, loc, distance, customfield{providerid, serviceitems}}]
        s.on("/amap/cloud", false, r -> {
            r.need("tableid", "缺少表ID");
            double[] at = lngLat(r.need("center", "缺少中心点"));
            double radius = num(r.s("radius"), 3000);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : r.st.providers.values()) {
                // Providers without a "loc" cannot be placed and are never returned.
                if (!p.has("loc")) continue;
                double d = distance(at, lngLat(p.getString("loc")));
                if (d > radius) continue;
                rows.add(o("id", p.getString("id"), "name", p.getString("name"), "address", p.optString("servArea"), "loc", p.getString("loc"),
                        "distance", Math.round(d), "customfield", o("providerid", p.getString("id"), "serviceitems", serviceItems(r.st, p))));
            }
            rows.sort(Comparator.comparingLong(p -> p.optLong("distance")));
            // Rows are already sorted by rounded distance, so this keeps the nearest; size is held
            // at 1 or more.
            return new JSONArray(rows.subList(0, Math.min(rows.size(), Math.max(1, r.i("size", 20)))));
        });
    }

    /** "t30,t60": the quick-order durations (rounded up to 30 min) the provider offers now; "t0" when busy or none. */
    private static String serviceItems(State st, JSONObject p) throws JSONException {
        // The linked set keeps the realtime list's order and drops repeated durations.
        Set<String> keys = new LinkedHashSet<>();
        JSONObject rt = st.data.optJSONObject("realtime");
        if (p.optInt("status") == 1 && rt != null) {
            for (JSONObject s : State.list(rt, "services")) {
                // A duration that is missing, non-numeric or zero gives 0 and is skipped. Rounding
                // up to 30: 45 becomes (45 + 29) / 30 * 30 = 60, while 30 stays 30.
                int min = (int) num(s.optString("duration"), 0);
                if (min > 0 && State.has(p, "services", s.getString("id"))) keys.add("t" + (min + 29) / 30 * 30);
            }
        }
        return keys.isEmpty() ? "t0" : String.join(",", keys);
    }

    private static JSONObject place(JSONObject p, double d) throws JSONException {
        JSONObject out = o("id", p.getString("id"), "name", p.getString("name"), "address", p.optString("address"), "loc", p.getString("loc"),
                "city", p.getString("city"), "district", p.optString("district"), "street", p.optString("street"));
        // The keyword search passes -1, so its places carry no distance field.
        if (d >= 0) out.put("distance", Math.round(d));
        return out;
    }

    /** A city asked by name ("北京", "北京市") or by its code ("110100"); empty asks every city. */
    private static boolean inCity(State st, String placeCity, String asked) {
        if (asked.isEmpty()) return true;
        // An asked city code is swapped for that city's name before comparing; a name that matches
        // no code is kept as asked.
        for (JSONObject c : st.cities) if (asked.equals(c.optString("code"))) asked = c.optString("city");
        return trim(placeCity).equals(trim(asked));
    }

    /**
     * Drops one trailing 市, so "北京市" and "北京" compare equal.
     */
    private static String trim(String city) { return city.endsWith("市") ? city.substring(0, city.length() - 1) : city; }

    private static double num(String s, double def) {
        // Non-numeric text falls back to the default, such as radius 1000 for regeo and 3000 for
        // cloud.
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
    }

    static double[] lngLat(String s) {
        String[] a = s.split(",");
        try {
            // Fewer than two parts or a non-number fails; parts after the second are ignored.
            return new double[] {Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())};
        } catch (RuntimeException e) { throw new Fail(1007, "坐标格式应为 经度,纬度"); }
    }

    /** Great-circle distance in metres between two {lng, lat} points (haversine, mean radius 6371 km). */
    static double distance(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dLat = la2 - la1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping to 1 keeps asin defined when rounding pushes h just above 1.
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
