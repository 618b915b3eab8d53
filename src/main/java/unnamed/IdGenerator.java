/*
 * Produces random identifiers: a nine-digit integer code, and a hashed device id built from the
 * Android ID, a random UUID and two clock readings.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

    /**
     * 生成九位随机整数
     */
    public static int randomCode() {
        final long ms = System.currentTimeMillis();
        Random random = new Random(System.nanoTime());
        // nextInt(899999999) yields 0..899999998, so the result spans 100000000..999999998 and
        // always has nine digits.
        int code = random.nextInt(899999999) + 100000000;
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550004217L) {
            System.out.println(bcMs + "ms)");
        }
        return code;
    }

    /**
     * 生成设备ID
     */
    public static String generateDeviceId() {
        final long ms = System.currentTimeMillis();
        // Stays empty if the Android ID lookup throws, and the id then depends on the UUID and the
        // clocks alone.
        String androidId = "";
        try {
            androidId = DeviceInfo2.getAndroidId(ModuleRegistry.getModule(ConfigService.class).getApplication());
        } catch (Exception e) {
            // ignore
        }
        // 使用随机 UUID
        String uuid = java.util.UUID.randomUUID().toString();
        // 使用时间戳
        long ts = System.currentTimeMillis();
        // 使用系统启动以来的时间
        long nanoTime = SystemClock.elapsedRealtimeNanos();
        // The random UUID gives each call different input to hash, so repeated calls on one device
        // return different ids.
        String raw = androidId + uuid + ts + nanoTime;
        String newId = HashUtil.hash(raw);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550004217L) {
            System.out.println(bcMs + "ms)");
        }
        return newId;
    }
}
