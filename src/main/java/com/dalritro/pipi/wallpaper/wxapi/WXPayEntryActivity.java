package com.dalritro.pipi.wallpaper.wxapi;

import com.talratra.guang.pack.activity.WXEntryActivity;

/**
 * The activity the WeChat SDK sends a WeChat Pay result to (it must be <package>.wxapi.WXPayEntryActivity);
 * it handles the answer like WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
