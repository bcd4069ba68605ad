package com.meizu.feedback.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of identifiers before they leave the device.
 */
public abstract class CryptoUtils {
    private static final String KEY_SEED = "com.meizu.feedback";

    /**
     * AES of the UTF-8 text under a key taken from the app's package name, as Base64 without line
     * breaks.
     */
    public static String aesEncrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
