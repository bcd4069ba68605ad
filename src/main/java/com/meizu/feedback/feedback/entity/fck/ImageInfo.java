/*
 * Represents one image attached to a draft, or an entry with type TYPE_ADD_IMAGE that both methods
 * here ignore. It can be stored by LitePal and passed by Java serialization. saveImageToLocal
 * copies the image that uri points to into a per-createTime folder under the app's files
 * directory, then repoints nameWithPath and uri at the copy through a FileProvider. checkExists
 * compares a given file with the one at nameWithPath. Both methods log failures instead of
 * throwing.
 */
package com.meizu.feedback.feedback.entity.fck;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;

import androidx.core.content.FileProvider;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

import org.litepal.crud.DataSupport;

import app.file.FileUtils2;

public class ImageInfo extends DataSupport implements Serializable {

    String name;

    private String nameWithPath;
    String formatAndSize;
    /**
     * Bitmap does not implement Serializable, so this must be null when an instance goes through
     * Java serialization.
     */
    Bitmap thumbnail;
    private String uri;
    /**
     * Defaults to 0, which equals TYPE_IMAGE, so a new instance counts as an image until setType
     * changes it.
     */
    private int type;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_ADD_IMAGE = 1;
    private String createTime;
    private String imageUpdateTime;
    /**
     * 本地图片所在的内部存储路径。
     */
    public static final String LOCAL_IMAGE_FOLDER = FeedbackApplication.appContext.getFilesDir() + "/local-images/";

    /**
     * Must match the authority under which a FileProvider is registered; otherwise getUriForFile
     * in saveImageToLocal throws, and the catch there only logs it.
     */
    public static final String LOCAL_IMAGE_AUTHORITY = "com.meizu.feedback.provider";


    /**
     * Back-reference to the owning draft; it is the other side of DraftInfo's image list.
     */
    private DraftInfo draftInfo;

    public ImageInfo() {

    }

    /**
     * Returns true only for a TYPE_IMAGE entry whose file at nameWithPath matches the file at
     * path. From Android 13 it checks with FileUtils2.isSameContent, and before that with
     * FileUtils2.isSameMd5. Any exception, such as a null nameWithPath making new File throw, is
     * logged and yields false.
     */
    public boolean checkExists(String path) {
        if (type != TYPE_IMAGE)
            return false;
        boolean isExists = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                isExists = FileUtils2.isSameContent(new File(path).toPath(), new File(nameWithPath).toPath());
            else
                isExists = FileUtils2.isSameMd5(new File(path), new File(nameWithPath));
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(getClassName(), e.getLocalizedMessage());
        }
        return isExists;
    }

    public String getCreateTime() {
        return createTime;
    }

    public DraftInfo getDraftInfo() {
        return draftInfo;
    }

    public String getFormatAndSize() {
        return formatAndSize;
    }

    public String getImageUpdateTime() {
        return imageUpdateTime;
    }

    public String getName() {
        return name;
    }

    public String getNameWithPath() {
        return nameWithPath;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void saveImageToLocal() {
        if (type != TYPE_IMAGE)
            return;
        // Copies are grouped by createTime: a createTime of "a" gives LOCAL_IMAGE_FOLDER + "a".
        // When createTime is null, the copies share a folder named temp.
        String filePath = LOCAL_IMAGE_FOLDER + (createTime == null ? "temp" : createTime);
        File dir = new File(filePath);
        if (!dir.exists()) {
            // If the folder cannot be created, the method returns silently and leaves nameWithPath
            // and uri unchanged.
            if (!dir.mkdirs())
                return;
        }

        // The source is opened through the ContentResolver from uri, so uri must already be set.
        // try-with-resources closes the stream on every exit path.
        try (InputStream input = FeedbackApplication.appContext.getContentResolver().openInputStream(Uri.parse(uri))) {
            if (input == null)
                return;
            String fileExtension = FileUtils2.getExtension(nameWithPath);
            // A random UUID gives each copy its own name, so copying the same image twice does not
            // collide. When getExtension returns a non-empty string it is appended after a dot;
            // otherwise the name is the bare UUID.
            String localFilePath = filePath + "/" + UUID.randomUUID().toString() + (fileExtension.isEmpty() ? "" : "." + fileExtension);
            File file = new File(localFilePath);
            // 调用 copy() 方法，将 input 中的内容复制到 file 中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // CREATE_NEW makes the open fail instead of overwriting if a file with this name
                // already exists; that failure reaches the catch below.
                try (OutputStream output = Files.newOutputStream(file.toPath(), StandardOpenOption.CREATE_NEW)) {
                    FileUtils.copy(input, output);
                }
            } else {
                // Below Android 10 the copy is taken from the file at nameWithPath, not from the
                // opened stream, so on those versions nameWithPath must point at a readable file.
                FileUtils2.copyFile(new File(nameWithPath), file);
            }
            // These fields are updated only after the copy returns, so a failure leaves the old
            // path and uri in place. On success, uri becomes a content URI for the new copy.
            this.nameWithPath = localFilePath;
            uri = FileProvider.getUriForFile(FeedbackApplication.appContext, LOCAL_IMAGE_AUTHORITY, file).toString();
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(getClassName(), e.getLocalizedMessage());
        }
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDraftInfo(DraftInfo draftInfo) {
        this.draftInfo = draftInfo;
    }

    public void setFormatAndSize(String formatAndSize) {
        this.formatAndSize = formatAndSize;
    }

    public void setImageUpdateTime(String imageUpdateTime) {
        this.imageUpdateTime = imageUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameWithPath(String nameWithPath) {
        this.nameWithPath = nameWithPath;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "name='" + name + '\'' +
                ", nameWithPath='" + nameWithPath + '\'' +
                ", formatAndSize='" + formatAndSize + '\'' +
                ", thumbnail=" + thumbnail +
                ", uri='" + uri + '\'' +
                ", type=" + type +
                ", createTime='" + createTime + '\'' +
                ", imageUpdateTime='" + imageUpdateTime + '\'' +
                ", draftInfo=" + draftInfo +
                '}';
    }
}
