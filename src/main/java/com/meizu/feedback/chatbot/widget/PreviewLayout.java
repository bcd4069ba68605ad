/*
 * Shows a thumbnail for a chat attachment given as a URL, a local path or a content URI, and opens
 * the attachment when tapped. setPreviewUrl picks the display from whether the string starts with
 * "http" and from the file kind: local archives get a file icon with name and size, images go
 * through Glide with center crop and rounded corners, and remote videos get a thumbnail either
 * downloaded or taken from the first frame of an already saved video. onClick opens a file already
 * on disk, or downloads it under the app files directory while showing progress and opens it when
 * done. Disk and network work runs on the io scheduler, and results are delivered on the main
 * thread.
 */
package com.meizu.feedback.chatbot.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import chat.DimenRes;
import chat.DrawableRes;
import chat.IdRes;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import document.UriFileInfo;

import download.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

import app.file.ChatPrefs;
import app.file.FileUtils2;

public class PreviewLayout extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "PreviewLayout";

    /**
     * Set by setPreviewUrl and must be non-null before a click or any path lookup, because
     * isLocalPath calls startsWith on it.
     */
    private String previewUrl;
    private ImageView previewImage;
    private CircleProgressBar progressBar;
    /**
     * Corner radius in pixels applied to all four corners in loadImage; read from a dimension in
     * onFinishInflate and replaceable by setRadius.
     */
    private int radius;
    private View videoBadge;

    /**
     * Non-null only while a click-started download runs; onClick returns early while it is set,
     * and both onPreviewReady and onPreviewError reset it to null.
     */
    private Disposable loadDisposable;
    private int type = 0;
    /**
     * Read by openFile and openUri before a viewer is launched.
     */
    private final WeakReference<PreviewLayout> selfRef;

    /** 图片服务器域名 */
    static final List<String> trustedHosts = new ArrayList<>();

    static {
        trustedHosts.add("image.res.vendor.example");
        trustedHosts.add("image.vendor.example");
    }

    /** 附件是压缩包提示视图 */
    private LinearLayout infoLayout;

    public PreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
        selfRef = new WeakReference<>(this);
    }

    private String resolveLocalPath(String url) {
        if (isLocalPath(url)) {
            return FileUtils2.stripFilePrefix(url);
        }
        String path = getContext().getFilesDir().getAbsoluteFile()
                + (FileUtils2.isVideoFile(url) ? FileUtils2.videoDir : FileUtils2.imageDir);
        File dir = new File(path);
        if (!dir.exists()) {
            // The directory must exist before the downloader or the frame writer creates files in
            // it; the mkdirs result is ignored.
            dir.mkdirs();
        }
        return path + Uri.parse(previewUrl).getLastPathSegment();
    }

    private String thumbnailPath(String path) {
        // The thumbnail sits beside the video, for example ".../b.mp4" gives
        // ".../b.mp4_preview.jpg", for both downloaded and extracted thumbnails.
        return path + "_preview.jpg";
    }

    /**
     * Any string without an "http" prefix counts as local, content URIs included; "https" URLs
     * count as remote.
     */
    private boolean isLocalPath(String url) {
        return !url.startsWith("http");
    }


    /**
     * Runs on an io thread. It writes the first frame as WebP to fThumb and emits thumbPath, or an
     * error when writing failed.
     */
    private static void extractVideoFrame(Context context, String localPath, File fThumb, String thumbPath, ObservableEmitter<String> emitter) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            // An exception from setDataSource or getFrameAtTime leaves through the finally block,
            // and Observable.create turns it into an error for the observer.
            media.setDataSource(context, Uri.fromFile(new File(localPath)));
            // 获取第一帧
            bitmap = media.getFrameAtTime(0);
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                Log.d(TAG, "release error", e);
            }
        }
        // 压缩 Bitmap
        try (FileOutputStream webpFile = new FileOutputStream(fThumb)) {
            if (Build.VERSION.SDK_INT >= 30) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, webpFile);
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, webpFile);
            }
        } catch (IOException e) {
            Log.d(TAG, "compress error" + thumbPath, e);
            // The partial file is removed so that the fThumb.exists() check in loadVideoPreview
            // does not later reuse a broken thumbnail.
            fThumb.delete();
            emitter.onError(e);
            return;
        }
        Log.d(TAG, "compress " + thumbPath);
        emitter.onNext(thumbPath);
    }

    /**
     * Runs on the main thread because the click download observes on the main thread.
     */
    private void onPreviewReady(String thumbPath) {
        Log.d(TAG, "onNext " + thumbPath);
        // Clearing the marker lets the next click through.
        loadDisposable = null;
        openFile();
        // For a video, the thumbnail is rebuilt now that the video is on disk, so loadVideoPreview
        // extracts the first frame unless a thumbnail file already exists.
        if (FileUtils2.isVideoFile(previewUrl)) {
            loadVideoPreview(getContext(), previewUrl);
        }
    }

    /**
     * Deletes the partial download so the next click does not find a file and open it, and
     * clearing loadDisposable allows that retry.
     */
    private void onPreviewError(String localPath, Throwable t) {
        Log.d(TAG, "onError", t);
        loadDisposable = null;
        File file = new File(localPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Accepts a local path or a URL; the view is looked up by the same id as previewImage.
     */
    private void loadImage(String localPath) {
        Log.d(TAG, "loadImage " + localPath);
        ImageView imageView = findViewById(IdRes.preview_image);
        Glide.with(this).load(localPath)
                .transform(new CenterCrop(), new GranularRoundedCorners(radius, radius, radius, radius))
                .into(imageView);
    }


    /**
     * Checks run in a fixed order: an existing thumbnail is reused; if the video is missing and
     * remote, a thumbnail is downloaded; if the video is missing and local, nothing is shown;
     * otherwise the first frame is extracted.
     */
    private void loadVideoPreview(Context context, String previewUrl) {
        String localPath = resolveLocalPath(previewUrl);
        File fVideo = new File(localPath);

        String thumbPath = thumbnailPath(localPath);
        if (TextUtils.isEmpty(thumbPath)) {
            Log.d(TAG, "loadVideoPreview thumbPath empty");
            return;
        }
        Log.d(TAG, "loadVideoPreview " + thumbPath);
        File fThumb = new File(thumbPath);

        if (fThumb.exists()) {
            Log.d(TAG, "loadVideoPreview fThumb exist");
            loadImage(thumbPath);
            return;
        }

        if (!fVideo.exists()) {
            Log.d(TAG, "loadVideoPreview file not exist, " + fVideo.getAbsoluteFile());
            if (!isLocalPath(previewUrl)) {
                // The thumbnail is requested from the video URL with "_preview" appended and saved
                // straight to thumbPath.
                FileDownloader.download(previewUrl + "_preview", thumbPath, null)
                        // 读写磁盘都用 io 线程
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            public void onThumbDownloaded(String thumbPath) {
                                Log.d(TAG, "download video thumb onNext " + thumbPath);
                            }

                            @Override
                            public void onComplete() {
                                Log.d(TAG, "onComplete");
                                // The image is loaded on completion, not per emitted item.
                                loadImage(thumbPath);
                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.d(TAG, "download video thumb onError", t);
                            }

                            @Override
                            public void onNext(Object o) {
                                onThumbDownloaded((String) o);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                Log.d(TAG, "onSubscribe");
                            }
                        });
            }
            // A local video that is not on disk gets no thumbnail.
            return;
        } else {
            Log.d(TAG, "loadVideoPreview fThumb not exist");
        }


        // Reached only when the video file exists and no thumbnail does, so extraction runs at
        // most once per saved video while its thumbnail file remains.
        Observable.create((ObservableOnSubscribe<String>) emitter -> extractVideoFrame(context, localPath, fThumb, thumbPath, emitter))
                // 读写磁盘都用 io 线程
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d(TAG, "onError", t);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d(TAG, "onNext " + thumbPath + ", " + Thread.currentThread());
                        loadImage(thumbPath);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Launches a viewer only while the view is still referenced, its root view is not a
     * MessageItemView and its context, cast to Activity, is not destroyed; archives, videos and
     * other files each go to a different ChatPrefs call with a file URI.
     */
    private void openFile() {
        if (selfRef.get() != null && !(selfRef.get().getRootView() instanceof MessageItemView)
                && !((Activity) selfRef.get().getContext()).isDestroyed()) {
            String localPath = resolveLocalPath(previewUrl);
            if (FileUtils2.isArchive(previewUrl))
                ChatPrefs.openArchive(getContext(), Uri.fromFile(new File(localPath)));
            else if (FileUtils2.isVideoFile(previewUrl)) {
                ChatPrefs.playVideo(getContext(), Uri.fromFile(new File(localPath)));
            } else {
                ChatPrefs.viewImage(getContext(), Uri.fromFile(new File(localPath)));
            }
        }
    }

    /**
     * Same guard as openFile, but the content URI is passed as is and archives are detected with
     * isContentArchive.
     */
    private void openUri(Uri uri) {
        if (selfRef.get() != null && !(selfRef.get().getRootView() instanceof MessageItemView)
                && !((Activity) selfRef.get().getContext()).isDestroyed()) {
            if (FileUtils2.isContentArchive(previewUrl))
                ChatPrefs.openContentArchive(getContext(), uri);
            else if (FileUtils2.isVideoFile(previewUrl)) {
                ChatPrefs.playVideo(getContext(), uri);
            } else {
                ChatPrefs.viewImage(getContext(), uri);
            }
        }
    }

    /**
     * Clicks are ignored while a download runs; content URIs open directly, an existing local file
     * opens, and anything else is downloaded to the resolved path first.
     */
    @Override
    public void onClick(View v) {
        String localPath = resolveLocalPath(previewUrl);
        if (loadDisposable != null) {
            return;
        }
        if (FileUtils2.isContentUri(previewUrl)) {
            openUri(Uri.parse(previewUrl));
        } else if (new File(localPath).exists()) {
            openFile();
        } else {
            loadDisposable = FileDownloader.download(previewUrl, localPath, new FileDownloader.ProgressListener() {
                @Override
                public void onProgress(final long progress, final long total, final boolean done) {
                    // The progress callback may arrive off the main thread, so the bar is updated
                    // through post.
                    PreviewLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // Percent of total, for example 512 of 2048 gives 25; a total of 0
                            // gives NaN or infinity, which the int cast turns into 0 or
                            // Integer.MAX_VALUE.
                            progressBar.setProgress((int) ((double) progress / total * 100));
                            progressBar.setVisibility(done ? View.GONE : View.VISIBLE);
                            Log.d(TAG, "update " + progressBar.getProgress() + ", " + done);
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(thumbPath -> onPreviewReady(thumbPath),
                            e -> onPreviewError(localPath, e)
                    );
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        radius = getResources().getDimensionPixelSize(DimenRes.preview_corner_radius);
        progressBar = findViewById(IdRes.preview_progress);
        previewImage = findViewById(IdRes.preview_image);
        videoBadge = findViewById(IdRes.video_badge);
        infoLayout = findViewById(IdRes.file_info_layout);
        setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setPreviewUrl(String url) {
        previewUrl = url;
        // Hidden first so that a reused view does not keep an earlier file name and size.
        if (infoLayout != null) {
            infoLayout.setVisibility(View.GONE);
        }
        if (isLocalPath(previewUrl)) {
            if (FileUtils2.isArchive(previewUrl)) {
                previewImage.setBackgroundResource(DrawableRes.file_icon);
                previewImage.setImageResource(DrawableRes.file_icon);
                videoBadge.setVisibility(View.GONE);
                if (infoLayout != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                    File file;
                    String filename;
                    String fileSize;
                    // Content URIs get name and size from UriFileInfo, plain paths from File,
                    // whose length() is 0 for a missing file.
                    if (FileUtils2.isContentUri(previewUrl)) {
                        UriFileInfo uriFileInfo = UriFileInfo.fromUri(getContext(), Uri.parse(previewUrl));
                        filename = uriFileInfo.getName();
                        fileSize = FileUtils2.formatFileSize(uriFileInfo.getSize());
                    } else {
                        file = new File(previewUrl);
                        filename = file.getName();
                        fileSize = FileUtils2.formatFileSize(file.length());
                    }
                    TextView textView = infoLayout.findViewById(IdRes.file_name);
                    textView.setText(filename);
                    textView = infoLayout.findViewById(IdRes.file_size);
                    textView.setText(fileSize);
                }
            } else if (FileUtils2.isVideoFile(previewUrl)) {
                videoBadge.setVisibility(VISIBLE);
                // The local video path goes straight to Glide, with no separate thumbnail file.
                loadImage(previewUrl);
            } else {
                videoBadge.setVisibility(View.GONE);
                loadImage(previewUrl);
            }
        } else {
            if (FileUtils2.isVideoFile(previewUrl)) {
                videoBadge.setVisibility(VISIBLE);
                loadVideoPreview(getContext(), previewUrl);
            } else {
                videoBadge.setVisibility(View.GONE);
                // Remote images are loaded with a fixed suffix appended to the URL.
                loadImage(previewUrl + "/w200h200_center_b");
            }
        }
    }

    /**
     * Progress is a percentage; below 100 the bar shows the truncated value, so 42.7 shows 42. The
     * badge appears only at exactly 100f for videos, so 100.5 hides both the bar and the badge.
     */
    public void setProgress(float progress) {
        Log.d(TAG, "setProgress " + progress + ", " + previewUrl);
        videoBadge.setVisibility(FileUtils2.isVideoFile(previewUrl) && progress == 100f ? VISIBLE : GONE);
        if (progress < 100f) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only later loadImage calls use the new radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setType(int type) {
        this.type = type;
    }

}
