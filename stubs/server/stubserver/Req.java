// Stand-in for the app's backend: one parsed request (path, params, uploaded file, session user).
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** One request: its path, params, and (when the sid is valid) its user. */
final class Req {
    final String path;
    final Map<String, String> p = new HashMap<>();
    State st;
    State.User user;
    byte[] file;

    Req(String path) { this.path = path; }

    String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

    String need(String k, String what) {
        String v = s(k);
        if (v.isEmpty()) throw new Fail(1007, what);
        return v;
    }

    int i(String k, int def) {
        try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
    }

    /** "0", "-1" and "" mean no id. */
    String id(String k) { String v = s(k); return v.equals("0") || v.equals("-1") ? "" : v; }
}
