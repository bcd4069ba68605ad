/*
 * Runs each given command string as its own process and appends an asterisk separator, the command
 * text and every line of its standard output to the writer passed in at construction. The caller
 * owns that writer; nothing here flushes or closes it.
 */
package log.snapshot;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;

class CommandRunner {
    private BufferedWriter writer;
    private BufferedReader reader = null;
    Process process = null;
    CommandRunner(BufferedWriter bufferedWriter) {
        this.writer = bufferedWriter;
    }

    public void execute(String[] cmdstrings) throws IOException {
        Log.d("qwerty", "write() called with: cmdstrings = [" + cmdstrings + "]");
        for (int i = 0; i < cmdstrings.length; i++) {
            try {
                writer.write("********************************\n"+cmdstrings[i]);
                writer.newLine();
                // Runtime.exec splits the string on whitespace and starts the program directly, so
                // shell features such as pipes, redirection or globbing do not work, and standard
                // error is never read.
                process = Runtime.getRuntime().exec(cmdstrings[i]);
                if (process == null)
                    continue;
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.newLine();
                }
            } catch (Exception e) {
                // A failing command is printed and the loop moves on to the next; only an
                // IOException from closing the reader escapes the method.
                e.printStackTrace();
            } finally {
                if (process != null)
                    process.destroy();
                if (reader != null)
                    reader.close();
            }
        }
    }
}
