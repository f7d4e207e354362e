// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

import static ru.zenrivia.stubs.server.Http.obj;
import static ru.zenrivia.stubs.server.Http.str;

/**
 * V5/auth: anonymous session tokens, phone login by SMS code or password with a captcha when a
 * phone asks too often, push token registration and logout. V5/captcha gives a new challenge.
 */
final class AuthApi {

    private static final String V5 = "/api/5.0";

    private final State mState;

    AuthApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", V5 + "/auth/session", this::session);
        r.add("GET", V5 + "/auth", this::sendPhone);
        r.add("GET", V5 + "/captcha", req -> obj("captcha", captcha()));
        r.add("POST", V5 + "/auth", this::login);
        r.add("PUT", V5 + "/auth", this::pushToken);
        r.add("DELETE", V5 + "/auth", this::logout);
    }

    /** SessionToken {session_token}: a new anonymous session with its own cart. */
    private Object session(Http.Req req) {
        String token = mState.randomToken();
        mState.sessions.put(token, new State.Session(token));
        return obj("session_token", token);
    }

    /**
     * SendPhoneResponse {type, timer}: "password" when the user has one (unless sms_prefer),
     * otherwise "sms" with the seconds until a new code may be asked for. The n-th request for a
     * phone within the window needs a solved captcha (91 with additional.captcha); a wrong answer
     * is 92 and twice the limit is 106.
     */
    private Object sendPhone(Http.Req req) {
        String phone = phone(req.q("phone"));
        boolean smsPrefer = "true".equalsIgnoreCase(req.q("sms_prefer")) || "1".equals(req.q("sms_prefer"));
        long now = System.currentTimeMillis();
        Deque<Long> recent = State.window(mState.phoneRequests, phone, now, mState.captchaWindowSeconds * 1000L);
        if (recent.size() >= mState.captchaAfter * 3) {
            throw Http.ApiError.code(106, "Много попыток авторизации. Попробуйте позже.");
        }
        if (recent.size() >= mState.captchaAfter) {
            String cid = req.q("captcha_cid");
            String code = req.q("captcha_code");
            if (cid == null || code == null) {
                throw new Http.ApiError(400, 91, "Требуется решить капчу", obj("captcha", captcha()));
            }
            State.Captcha c = mState.captchas.remove(cid);
            if (c == null || !c.answer.equals(code.trim())) {
                throw Http.ApiError.code(92, "Неправильно решена каптча");
            }
        }
        recent.addLast(now);
        State.User user = mState.userByPhone(phone);
        if (user != null && user.password != null && !smsPrefer) {
            return obj("type", "password", "timer", 0);
        }
        State.SmsCode sms = mState.smsCodes.get(phone);
        long resendMillis = mState.smsResendSeconds * 1000L;
        if (sms != null && now - sms.sentAt < resendMillis) {
            return obj("type", "sms", "timer", (resendMillis - (now - sms.sentAt) + 999) / 1000);
        }
        sms = new State.SmsCode();
        sms.code = mState.randomDigits(mState.seed.smsCodeLength);
        sms.sentAt = now;
        mState.smsCodes.put(phone, sms);
        mState.smsLog.put(phone, sms);
        StoreServer.log("SMS to " + phone + ": code " + sms.code);
        return obj("type", "sms", "timer", mState.smsResendSeconds);
    }

    /**
     * TokenResponse {token}: checks the SMS code (101) or the password (100), creates the user on
     * the first login and moves the session's cart to the user.
     */
    private Object login(Http.Req req) {
        JsonObject body = req.json();
        String phone = phone(str(body, "phone"));
        String sms = str(body, "sms");
        String password = str(body, "password");
        State.User user = mState.userByPhone(phone);
        if (password != null) {
            if (user == null || user.password == null || !user.password.equals(password)) {
                throw Http.ApiError.code(100, "Неправильный пароль");
            }
        } else {
            State.SmsCode code = mState.smsCodes.get(phone);
            if (code == null) throw Http.ApiError.code(101, "Неверный код");
            if (sms == null || !code.code.equals(sms.trim())) {
                code.attempts++;
                if (code.attempts >= mState.smsAttempts) {
                    mState.smsCodes.remove(phone);
                    throw Http.ApiError.code(106, "Много попыток авторизации. Попробуйте позже.");
                }
                throw Http.ApiError.code(101, "Неверный код");
            }
            mState.smsCodes.remove(phone);
            if (user == null) {
                user = new State.User(mState.newId(), phone);
                mState.users.put(user.id, user);
            }
        }
        mState.phoneRequests.remove(phone);
        user.lastLogin = System.currentTimeMillis() / 1000;
        if (body.has("app_info") && body.get("app_info").isJsonObject()) {
            user.appInfo = body.getAsJsonObject("app_info");
        }
        String token = mState.randomToken();
        mState.authTokens.put(token, user.id);
        if (req.session != null) {
            req.session.userId = user.id;
            CartApi.mergeCarts(mState, "s:" + req.session.token, "u:" + user.id);
            ScanGoApi.mergeCarts(mState, "s:" + req.session.token, "u:" + user.id);
        }
        return obj("token", token);
    }

    /** PUT auth/ with AppInfo: keeps the device's push token on the user. */
    private Object pushToken(Http.Req req) {
        State.User user = req.needUser();
        user.appInfo = req.json();
        return null;
    }

    /** Invalidates the auth token; the session stays anonymous from now on. */
    private Object logout(Http.Req req) {
        req.needUser();
        mState.authTokens.remove(req.header("Api-Auth-Token"));
        if (req.session != null) req.session.userId = null;
        return null;
    }

    /**
     * A new captcha: AuthCaptcha {cid, code, i}. code is the Base64 of a PNG with the answer's
     * digits whose Latin letters are shifted forward by i, the inverse of what the app's
     * AuthCaptchaMvpPresenter undoes before decoding.
     */
    JsonObject captcha() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, State.Captcha>> it = mState.captchas.entrySet().iterator(); it.hasNext(); ) {
            if (now - it.next().getValue().created > 3_600_000L) it.remove();
        }
        State.Captcha c = new State.Captcha();
        c.cid = mState.randomToken();
        c.answer = mState.randomDigits(5);
        c.created = now;
        mState.captchas.put(c.cid, c);
        int shift = 1 + mState.random.nextInt(25);
        String base64 = Base64.getEncoder().encodeToString(Png.captcha(c.answer, mState.random));
        return obj("cid", c.cid, "code", caesar(base64, shift), "i", shift);
    }

    static String caesar(String text, int shift) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (ch >= 'A' && ch <= 'Z') sb.append((char) ('A' + (ch - 'A' + shift) % 26));
            else if (ch >= 'a' && ch <= 'z') sb.append((char) ('a' + (ch - 'a' + shift) % 26));
            else sb.append(ch);
        }
        return sb.toString();
    }

    /** The app sends "7" + the ten digits of the number. */
    static String phone(String raw) {
        String digits = raw == null ? "" : raw.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("8")) digits = "7" + digits.substring(1);
        if (digits.length() != 11 || !digits.startsWith("7")) {
            throw Http.ApiError.code(2003, "Некорректный номер телефона");
        }
        return digits;
    }
}
