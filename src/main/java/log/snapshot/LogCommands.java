/*
 * Holds the fixed command and file lists that a log snapshot collects. It also has helpers for the
 * optional command groups, for choosing dropbox files and for a readable listing of what will run.
 * Every member is static, and the two timestamps and both filters are created once, when the class
 * first loads.
 */
package log.snapshot;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;

public abstract class LogCommands {

    /**
     * Computed once at class initialization, so the dropbox commands below use the load time
     * rather than the time of each snapshot; dayAgoTime is 86,400,000 ms (24 h) earlier.
     */
    private static final String nowTime = FeedbackCommonUtils.formatDateString(System.currentTimeMillis());
    private static final String dayAgoTime = FeedbackCommonUtils.formatDateString(System.currentTimeMillis() - 86400000L);

    //Run command
    public static final String[] commands = new String[]{
            "/system/bin/getprop",
            "/system/bin/ps",
            "/system/bin/logcat -v threadtime -b main -d",
            "/system/bin/logcat -v threadtime -b system -d",
            "/system/bin/logcat -v threadtime -b radio -d",
            "/system/bin/logcat -v threadtime -b events -d",
            "/system/bin/dmesg",
            "/system/bin/dumpsys power",
            "/system/bin/dumpsys alarm",
            "/system/bin/dumpsys battery",
            "/system/bin/dumpsys batteryinfo",
            "/system/bin/dumpsys batterystats",
            "/system/bin/dumpsys cpuinfo",
            "/system/bin/dumpsys meminfo",
            "/system/bin/dumpsys netpolicy",
            "/system/bin/dumpsys netstats --full --uid",
            "/system/bin/dumpsys SurfaceFlinger",
            "/system/bin/dumpsys wifi",
            "/system/bin/dumpsys activity activities -a",
            "/system/bin/dumpsys window -a",
            "/system/bin/dumpsys sensorservice",
            "/system/bin/dumpsys display",
            "/system/bin/dumpsys notification",
            "/system/bin/ps -t",
            "/system/bin/cat /sys/devices/platform/soc-audio.0/reg_program",
            "/system/bin/cat /sys/class/charger1_class/charger_device/reg_dump",
            "/system/bin/cat /sys/fs/pstore/console-ramoops",
            "/system/bin/cat /sys/fs/pstore/dmesg-ramoops-0",
            "/system/bin/cat /sys/fs/pstore/dmesg-ramoops-1",
            "/system/bin/cat /sys/fs/pstore/ftrace-ramoops",
            "/system/bin/cat /sys/fs/pstore/dmesg-ramoops",
            "/system/bin/cat /data/alarm_shutdown_recoder.log",
            "/system/bin/dumpsys dropbox -p " + nowTime,
            "/system/bin/dumpsys dropbox -p " + dayAgoTime
    };

    //Read file command
    public static final String[] catFiles = new String[]{
            "/proc/version",
            "/proc/cpuinfo",
            "/proc/meminfo",
            "/proc/last_kmsg",
            "/proc/reset_reason",
            "/data/anr/traces.txt",
            "/data/ril.log",
            "/data/ril_miss.log",
            "/data/ril_sn.log",
            "/cache/recovery/last_install",
            "/cache/recovery/last_log"
        };

    /**
     * Accepts names that contain anr, crash or TOMBSTONE as case-sensitive substrings, so a name
     * holding only "ANR" or "tombstone" is rejected.
     */
    private static final FilenameFilter anrCrashFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            if (filename.contains("anr") || filename.contains("crash") || filename.contains("TOMBSTONE"))
                return true;
            else
                return false;
        }
    };

    //Accepts files modified within the last 48 hours
    public static final FileFilter recentFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            FeedbackCommonUtils.logDebug("Information","fileLastModifiedTime = " + file.lastModified());
            // 172,800,000 ms is 48 h. A missing file has lastModified 0 and is rejected, while a
            // timestamp in the future gives a negative difference and is accepted.
            return (System.currentTimeMillis() - file.lastModified()) < 172800000L;
        }
    };

    /**
     * Builds a new one-element array holding a two-packet ping on each call. Every entry must
     * start with /system/bin/, because describeCommands strips that prefix.
     */
    public static String[] getPingCommands() {
        ArrayList<String> commandArray = new ArrayList<>();
        commandArray.add("/system/bin/ping -c 2 baidu.com");
        return commandArray.toArray(new String[commandArray.size()]);
    }

    /**
     * Returns null, never an empty array, when the folder is neither readable nor executable,
     * cannot be listed, or holds no readable matching entry.
     */
    public static File[] getDropboxFiles() {
        ArrayList<File> fileArray = new ArrayList<File>();
        File fileFolder = new File("/data/system/dropbox/");
        // This early exit happens only when both permissions are missing; with either one, the
        // listing is still attempted.
        if (!fileFolder.canRead() && !fileFolder.canExecute()) {
            FeedbackCommonUtils.logInfo("Information","/data/system/dropbox/  can't read and execute");
            return null;
        }
        // listFiles returns null when the directory cannot be listed, which is reported as null.
        File[] files = fileFolder.listFiles(anrCrashFilter);
        if (files == null) {
            return null;
        }
        // Unreadable entries are dropped here, before any printing is attempted.
        for (File file : files) {
            if (file.canRead()) {
                fileArray.add(file);
            }
        }

        if (fileArray.size() <= 0) {
            return null;
        }

        return fileArray.toArray(new File[fileArray.size()]);
    }

    /**
     * Run only for snapshot type 3, before the main command list.
     */
    public static String[] getSpiRegisterCommands() {
        String[] commandArray = new String[1];
        commandArray[0] = "/system/bin/cat /sys/bus/spi/devices/spi1.0/registers";
        return commandArray;
    }

    /**
     * Lists catFiles as "cat <path>", then commands and ping commands with their first 12
     * characters removed, which is the length of "/system/bin/". For example, "/system/bin/dumpsys
     * power" becomes "dumpsys power". The register command and the dropbox files are not listed.
     */
    public static String describeCommands() {
        StringBuilder builder = new StringBuilder();
        String[] pingCommands = LogCommands.getPingCommands();

        builder.append("commands that this app will run :").append("\n");
        for (int i = 0; i < catFiles.length; i++) {
            builder.append("cat ").append(catFiles[i]).append("\n");
        }

        for (int i = 0; i < commands.length; i++) {
            // An entry shorter than 12 characters throws StringIndexOutOfBoundsException, and an
            // entry without the prefix is cut mid-word.
            builder.append(commands[i].substring(12)).append("\n");
        }

        for (int i = 0; i < pingCommands.length; i++) {
            builder.append(pingCommands[i].substring(12)).append("\n");
        }

        return builder.toString();
    }
}
