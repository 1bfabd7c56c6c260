/*
 * Hashes with the JDK's MessageDigest and writes each digest byte as two hex characters.
 */
package hash;

import java.security.MessageDigest;

/**
 * MD5 of bytes as lower-case hex (request signing).
 */
public class Md5Encoder {
    public static String encode(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The nibble masks make negative bytes work: -1 gives "ff" and 0x0a gives "0a".
                // The 16 MD5 bytes therefore always give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
