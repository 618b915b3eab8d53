/*
 * Saves images and videos into a DCIM subfolder named after the app's package, choosing the
 * storage path by API level. Below API 29 the bytes go straight to a file under the public DCIM
 * directory, and MediaScannerConnection is then asked to index it. From API 29 a row is inserted
 * into a MediaStore collection using the ContentValues builders, the data is written through the
 * returned Uri, and the row is updated with a single value of 0. Callers only get a boolean, and
 * exceptions thrown inside the write steps are printed and turned into false.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver2 {

    /**
     * Tag passed to every Log.d call in this class.
     */
    private static final String logTag = StringDecoder.decrypt("");

    /**
     * Streams the file's bytes into the content Uri and then deletes the file. This only happens
     * when both the device and the app's target SDK are at 29 or higher; otherwise the method
     * returns without touching either one.
     */
    private static void copyFileToUri(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29) {
            OutputStream outputStream = resolver.openOutputStream(uri);
            Files.copy(file.toPath(), outputStream);
            outputStream.close();
            file.delete();
        }

    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        } else {
            // A null bitmap returns false before any storage work. On API 28 the DCIM file path is
            // used, and on 29 or higher the MediaStore path is used.
            return Build.VERSION.SDK_INT < 29 ? saveBitmapToDcim(context, bitmap) : saveBitmapToMediaStore(context, bitmap);
        }
    }


    private static boolean saveBitmapToDcim(Context context, Bitmap bitmap) {
        // 直接保存到DCIM目录
        File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The name is the current millisecond count plus a suffix, so each call in a different
        // millisecond gets a new file under DCIM/<package name>/.
        File imageFile = new File(dcimDirectory, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decrypt(""));

        boolean compressed = false;
        BufferedOutputStream bos = null;
        try {
            // 确保父目录存在
            if (!imageFile.exists()) {
                // Creates the package subfolder on the first save, and the mkdirs result is not
                // checked.
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }

            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // Quality 100 is the highest JPEG setting. The caller's bitmap is recycled right
            // after, so it can't be drawn again once a save reaches this point.
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // 通知媒体库更新
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()},
                new String[]{StringDecoder.decrypt("")}, (path, uri) ->
                        Log.d(MediaSaver2.logTag, StringDecoder.decrypt("") + path + " " + uri));

        // The scan above is requested whatever happened, so this return value reflects only the
        // result of compress.
        return compressed;
    }

    public static boolean saveVideo(Context context, String path) {
        Log.d(logTag, StringDecoder.decrypt("") + path + StringDecoder.decrypt(""));
        // Uses the same API 29 split as saveBitmap, either copying the file into DCIM or inserting
        // it into MediaStore.
        return Build.VERSION.SDK_INT < 29 ? copyVideoToDcim(context, path) : saveVideoToMediaStore(context, path);
    }

    private static boolean copyVideoToDcim(Context context, String path) {
        // 直接保存到DCIM目录
        File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File sourceFile = new File(path);
        // The copy keeps the source file's name, so saving the same path twice writes over the
        // earlier copy in DCIM/<package name>/.
        File videoFile = new File(dcimDirectory, context.getPackageName() + File.separator + sourceFile.getName());

        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new BufferedOutputStream(new FileOutputStream(videoFile));
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];

            int read;
            while((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

            MediaScannerConnection.scanFile(context, new String[]{videoFile.getAbsolutePath()},
                    new String[]{StringDecoder.decrypt("")}, (scannedPath, uri) ->
                            Log.d(logTag, StringDecoder.decrypt("") + scannedPath + " " + uri));

            // The finally block still closes both streams before true reaches the caller.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }

        // Reached only after an exception, for example a missing source file.
        return false;
    }

    /**
     * Builds the insert row for a video. File.length() gives 0 for a file that does not exist. The
     * single timestamp argument fills all three time values, so they match exactly.
     */
    public static ContentValues buildVideoContentValues(Context context, File file, long timestamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            // The relative-path entry is added only on API 29 or higher, and it points at the same
            // DCIM/<package name> folder as the pre-29 copy.
            values.put(StringDecoder.decrypt(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }

        values.put(StringDecoder.decrypt(""), file.getName());
        values.put(StringDecoder.decrypt(""), file.getName());
        values.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        values.put(StringDecoder.decrypt(""), timestamp);
        values.put(StringDecoder.decrypt(""), timestamp);
        values.put(StringDecoder.decrypt(""), timestamp);
        values.put(StringDecoder.decrypt(""), file.length());
        return values;
    }

    public static boolean saveImage(Context context, String path) {
        Log.d(logTag, StringDecoder.decrypt("") + path + StringDecoder.decrypt(""));
        try {
            // 解码图片为Bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // BitmapFactory.decodeFile returns null for a path it cannot decode, and saveBitmap
            // turns that into false.
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @RequiresApi(29)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        // 根据外部存储状态选择外部或内部媒体库
        Uri externalContentUri;
        // Uses the external image collection when the storage state equals the decoded constant,
        // and the internal collection otherwise.
        if (Environment.getExternalStorageState().equals(StringDecoder.decrypt(""))) {
            externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            externalContentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        ContentValues imageContentValues = buildImageContentValues(context);
        Uri insertUri = context.getContentResolver().insert(externalContentUri, imageContentValues);

        // A null Uri means the provider created no row, so nothing is written.
        if (insertUri == null) {
            return false;
        }

        OutputStream outputStream = null;

        try {
            // 获取输出流
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            // 保存Bitmap到Uri
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // 回溯更新
            imageContentValues.clear();
            // After a successful write, the values are cleared and the row is updated with this
            // single value of 0.
            imageContentValues.put(StringDecoder.decrypt(""), 0);
            context.getContentResolver().update(insertUri, imageContentValues, null, null);
            return true;
        } catch (Exception e) {
            // Removes the row inserted above so a failed write leaves no empty image entry behind.
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    @RequiresApi(29)
    public static ContentValues buildImageContentValues(Context context) {
        ContentValues imageValues = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();
        // The display name is the millisecond count plus a suffix, so names repeat only within the
        // same millisecond.
        imageValues.put(StringDecoder.decrypt(""), currentTimeMillis + StringDecoder.decrypt(""));
        imageValues.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        imageValues.put(StringDecoder.decrypt(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        // The row starts with a value of 1 here, and saveBitmapToMediaStore later updates a value
        // of 0 once the JPEG has been written.
        imageValues.put(StringDecoder.decrypt(""), 1);
        // Each of these three calls reads the clock separately, so the values can differ by a
        // millisecond from each other and from the name.
        imageValues.put(StringDecoder.decrypt(""), System.currentTimeMillis());
        imageValues.put(StringDecoder.decrypt(""), System.currentTimeMillis());
        imageValues.put(StringDecoder.decrypt(""), System.currentTimeMillis());
        return imageValues;
    }

    private static boolean saveVideoToMediaStore(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(path);
            Uri contentUri;
            if (Environment.getExternalStorageState().equals(StringDecoder.decrypt(""))) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            }

            ContentValues values = buildVideoContentValues(context, file, System.currentTimeMillis());
            // The row is inserted before any bytes are copied, and the copy then deletes the
            // source file.
            Uri insertUri = resolver.insert(contentUri, values);
            copyFileToUri(context, resolver, file, insertUri);
            values.clear();
            values.put(StringDecoder.decrypt(""), 0);
            context.getContentResolver().update(insertUri, values, null, null);
            // The broadcast carries the new Uri and is sent after the row update.
            context.sendBroadcast(new Intent(StringDecoder.decrypt(""), insertUri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from inserting, copying, updating or broadcasting ends up here as
            // false.
            return false;
        }
    }
}
