/*
 * Resolves an index key to a string by calling StringLookup.lookup and returning its result
 * unchanged. The timing around it prints only when the measured milliseconds exceed its fixed
 * threshold.
 */
package unnamed;

public class StringDecryptor {
    /**
     *
     * 根据索引key获取字符串
     */
    public static String decrypt(String indexKey) {
        // 记录开始时间
        long startTime = System.currentTimeMillis();
        // 通过索引key获取字符串
        String str = StringLookup.lookup(indexKey);
        // 计算方法执行时间
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1742550011129L) {
            System.out.println(executionTime + "ms)");
        }
        return str;
    }
}
