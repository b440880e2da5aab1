// Stand-in for the app's backend: changing the password (needs a session; the old one must match)
// and resetting a forgotten one with the SMS code that /captcha/send issued. A new user starts
// with data.json's newUser.password.
package stubserver;

final class PasswordApi {
    private PasswordApi() { }

    static void register(StubServer s) {
        s.on("/user/alterPassword", true, r -> {
            String old = r.need("oldPassword", "请输入原密码"), psw = r.need("newPassword", "请输入新密码");
            if (!old.equals(r.user.password)) throw new Fail(1013, "原密码错误");
            r.user.password = psw;
            return null;
        });
        s.on("/user/resetPassword", false, r -> {
            String m = Api.mobile(r), code = r.need("captcha", "请输入验证码"), psw = r.need("password", "请输入新密码");
            if (!code.equals(r.st.captchas.get(m))) throw new Fail(1002, "验证码错误");
            State.User u = r.st.userByMobile(m);
            if (u == null) throw new Fail(1003, "该手机号尚未注册");
            u.password = psw;
            return null;
        });
    }
}
