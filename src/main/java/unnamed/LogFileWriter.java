/*
 * Appends text lines to a log file under an application cache directory, doing the file work on a
 * background IO thread. Each append gets the application through the config module and finds the
 * file by this writer's name. It deletes the file first if it has grown past 256 MiB, then appends
 * the line with a trailing newline. Failure and cancellation callbacks do nothing, and a missing
 * application drops the line.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

/**
 * 日志文件写入管理器。   只写不读。
 *
 */
public class LogFileWriter {
    private final String fileName;
    private static final String defaultName = StringDecryptor.decrypt("");
    // 最大日志文件大小
    private static final long MAX_LOG_SIZE = 1024L * 1024 * 256;


    public LogFileWriter(@Nullable String name) {
        // Null or empty names fall back to the decrypted default name, so every writer has a file
        // name.
        if (TextUtils.isEmpty(name)) {
            fileName = StringDecryptor.decrypt("");
        } else {
            fileName = name;
        }
    }

    /**
     * Static accessor for a writer's file name; the background task reads the name through it.
     */
    public static String getFileName(LogFileWriter fileWriter) {
        long start = System.currentTimeMillis();
        String name = fileWriter.fileName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004224L) {
            System.out.println(elapsed + "");
        }
        return name;
    }


    // 写日志行到文件
    public void appendLine(String line) {
        long start = System.currentTimeMillis();
        // Queues the write and returns at once; the line may reach the file after this method has
        // returned.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                long taskStart = System.currentTimeMillis();
                ConfigService configService =  ModuleRegistry.getModule(ConfigService.class);
                Application application = configService.getApplication();
                // Without an application there is no directory to write into, so this line is
                // silently dropped.
                if (application == null) {
                    long taskElapsed = System.currentTimeMillis() - taskStart;
                    if (taskElapsed > 1742550004224L) {
                        System.out.println(taskElapsed + "");
                    }
                    return null;
                }
                File rootDir = CacheDirs.getDirectory(application, StringDecryptor.decrypt(""));
                File file = new File(rootDir, getFileName(LogFileWriter.this));
                long fileSize = CacheDirs.getFileSize(file);
                // The limit is 1024 * 1024 * 256 = 268,435,456 bytes, and only a larger file is
                // deleted. For example, a 300 MiB log is removed and the file then holds just this
                // new line.
                if (file.exists() && fileSize > MAX_LOG_SIZE) {
                    // 如果文件大于最大大小，删除
                    CacheDirs.deleteFile(file.getPath());
                }

                // Append mode keeps the earlier lines, and the added newline makes each call
                // produce exactly one line.
                FileIOUtils.writeFileFromString(file, line + "\n", true);
                long taskElapsed = System.currentTimeMillis() - taskStart;
                if (taskElapsed > 1742550004224L) {
                    System.out.println(taskElapsed + "");
                }
                return null;
            }

            @Override
            public void onCancel() {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004224L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(Throwable t) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004224L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(Object result) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004224L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004224L) {
            System.out.println(elapsed + "");
        }
    }
}
