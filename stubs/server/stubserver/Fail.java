// Stand-in for the app's backend: an application error answered as {"code": 1001+, "msg": ...}.
package stubserver;

/** An application error: code 1001 and up, with a message the app shows. */
final class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg); this.code = code; }
}
