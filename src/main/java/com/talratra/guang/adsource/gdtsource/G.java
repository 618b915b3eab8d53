/*
 * Registers one ad source with AdLoaderManager2 when AndroidX Startup runs this initializer. It
 * supplies an SDK initializer class, a loader factory class, a priority and decoded platform and
 * position labels. Each method times itself and prints the elapsed time only above a fixed
 * threshold.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdConfigItem;
import unnamed.AdLoaderManager2;
import unnamed.StringDecoder;
import unnamed.AdLoaderDispatcher2;
import unnamed.GdtSdkInitializer;

public class G implements Initializer {

    @Override
    @NonNull
    public Object create(@NonNull Context context) {
        long startTime = System.currentTimeMillis();//分析日志钩子
        Boolean result = registerAdSource(context);
        long endTime = System.currentTimeMillis();//分析日志钩子获取结束时间
        long loadTime = endTime - startTime;
        // Prints only when the elapsed milliseconds exceed this constant; every method here
        // repeats this check.
        if (loadTime > 1742550009139L) {
            System.out.println(loadTime +"");
        }
        return result;
    }

    /**
     * An empty list means Startup runs no other initializer first.
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long startTime = System.currentTimeMillis();//分析日志钩子
        List<Class<? extends Initializer<?>>> collections = Collections.emptyList();
         long endTime = System.currentTimeMillis();//分析日志钩子获取结束时间
        long loadTime = endTime - startTime;
        if (loadTime > 1742550009139L) {
            System.out.println(loadTime +"");
        }
        return collections;
    }

    /**
     * Builds a new config on each call, holding class references, not instances.
     */
    private AdConfigItem createConfig() {
        long startTime = System.currentTimeMillis();//分析日志钩子
        AdConfigItem adConfigItem = new AdConfigItem();
        adConfigItem.adPlatform = StringDecoder.decode("");
        adConfigItem.initializerClass = GdtSdkInitializer.class;
        adConfigItem.adLoaderFactoryClass = AdLoaderDispatcher2.class;
        // C also uses priority 30921; B uses 30902 and k uses 30920.
        adConfigItem.priority = 30921;
        adConfigItem.positionType = StringDecoder.decode("");
        long endTime = System.currentTimeMillis();//分析日志钩子获取结束时间
        long loadTime = endTime - startTime;
        if (loadTime > 1742550009139L) {
            System.out.println(loadTime +"");
        }
        return adConfigItem;
    }

    /**
     * Each call registers a separate new config object.
     */
    @NonNull
    public Boolean registerAdSource(@NonNull Context context) {
        long startTime = System.currentTimeMillis();//分析日志钩子
        AdLoaderManager2.registerConfig(createConfig());
        Boolean result = Boolean.TRUE;
        long endTime = System.currentTimeMillis();//分析日志钩子获取结束时间
        long loadTime = endTime - startTime;
        if (loadTime > 1742550009139L) {
            System.out.println(loadTime +"");
        }
        return result;
    }
}
