package com.briritix.telman.command;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Close errors are printed, not thrown.
     */
    public static void closeInput(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutput(OutputStream outputStream) {
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into the named file, overwriting it. Both streams end up closed, even when
     * the file cannot be opened. Failures are printed and thrown.
     */
    public static void copyToFile(InputStream inputStream, String filePath) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            copyStream(inputStream, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeInput(inputStream);
            // the output stream is null when the file could not be opened
            if (fileOutputStream != null) {
                closeOutput(fileOutputStream);
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until end of stream, then closes both streams. A read or write
     * error stops the copy, is printed and thrown.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeInput(inputStream);
            closeOutput(outputStream);
        }
    }
}
