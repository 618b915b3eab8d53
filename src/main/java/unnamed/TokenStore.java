/*
 * Resolves a device-scoped token in three separate ways. getOrCreateToken caches its result in a
 * volatile static field using double-checked locking. It searches a stored text with a regex built
 * around appKey plus a marker and takes the text after the marker. If nothing is found, it falls
 * back to the Android ID and appends that entry to the store. readTokenFromProvider and
 * readTokenFromClipboard each read a single key/token string, from the first content-provider row
 * or the first clipboard item. They return the token only when the string splits into exactly two
 * parts and the key equals tokenKey, and return an empty string otherwise.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenStore {
    // 缓存的令牌
    private static volatile String cachedToken;
    /**
     * Name of the stored text that is both searched and appended to in getOrCreateToken.
     */
    private static final String storeKey = StringDecoder.decrypt("");
    /**
     * Separates the key from the token, both when an entry is written and when a matched line is
     * split.
     */
    private static final String marker = StringDecoder.decrypt("");

    // 双重检查加锁：先从存储中按 appKey 查找，找不到时再获取并写回存储
    public static String getOrCreateToken(Context context, String appKey) {
        final long start = System.currentTimeMillis(); 
        
        // The cache is process-wide and does not depend on appKey. After the first success, a call
        // with a different appKey still returns the first token. An empty Android ID leaves ""
        // cached, which is not null, so no later call retries.
        if (cachedToken == null) {
            synchronized (TokenStore.class) {
                if (cachedToken == null) {
                    String decorateKey = appKey + marker;
                    String content = CacheDirs.readStoredText(context, storeKey);
                    Pattern pattern = Pattern.compile(StringDecoder.decrypt("") + decorateKey + StringDecoder.decrypt(""));
                    Matcher matcher = pattern.matcher(content);
                    if (matcher.find()) {
                        String matchedLine = matcher.group();
                        if (!TextUtils.isEmpty(matchedLine)) {
                            // The newline is stripped so that the token taken from the split does
                            // not carry a line ending.
                            matchedLine = matchedLine.replace("\n", "");
                            // The split treats marker as a regex and keeps only the text between
                            // the first and second marker. For example, "k" + marker + "abc" gives
                            // ["k", "abc"], so the token is "abc".
                            String[] parts = matchedLine.split(marker);
                            if (parts.length >= 2) {
                                cachedToken = parts[1];
                            }
                        }
                    }
                    // 存储中没有时改为获取设备标识，并保存下来
                    if (TextUtils.isEmpty(cachedToken)) {
                        String androidId = DeviceInfo2.getAndroidId(context);
                        cachedToken = androidId;
                        if (!TextUtils.isEmpty(androidId)) {
                            // Written only for a non-empty ID, followed by a newline so that each
                            // entry sits on its own line for later regex matches.
                            CacheDirs.saveToStore(context, storeKey, decorateKey + androidId, "\n");
                        }
                    }
                }
            }
        }
        
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1742550004218L) {
            System.out.println(duration + "");
        }
        
        return cachedToken;
    }

    public static String readTokenFromProvider(Context context, String tokenKey) {
        final long operationStart = System.currentTimeMillis();
        
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(Uri.parse(StringDecoder.decrypt("")), "");
        String token = "";
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, and
                // a null cell makes the split throw. Both are caught below and the method returns
                // "".
                String tokenstr = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decrypt("")));
                String[] arr = tokenstr.split(StringDecoder.decrypt(""));
                // Exactly two parts are required, so a value whose token itself contains the
                // separator splits into three or more parts and is rejected.
                if (arr != null && arr.length == 2) {
                    String key = arr[0];
                    if (!TextUtils.isEmpty(key) && key.equals(tokenKey)) {
                        token = arr[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after exceptions, so the cursor never stays open.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        final long elapsed = System.currentTimeMillis() - operationStart;
        if (elapsed > 1742550004218L) {
            System.out.println(elapsed + "");
        }
        
        return token;
    }

    public static String readTokenFromClipboard(Context context, String tokenKey) {
        final long startTime = System.currentTimeMillis();
        
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decrypt(""));
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item's plain text is examined; other items and non-text
                // clips are ignored.
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null) {
                    String str = text.toString();
                    String[] arr = str.split(StringDecoder.decrypt(""));
                    if (arr != null && arr.length == 2) {
                        String key = arr[0];
                        if (!TextUtils.isEmpty(key) && key.equals(tokenKey)) {
                            String token = arr[1];
                            
                            final long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1742550004218L) {
                                System.out.println(elapsed + "");
                            }
                            
                            return token;
                        }
                    }
                }
            }
        }
        
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004218L) {
            System.out.println(elapsed + "");
        }
        
        // Reached when there is no clipboard, no clip, no text, the wrong number of parts or a
        // different key.
        return "";
    }
}
