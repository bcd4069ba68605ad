/*
 * Computes MD5 digests of strings as lowercase hex, 32 characters per digest. Each thread reuses
 * its own MessageDigest from a ThreadLocal.
 */
package app.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing utilities
 */
public abstract class Md5Util {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /** One MessageDigest instance per thread, since MessageDigest is not thread-safe. */
    private static ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // The checked exception is made unchecked and surfaces on a thread's first
                // digestHolder.get().
                throw new IllegalStateException("no md5 algorythm found");
            }
        }
    };

    /**
     * @param str string to hash
     * @return md5 hash of the string passed as the parameter
     */
    public static String md5(String str) {
        // Hashes the bytes of the platform default charset.
        return md5WithCharset(str, null);
    }

    public static String md5WithCharset(String str, String charsetName) {
        try {
        	String safeStr = new String(str);
            MessageDigest md5 = digestHolder.get();
            // digest() resets the instance, so the thread's next call starts clean.
            return charsetName == null ? toHex(md5.digest(safeStr.getBytes()))
                    : toHex(md5.digest(safeStr.getBytes(charsetName)));
        } catch (Exception e) {
            // Any failure, such as an unknown charset name or a null string, is rethrown as
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			sb.append(byteToHex(digest[i], true));
		}
		return sb.toString();
	}

    /**
     * Negative bytes gain 256 to reach 0-255, then split into high and low digits: -1 gives 255,
     * "ff"; 26 gives "1a". upper true puts the high digit first.
     */
    private static String byteToHex(byte b, boolean upper) {
        int ret = b;
        if (ret < 0)
            ret = ret + 256;
        int m = ret / 16;
        int n = ret % 16;
        return upper ? HEX_DIGITS[m] + HEX_DIGITS[n] : HEX_DIGITS[n]
                + HEX_DIGITS[m];
    }
}
