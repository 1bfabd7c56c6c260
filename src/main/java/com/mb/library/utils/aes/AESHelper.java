package com.mb.library.utils.aes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mb.library.utils.AppContextProvider;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text that the app caches in files (AES-GCM). The key is made at random on first use and kept in the
 * app's private preferences, so a cache file is readable only by this installation.
 */
public final class AESHelper {
    private static final String PREFS = "aes_helper";
    private static final String KEY = "key";

    private AESHelper() {
    }

    /** Base64 of a 12-byte nonce followed by the ciphertext; null when the text is null or encryption fails. */
    public static String AESEncode(String text) {
        if (text == null) return null;
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
            byte[] enc = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized byte[] key() {
        SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String k = sp.getString(KEY, null);
        if (k == null) {
            byte[] b = new byte[32];
            new SecureRandom().nextBytes(b);
            k = Base64.encodeToString(b, Base64.NO_WRAP);
            sp.edit().putString(KEY, k).apply();
        }
        return Base64.decode(k, Base64.NO_WRAP);
    }
}
