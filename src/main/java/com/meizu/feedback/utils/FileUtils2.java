/*
 * Deletes and compresses files on local storage. deleteFile removes any path it is given, while
 * deleteRecursively acts only on paths under the app's files directory. deleteUnusedImages uses
 * deleteRecursively to prune entries of the local image folder whose names match no draft's
 * creation time. compress is the public entry for archiving: it clears the target, then sends a
 * directory to zipFolder, which builds a zip archive through addToZip and a shared stack of
 * pending subfolders, and sends a plain file to compressFile, which writes gzip. I/O failures
 * print a stack trace and return false.
 */
package com.meizu.feedback.utils;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils2 {
    public static boolean deleteFile(String filePath) {
        FeedbackCommonUtils.logInfo("FileUtils", "deleteFile,filePath: " + filePath);
        // File normalises a trailing separator away, so the path still names the same file or
        // directory.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else if (file.isFile()) {
            return file.delete();
        } else {
            // listFiles returns null when the directory cannot be read, so the directory is then
            // deleted directly, which succeeds only if it is empty.
            File[] files = file.listFiles();
            if (file.isDirectory() && files == null) {
                FeedbackCommonUtils.logInfo("FileUtils", "null directore delete");
                return file.delete();
            }
            // Results of deleting children are ignored; the returned value comes from deleting
            // this directory, which fails if any child is left behind.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    // Recursion has no path restriction, unlike deleteRecursively.
                    deleteFile(files[i].getAbsolutePath());
                }
            }
            return file.delete();
        }
    }

    /**
     * Keeps only the image-root entries whose names equal a draft's creation time in decimal, such
     * as a createTime of 1234 keeping entry "1234".
     */
    public static void deleteUnusedImages(List<DraftInfo> drafts) {
        File imageRoot = new File(ImageInfo.LOCAL_IMAGE_FOLDER);
        if (!imageRoot.exists()) {
            return;
        }
        // With no drafts every stored image is unused, so the whole image root is removed, not
        // just its contents.
        if (drafts == null || drafts.size() == 0) {
            deleteRecursively(imageRoot);
            return;
        }
        List<String> imageRootDirNames = new ArrayList(drafts.size());
        for (DraftInfo draft : drafts) {
            imageRootDirNames.add(String.valueOf(draft.getCreateTime()));
        }
        File[] files = imageRoot.listFiles();
        if (files == null) {
            return;
        }
        boolean isFolerNameUnused;
        for (File file : files) {
            // The name match is exact and uses a linear list search, so the cost grows with
            // entries times drafts.
            if (imageRootDirNames.contains(file.getName())) {
                isFolerNameUnused = false;
            } else {
                isFolerNameUnused = true;
            }
            if (isFolerNameUnused) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * The guard is a plain string prefix test on the path as given, so any path outside the app's
     * files directory is left alone. Children go first because a directory must be empty to
     * delete. Delete results are ignored and exceptions are only logged, so callers get no signal
     * of success.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.getPath().startsWith(FeedbackApplication.appContext.getFilesDir().getPath())) {
            try {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File child : files) {
                            deleteRecursively(child);
                        }
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                FeedbackCommonUtils.logInfo("FileUtils", "delete file fail " + e);
            }
        }
    }

    /**
     * Writes rawFile as gzip into zipFile, returning true only if every read, write and the gzip
     * close succeed.
     */
    private static boolean compressFile(File rawFile, File zipFile) {
        FileInputStream rawInput = null;
        GZIPOutputStream zipOut = null;
        FileOutputStream zipFileOut = null;
        try {
            // The return value is ignored; compress has already removed any old target, and
            // FileOutputStream truncates an existing file anyway.
            zipFile.createNewFile();
            zipFileOut = new FileOutputStream(zipFile);
            // Closing the outermost gzip stream writes the gzip trailer and closes the buffered
            // and file streams beneath it.
            zipOut = new GZIPOutputStream(new BufferedOutputStream(zipFileOut));
            rawInput = new FileInputStream(rawFile);
            // A 1 MiB read buffer (1048576 bytes).
            byte[] buf = new byte[1048576];
            while (true) {
                int readCnt = rawInput.read(buf);
                // read returns -1 at end of file; 0 cannot occur with a non-empty buffer, so
                // either way the loop ends at end of data.
                if (readCnt <= 0) {
                    break;
                }
                zipOut.write(buf, 0, readCnt);
            }
            zipOut.flush();
            try {
                // A failure here means the trailer may be missing, so it is rethrown to the outer
                // catch, which returns false.
                zipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            try {
                // The stream was already closed through the gzip chain; closing it again has no
                // effect.
                zipFileOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                rawInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFileOut != null) {
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rawInput != null) {
                try {
                    rawInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        } catch (Throwable t) {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFileOut != null) {
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rawInput != null) {
                try {
                    rawInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
    }

    private static boolean zipFolder(File folder, File zipFile) {
        Stack<File> childFolds = new Stack();
        // Entry names are taken relative to the folder's parent, so the archive's top entry is the
        // folder itself: /data/x/logs gives "logs/" and "logs/a.txt".
        String folderDir = folder.getParent();
        if (folderDir == null) {
            folderDir = "/";
        }
        ZipOutputStream zipOut = null;
        FileOutputStream zipFileOut = null;
        try {
            zipFile.createNewFile();
            zipFileOut = new FileOutputStream(zipFile);
            zipOut = new ZipOutputStream(new BufferedOutputStream(zipFileOut));
            // Adding the root folder pushes its subfolders onto the stack; the loop below then
            // drains them depth first.
            if (addToZip(childFolds, folderDir, folder, zipOut)) {
                boolean result = true;
                // Sub folders found while adding are pushed onto the stack and added in turn
                while (childFolds.size() > 0) {
                    File childFolder = childFolds.pop();
                    // The first failing subfolder stops the walk; the archive is still closed and
                    // false is returned.
                    if (!addToZip(childFolds, folderDir, childFolder, zipOut)) {
                        result = false;
                        break;
                    }
                }
                try {
                    // A failed zip close may leave the central directory unwritten, so it is
                    // rethrown to the outer catch, which returns false.
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                boolean result = false;
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFileOut != null) {
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        } catch (Throwable t) {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFileOut != null) {
                try {
                    zipFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
    }

    /**
     * Writes a directory entry for curFolder, then one entry per regular file directly inside it,
     * and pushes subdirectories onto childFolds for the caller. Returns false if the name is
     * unusable or any exception occurs.
     */
    private static boolean addToZip(Stack<File> childFolds, String folderDir, File curFolder, ZipOutputStream zipOut) {
        FileInputStream fin = null;
        String foldName = curFolder.getAbsolutePath();
        if (foldName.length() < 1) {
            return false;
        }
        // The path must be longer than the prefix plus a separator, or the entry name would be
        // empty: prefix "/data/x" (7) plus "/" (1) is 8, and "/data/x/a" (9) passes.
        if (foldName.length() <= folderDir.length() + File.separator.length()) {
            return false;
        }
        // A trailing separator marks a directory entry in the zip format; on Android the separator
        // is "/", which zip expects.
        if (!foldName.endsWith(File.separator)) {
            foldName = foldName + File.separator;
        }
        try {
            // Strips the parent prefix, turning "/data/x/logs/" into "logs/".
            foldName = foldName.substring(folderDir.length() + File.separator.length());
            zipOut.putNextEntry(new ZipEntry(foldName));
            zipOut.flush();
            zipOut.closeEntry();
            File[] filesInFolder = curFolder.listFiles();
            // An empty or unreadable folder still counts as success, with only its directory entry
            // written.
            if (filesInFolder == null || filesInFolder.length < 1) {
                return true;
            }
            byte[] buf = new byte[1048576];
            for (File file : filesInFolder) {
                if (file != null && file.exists()) {
                    if (file.isDirectory()) {
                        // Subdirectories are deferred, so the files of this folder are written
                        // before any nested folder's entries.
                        childFolds.push(file);
                    } else {
                        fin = new FileInputStream(file);
                        // The entry name is the relative folder plus the file name, for example
                        // "logs/a.txt".
                        zipOut.putNextEntry(new ZipEntry(foldName + file.getName()));
                        while (true) {
                            int readCnt = fin.read(buf);
                            if (readCnt <= 0) {
                                break;
                            }
                            zipOut.write(buf, 0, readCnt);
                        }
                        zipOut.flush();
                        zipOut.closeEntry();
                        fin.close();
                        // Clearing fin keeps the cleanup below from closing the same stream twice.
                        fin = null;
                    }
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        } catch (Throwable t) {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
    }

    public static boolean compress(File file, File zipFile) {
        // A null argument or a missing source returns false before anything is written.
        if (file == null || zipFile == null || !file.exists()) {
            return false;
        }
        if (zipFile.exists()) {
            // The delete result is ignored; the writers truncate or create the target in any case.
            zipFile.delete();
        }
        // Directories become zip archives and single files become gzip streams, whatever zipFile
        // is named.
        if (file.isDirectory()) {
            return zipFolder(file, zipFile);
        }
        return compressFile(file, zipFile);
    }
}
