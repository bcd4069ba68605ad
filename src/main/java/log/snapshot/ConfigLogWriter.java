/*
 * Copies an optional third-party log file or folder into a subfolder of the export directory, then
 * writes the common log snapshot beside it through the base class.
 */
package log.snapshot;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.file.FileUtils2;

/**
 * Copies a configured third party log and writes the snapshot
 *
 */
public class ConfigLogWriter extends LogSnapshotWriter {

    public ConfigLogWriter(Context context) {
        super(context);
    }
    
    private void writeThirdLog(String srcPath, String destPath) {
        long fileSize = FileUtils2.getPathSize(srcPath);
        // Sources over 60 MiB (62,914,560 bytes, as reported by FileUtils2.getPathSize) are
        // skipped entirely, with no copy and no error.
        if (fileSize > 60*1024*1024 ) {
            Log.d("NormalLogConfigFile","writeThirdLog: file too large");
            return;
        }
        
        if (srcPath.endsWith(File.separator)) { //traverse files in folder and copy them one by one
            Log.d("NormalLogConfigFile","writeThirdLog: folder");
            FileUtils2.copyDirectory(srcPath, destPath, true);
        } else {
            Log.d("NormalLogConfigFile","writeThirdLog: file");
            File source = new File(srcPath);
            //如果不是个文件，有可能是个目录什么的，直接略过不处理
            if (source.isFile()) {
                FileUtils2.copyFileToDir(source, destPath);
            }
        }
    }

    /**
     * A null or empty sourcePath skips the copy. The snapshot is still written to
     * exportPath/logSnapshot.txt, and type is passed through to choose the optional command
     * groups.
     */
    public void writeLog(int type, String exportPath, String sourcePath, String conffile) {
        Log.d("NormalLogConfigFile", "WriteLog: " + sourcePath + " " + conffile);

        //Copy third party files to the destination path
        if (!TextUtils.isEmpty(sourcePath)) {
            writeThirdLog(sourcePath, exportPath + File.separator + conffile);
        }

        String path = exportPath + "/logSnapshot.txt";
        writeLogSnapshot(path, type);
    }
}
