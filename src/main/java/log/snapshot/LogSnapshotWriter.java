/*
 * Base for writers that build one text snapshot. It creates the output file and writes a version
 * header and the command listing. It then appends catFiles, dropbox entries and command output in
 * that order. Subclasses supply the Context and call writeLogSnapshot with a path and a type that
 * turns on extra command groups.
 */
package log.snapshot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.resources2.StringRes;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Write log to file
 *
 */
public abstract class LogSnapshotWriter {

    protected Context context;

    public LogSnapshotWriter(Context context){
        this.context = context;
    }

    /**
     * Returns true whenever an active network exists; NetworkInfo.isConnected is not consulted.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates or truncates the file at exportPath. Type 3 adds the register dump before the main
     * commands, and type 1 adds the ping only while a network is active; any other type gets just
     * the common part.
     */
    protected void writeLogSnapshot(String exportPath, int type) {
        BufferedWriter bufferedWriter = null;
        try{
            String writeMessage;

            bufferedWriter = new BufferedWriter(new FileWriter(exportPath));

            //log info header
            writeMessage = "logsnapshot version:" + context.getResources().getString(StringRes.logsnapshot_version) + "\n";
            bufferedWriter.write(writeMessage);
            writeMessage = "***********************************************\n";
            bufferedWriter.write(writeMessage);
            bufferedWriter.newLine();

            writeMessage = LogCommands.describeCommands();
            bufferedWriter.write(writeMessage);
            bufferedWriter.newLine();

            LocalFilePrinter localFilePrinter = new LocalFilePrinter(bufferedWriter);
            localFilePrinter.printFiles(LogCommands.catFiles);
            localFilePrinter.printDropboxFiles(LogCommands.getDropboxFiles());

            CommandRunner commandRunner = new CommandRunner(bufferedWriter);
            if (type == 3) {
                String[] spiRegisterCommands = LogCommands.getSpiRegisterCommands();
                commandRunner.execute(spiRegisterCommands);
            }
            commandRunner.execute(LogCommands.commands);

            if (type == 1 && isNetworkConnected()) {
                String[] pingCommands = LogCommands.getPingCommands();
                commandRunner.execute(pingCommands);
            }

            bufferedWriter.flush();
        } catch (Exception e) {
            // Any failure stops the remaining steps, but what was already written is kept because
            // close flushes the buffer.
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null){
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
