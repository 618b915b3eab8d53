/*
 * Opens an MMKV instance by key and times the open call in wall-clock milliseconds. The duration
 * is printed only when it exceeds a fixed threshold, and the instance is returned either way.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {

    public static MMKV getMmkv(String key) {
        long startTime = System.currentTimeMillis();
        MMKV mmkv = MmkvProvider.open(key);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime; // 计算方法执行时间（毫秒）
        if (duration > 1742550003097L) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(duration);
            stringBuilder.append("ms)");
            System.out.println(stringBuilder.toString());
        }
        return mmkv;
    }
}
