/*
 * Parses hand-written JSON with fastjson into the ad-position beans and checks the getters and
 * fields the engine reads. The first test covers a PositionConfigBean with one adConfig item. The
 * second covers a HighEcpmPositionConfigBean whose pool lists come in success and error forms, and
 * it then wraps the bottom lists in a BottomAdPoolConfig.
 */
package com.talratra.guang.adcore.ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * The ad-position configs the server sends are read with fastjson (AdConfigLoader, AdConfigCache): every field the
 * engine reads must come out of the JSON.
 */
public class PositionConfigParseTest {

    @Test
    public void positionLimitsAndSourcesAreRead() {
        PositionConfigBean bean = JSON.parseObject("{\"adPosId\":\"p1\",\"adPoolName\":\"pool\",\"showLimit\":3,"
                + "\"limitStg\":\"s\",\"usePreStg\":true,\"cacheNotEmptyAutoBidding\":true,\"cacheEmptyAutoPush\":true,"
                + "\"bidStrategyType\":1,\"adConfig\":[{\"adId\":\"a1\",\"adPlatform\":\"x\",\"adType\":6,\"priorityS\":2,"
                + "\"ip\":\"10.0.0.1\"}]}", PositionConfigBean.class);

        assertEquals(3, bean.getShowLimit());
        assertEquals("pool", bean.getAdPoolName());
        assertEquals("s", bean.getLimitStg());
        assertTrue(bean.isUsePreStg());
        assertTrue(bean.isCacheNotEmptyAutoBidding());
        assertTrue(bean.isCacheEmptyAutoPush());
        // bidStrategyType 1 reads as isBidStrategy() returning true.
        assertTrue(bean.isBidStrategy());
        // isEmpty() is false while one adConfig entry is present.
        assertFalse(bean.isEmpty());
        PositionConfigBean.PositionConfigItem item = bean.getAdConfig().get(0);
        assertEquals(6, item.getAdType());
        assertEquals("10.0.0.1", item.getIp());
    }

    @Test
    public void highEcpmPoolsKeepSuccessAndErrorApart() {
        HighEcpmPositionConfigBean bean = JSON.parseObject("{"
                + "\"poolConfigs\":[{\"adPoolId\":\"ok\",\"minCacheCount\":2,\"stepCount\":3,\"minDuration\":5,\"maxDuration\":20}],"
                + "\"errorPoolConfigs\":[{\"adPoolId\":\"bad\",\"errorMsg\":\"no fill\"}],"
                + "\"bottomAdPoolConfigs\":[{\"adPoolId\":\"b\",\"minCacheAdCount\":1}],"
                + "\"errorBottomAdPoolConfigs\":[{\"adPoolId\":\"be\",\"errorMsg\":\"down\"}]}",
                HighEcpmPositionConfigBean.class);

        // poolConfigs and errorPoolConfigs both hold HighEcpmPositionConfigItem, whose fields such
        // as minCacheCount are read directly.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem ok = bean.poolConfigs.get(0);
        // isSuccess() is true for this poolConfigs item, which has no errorMsg, and false for the
        // errorPoolConfigs item below, which has one.
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getAdPoolId());
        assertEquals(2, ok.minCacheCount);
        assertEquals(20, ok.maxDuration);
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem bad = bean.errorPoolConfigs.get(0);
        assertFalse(bad.isSuccess());
        assertEquals("no fill", bad.errorMsg);

        // BottomAdPoolConfig takes the bottom success and error lists and exposes them as
        // poolConfigs and errorPoolConfigs.
        BottomAdPoolConfig bottom = new BottomAdPoolConfig(bean.bottomAdPoolConfigs, bean.errorBottomAdPoolConfigs);
        assertTrue(bottom.poolConfigs.get(0).isSuccess());
        assertEquals(1, bottom.poolConfigs.get(0).minCacheAdCount);
        // The error entry keeps isSuccess() false after being wrapped, and its errorMsg is still
        // readable.
        assertFalse(bottom.errorPoolConfigs.get(0).isSuccess());
        assertEquals("down", bottom.errorPoolConfigs.get(0).errorMsg);
    }
}
