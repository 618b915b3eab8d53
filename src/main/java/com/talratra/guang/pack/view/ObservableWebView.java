/*
 * Adds nothing beyond the two WebView constructors, so its only distinguishing feature is its
 * type.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 广告 SDK 网页里的 WebView（JsBridge 在页面所在的 Activity 中找到它并让它打开新的地址）。
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
