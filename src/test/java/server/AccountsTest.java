/*
 * Drives the local backend's account commands over plain HttpURLConnection, without the app's
 * classes. command builds the legacy envelope and POSTs it to dm/<command>: a head with
 * protocolType, the command and an optional token, plus commandInfo. encrypted fetches the
 * server's RSA public key and encrypts a password with it as the app does. The tests walk through
 * register, a duplicate register, bad and good login, user/info, logout, and a password sent
 * unencrypted.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The stand-in server's account rules, over HTTP as the app's legacy commands reach it. */
public class AccountsTest {
    private BackendServer server;

    @Before
    public void start() {
        // Port 0 lets the system pick a free port, which baseUrl then reports; the store starts
        // empty.
        server = BackendServer.start(0, new Store(null, null));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInNeedsTheRegisteredPasswordAndSignOutEndsTheSession() throws Exception {
        JsonObject reg = command("user/register", null, "{\"name\":\"ann\",\"email\":\"ann@mail.example\",\"password\":\"" + encrypted("c1") + "\"}");
        assertEquals(0, reg.get("resultCode").getAsInt());
        // The email differs only in the case of its local part, yet it is refused as taken, so the
        // server compares emails without regard to case.
        assertEquals(Accounts.CODE_TAKEN, command("user/register", null,
                "{\"name\":\"bob\",\"email\":\"ANN@mail.example\",\"password\":\"" + encrypted("c2") + "\"}").get("resultCode").getAsInt());

        assertEquals(Accounts.CODE_BAD_LOGIN, command("user/login", null,
                "{\"email\":\"ann@mail.example\",\"password\":\"" + encrypted("wrong") + "\"}").get("resultCode").getAsInt());
        JsonObject login = command("user/login", null, "{\"email\":\"ann@mail.example\",\"password\":\"" + encrypted("c1") + "\"}");
        assertEquals(0, login.get("resultCode").getAsInt());
        String token = login.getAsJsonObject("responseData").get("token").getAsString();
        assertNotNull(token);

        JsonObject info = command("user/info", token, "{}");
        assertEquals("ann", info.getAsJsonObject("responseData").getAsJsonObject("userInfo").get("name").getAsString());
        assertEquals(0, command("user/logout", token, "{}").get("resultCode").getAsInt());
        // After logout the same token is refused with CODE_NOT_SIGNED_IN, so logout ends the
        // session on the server, not only in a client.
        assertEquals(Accounts.CODE_NOT_SIGNED_IN, command("user/info", token, "{}").get("resultCode").getAsInt());
    }

    @Test
    public void aPasswordNotEncryptedWithTheServersKeyIsRefused() throws Exception {
        // The refusal is resultCode 400 inside the JSON body; the HTTP status itself must be a
        // success, since getInputStream throws on an error status.
        assertEquals(400, command("user/register", null,
                "{\"name\":\"cy\",\"email\":\"cy@mail.example\",\"password\":\"plain\"}").get("resultCode").getAsInt());
    }

    /** The password as the app sends it: RSA/ECB/PKCS1Padding with the key the server publishes, Base64. */
    private String encrypted(String password) throws Exception {
        // A plain GET; the reply holds the key as Base64 DER text under data.publicKey.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/ucenter/v1/rsa/publicKey").openConnection();
        String key;
        try (InputStream in = c.getInputStream()) {
            key = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").get("publicKey").getAsString();
        }
        // PKCS#1 padding is randomised, so encrypting the same password twice gives different
        // ciphertexts, and the server has to decrypt rather than compare them.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject command(String name, String token, String commandInfo) throws Exception {
        // The name and token are pasted into the JSON as they are, so they must not contain quotes
        // or backslashes; the token key is left out when token is null.
        String head = "{\"protocolType\":\"request\",\"command\":\"" + name + "\""
                + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
        byte[] body = ("{\"head\":" + head + ",\"commandInfo\":" + commandInfo + "}").getBytes(StandardCharsets.UTF_8);
        // The command name appears both in the path and in the head.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "dm/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
