/*
 * Computes MD5 digests of a file or a byte array, and both overloads end in the same lowercase-hex
 * formatting.
 */
package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    /**
     * The file's MD5 as 32 lowercase hex digits.
     */
    public static String md5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // try-with-resources closes the stream even when a read throws.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and the file is digested in 8 KB chunks
            // rather than loaded whole.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        return hex(digest.digest());
    }

    /**
     * The bytes' MD5 as 32 lowercase hex digits.
     */
    public static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        return hex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x on a byte formats a negative value as unsigned, so -1 gives "ff". Sixteen
            // digest bytes give 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
