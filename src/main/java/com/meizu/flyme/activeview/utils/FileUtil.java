package com.meizu.flyme.activeview.utils;

import android.content.Context;

import com.meizu.flyme.activeview.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the library: stream copy, delete, unzip and its cache folders.
 */
public class FileUtil {

    /**
     * Copies everything; the listener (may be null) gets the bytes copied so far after each
     * chunk.
     */
    public static void copyStream(InputStream in, OutputStream out,
            DownloadTask.DownloadProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            copied += read;
            if (listener != null) {
                listener.onProgress(copied);
            }
        }
        out.flush();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Where packages are downloaded and extracted. */
    public static String getActiveViewCachesDir(Context context) {
        return cacheDir(context, "activeview");
    }

    /** Where single images loaded by URL are kept. */
    public static String getVollyCacheDir(Context context) {
        return cacheDir(context, "activeview_images");
    }

    private static String cacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Extracts the zip into destDir; entries that would land outside it are refused.
     */
    public static void unzip(InputStream zipStream, File destDir) throws IOException {
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copyStream(zip, out, null);
                }
            }
        }
    }
}
