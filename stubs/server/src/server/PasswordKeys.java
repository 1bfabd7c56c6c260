// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The server's RSA key pair for the passwords the app sends encrypted (RSA/ECB/PKCS1Padding, Base64, as the app's
 * RsaEncryptor writes them). The pair is made on first start and kept in the store's "rsa" object (so a stored
 * server keeps it); the public half is published at GET /api/ucenter/v1/rsa/publicKey, where the app takes it from.
 * Passwords are stored as salted SHA-256 hashes of the decrypted text, never as sent.
 */
public class PasswordKeys {
    static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private final PrivateKey privateKey;
    private final String publicKey;

    public PasswordKeys(Store store) {
        try {
            synchronized (store) {
                JsonObject rsa = store.object("rsa");
                if (!rsa.has("privateKey") || !rsa.has("publicKey")) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    KeyPair pair = generator.generateKeyPair();
                    rsa.addProperty("privateKey", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
                    rsa.addProperty("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
                    store.save();
                }
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Call.text(rsa, "privateKey"))));
                publicKey = Call.text(rsa, "publicKey");
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no RSA key pair", e);
        }
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/ucenter/v1/rsa/publicKey", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("publicKey", publicKey);
            data.addProperty("algorithm", TRANSFORMATION);
            return data;
        });
    }

    /** X.509 public key, Base64. */
    public String publicKey() {
        return publicKey;
    }

    /** The plain password of a Base64 RSA ciphertext; a value that isn't one is refused with code 400. */
    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail(400, "the password is not encrypted with the server's key");
        }
    }

    /** A new random salt (Base64). */
    public static String newSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }

    /** Base64 SHA-256 of salt + password. */
    public static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
