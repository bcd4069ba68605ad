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

    private String decodeUtf8(ByteBuffer byteBuffer) {
        Charset charsetUtf8 = Charset.forName("UTF-8");
        CharBuffer charBuffer = charsetUtf8.decode(byteBuffer);
        return charBuffer.toString();
    }

    /**
     * Decodes 128-byte chunks on their own, so a multi-byte UTF-8 character split across two
     * chunks turns into replacement characters.
     */
    private void readGzipFile(File gzipFile) throws IOException {
        long length = gzipFile.length();

        final int bufLen = 128;
        final byte[] byteBuf = new byte[bufLen];

        GZIPInputStream gzipInputStream = new GZIPInputStream(new BufferedInputStream(new FileInputStream(gzipFile)));
        int readLen = 0;
        try {
            while (true) {
                // Zeroing the buffer is not needed for correctness, because only readLen bytes are
                // ever used.
                Arrays.fill(byteBuf, (byte) 0);
                readLen = gzipInputStream.read(byteBuf, 0, bufLen);
                if (readLen == -1) {
                    break;
                } else if (readLen > 0) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(readLen);
                    byteBuffer.put(byteBuf, 0, readLen);
                    byteBuffer.flip();
                    String content = decodeUtf8(byteBuffer);
                    writer.write(content);
                }

                if (readLen < 0) {
                    break;
                }
            }
            writer.newLine();
        } catch (Exception e) {
            // EOFException is ignored, which covers truncated gzip data.
            if (!(e instanceof EOFException)) {
                e.printStackTrace();

            }
        } finally {
            gzipInputStream.close();
        }
    }

    public void printFiles(String filesPath[]) throws IOException {
        for (int i = 0; i < filesPath.length; i++) {
            printFile(filesPath[i]);
        }
    }

    public void printDropboxFiles(File[] files) throws IOException {
        if (files == null)
            return;

        writer.write("*****************************\n dropbox anr and crash message\n");
        for (File file : files) {
            String fileName = file.getName();
            // Any name ending in "gz" is treated as gzip; everything else is read as text from the
            // dropbox folder.
            if (fileName.endsWith("gz")) {
                writer.write("*****************************print " + fileName + "\n");
                readGzipFile(file);
            } else {
                printFile("/data/system/dropbox/" + fileName);
            }
        }
    }

    public void printFile(String filePath) throws IOException {
        BufferedReader bufferedReader = null;
        File file = new File(filePath);

        // Files that are missing or unreadable are skipped with only a log entry, so no section
        // header is written for them.
        if (!file.exists() || !file.canRead()) {
            FeedbackCommonUtils.logInfo("PrintLocalFile",filePath + "is not exists or can not been read");
            return;
        }

        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            writer.write("*****************************\n" + "cat " + filePath);
            String line;
            // Each line is written after a newline, so the first line follows the "cat" header on
            // its own line.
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
