/*
 * These tests check how ApkChannelReader and ChannelUtils read the channel from the file at the
 * application's sourceDir. One test writes a zip into which apkWithChannelBlock has spliced a
 * signing block carrying channel JSON, and expects both the channel and its name. The other writes
 * a plain zip with no block, clears ChannelUtils' static channelName and zipChannelNameEntry, and
 * expects the default name. Pointing sourceDir at a temp file is how each test chooses the APK to
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel the packaging step writes into the APK Signing Block, as AppCore reads it (ApkChannelReader). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkChannelTest {

    @Test
    public void channelOfTheSigningBlockIsRead() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        // The channel and the channel name both come from this one JSON value.
        Files.write(apk.toPath(), apkWithChannelBlock("{\"channel\":\"1027\",\"channelname\":\"store\"}"));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();

        assertEquals("1027", ApkChannelReader.getChannel(app));
        assertEquals("store", ChannelUtils.getChannelName(app));
    }

    @Test
    public void apkWithoutChannelNameHasTheDefaultName() throws Exception {
        File apk = File.createTempFile("plain", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.closeEntry();
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();
        // These statics keep values across calls, and the other test may already have filled them
        // with "store".
        ReflectionHelpers.setStaticField(ChannelUtils.class, "channelName", null);
        ReflectionHelpers.setStaticField(ChannelUtils.class, "zipChannelNameEntry", null);

        assertEquals("GuanWang", ChannelUtils.getChannelName(app));
    }

    /** A zip with one entry and an APK Signing Block (pair 0x71777777 = json) before its central directory. */
    private static byte[] apkWithChannelBlock(String json) throws Exception {
        // The base zip holds one 3-byte entry.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer all = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // ZipOutputStream writes no archive comment, so the end-of-central-directory record is the
        // last 22 bytes.
        int eocd = bytes.length - 22;
        // Offset 16 of that record holds the central directory's start offset.
        int cdOffset = all.getInt(eocd + 16);

        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // One pair is an 8-byte length, a 4-byte ID and the value. For the 40-byte JSON above this
        // gives 52, then blockSize 76 and an 84-byte buffer.
        int pairsLength = 8 + 4 + value.length;
        // The size field counts the pairs, the trailing size (8) and the magic (16), but not the
        // leading size field. That leading field is the extra 8 bytes allocated.
        long blockSize = pairsLength + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes right before the central directory, so the entries keep their offsets and
        // the directory moves back by the block's length.
        apk.put(bytes, 0, cdOffset).put(block.array()).put(bytes, cdOffset, bytes.length - cdOffset);
        // Rewrites the end record's directory offset, which now sits block.capacity() further on,
        // so that readers find the directory after the block.
        apk.putInt(block.capacity() + eocd + 16, cdOffset + block.capacity());
        return apk.array();
    }
}
