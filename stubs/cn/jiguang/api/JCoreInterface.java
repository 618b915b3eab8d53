// Stands in for JiGuang's JCoreInterface (cn.jiguang, not served): switches kept, nothing collected.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean lbsEnabled;

    public static void setImLBSEnable(Context context, boolean enable) {
        lbsEnabled = enable;
    }
}
