package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/** The app's storage folders and the small file helpers (append a line, read/append a stored text, gzip). */
public class CacheDirs {

    /** The app's folder of the given type (external files dir when there is one, else under the files dir). */
    public static File getDirectory(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDir(Context context, String name) {
        return getDirectory(context, name);
    }

    /** Appends a line to the file at path (a relative path is under the app's files dir). */
    public static void writeLine(String path, String line) {
        try {
            File file = new File(path);
            if (!file.isAbsolute()) {
                file = new File(AppConfig.getAppContext().getFilesDir(), path);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(line);
            }
        } catch (Exception e) {
            // the log file is best effort
        }
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static String readString(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** The text stored under key ("" when none). */
    public static String readStoredText(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Appends text and the separator to the text stored under key. */
    public static void saveToStore(Context context, String key, String text, String separator) {
        File file = new File(context.getFilesDir(), key);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.write(separator);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }
}
