package com.meizu.feedback.feedback;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the videos that players load in a cache folder: getProxyUrl gives the cached file once a
 * video has been fetched whole, and until then the address itself while it fetches the video in
 * the background.
 */
public class VideoCacheHelper {
    private final File dir;
    private final Set<String> loading = new HashSet<>();

    public VideoCacheHelper(File dir) {
        this.dir = dir;
    }

    public String getProxyUrl(String url) {
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "-" + url.length());
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http") && addLoading(url)) {
            new Thread(() -> fetch(url, file), "video-cache").start();
        }
        return url;
    }

    private synchronized boolean addLoading(String url) {
        return loading.add(url);
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            Log.w("VideoCacheHelper", "fetch failed " + url, e);
            part.delete();
        } finally {
            synchronized (this) {
                loading.remove(url);
            }
        }
    }
}
