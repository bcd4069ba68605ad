/*
 * Static helpers for local file work on Android: checking paths and file types, comparing
 * contents, copying, deleting, sizing and compressing files and folders, and writing images into
 * the app's external cache. Most methods report failure by returning false, null or zero, or by
 * printing the exception, rather than by throwing; isSameContent is the only one that declares
 * IOException. The directory copy methods pass each file to copyFile. Stream writes go through
 * writeStreamToFile, which creates the target through ensureFile and ensureDirectory and then asks
 * the media scanner to index it. compressFile picks zipDirectory with addToZip for folders or
 * gzipFile for single files, and compressImageToCache downsamples a photo before saveBitmapToCache
 * writes it as JPEG.
 */
package app.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Stack;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils2 {
    /**
     * The subfolder paths below are built once, when the class initialises, so later assigning a
     * new rootDir does not change videoDir, imageDir or logDir.
     */
    public static String rootDir = "/chathistory/engineer/";
    public static String videoDir = rootDir + "video/";
    public static String imageDir = rootDir + "image/";
    public static String logDir = rootDir + "log/";


    public static boolean exists2(String file) {
        File dst = new File(file);
        return dst.exists();
    }

    /**
     * Matches only lowercase extensions at the very end of the string, so "clip.mp4" matches and
     * "clip.MP4" does not.
     */
    private static final Pattern videoPattern = Pattern.compile(
            "^(?:.*)\\.(avi|mp4|mov|flv|wmv|mkv)$"
    );

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test, so
     * "files/../other" is judged by where it really points. An IOException while resolving gives
     * false.
     */
    public static boolean isInAppFilesDir(Context context,String filePath) {
        try {
            File file = new File(filePath);
            File filesDir = context.getFilesDir();
            return file.getCanonicalPath().startsWith(filesDir.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads each file in full through its own MD5 digest, 1 KB at a time, and compares the two
     * digests. Any exception, such as a missing file, is printed and the method returns false.
     */
    public static boolean isSameMd5(File file1, File file2){
        InputStream fis1 = null;
        InputStream fis2 = null;
        try {
            MessageDigest md1 = MessageDigest.getInstance("MD5");
            MessageDigest md2 = MessageDigest.getInstance("MD5");
            fis1 = new FileInputStream(file1);
            byte[] buffer1 = new byte[1024];
            int numRead1 = 0;
            while ((numRead1 = fis1.read(buffer1)) != -1) {
                md1.update(buffer1, 0, numRead1);
            }
            // The first stream is closed here, before the second is opened. The finally block
            // closes both again through closeQuietly, which ignores null.
            byte[] digest1 = md1.digest();
            fis1.close();

            fis2 = new FileInputStream(file2);
            byte[] buffer2 = new byte[1024];
            int numRead2 = 0;
            while ((numRead2 = fis2.read(buffer2)) != -1) {
                md2.update(buffer2, 0, numRead2);
            }
            byte[] digest2 = md2.digest();
            fis2.close();

            return Arrays.equals(digest1, digest2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis1);
            closeQuietly(fis2);
        }

        return false;
    }

    public static boolean isContentUri(String path) {
        return path.startsWith("content://");
    }

    /**
     * The check uses the extension alone, lowercased, so "A.PNG" counts as an image. A path with
     * no extension yields "" and falls to false.
     */
    public static boolean isImageFile(String path) {
        switch (getExtension(path).toLowerCase()) {
            case "jpg":
            case "jepg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
            case "bmp":
            case "raw":
            case "svg":
            case "tif":
            case "tiff":
            case "heif":
            case "heic":
                return true;
            default:
                return false;
        }
    }

    public static boolean isLocalPath(String path) {
        return !path.startsWith("http");
    }

    /**
     * Case-sensitive like videoPattern: "a.zip" and "b.rar" match, "a.ZIP" does not.
     */
    private static final Pattern archivePattern = Pattern.compile("^(?:.*)\\.(zip|rar)$");

    public static boolean isArchive(String path) {
        return archivePattern.matcher(path).matches();

    }

    /**
     * Both tests are plain string checks, so a content URI only counts when its text ends in .zip
     * or .rar.
     */
    public static boolean isContentArchive(String path) {
        return isContentUri(path) && isArchive(path);
    }

    /**
     * Returns true at once when both paths name the same file. Otherwise it compares the files in
     * 8 KB chunks until the first difference or the end of both.
     */
    public static boolean isSameContent(Path file, Path otherFile) throws IOException {
        if (Files.isSameFile(file, otherFile)) return true;
        final int bufferSize = 1024 * 8;
        final byte[] buffer = new byte[bufferSize];
        final byte[] oBuffer = new byte[bufferSize];
        try (InputStream in = Files.newInputStream(file)) {
            try (InputStream oIn = Files.newInputStream(otherFile)) {
                while (true) {
                    // readNBytes fills the whole buffer unless the stream ends, so a count below
                    // 8192 always means end of file.
                    int rc = in.readNBytes(buffer, 0, buffer.length);
                    int oRc = oIn.readNBytes(oBuffer, 0, oBuffer.length);
                    // Ranges of unequal length always mismatch, so files of different sizes return
                    // false. When both files are exactly 16384 bytes long, the third pass reads 0
                    // and 0, the empty ranges match (-1), and the length check below returns true.
                    if (Arrays.mismatch(buffer, 0, rc, oBuffer, 0, oRc) > -1) {
                        return false;
                    }
                    if (rc < bufferSize) {
                        return true;
                    }
                }
            }
        }
    }

    /**
     * 根据文件路径判断文件是否为视频文件
     * @param filePath 本地文件路径 / 远程网络 URL
     * @return true 视频文件，false 其他文件
     */
    public static boolean isVideoFile(String filePath) {
        // A local path that contains videoDir counts as a video whatever its extension. Other
        // local paths are tested only by extension.
        if (isLocalPath(filePath)) {
            if (filePath.contains(videoDir)){
                return true;
            }else {
                return videoPattern.matcher(filePath).matches();
            }
        } else {
            // Remote URLs pass on the extension, or when they start with one of the two fixed
            // storage prefixes, even if the URL has no video extension.
            return videoPattern.matcher(filePath).matches() || filePath.startsWith("https://feedback.storage.example") || filePath.startsWith("https://support.downloads.example/download/mp4/");
        }
    }

    /**
     * The result of mkdirs is not checked, so the caller cannot tell whether the directory exists
     * afterwards.
     */
    public static void ensureDir(String fullPath) {
        File f = new File(fullPath);
        if (!f.exists()) f.mkdirs();
    }

    /**
     * 通知媒体Scanner扫描媒体文件，让文件能在图片库中可见．
     *
     * @param f       the file to notify.
     */
    public static void notifyMediaScanner(Context context, File f) {
        // Skipped for null or missing files, so no broadcast is sent for a file that was never
        // written.
        if (f != null && f.exists()) {
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            i.setData(Uri.fromFile(f));
            context.sendBroadcast(i);
        }
    }

    /**
     * Copies the stream into dstFile in 4 KB chunks, replacing or appending to its contents, then
     * notifies the media scanner. The method always closes the caller's stream, on success and on
     * failure, so callers must not reuse it.
     */
    public static boolean writeStreamToFile(final Context context,
                                            final File dstFile, final InputStream in, final boolean append) {
        // ensureFile fails when dstFile is null, is an existing directory, or when its parent
        // folder cannot be created. The input stream is not closed on this early return.
        if (in == null || !ensureFile(dstFile)) {
            Log.e("FileIOUtils", "create file <" + dstFile + "> failed.");
            return false;
        }

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(dstFile,
                    append), 4 * 1024);
            in.available();

            byte[] b = new byte[4 * 1024];
            for (int len; (len = in.read(b)) != -1; ) {
                out.write(b, 0, len);
            }
            notifyMediaScanner(context, dstFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the tree without recursion. addToZip writes one folder's files and pushes its
     * subfolders on the stack, and this loop pops them until none remain.
     */
    private static boolean zipDirectory(File inputFolder, File zipFile) {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        Stack<File> stackFiles = new Stack<File>();
        // Entry names are taken relative to the folder's parent, so zipping "/sdcard/logs" gives
        // entries such as "logs/", "logs/a.txt" and later "logs/sub/". The archive therefore
        // unpacks into a folder with the source folder's name.
        String zipDir = inputFolder.getParent();
        if (zipDir == null) {
            zipDir = "/";
        }

        // create ZIP
        try {
            zipFile.createNewFile();
            fileWriter = new FileOutputStream(zipFile);
            zip = new ZipOutputStream(new BufferedOutputStream(fileWriter));
            // The first failing addToZip stops the walk with false. Entries already written stay
            // in the file, which the finally block still closes.
            if (!addToZip(stackFiles, zipDir, inputFolder, zip)) {
                return false;
            }

            while (stackFiles.size() > 0) {
                if (!addToZip(stackFiles, zipDir, stackFiles.pop(), zip)) {
                    return false;
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Adds a directory entry for the folder, then one entry per regular file directly inside it.
     * Subfolders are only pushed onto stackFiles for the caller to process later.
     */
    private static boolean addToZip(Stack<File> stackFiles, String zipDir, File entry, ZipOutputStream zip) {
        String absPath = entry.getAbsolutePath();
        if (absPath.length() < 1) {
            return false;
        }

        int i;
        File files[];
        byte data[];
        String entryName;
        // The path must be longer than the base folder plus one separator. Otherwise no relative
        // name is left and the folder is rejected.
        if (absPath.length() <= zipDir.length() + File.separator.length()) {
            return false;
        }

        String zipRelative = absPath.substring(zipDir.length() + File.separator.length());
        // A trailing separator marks the entry as a directory in the ZIP format and also serves as
        // the prefix for the file entries below.
        if (!zipRelative.endsWith(File.separator)) {
            zipRelative += File.separator;
        }

        FileInputStream fileReader = null;
        try {
            ZipEntry zEntry = new ZipEntry(zipRelative);
            zip.putNextEntry(zEntry);
            zip.flush();
            zip.closeEntry();
            files = entry.listFiles();
            // listFiles returns null for unreadable folders, so both an empty and an unreadable
            // folder produce only the directory entry.
            if (files == null || files.length < 1) {
                return true;
            }

            // A 1 MB copy buffer is allocated once for each folder and reused for every file in
            // it.
            data = new byte[1024 * 1024];
            for (File file : files) {
                if (file == null || !file.exists()) {
                    continue;
                }

                if (file.isDirectory()) {
                    stackFiles.push(file);
                } else {
                    // Closes the previous file's stream before opening the next, so only one input
                    // file is open at a time. The last one is closed in finally.
                    closeQuietly(fileReader);
                    fileReader = new FileInputStream(file);
                    entryName = zipRelative + file.getName();
                    zEntry = new ZipEntry(entryName);
                    zip.putNextEntry(zEntry);
                    while ((i = fileReader.read(data)) > 0) {
                        zip.write(data, 0, i);
                    }
                    zip.flush();
                    zip.closeEntry();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /**
     * Any file already at dstFile is deleted first. Folders become ZIP archives and single files
     * become gzip streams; a null or missing source gives false without touching dstFile.
     */
    public static boolean compressFile(File srcFile, File dstFile) {
        if (srcFile == null || dstFile == null || !srcFile.exists()) {
            return false;
        }

        if (dstFile.exists()) {
            dstFile.delete();
        }

        if (srcFile.isDirectory()) {
            return zipDirectory(srcFile, dstFile);
        } else {
            return gzipFile(srcFile, dstFile);
        }
    }

    /**
     * Null is ignored, and an IOException from close is printed and swallowed.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 and returns the file, or null when there is no
     * external cache or the write fails.
     */
    public static File saveBitmapToCache(Context ctx, Bitmap bmp, String fileName) {
        if (ctx.getExternalCacheDir() == null) {
            return null;
        }
        File fPic = null;
        String imageDir = ctx.getExternalCacheDir().toString();
        // fileName is appended to the cache path without a separator. It needs a leading "/" (for
        // example "/shot.jpg") to end up inside the cache directory.
        File dstFile = new File(imageDir + fileName);
        FileOutputStream fstream = null;
        try {
            fstream = new FileOutputStream(dstFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fstream);
            fstream.flush();
            fPic = dstFile;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fPic;
    }

    /**
     * Returns silently when the source is missing or unreadable, or when a missing destination
     * cannot be created. An existing destination is overwritten, not appended to.
     */
    public static void copyFile(File from, File to) {
        if (!from.exists() || !from.canRead()) {
            return;
        }
        if (!to.exists()) {
            try {
                to.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Gives the copy the source's modification time, which deleteExpiredFiles later compares
        // against its cutoff.
        to.setLastModified(from.lastModified());
    }

    /**
     * Copies an asset into destDirPath only when no file with that name exists there yet, so an
     * existing copy is never refreshed.
     */
    public static void copyFileFromAssets(Context context, String assetFilePath, String destDirPath, String destFileName) {
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            // mkdir creates just one level, so when the parent of destDirPath is missing the copy
            // is abandoned with only a log line.
            boolean result = destDir.mkdir();
            if (!result) {
                Log.d("FileUtils", "mkdir error: " + destDirPath);
                return;
            }
        }
        String destFilePath = destDirPath + "/" + destFileName;
        if (!new File(destFilePath).exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getAssets().open(assetFilePath);
                out = new FileOutputStream(destFilePath);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                in.close();
                out.close();
                Log.d("FileUtils", "[copyFileFromAssets] copy asset file: " + assetFilePath + " to : " + destFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        } else {
            Log.d("FileUtils", "[copyFileFromAssets] file is exist: " + destFilePath);
        }
    }

    /**
     * The filter applies only to the entries directly inside from. A matching subfolder is then
     * copied in full, recursively and with no filter.
     */
    public static void copyFilesFiltered(File from, File to, FileFilter filter) {
        if (from == null || to == null || !from.exists()) {
            return;
        }

        File[] files = from.listFiles(filter);
        // Returns before creating the target, so nothing is created when no entry matches.
        if (files == null || files.length == 0) {
            return;
        }

        if (!to.exists()) {
            boolean result = to.mkdirs();
            if (!result) {
                return;
            }
        }

        for (File file : files) {
            if (file.isFile()) {
                String toPath = to.getAbsolutePath() +
                        File.separator +
                        file.getName();
                File toFile = new File(toPath);
                copyFile(file, toFile);
            } else if (file.isDirectory()) {
                String newSubDir = from.getAbsolutePath() +
                        File.separator +
                        file.getName();
                String toSubDir = to.getAbsolutePath() +
                        File.separator +
                        file.getName();
                copyDirectory(new File(newSubDir), new File(toSubDir), true, null);
            }
        }
    }

    /**
     * The same filter is passed down at each level and also applies to subfolder names, so a
     * subfolder the filter rejects is skipped with everything in it. When recursive is false, only
     * the top-level files are copied.
     */
    public static void copyDirectory(File from, File to, boolean recursive, FilenameFilter filter) {
        if (from == null || to == null || !from.exists()) {
            return;
        }

        if (!to.exists()) {
            boolean result = to.mkdirs();
            if (!result) {
                return;
            }
        }

        File[] files = from.listFiles(filter);
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isFile()) {
                String toPath = to.getAbsolutePath() +
                        File.separator +
                        file.getName();
                File toFile = new File(toPath);
                copyFile(file, toFile);
            } else if (recursive && file.isDirectory()) {
                String newSubDir = from.getAbsolutePath() +
                        File.separator +
                        file.getName();
                String toSubDir = to.getAbsolutePath() +
                        File.separator +
                        file.getName();
                copyDirectory(new File(newSubDir), new File(toSubDir), recursive, filter);
            }
        }
    }

    /**
     * Defaults to a shallow copy of the top-level files with no filter.
     */
    public static void copyDirectory(String from, String to) {
        copyDirectory(from, to, false, null);
    }

    public static void copyFilesFiltered(String from, String to, FileFilter filter) {
        copyFilesFiltered(new File(from), new File(to), filter);
    }

    public static void copyDirectory(String from, String to, boolean recursive) {
        copyDirectory(from, to, recursive, null);
    }

    public static void copyDirectory(String from, String to, boolean recursive, FilenameFilter filter) {
        copyDirectory(new File(from), new File(to), recursive, filter);
    }

    /**
     * Opens the URI through the content resolver and writes it to dstFile with writeStreamToFile,
     * which also closes the stream and notifies the media scanner. Returns null only when the URI
     * cannot be opened. When the stream does open, it returns dstFile whatever writeStreamToFile
     * reported.
     */
    public static File copyUriToFile(Context ctx, Uri uri, File dstFile) {
        Log.d("UriUtils", "copyUri2Cache() called");
        InputStream in = null;
        try {
            in = ctx.getContentResolver().openInputStream(uri);
            writeStreamToFile(ctx, dstFile, in, false);
            return dstFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void copyFileToDir(File fromFile, String toDir) {
        File dst = new File(toDir);
        if (!dst.exists()) {
            if (!dst.mkdirs()) {
                Log.d("FileUtils", "cpFileToDir: mkdirs Exception");
                return;
            }
        }
        ProcessBuilder p;
        try {
            // Runs the system cp binary with the source path and toDir plus the file name, then
            // blocks until it exits. The exit code is not checked, so the method gives no sign of
            // a failed copy.
            p = new ProcessBuilder("/system/bin/cp", fromFile.getPath(), toDir + '/' + fromFile.getName());
            p.redirectErrorStream(true);
            p.start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing path counts only if it is a directory. A missing one is created with all its
     * parents, and the method returns whether that succeeded.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }

        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * An existing path counts only if it is a regular file, so an existing directory gives false.
     * A missing file is created after its parent folders.
     */
    public static boolean ensureFile(File f) {
        if (f == null) {
            return false;
        }

        if (f.exists()) {
            return f.isFile();
        } else {
            if (!ensureDirectory(f.getParentFile())) {
                return false;
            }
            try {
                return f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 递归删除目录
     *
     * @param path 需要删除的目录路径
     */
    public static void deleteDirRecursive(String path) {
        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.isDirectory()) {
                            deleteDirRecursive(f.getAbsolutePath());
                        } else {
                            f.delete();
                        }
                    }
                    dir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除指定时间之前修改的文件
     */
    public static void deleteExpiredFiles(String dirPath, long timeStamp) {
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    if (file.lastModified() < timeStamp) {
                        boolean result = file.delete();
                        if (result) {
                            Log.d("FileUtils", "已删除过期文件: " + file.getAbsolutePath());
                        } else {
                            Log.d("FileUtils", "删除文件失败: " + file.getAbsolutePath());
                        }
                    }
                } else if (file.isDirectory()) {
                    deleteExpiredFiles(file.getAbsolutePath(),timeStamp);
                }
            }
        }
    }

    /**
     * Returns false when the path does not exist. A file is deleted directly; a folder has its
     * contents removed depth-first before itself, and only the deletion of the top folder decides
     * the result.
     */
    public static boolean deleteFile(String filePath) {
        Log.d("FileUtils", "deleteFile,filePath: " + filePath);
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;

        File file = new java.io.File(filePath);

        if (!file.exists())
            return false;

        if (file.isFile())
            return file.delete();

        File[] files = file.listFiles();

        if (file.isDirectory() && files == null) {
            Log.d("FileUtils", "null directore delete");
            return file.delete();
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
            else if (files[i].isDirectory()) {
                deleteFile(files[i].getAbsolutePath());
            }
        }

        return file.delete();
    }

    private static final String filePrefix = "file://";
    public static String stripFilePrefix(final String path) {
        return path.startsWith(filePrefix) ? path.substring(filePrefix.length()) : path;
    }

    public static String formatFileSize(long fileSize) {
        if (fileSize <= 0)
            return "0 B";
        final String[] units = new String[]
                {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of log base 1024. For 1536 bytes that is
        // log10(1536)/log10(1024) ≈ 1.06, so index 1, and 1536/1024 gives "1.5 KB". Values under
        // 1024 get index 0 and stay in bytes.
        int digitGroups = (int)
                (Math.log10(fileSize) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileSize /
                Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

    /**
     * Gzips a single file, reading it in 1 MB chunks. Any IOException is printed and reported as
     * false.
     */
    private static boolean gzipFile(File srcFile, File dstFile) {
        GZIPOutputStream outputStream = null;
        FileOutputStream fileWriter = null;
        FileInputStream fileReader = null;

        // create gz
        try {
            dstFile.createNewFile();
            fileWriter = new FileOutputStream(dstFile);
            outputStream = new GZIPOutputStream(new BufferedOutputStream(fileWriter));
            fileReader = new FileInputStream(srcFile);
            byte data[] = new byte[1024 * 1024];
            int i;
            while ((i = fileReader.read(data)) > 0) {
                outputStream.write(data, 0, i);
            }
            outputStream.flush();
            // The gzip trailer is written when outputStream is closed in finally, which runs after
            // this return value is chosen and before it reaches the caller.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取文件后缀
     */
    public static String getExtension(String fileName) {
        String filename = fileName;
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < (filename.length() - 1)) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 拼接文件后缀和大小
     *
     * @param str 用于提取后缀名
     */
    public static String getFileLabel(String str) {
        // The size is the raw byte count from getPathSize, not formatted: a 2048-byte "a.pdf"
        // becomes "PDF  2048".
        return FileUtils2.getExtension(str).toUpperCase() + "  " + getPathSize(str);
    }

    /**
     * Takes the text between the last "/" and the last ".", so "/a/b.txt" gives "b". Returns null
     * when either character is absent.
     */
    public static String getFileNameWithoutExtension(String path) {
        int firstIndex = path.lastIndexOf("/");
        int lastIndex = path.lastIndexOf(".");
        if (firstIndex == -1 || lastIndex == -1) {
            return null;
        }
        return path.substring(firstIndex + 1, lastIndex);
    }

    /**
     * Returns the byte length of a file. For a folder, it adds the folder's own length to the
     * sizes of all its contents, recursively. A missing path, or a folder that cannot be listed,
     * counts as 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f == null || !f.exists()) {
            return size;
        }
        if (f.isFile()) {
            size = f.length();
        } else {
            File[] fl = f.listFiles();
            if (fl == null) {
                return 0;
            }
            size += f.length();
            for (File file : fl) {
                size += getFileSize(file);
            }
        }
        return size;
    }

    public static long getPathSize(String path) {
        if (path.isEmpty()) return 0;
        File f = new File(path);
        return getFileSize(f);
    }

    /**
     * Decodes the photo at a reduced sample size aimed roughly at 1080x1920, lets
     * ImageUtils.adjustBitmap process the result, and saves it through saveBitmapToCache. Returns
     * null when that adjusted bitmap is null.
     */
    public static File compressImageToCache(Context ctx, String origPhotoPath, String cacheFileName) {
        final int hh = 1920;
        final int ww = 1080;

        // 只读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded. The flag is then cleared so the second decode returns a bitmap.
        BitmapFactory.decodeFile(origPhotoPath, options);

        options.inJustDecodeBounds = false;

        int width = options.outWidth;
        int height = options.outHeight;

        int w = Math.round((float) width / (float) ww);
        int h = Math.round((float) height / (float) hh);
        int be = 1;
        // Sample size examples: a 4000x3000 photo gives w=4 and h=2, so it is sampled at 2. A tall
        // 1080x12000 image gives w=1 and h=6; since h/w exceeds 5, it is sampled at w*2=2. Widths
        // under 540 round w to 0 and keep a size of 1.
        if (w != 0) {
            be = h;

            if (h / w > 5) {
                be = w * 2;
            }
        }
        // An h of 0, as for a 3000x800 image with w=3, would leave be at 0, so values below 1 fall
        // back to full size.
        int inSampleSize = be > 0 ? be : 1;

        options.inSampleSize = inSampleSize;

        Bitmap compressedBitmap = BitmapFactory.decodeFile(origPhotoPath, options);
        Bitmap finalBitmap = ImageUtils.adjustBitmap(origPhotoPath, compressedBitmap);

        if (finalBitmap != null) {
            return FileUtils2.saveBitmapToCache(ctx, finalBitmap, cacheFileName);
        }
        return null;
    }
}
