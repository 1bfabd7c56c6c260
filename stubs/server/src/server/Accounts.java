// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Accounts and sessions: register, sign in with a password, sign out, the user's profile.
 * Users live in "users" (what the app reads), passwords in "credentials" (never sent back),
 * sessions in "sessions" (token -> userId). The app sends the password RSA-encrypted with the server's public key
 * (PasswordKeys); it is decrypted here and kept only as a salted hash. Phones are proved by a slider puzzle
 * ("captchas") and a code ("authCodes": the text message this stand-in keeps instead of sending) that gives a token
 * ("smsTokens"); mails (password reset, email activation) are kept as records with their code. Also: profile edits,
 * password change (old password or the reset code), account removal, binding sign-in service accounts, a phone or an
 * email, the punch card ("signIns"), follows ("follows") and the "config" texts monthStar and redeemHomeUrl.
 */
public class Accounts {
    public static final int CODE_TAKEN = 1001;
    public static final int CODE_BAD_LOGIN = 1002;
    public static final int CODE_NOT_SIGNED_IN = 401;

    private final Store store;
    private final PasswordKeys keys;

    public Accounts(Store store) {
        this.store = store;
        this.keys = new PasswordKeys(store);
    }

    void register(BackendServer server) {
        keys.register(server);
        server.command("user/register", this::registerUser);
        server.command("user/login", this::login);
        server.command("user/logout", this::logout);
        server.command("user/info", call -> userInfoData(requireUser(call)));
        server.rest("GET", "/api/ucenter/v3/user/profile/id/{id}", call -> {
            JsonObject user = store.find("users", "id", call.param("id"));
            if (user == null) throw new Fail(404, "no such user");
            JsonObject p = profile(user);
            if (userOf(call) != user) {
                // Contact details only go to their owner.
                p.remove("email");
                p.remove("mobile");
            }
            return userInfo(p);
        });
        server.rest("POST", "/api/ucenter/v3/user/profile/userName", this::rename);
        server.command("user/verificationImage", this::captcha);
        server.command("user/verifyImage", this::verifyImage);
        server.command("user/verifyAuthCode", this::verifyAuthCode);
        server.command("user/updateUserInfo", this::updateUserInfo);
        server.command("user/changePassword", this::changePassword);
        server.command("user/resetPassword", call -> mailRecord(call, "passwordResets", false));
        server.command("user/sendActiveEmail", call -> mailRecord(call, "emailActivations", true));
        server.command("user/removeAccount", this::removeAccount);
        server.command("user/registerAndBind", call -> bindAfter(call, (JsonObject) registerUser(call)));
        server.command("user/loginAndBind", call -> bindAfter(call, (JsonObject) login(call)));
        server.command("user/bindThirdParty", call -> {
            JsonObject user = requireUser(call);
            bind(user, call.param("type"), call.param("openId"), call.param("unionId"));
            return userInfoData(user);
        });
        server.command("user/bindAccount", this::bindAccount);
        server.command("user/signInInfo", this::signInInfo);
        server.command("system/config", call -> configText("monthStar"));
        server.command("user/redeemInfo", call -> configText("redeemHomeUrl"));
        server.command("user/follow", call -> follow(call, true));
        server.command("user/unfollow", call -> follow(call, false));
    }

    /** The signed-in user of the call, or null. */
    public JsonObject userOf(Call call) {
        if (call.token == null) return null;
        synchronized (store) {
            JsonObject session = store.find("sessions", "token", call.token);
            return session == null ? null : store.find("users", "id", Call.text(session, "userId"));
        }
    }

    public JsonObject requireUser(Call call) {
        JsonObject user = userOf(call);
        if (user == null) throw new Fail(CODE_NOT_SIGNED_IN, "not signed in");
        return user;
    }

    private Object registerUser(Call call) {
        String email = call.param("email");
        String mobile = call.param("phoneNumber", "mobile");
        String name = call.param("name", "userName", "username");
        String password = call.param("password");
        if (password == null) throw new Fail(400, "password is required");
        if (email == null && mobile == null) throw new Fail(400, "email or phone number is required");
        password = keys.decrypt(password);
        if (password.trim().isEmpty()) throw new Fail(400, "password is required");
        synchronized (store) {
            if (email != null && store.findIgnoreCase("users", "email", email) != null) {
                throw new Fail(CODE_TAKEN, "this email is already registered");
            }
            if (mobile != null && store.find("users", "mobile", mobile) != null) {
                throw new Fail(CODE_TAKEN, "this phone number is already registered");
            }
            if (name == null) name = email != null ? email.substring(0, Math.max(1, email.indexOf('@'))) : mobile;
            if (store.findIgnoreCase("users", "name", name) != null) {
                throw new Fail(CODE_TAKEN, "this user name is taken");
            }
            String id = String.valueOf(store.nextId("users"));
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("name", name);
            user.addProperty("email", email == null ? "" : email);
            user.addProperty("mobile", mobile == null ? "" : mobile);
            user.addProperty("avatar", "");
            user.addProperty("isDefaultAvatar", "1");
            user.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            user.addProperty("isSubscribingNewsletter", "1".equals(call.param("newsletter")) ? "1" : "0");
            user.addProperty("level", 1);
            user.addProperty("status", "normal");
            String scene = call.param("scene");
            if (scene != null) user.addProperty("registerScene", scene);
            store.add("users", user);
            JsonObject credential = new JsonObject();
            credential.addProperty("userId", id);
            String salt = PasswordKeys.newSalt();
            credential.addProperty("salt", salt);
            credential.addProperty("passwordHash", PasswordKeys.hash(salt, password));
            store.add("credentials", credential);
            return loginData(user);
        }
    }

    private Object login(Call call) {
        String email = call.param("email");
        String mobile = call.param("phoneNumber", "mobile");
        String name = call.param("name", "userName", "username");
        String password = call.param("password");
        if (password == null || (email == null && mobile == null && name == null)) {
            throw new Fail(400, "account and password are required");
        }
        password = keys.decrypt(password);
        synchronized (store) {
            JsonObject user = null;
            if (email != null) user = store.findIgnoreCase("users", "email", email);
            if (user == null && mobile != null) user = store.find("users", "mobile", mobile);
            if (user == null && name != null) user = store.findIgnoreCase("users", "name", name);
            // One answer for an unknown account and a wrong password.
            JsonObject credential = user == null ? null : store.find("credentials", "userId", Call.text(user, "id"));
            if (credential == null || !PasswordKeys.hash(Call.text(credential, "salt"), password)
                    .equals(Call.text(credential, "passwordHash"))) {
                throw new Fail(CODE_BAD_LOGIN, "wrong account or password");
            }
            return loginData(user);
        }
    }

    private Object logout(Call call) {
        synchronized (store) {
            JsonObject session = call.token == null ? null : store.find("sessions", "token", call.token);
            if (session == null) throw new Fail(CODE_NOT_SIGNED_IN, "not signed in");
            store.remove("sessions", session);
            return null;
        }
    }

    private Object rename(Call call) {
        String name = call.param("userName", "name");
        if (name == null || name.trim().isEmpty()) throw new Fail(400, "user name is required");
        synchronized (store) {
            JsonObject user = requireUser(call);
            JsonObject other = store.findIgnoreCase("users", "name", name.trim());
            if (other != null && other != user) throw new Fail(CODE_TAKEN, "this user name is taken");
            user.addProperty("name", name.trim());
            store.save();
            return userInfo(profile(user));
        }
    }

    /** How far (pixels) the slid piece may land from the hole. */
    static final int CAPTCHA_TOLERANCE = 6;
    static final int CAPTCHA_W = 300, CAPTCHA_H = 150, PIECE = 50;

    private static String phoneKey(Call call) {
        String phone = call.param("phoneNumber");
        if (phone == null) throw new Fail(400, "phone number is required");
        String code = call.param("countryCode");
        return (code == null ? "" : code) + phone;
    }

    /** A slider puzzle for the phone: a picture with a hole and the piece that fills it (Base64 PNG). */
    private Object captcha(Call call) {
        java.util.Random random = new java.security.SecureRandom();
        int x = PIECE + random.nextInt(CAPTCHA_W - 2 * PIECE), y = random.nextInt(CAPTCHA_H - PIECE);
        java.awt.image.BufferedImage big = new java.awt.image.BufferedImage(CAPTCHA_W, CAPTCHA_H,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = big.createGraphics();
        g.setPaint(new java.awt.GradientPaint(0, 0, new java.awt.Color(random.nextInt(0xffffff)), CAPTCHA_W, CAPTCHA_H,
                new java.awt.Color(random.nextInt(0xffffff))));
        g.fillRect(0, 0, CAPTCHA_W, CAPTCHA_H);
        for (int i = 0; i < 12; i++) {
            g.setColor(new java.awt.Color(random.nextInt(0xffffff)));
            g.fillOval(random.nextInt(CAPTCHA_W), random.nextInt(CAPTCHA_H), 10 + random.nextInt(40), 10 + random.nextInt(40));
        }
        g.dispose();
        java.awt.image.BufferedImage piece = new java.awt.image.BufferedImage(PIECE, PIECE,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        piece.getGraphics().drawImage(big.getSubimage(x, y, PIECE, PIECE), 0, 0, null);
        java.awt.Graphics2D hole = big.createGraphics();
        hole.setColor(new java.awt.Color(0, 0, 0, 140));
        hole.fillRect(x, y, PIECE, PIECE);
        hole.dispose();
        synchronized (store) {
            String key = phoneKey(call);
            JsonObject old = store.find("captchas", "phone", key);
            if (old != null) store.remove("captchas", old);
            JsonObject c = new JsonObject();
            c.addProperty("phone", key);
            c.addProperty("scene", call.param("scene"));
            c.addProperty("x", x);
            c.addProperty("created", System.currentTimeMillis());
            store.add("captchas", c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bigImage", png(big));
        data.addProperty("smallImage", png(piece));
        data.addProperty("positionY", y);
        return data;
    }

    private static String png(java.awt.image.BufferedImage image) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new Fail(500, "cannot draw the puzzle");
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * The slid piece at positionX: when it fills the hole, a 6-digit code for the phone is kept in "authCodes" (the
     * text message this stand-in does not send) and the puzzle is used up.
     */
    private Object verifyImage(Call call) {
        String key = phoneKey(call);
        synchronized (store) {
            JsonObject c = store.find("captchas", "phone", key);
            if (c == null) throw new Fail(404, "no puzzle for this phone number");
            store.remove("captchas", c);
            String at = call.param("positionX");
            if (at == null || Math.abs(Double.parseDouble(at) - c.get("x").getAsInt()) > CAPTCHA_TOLERANCE) {
                throw new Fail(CODE_BAD_LOGIN, "the piece is not in place");
            }
            JsonObject old = store.find("authCodes", "phone", key);
            if (old != null) store.remove("authCodes", old);
            JsonObject code = new JsonObject();
            code.addProperty("phone", key);
            code.addProperty("code", String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
            code.addProperty("created", System.currentTimeMillis());
            store.add("authCodes", code);
        }
        JsonObject data = new JsonObject();
        data.addProperty("phoneNumber", call.param("phoneNumber"));
        return data;
    }

    /** A right code gives a token proving the phone (kept in "smsTokens") and the account of that phone, if any. */
    private Object verifyAuthCode(Call call) {
        String key = phoneKey(call);
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject code = store.find("authCodes", "phone", key);
            if (code == null || !Call.text(code, "code").equals(call.param("inputAuthCode"))) {
                throw new Fail(CODE_BAD_LOGIN, "wrong code");
            }
            store.remove("authCodes", code);
            JsonObject token = new JsonObject();
            token.addProperty("token", BackendServer.newToken());
            token.addProperty("phone", call.param("phoneNumber"));
            store.add("smsTokens", token);
            JsonObject user = store.find("users", "mobile", call.param("phoneNumber"));
            data.addProperty("phoneNumber", call.param("phoneNumber"));
            data.addProperty("smsAccessToken", Call.text(token, "token"));
            data.add("userInfo", user == null ? null : profile(user));
        }
        return data;
    }

    private Object updateUserInfo(Call call) {
        synchronized (store) {
            JsonObject user = requireUser(call);
            String name = call.param("nickName");
            if (name != null) {
                JsonObject other = store.findIgnoreCase("users", "name", name.trim());
                if (other != null && other != user) throw new Fail(CODE_TAKEN, "this user name is taken");
                user.addProperty("name", name.trim());
            }
            if (call.param("avatar") != null) {
                user.addProperty("avatar", call.param("avatar"));
                user.addProperty("isDefaultAvatar", "0");
            }
            if (call.param("bgImgUrl") != null) user.addProperty("bgImgUrl", call.param("bgImgUrl"));
            if (call.param("signature") != null) user.addProperty("signature", call.param("signature"));
            store.save();
            return userInfoData(user);
        }
    }

    private Object changePassword(Call call) {
        String password = call.param("password");
        if (password == null) throw new Fail(400, "the new password is required");
        password = keys.decrypt(password);
        if (password.trim().isEmpty()) throw new Fail(400, "the new password is required");
        synchronized (store) {
            JsonObject user = userOf(call);
            if (user == null && call.param("email") != null) user = store.findIgnoreCase("users", "email", call.param("email"));
            if (user == null) throw new Fail(CODE_NOT_SIGNED_IN, "not signed in");
            JsonObject credential = store.find("credentials", "userId", Call.text(user, "id"));
            String old = call.param("oldPassword");
            JsonObject reset = store.find("passwordResets", "email", Call.text(user, "email"));
            boolean byCode = reset != null && Call.text(reset, "code").equals(call.param("inputAuthCode"));
            boolean byOld = old != null && credential != null && PasswordKeys.hash(Call.text(credential, "salt"),
                    keys.decrypt(old)).equals(Call.text(credential, "passwordHash"));
            if (!byCode && !byOld) throw new Fail(CODE_BAD_LOGIN, "wrong password or code");
            if (byCode) store.remove("passwordResets", reset);
            if (credential == null) {
                credential = new JsonObject();
                credential.addProperty("userId", Call.text(user, "id"));
                store.list("credentials").add(credential);
            }
            String salt = PasswordKeys.newSalt();
            credential.addProperty("salt", salt);
            credential.addProperty("passwordHash", PasswordKeys.hash(salt, password));
            store.save();
            return null;
        }
    }

    /**
     * The mail this stand-in does not send, kept as a record with its code: a password reset for an account's
     * email, or the activation of an email for the signed-in user.
     */
    private Object mailRecord(Call call, String collection, boolean signedIn) {
        String email = call.param("email");
        if (email == null) throw new Fail(400, "email is required");
        JsonObject user = signedIn ? requireUser(call) : store.findIgnoreCase("users", "email", email);
        if (user == null) throw new Fail(404, "no account with this email");
        synchronized (store) {
            JsonObject old = store.findIgnoreCase(collection, "email", email);
            if (old != null) store.remove(collection, old);
            JsonObject mail = new JsonObject();
            mail.addProperty("email", email);
            mail.addProperty("userId", Call.text(user, "id"));
            mail.addProperty("code", String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
            mail.addProperty("created", System.currentTimeMillis());
            store.add(collection, mail);
        }
        return null;
    }

    private Object removeAccount(Call call) {
        synchronized (store) {
            JsonObject user = requireUser(call);
            String id = Call.text(user, "id");
            if (call.param("userId") != null && !id.equals(call.param("userId"))) throw new Fail(403, "not your account");
            for (String collection : new String[]{"sessions", "credentials"}) {
                JsonArray all = store.list(collection);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (id.equals(Call.text(all.get(i).getAsJsonObject(), "userId"))) all.remove(i);
                }
            }
            store.remove("users", user);
            return null;
        }
    }

    /** Adds a sign-in service account to the user; one such account belongs to one user only. */
    private void bind(JsonObject user, String type, String openId, String unionId) {
        if (type == null || openId == null) throw new Fail(400, "type and openId are required");
        synchronized (store) {
            for (JsonElement e : store.list("users")) {
                JsonElement accounts = e.getAsJsonObject().get("thirdPartyAccounts");
                if (accounts == null || !accounts.isJsonArray()) continue;
                for (JsonElement a : accounts.getAsJsonArray()) {
                    if (type.equals(Call.text(a.getAsJsonObject(), "type")) && openId.equals(Call.text(a.getAsJsonObject(), "openId"))) {
                        if (e.getAsJsonObject() == user) return;
                        throw new Fail(CODE_TAKEN, "this account is bound to another user");
                    }
                }
            }
            JsonArray accounts = user.has("thirdPartyAccounts") && user.get("thirdPartyAccounts").isJsonArray()
                    ? user.getAsJsonArray("thirdPartyAccounts") : new JsonArray();
            JsonObject a = new JsonObject();
            a.addProperty("type", type);
            a.addProperty("openId", openId);
            a.addProperty("unionId", unionId);
            accounts.add(a);
            user.add("thirdPartyAccounts", accounts);
            store.save();
        }
    }

    /** Register / sign in, then bind the sign-in service account the form carries (bindInfo). */
    private Object bindAfter(Call call, JsonObject login) {
        JsonObject info = call.body.has("bindInfo") && call.body.get("bindInfo").isJsonObject()
                ? call.body.getAsJsonObject("bindInfo") : null;
        if (info != null) {
            JsonObject user = store.find("users", "id", Call.text(login.getAsJsonObject("userInfo"), "id"));
            bind(user, Call.text(info, "type"), Call.text(info, "openId"), Call.text(info, "unionid"));
            String token = Call.text(login, "token");
            JsonObject fresh = profile(user);
            fresh.addProperty("token", token);
            login.add("userInfo", fresh);
        }
        return login;
    }

    /** Binds a phone (proved by smsAccessToken), an email, or a sign-in service account to the signed-in user. */
    private Object bindAccount(Call call) {
        synchronized (store) {
            JsonObject user = requireUser(call);
            String type = call.param("type"), account = call.param("account");
            if ("mobile".equals(type) || "phone".equals(type)) {
                JsonObject proof = store.find("smsTokens", "token", call.param("smsAccessToken"));
                if (proof == null || !Call.text(proof, "phone").equals(account)) throw new Fail(CODE_BAD_LOGIN, "the phone is not verified");
                JsonObject other = store.find("users", "mobile", account);
                if (other != null && other != user) throw new Fail(CODE_TAKEN, "this phone number is already registered");
                store.remove("smsTokens", proof);
                user.addProperty("mobile", account);
            } else if ("email".equals(type)) {
                JsonObject other = store.findIgnoreCase("users", "email", account);
                if (other != null && other != user) throw new Fail(CODE_TAKEN, "this email is already registered");
                user.addProperty("email", account);
            } else {
                bind(user, type, call.param("openId"), call.param("unionId"));
            }
            store.save();
            return userInfoData(user);
        }
    }

    /** The punch card: signed in today ("signIns" {userId, day}) and the run of days up to today. */
    private Object signInInfo(Call call) {
        JsonObject user = requireUser(call);
        String id = Call.text(user, "id");
        java.util.Set<String> days = new java.util.HashSet<>();
        synchronized (store) {
            for (JsonElement e : store.list("signIns")) {
                if (id.equals(Call.text(e.getAsJsonObject(), "userId"))) days.add(Call.text(e.getAsJsonObject(), "day"));
            }
        }
        java.time.LocalDate day = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        boolean today = days.contains(day.toString());
        if (!today) day = day.minusDays(1);
        int run = 0;
        while (days.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        JsonObject card = new JsonObject();
        card.addProperty("onPunchCard", today);
        card.addProperty("continuousDays", run);
        JsonObject data = userInfoData(user);
        data.add("punchCardBase", card);
        return data;
    }

    private JsonObject configText(String name) {
        JsonObject data = new JsonObject();
        data.addProperty(name, Call.text(store.object("config"), name));
        return data;
    }

    private Object follow(Call call, boolean on) {
        String id = Call.text(requireUser(call), "id");
        String target = call.param("userId");
        if (store.find("users", "id", target) == null) throw new Fail(404, "no such user");
        if (id.equals(target)) throw new Fail(400, "one can't follow oneself");
        JsonObject data = new JsonObject();
        data.addProperty("fansNum", Records.mark(store, "follows", id, target, on));
        return data;
    }

    /** LoginResponse.responseData: a new session token and the user. */
    private JsonObject loginData(JsonObject user) {
        JsonObject session = new JsonObject();
        String token = BackendServer.newToken();
        session.addProperty("token", token);
        session.addProperty("userId", Call.text(user, "id"));
        session.addProperty("created", System.currentTimeMillis());
        store.add("sessions", session);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonObject info = profile(user);
        info.addProperty("token", token);
        data.add("userInfo", info);
        return data;
    }

    private JsonObject userInfoData(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("userInfo", profile(user));
        return data;
    }

    /**
     * The user as the app reads it (UserProfile getters and the net-contract names), with the counts
     * taken from the store.
     */
    public JsonObject profile(JsonObject user) {
        synchronized (store) {
            JsonObject p = user.deepCopy();
            String id = Call.text(user, "id");
            p.addProperty("userId", id);
            p.addProperty("userName", Call.text(user, "name"));
            p.addProperty("nickName", Call.text(user, "name"));
            if (!p.has("thirdPartyAccounts")) p.add("thirdPartyAccounts", new JsonArray());
            p.addProperty("followNum", count("follows", "userId", id));
            p.addProperty("fansNum", count("follows", "targetId", id));
            p.addProperty("postNum", count("posts", "userId", id));
            p.addProperty("guideNum", count("articles", "userId", id));
            p.addProperty("momentNum", count("posts", "userId", id) + count("articles", "userId", id));
            p.addProperty("commentNum", count("comments", "userId", id));
            p.addProperty("dealFavoriteNum", count("dealFavorites", "userId", id));
            return p;
        }
    }

    /** The profile replies' data as UserProfileResult reads it: {userInfo}. */
    private static JsonObject userInfo(JsonObject profile) {
        JsonObject data = new JsonObject();
        data.add("userInfo", profile);
        return data;
    }

    private int count(String collection, String field, String value) {
        int n = 0;
        for (JsonElement e : store.list(collection)) {
            if (e.isJsonObject() && value != null && value.equals(Call.text(e.getAsJsonObject(), field))) n++;
        }
        return n;
    }
}
