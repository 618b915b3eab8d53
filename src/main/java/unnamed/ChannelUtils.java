/*
 * Resolves the app's channel number and channel name and caches each in a static field. Each
 * lookup first asks ChannelProvider. If that gives nothing, it scans the installed APK's zip
 * entries for a META-INF file whose name starts with a fixed prefix and takes the text after the
 * first underscore, falling back to a built-in default. The scan helpers store the matching entry
 * name, or an empty string when none matched, so the getters only trigger a scan while the stored
 * entry is still null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    //默认渠道号
    public static String defaultChannel = "8278340";
    /**
     * This is the cached result. Once it is non-empty it is returned without any further lookup,
     * so changing defaultChannel afterwards has no effect.
     */
    private static String channel;

    private static int channelIndex = -1;
    private final static String channelPrefix = "channel_";
    /**
     * Null means the APK has not been scanned yet; an empty string means it was scanned and
     * nothing matched.
     */
    private static String zipChannelEntry;
    private static String channelName;
    private final static String channelNamePrefix = "channelname_";
    private static String zipChannelNameEntry;

    /**
     * 获得渠道号
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelProvider.fetchChannel(context);
        Logger.instance.debug("ChannelUtils", "获取v2 渠道:" + channel);
        if (TextUtils.isEmpty(channel)) {
            if (zipChannelEntry == null)
                findChannelEntry(context);
            // Splitting with a limit of 2 keeps later underscores: "META-INF/channel_abc_1" gives
            // "abc_1". When no entry matched, the empty string splits into a single element, and
            // the default channel is used.
            String[] split = zipChannelEntry.split("_", 2);
            if (split.length >= 2)
                channel = split[1];
            if (TextUtils.isEmpty(channel))
                channel = defaultChannel;
            Logger.instance.debug("ChannelUtils", "获取v1 渠道:" + channel);
        }
        return channel;
    }

    /**
     * zip遍历方法，读取META-INF/channel_开头的文件名
     */
    private static synchronized void findChannelEntry(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement())
                        .getName();
                // Each matching entry overwrites the previous one, so the last match in the zip's
                // entry order wins.
                if (entryName.startsWith("META-INF/" + channelPrefix)) {
                    zipChannelEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null)
                    zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is set to empty in finally, so a failed or fruitless scan still marks the work
            // as done, and the split in getChannel never sees null.
            if (zipChannelEntry == null)
                zipChannelEntry = "";
        }
    }

    /**
     * 获得渠道名
     */
    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        // The "channelname" key is tried first; the APK scan below runs only when it returns an
        // empty value.
        channelName = ChannelProvider.fetchChannelByKey(context, "channelname");
        if (TextUtils.isEmpty(channelName)) {
            if (zipChannelNameEntry == null)
                findChannelNameEntry(context);
            try {
                String[] split = zipChannelNameEntry.split("_", 2);
                if (split.length >= 2)
                    channelName = split[1];
            } catch (Exception e) {
                e.printStackTrace();
                //channelName默认值
                channelName = "GuanWang";
            }
            // "GuanWang" is the fallback name both when the split throws and when no entry
            // matched.
            if (TextUtils.isEmpty(channelName))
                channelName = "GuanWang";
        }
        return channelName;
    }

    /**
     * zip遍历方法，读取META-INF/channelname_开头的文件名
     */
    public static String findChannelNameEntry(Context context) {
        // Unlike findChannelEntry, this method is public and not synchronized, and each call
        // rescans the APK. It returns the last matching entry name, or an empty string if no entry
        // has ever matched.
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement())
                        .getName();
                if (entryName.startsWith("META-INF/" + channelNamePrefix)) {
                    zipChannelNameEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null)
                    zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (zipChannelNameEntry == null) {
                zipChannelNameEntry = "";
            }
        }
        return zipChannelNameEntry;
    }
}
