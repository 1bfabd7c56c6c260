package com.mb.library.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import config.BuildConfig;

/**
 * RSA encryption of the passwords the app sends (sign-in, registration, password change, account binding): the
 * text is encrypted with the server's public key (RSA/ECB/PKCS1Padding) and sent Base64-encoded; only the server,
 * which holds the private key, can read it.
 */
public class RsaEncryptor {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private PublicKey publicKey;

    /** Takes an X.509 public key in Base64 (line breaks and other white space are ignored). */
    public void setPublicKey(String base64Key) throws Exception {
        byte[] encoded = Base64.decode(base64Key.replaceAll("\\s", ""), Base64.DEFAULT);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** The password (UTF-8) encrypted with the public key of the server in use, Base64 without line breaks. */
    public static String encryptPassword(String password) throws Exception {
        RsaEncryptor encryptor = new RsaEncryptor();
        encryptor.setPublicKey(BuildConfig.getRsaPublicKey());
        byte[] encrypted = encryptor.encrypt(encryptor.getPublicKey(), password.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
