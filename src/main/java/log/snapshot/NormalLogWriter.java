/*
 * Collects extra log material for a numeric log id. It copies folders and files into a destination
 * path and captures some command output into files there. handleLogId is the entry point, and
 * dispatchById picks the copy steps, most of which delegate to FileUtils2. Two static helpers
 * derive small time-based numbers that writeRstInfoCount writes to /d/rstinfo_cnt before that
 * folder's entries are copied.
 */
package log.snapshot;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

import app.file.FileUtils2;

/**
 * Collects extra logs selected by the log id
 *
 */
public class NormalLogWriter extends LogSnapshotWriter {

    public NormalLogWriter(Context context) {
        super(context);
    }

    /**
     * Adds the current local hour and minute rather than forming a clock value: at 14:35 it
     * returns 14 + 35 = 49, so the range is 0 to 82.
     */
    public static int getHourMinute() {
        Time currentTime = new Time();
        currentTime.setToNow();
        return (currentTime.hour + currentTime.minute);
    }

    /**
     * second / 30 is integer division, giving 0 or 1, so at 35 min 40 s the result is 35 + 1 = 36;
     * the range is 0 to 60.
     */
    public static int getMinuteSlot() {
        Time currentTime = new Time();
        currentTime.setToNow();
        return (currentTime.minute + currentTime.second / 30);
    }

    //Copy aee_exp_backup/xxx (recent 48 hours) to destPath/aee_exp_backup/xxx
    private void copyAeeExpBackup(String destPath) {
        // Only files accepted by recentFileFilter, meaning those modified within 48 h, are copied
        // from the external-storage source folder.
        String aeeExpBackupDestDir = destPath + File.separator + "aee_exp_backup";
        FileUtils2.copyFilesFiltered(Environment.getExternalStorageDirectory() + "/mtklog/aee_exp_backup/", aeeExpBackupDestDir, LogCommands.recentFileFilter);
    }

    //Copy aee_exp/xxx (recent 48 hours) to destPath/aee_exp/xxx
    private void copyAeeExp(String destPath) {
        String aeeExpDestDir = destPath + File.separator + "aee_exp";
        FileUtils2.copyFilesFiltered(Environment.getExternalStorageDirectory() + "/mtklog/aee_exp/", aeeExpDestDir, LogCommands.recentFileFilter);
    }

    private void copyAnrShrinker(String destPath) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "getAnrShrinkerFile");
        FileUtils2.copyDirectory("/data/anr/shrinker", destPath + File.separator + "shrinker");
    }

    private void copyCustomizeLog(String destPath) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "getCustomizeLog");
        String customizeLogDestPath = destPath + File.separator + "customize" + File.separator + "logs";
        FileUtils2.copyDirectory(Environment.getExternalStorageDirectory() + "/Customize/Log", customizeLogDestPath);
    }

    //拷贝/sys/fs/pstore文件夹下的所有文件
    private void copyPstore(String destPath) {
        String pstoreDestDir = destPath + File.separator + "pstore";
        FileUtils2.copyDirectory("/sys/fs/pstore", pstoreDestDir);
    }

    private void copyPushLog(String destPath) {
        FeedbackCommonUtils.logInfo("NormalLogFile","getPushLog");
        String pushLogDestDir = destPath + File.separator + "push" + File.separator + "logs";
        FileUtils2.copyDirectory(Environment.getExternalStorageDirectory() + "/Android/data/pushSdk", pushLogDestDir, true);
    }

    //拷贝/d/rstinfo* /d/rootinfo_cnt* 和 /sdcard/kelog
    private void copyRstInfo(String destPath){
        // The counter file is written first, so the fresh rstinfo_cnt, whose name starts with
        // rstinfo, is included in the /d/ copy below.
        String rstinfoDestDir = destPath + File.separator + "rstInfo";
        writeRstInfoCount();
        FileUtils2.copyDirectory("/d/", rstinfoDestDir, false, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name.startsWith("rstinfo")||name.startsWith("rootinfo_cnt"));
            }
        });
        // kelog is deleted right after the copy call, whose result is not checked; the copy must
        // stay first, or the contents are lost.
        FileUtils2.copyDirectory("/sdcard/kelog", rstinfoDestDir+File.separator+"kelog");
        FileUtils2.deleteDirRecursive("/sdcard/kelog");
    }

    /**
     * Copies the recent aee_exp_backup entries, the rstInfo set and the whole pstore folder into
     * path, in that order.
     */
    private void handleBspPerformanceLog(String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "handleBSPPerformanceLog");
        copyAeeExpBackup(path);
        copyRstInfo(path);
        copyPstore(path); //ramoops
    }

    private void handleCustomizeLog(String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "handleCustomizeLog");
        copyCustomizeLog(path);
    }

    private void handleFlymePerformanceLog(String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "handleFlymePerformanceLog");
        copyAeeExp(path);
    }

    private void copyFlymeSaferLog(String path) {
        // The output of both commands goes to one file directly under path, each behind its own
        // separator.
        String logPath = path + "/flyme_safer.log";
        String[] cmds = {"/system/bin/dumpsys meminfo com.meizu.safe", "system/bin/dumpsys meminfo com.meizu.safe"};
        writeCommandOutput(cmds, logPath);
    }

    private void handleShrinkerLog(String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "handleShrinkerLog");
        copyAnrShrinker(path);
    }

    private void handleBatteryLog(String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "handlerBatteryLog");
        String batteryLogPath = path + File.separator + "battery" + File.separator + "logs";
        FileUtils2.copyDirectory(Environment.getExternalStorageDirectory() + "/mbattery_charger", batteryLogPath);
    }

    //写节点文件
    public static void writeFile(String value, String filePath) {
        // FileOutputStream truncates an existing file, so each call replaces the content. The
        // value is encoded with the platform default charset, and I/O errors are printed rather
        // than thrown.
        FeedbackCommonUtils.logDebug("NormalLogFile", filePath + " is file : " + new File(filePath).isFile());
        FileOutputStream fileOutputStream = null;
        try{
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(value.getBytes());
            fileOutputStream.flush();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(fileOutputStream);
        }
    }

    //将执行命令的结果写入文件
    private void writeCommandOutput(String[] commands, String outputPath) {
        // Creates or truncates the output file. CommandRunner skips a failing command, and any
        // other error ends the run while close keeps what was written so far.
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(outputPath));
            CommandRunner commandRunner = new CommandRunner(bufferedWriter);
            commandRunner.execute(commands);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //写/d/rstinfo_cnt 文件
    public void writeRstInfoCount() {
        // Each writeFile opens the path anew, so for a regular file only the second value stays:
        // at 14:35:40 it writes 49 and then 36.
        String procinfoRstCnt = Integer.toString(getHourMinute()) + "\n";
        writeFile(procinfoRstCnt, "/d/rstinfo_cnt");
        procinfoRstCnt = Integer.toString(getMinuteSlot()) + "\n";
        writeFile(procinfoRstCnt, "/d/rstinfo_cnt");
    }

    /**
     * Ids other than 1, 6, 50 and 78 do nothing.
     */
    public void handleLogId(int logId, String existingPath) {
        dispatchById(logId, existingPath);
    }

    private void dispatchById(int id, String path) {
        FeedbackCommonUtils.logInfo("NormalLogFile", "id = " + id);
        switch (id) {
            // Case 6 has no break, so after the battery copy it also runs the steps of case 50.
            case 6:
                handleBatteryLog(path);
            case 50:
                copyFlymeSaferLog(path);
                handleShrinkerLog(path);
                break;
            case 78:
                handleCustomizeLog(path);
                copyPushLog(path);
                break;
            // The last case needs no break; it runs the aee_exp copy and then
            // handleBspPerformanceLog.
            case 1:
                handleFlymePerformanceLog(path);
                handleBspPerformanceLog(path);
        }
    }
}
