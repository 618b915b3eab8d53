/*
 * Reads system memory figures in bytes through the activity manager. getAvailableMemory and
 * getTotalMemory each make a fresh query and fall back to 0 when the service cannot be obtained.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceMemory {

    /**
     * 返回当前系统的可用内存，单位是byte
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = queryMemoryInfo(context);
        if (memoryInfo != null) {
            return memoryInfo.availMem;
        }
        // 0 here means the memory info could not be queried, not that memory is exhausted.
        return 0;
    }

    /**
     * 返回当前系统的总内存，单位是byte
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = queryMemoryInfo(context);
        if (memoryInfo != null) {
            return memoryInfo.totalMem;
        }
        return 0;
    }

    /**
     * 请求内存信息，告知当前可用内存和总内存
     */
    private static ActivityManager.MemoryInfo queryMemoryInfo(Context context) {
        // Each call takes a new snapshot; a null service makes this method return null.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            return memoryInfo;
        }
        return null;
    }
}
