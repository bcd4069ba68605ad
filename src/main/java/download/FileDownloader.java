package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a local path; the observable emits the path once the file is complete. The
 * file is written under a temporary name first, so a cut-off download leaves no partial file.
 */
public final class FileDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private FileDownloader() {
    }

    public interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }

    public static Observable<String> download(String url, String path, ProgressListener listener) {
        return Observable.fromCallable(() -> {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File temp = new File(path + ".part");
            Request request = new Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("Download failed: HTTP " + response.code());
                }
                long total = body.contentLength();
                long read = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (listener != null) {
                            listener.onProgress(read, total, false);
                        }
                    }
                }
                if (!temp.renameTo(target)) {
                    temp.delete();
                    throw new IOException("Cannot move the download to " + path);
                }
                if (listener != null) {
                    listener.onProgress(read, total, true);
                }
            }
            return path;
        });
    }
}
