/*
 * Resolves the app's channel and caches it in a static field: first from ChannelProvider,
 * otherwise from the name of an APK entry whose name starts with a decoded prefix. The APK scan is
 * skipped once channelEntry has been set, and a channel taken from the entry name is kept only if
 * it parses as an int.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从 apk 包中读取渠道名称
 */
public class ApkChannelReader {

    private final static String tag = StringDecoder.decrypt("");

    private static String channelEntry;
    public static String channel;

    /**
     * 获取Apk的渠道
     */
    public static String getChannel(Context context) {
        // A non-empty cached channel short-circuits both lookups; an empty result is looked up
        // again on each call.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelProvider.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            if (channelEntry == null) {
                readChannelFromApk(context);
            }
            // Takes the second segment after splitting on a decoded separator; with fewer than two
            // segments the channel is empty.
            String[] segments = channelEntry.split(StringDecoder.decrypt(""));
            channel = "";
            if (segments.length >= 2) {
                channel = segments[1];
            }
            // 检查是否是数字
            try {
                // Only numeric channels from the entry name are kept, e.g. a second segment "42"
                // is returned while "abc" becomes empty; a channel from ChannelProvider skips this
                // check.
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }

    private synchronized static void readChannelFromApk(Context context) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            String keyStart = StringDecoder.decrypt("");
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                // Every matching entry overwrites the previous one, so the last match in zip order
                // wins.
                if (entryName.startsWith(keyStart)) {
                    channelEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Set to empty on every outcome, including an IOException, so the split in getChannel
            // never sees null and the scan is not repeated.
            if (channelEntry == null) {
                channelEntry = "";
            }
        }
    }
}
