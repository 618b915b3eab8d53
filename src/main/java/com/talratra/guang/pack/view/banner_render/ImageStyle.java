package com.talratra.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 横幅图片的样式：0 默认（按图片比例），1 竖图时固定 16:9 高度，2 主题列表中的横幅。
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface ImageStyle {
}
