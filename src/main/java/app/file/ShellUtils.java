/*
 * Runs shell commands in a child sh process and copies its standard output into a file.
 * runCommands writes the commands to the shell's stdin, ends with exit, closes stdin and returns
 * the running process; writeProcessOutput then reads its stdout to end of stream, writes it to a
 * file and destroys the process.
 */
package app.file;

import android.util.Log;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ShellUtils {
    public static String TAG = "ShellUtils";
    private static Thread sWaitThread = new Thread();
    private static Process sProcess = null;
    private static int sTimeout = 90;
    private static Object sLock = new Object();

    /**
     * A null closeable is skipped and an IOException on close is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Process runCommands(String[] cmds, boolean waiting) {
        // Null or empty input returns null without starting a shell.
        if (cmds == null || cmds.length == 0) return null;
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String tmpCmd : cmds) {
                // Null entries are skipped; each command ends with a newline so the shell runs it
                // as its own line.
                if (tmpCmd != null) {
                    os.write(tmpCmd.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }
            // The closing exit ends the shell after the last command, which lets a later read of
            // its output reach end of stream.
            os.writeBytes("exit\n");
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
        // If exec fails the result is null; if writing fails the started process is still
        // returned.
        return process;
    }

    private static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void writeProcessOutput(Process process, File output) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        if (process == null) return;

        File file = new File(output.getParent());
        if (!file.exists()) {
            file.mkdirs();
        }

        if (!output.exists()) {
            try {
                output.createNewFile();
            } catch (IOException e) {
                logDebug(TAG, "write File For Process " + e);
                return;
            }
        }

        byte[] buffer = new byte[16 * 1024];
        try {
            inputStream = process.getInputStream();
            // The file is opened for overwrite, so earlier contents are replaced.
            fileOutputStream = new FileOutputStream(output);
            int len;
            // Copies stdout in 16 KiB chunks until read returns -1, once the process has closed
            // its output.
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
            // The process is destroyed after the copy, whether it succeeded or threw.
            process.destroy();
        }
    }

}
