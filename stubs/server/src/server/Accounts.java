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
 * (PasswordKeys); it is decrypted here and kept only as a salted hash.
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
            return p;
        });
        server.rest("POST", "/api/ucenter/v3/user/profile/userName", this::rename);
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
            return profile(user);
        }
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
            p.addProperty("commentNum", count("comments", "userId", id));
            p.addProperty("dealFavoriteNum", count("dealFavorites", "userId", id));
            return p;
        }
    }

    private int count(String collection, String field, String value) {
        int n = 0;
        for (JsonElement e : store.list(collection)) {
            if (e.isJsonObject() && value != null && value.equals(Call.text(e.getAsJsonObject(), field))) n++;
        }
        return n;
    }
}
