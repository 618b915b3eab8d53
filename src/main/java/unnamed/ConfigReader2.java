/*
 * readFile calls readMap, which calls readBlock. readBlock finds the central directory through
 * findCentralDirOffset, checks the signing-block footer that sits just before it, and then walks
 * the block's ID-value pairs until it meets the channel id. Every failure along the way ends as
 * null rather than an exception: no file, no end record, wrong magic, bad lengths, an I/O error or
 * bad JSON. All reads go through read, which decodes little-endian as both formats require.
 */
package unnamed;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel information that the packaging step writes into the APK Signing Block (the JSON value of
 * block id 0x71777777, "channel" and extra keys). An APK without it gives null.
 */
public final class ConfigReader2 {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ConfigReader2() {
    }

    /** All the values of the channel block, or null. */
    public static Map<String, String> readMap(File apk) {
        String json = readBlock(apk);
        if (json == null) {
            return null;
        }
        // A body that is not a JSON object, or any value that fails to read, discards the whole
        // map.
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** The channel and its values, or null. */
    public static ConfigFile readFile(File apk) {
        Map<String, String> map = readMap(apk);
        if (map == null) {
            return null;
        }
        // The channel is taken out, so the ConfigFile values hold only the other keys; a block
        // without "channel" gives null content.
        String channel = map.remove(CHANNEL_KEY);
        return new ConfigFile(channel, map);
    }

    private static String readBlock(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // Fewer than 32 bytes before the central directory cannot hold the 24-byte footer
            // (block size plus 16 magic bytes) and the leading 8-byte size.
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            // blockSize counts everything after the block's leading size field; the upper bound
            // keeps the int cast below from overflowing.
            if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
                return null;
            }
            // For example, a central directory at 1000 and a blockSize of 200 give blockStart 792;
            // the pairs run from 800 for 176 bytes and end at 976, where the footer begins.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0) {
                return null;
            }
            ByteBuffer pairs = read(file, blockStart + 8, (int) blockSize - 24);
            // Each pair is an 8-byte length, then a 4-byte id and the value; the length covers id
            // and value, so it must be at least 4 and fit in the bytes that are left.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The central directory's offset, from the End of Central Directory record at the end of the zip. */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return -1;
        }
        int maxComment = (int) Math.min(0xFFFF, length - 22);
        ByteBuffer tail = read(file, length - 22 - maxComment, 22 + maxComment);
        // The scan runs back from the last spot where a record with an empty comment could start.
        // A match counts only if its comment length reaches exactly to the file's end, and offset
        // 16 holds the directory offset, read unsigned.
        for (int i = maxComment; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xFFFF) == maxComment - i) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
