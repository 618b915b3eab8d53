/*
 * Passes each launch request through a fixed chain of checkers and returns the chain head's
 * boolean. The chain is built once in the static initializer and shared by every caller. Each call
 * is timed.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.ChainedAdChecker;
import unnamed.WebLaunchHandler;
import unnamed.ResponseVerifier;
import unnamed.AvailabilityProbe;
import unnamed.AdJumpHandler;

public class HandleDoLaunch {

    // 处理链的头节点
    private static ChainedAdChecker sLaunchHandle = new ResponseVerifier();

    static {
        // Links the chain in the order ResponseVerifier, AvailabilityProbe, WebLaunchHandler,
        // AdJumpHandler. Reordering these setNext calls changes which handler follows which.
        ChainedAdChecker availabilityProbe = new AvailabilityProbe();
        sLaunchHandle.setNext(availabilityProbe);


        ChainedAdChecker openWebURLHandler = new WebLaunchHandler();
        availabilityProbe.setNext(openWebURLHandler);


        ChainedAdChecker adJumpHandler = new AdJumpHandler();
        openWebURLHandler.setNext(adJumpHandler);

    }

    public static boolean launch(Context context, String item) {
        long startTime = System.currentTimeMillis();//分析日志钩子
        boolean result = sLaunchHandle.check(context, item);
        long endTime = System.currentTimeMillis();//分析日志钩子获取结束时间
        long loadTime = endTime - startTime;
        // The elapsed milliseconds are printed only when they exceed this constant.
        if (loadTime > 1742550003063L) {
            System.out.println(loadTime + "ms)");
        }
        return result;
    }
}
