package app.core.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the ids that invite links carry (AES, URL-safe Base64) and decrypts them when a link
 * opens the app. A text that is not such an id throws IllegalArgumentException.
 */
public final class StringEncryptor {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Encrypting and decrypting must use this same key and transformation, or links made earlier
     * no longer decrypt.
     */
    private static final byte[] KEY = "norvirex-invites".getBytes(StandardCharsets.UTF_8);
    /**
     * The same flags on both sides: no padding characters and no line breaks, so the text fits in
     * a link.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private StringEncryptor() {
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), FLAGS);
    }

    public static String decrypt(String text) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, FLAGS)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // A wrong key, a bad length or bad padding all arrive as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
