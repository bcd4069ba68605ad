/*
 * Appends the contents of local files to a caller-owned BufferedWriter so they end up in one
 * snapshot text, with each file preceded by an asterisk separator line. Plain files are read line
 * by line, and gzip-compressed dropbox entries are decompressed and decoded as UTF-8. A read error
 * is printed and the next file still runs; the writer is never flushed or closed here.
 */
package log.snapshot;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * This class read file  and write to BufferedWriter
 *
 */
public class LocalFilePrinter {

    BufferedWriter writer = null;

    LocalFilePrinter(BufferedWriter bufferedWriter) {
        this.writer = bufferedWriter;
    }

    /**
     * Decodes the buffer's remaining bytes as UTF-8; Charset.decode substitutes malformed input
     * rather than throwing.
     */
    private String decodeUtf8(ByteBuffer byteBuffer) {
        Charset charsetUtf8 = Charset.forName("UTF-8");
        CharBuffer charBuffer = charsetUtf8.decode(byteBuffer);
        return charBuffer.toString();
    }

    /**
     * Decodes the gzip content as UTF-8 text and writes it in chunks of up to 128 characters.
     */
    private void readGzipFile(File gzipFile) throws IOException {
        long length = gzipFile.length();

        final int bufLen = 128;
        final char[] charBuf = new char[bufLen];

        FileInputStream fileInputStream = null;
        GZIPInputStream gzipInputStream = null;
        int readLen = 0;
        try {
            fileInputStream = new FileInputStream(gzipFile);
            gzipInputStream = new GZIPInputStream(new BufferedInputStream(fileInputStream));
            InputStreamReader reader = new InputStreamReader(gzipInputStream, Charset.forName("UTF-8"));
            // Stops when read returns -1. Each positive count is written at once, so the whole
            // file is never held in memory.
            while (true) {
                // Zeroing the buffer is not needed for correctness, because only readLen characters
                // are ever used.
                Arrays.fill(charBuf, (char) 0);
                readLen = reader.read(charBuf, 0, bufLen);
                if (readLen == -1) {
                    break;
                } else if (readLen > 0) {
                    writer.write(charBuf, 0, readLen);
                }

                if (readLen < 0) {
                    break;
                }
            }
            writer.newLine();
        } catch (Exception e) {
            // EOFException, raised for example by a truncated gzip stream, is swallowed silently.
            // The text already decoded stays in the writer, but the closing newline is skipped.
            if (!(e instanceof EOFException)) {
                e.printStackTrace();

            }
        } finally {
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    /**
     * Prints the paths in array order. Missing or unreadable paths produce no output, and an
     * IOException from closing a reader stops the remaining files.
     */
    public void printFiles(String filesPath[]) throws IOException {
        for (int i = 0; i < filesPath.length; i++) {
            printFile(filesPath[i]);
        }
    }

    /**
     * Null comes from getDropboxFiles when nothing was found; that method never returns an empty
     * array. In that case not even the heading is written.
     */
    public void printDropboxFiles(File[] files) throws IOException {
        if (files == null)
            return;

        writer.write("*****************************\n dropbox anr and crash message\n");
        for (File file : files) {
            String fileName = file.getName();
            // Names ending in gz get their own print header and are decompressed. Other names are
            // looked up again under /data/system/dropbox/, so an entry from another folder would
            // not be found.
            if (fileName.endsWith("gz")) {
                writer.write("*****************************print " + fileName + "\n");
                readGzipFile(file);
            } else {
                printFile("/data/system/dropbox/" + fileName);
            }
        }
    }

    /**
     * Writes a separator, then "cat <path>", then each line preceded by a newline, then a final
     * newline; line endings are normalized. A missing or unreadable file is only logged and writes
     * nothing.
     */
    public void printFile(String filePath) throws IOException {
        BufferedReader bufferedReader = null;
        File file = new File(filePath);

        if (!file.exists() || !file.canRead()) {
            FeedbackCommonUtils.logInfo("PrintLocalFile",filePath + "is not exists or can not been read");
            return;
        }

        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            writer.write("*****************************\n" + "cat " + filePath);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                writer.newLine();
                writer.write(line);
            }

            writer.newLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }
}
