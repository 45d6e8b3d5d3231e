/*
 * Part of the stand-in for the app's own server (which can't be had here): the passport service
 * (AccountApi on stat.ime.example, TwitterApi on api.service.example) and account deletion on
 * api.example. Accounts by phone (SMS code) or mail, log in, log out, reset, close.
 *
 * There is no SMS or mail service: a code (or a mail's reset token) the server "sends" is kept in
 * Store.outbox / Store.codes, printed on the console, and readable by tests through
 * Store.lastCode(target) or GET /_stub/outbox.
 *
 * errno values are the ones the app's account screens tell apart: 2 unknown phone, 3 bad phone
 * number or wrong password, 9 phone already registered, 14 wrong code, 16 code expired, 17 too many
 * tries, 5 mail already registered, 8 unknown mail or wrong password, 1 anything else.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public final class AccountRoutes {
    private AccountRoutes() {
    }

    static final long CODE_TTL = 10 * 60 * 1000L;
    static final int CODE_TRIES = 5;

    public static void register(StubServer s) {
        s.route("stat.ime.example", "passport/mobile", AccountRoutes::mobile);
        s.route("stat.ime.example", "passport/email", AccountRoutes::email);
        s.route("api.service.example", "passport/sectbind", AccountRoutes::thirdPartyLogin);
        s.route("api.service.example", "passport/logout", AccountRoutes::logout);
        s.route("api.service.example", "passport/user", r -> {
            if (!"close".equals(r.q("action"))) throw new Fail(1, "unknown action");
            return close(r);
        });
        s.route("api.example", "lispon/user/delete", AccountRoutes::deleteAccount);
    }

    /** The Account the app stores: portrait, bduss (session token), uid, user_name. */
    static JsonObject account(Store st, Store.User u, String token, int accountType) {
        return J.obj("portrait", st.media(u.portrait), "bduss", token, "uid", u.id, "user_name", u.nick,
                "accountType", accountType);
    }

    /** The country as the app sends it (its token, e.g. "jp", "us") and the number's digits without a leading 0. */
    static String phoneKey(String country, String mobile) {
        String c = country == null ? "" : country.trim();
        String m = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        if (m.startsWith("0")) m = m.substring(1);
        return c + "-" + m;
    }

    static Store.User byPhone(Store st, String key) {
        for (Store.User u : st.users.values()) if (!u.deleted && key.equals(u.mobile)) return u;
        return null;
    }

    static Store.User byMail(Store st, String mail) {
        for (Store.User u : st.users.values()) if (!u.deleted && mail.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    static String validPhone(Req r) {
        String mobile = r.q("mobile");
        if (mobile == null || !mobile.replaceAll("[\\s-]", "").matches("\\+?[0-9]{6,15}")) throw new Fail(3, "bad phone number");
        return phoneKey(r.q("country", ""), mobile);
    }

    static String validMail(Req r) {
        String mail = r.q("email");
        if (mail == null || !mail.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "bad mail address");
        return mail.trim();
    }

    static void send(Store st, String target, String text) {
        st.outbox.add(target + ": " + text);
        System.out.println("stub server: message to " + target + ": " + text);
    }

    // ------------------------------------------------------------------ phone

    static Object mobile(Req r) {
        Store st = r.store;
        String action = r.q("action", "");
        switch (action) {
            case "msg": { // send a code; target reg | reset
                String key = validPhone(r);
                String purpose = r.q("target", "reg");
                Store.User u = byPhone(st, key);
                if ("reg".equals(purpose) && u != null) throw new Fail(9, "phone already registered");
                if (!"reg".equals(purpose) && u == null) throw new Fail(2, "phone not registered");
                Store.Code c = new Store.Code();
                c.target = key;
                c.purpose = purpose;
                c.code = st.randomDigits(6);
                c.sentAt = st.now();
                st.codes.put(purpose + "|" + key, c);
                send(st, key, "Lispon code " + c.code);
                return null;
            }
            case "reg_auth":
            case "reset_auth": { // check the code; data = reauth token
                String key = validPhone(r);
                String purpose = action.startsWith("reg") ? "reg" : "reset";
                Store.Code c = st.codes.get(purpose + "|" + key);
                if (c == null) throw new Fail(14, "no code sent");
                if (st.now() - c.sentAt > CODE_TTL) {
                    st.codes.remove(purpose + "|" + key);
                    throw new Fail(16, "code expired");
                }
                if (++c.tries > CODE_TRIES) {
                    st.codes.remove(purpose + "|" + key);
                    throw new Fail(17, "too many tries");
                }
                if (!c.code.equals(r.q("auth_code", "").trim())) throw new Fail(14, "wrong code");
                st.codes.remove(purpose + "|" + key);
                String token = st.randomToken(16);
                st.reauth.put(token, purpose + "|" + key);
                return token;
            }
            case "reg": {
                String key = validPhone(r);
                checkReauth(st, r.q("reauth_code"), "reg", key);
                if (byPhone(st, key) != null) throw new Fail(9, "phone already registered");
                String pwd = r.q("pwd");
                if (pwd == null) throw new Fail(1, "no password");
                Store.User u = st.newUser();
                u.mobile = key;
                u.country = r.q("country", "");
                u.pwdHash = Store.hash(pwd);
                if (r.has("user_name")) u.nick = r.q("user_name");
                return account(st, u, st.openSession(u), 1);
            }
            case "login": {
                String key = validPhone(r);
                Store.User u = byPhone(st, key);
                if (u == null) throw new Fail(2, "phone not registered");
                if (!Store.hash(r.q("pwd", "")).equals(u.pwdHash)) throw new Fail(3, "wrong password");
                return account(st, u, st.openSession(u), 1);
            }
            case "logout":
                return logout(r);
            case "close":
                return close(r);
            case "reset": {
                String key = validPhone(r);
                checkReauth(st, r.q("reauth_code"), "reset", key);
                Store.User u = byPhone(st, key);
                if (u == null) throw new Fail(2, "phone not registered");
                String pwd = r.q("pwd");
                if (pwd == null) throw new Fail(1, "no password");
                u.pwdHash = Store.hash(pwd);
                st.closeSessions(u.id);
                return null;
            }
            default:
                throw new Fail(1, "unknown action");
        }
    }

    static void checkReauth(Store st, String token, String purpose, String key) {
        String v = token == null ? null : st.reauth.get(token);
        if (v == null || !v.equals(purpose + "|" + key)) throw new Fail(14, "code not verified");
        st.reauth.remove(token);
    }

    // ------------------------------------------------------------------ mail

    static Object email(Req r) {
        Store st = r.store;
        String action = r.q("action", "");
        switch (action) {
            case "reg": {
                String mail = validMail(r);
                if (byMail(st, mail) != null) throw new Fail(5, "mail already registered");
                String pwd = r.q("pwd");
                if (pwd == null) throw new Fail(1, "no password");
                Store.User u = st.newUser();
                u.email = mail;
                u.pwdHash = Store.hash(pwd);
                if (r.has("user_name")) u.nick = r.q("user_name");
                return account(st, u, st.openSession(u), 2);
            }
            case "login": {
                String mail = validMail(r);
                Store.User u = byMail(st, mail);
                if (u == null || !Store.hash(r.q("pwd", "")).equals(u.pwdHash)) throw new Fail(8, "wrong mail or password");
                return account(st, u, st.openSession(u), 2);
            }
            case "reset_send_mail": {
                String mail = validMail(r);
                Store.User u = byMail(st, mail);
                if (u == null) throw new Fail(8, "mail not registered");
                String token = st.randomToken(16);
                st.reauth.put(token, "mail|" + u.id);
                send(st, mail, "reset your Lispon password: " + r.base() + "/stat.ime.example/passport/email?action=reset_pwd&token="
                        + token + "&pwd=NEW_PASSWORD");
                return null;
            }
            case "reset_pwd": { // the link in the reset mail
                String token = r.q("token");
                String v = token == null ? null : st.reauth.get(token);
                if (v == null || !v.startsWith("mail|")) throw new Fail(1, "link not valid");
                String pwd = r.q("pwd");
                if (pwd == null) throw new Fail(1, "no password");
                Store.User u = st.user(Long.parseLong(v.substring(5)));
                if (u == null) throw new Fail(8, "mail not registered");
                st.reauth.remove(token);
                u.pwdHash = Store.hash(pwd);
                st.closeSessions(u.id);
                return true;
            }
            case "logout":
                return logout(r);
            case "close":
                return close(r);
            default:
                throw new Fail(1, "unknown action");
        }
    }

    // ------------------------------------------------------------------ third party (Twitter)

    static Object thirdPartyLogin(Req r) {
        Store st = r.store;
        String type = r.q("type", "twitter");
        long osid = r.l("osid", 0);
        if (osid == 0) throw new Fail(1, "no account id");
        Store.User u = null;
        for (Store.User x : st.users.values()) {
            if (!x.deleted && type.equals(x.thirdType) && x.thirdId == osid) u = x;
        }
        if (u == null) {
            u = st.newUser();
            u.thirdType = type;
            u.thirdId = osid;
            if (r.has("user_name")) u.nick = r.q("user_name");
            if (r.has("user_portrait") && r.q("user_portrait").startsWith("http")) u.portrait = r.q("user_portrait");
        }
        return account(st, u, st.openSession(u), 3);
    }

    // ------------------------------------------------------------------ common

    static Object logout(Req r) {
        String t = r.token();
        if (t != null) r.store.sessions.remove(t);
        return null;
    }

    /** Closing the passport account; the app then calls lispon/user/delete, which removes the user. */
    static Object close(Req r) {
        Store.User u = r.me();
        u.pwdHash = null;
        u.mobile = null;
        u.email = null;
        u.thirdType = null;
        return true;
    }

    static Object deleteAccount(Req r) {
        Store.User u = r.me();
        Store st = r.store;
        u.deleted = true;
        st.closeSessions(u.id);
        st.follows.removeIf(f -> f.from == u.id || f.to == u.id);
        for (Store.Channel c : st.channels.values()) {
            if (c.anchorId == u.id && !c.closed) {
                c.closed = true;
                c.closeTime = st.now();
            }
            c.audience.remove(u.id);
        }
        for (Store.Answer a : st.answers.values()) if (a.aUserId == u.id) a.deleted = true;
        for (Store.SongList l : st.songLists.values()) if (l.userId == u.id) l.deleted = true;
        return true;
    }
}
