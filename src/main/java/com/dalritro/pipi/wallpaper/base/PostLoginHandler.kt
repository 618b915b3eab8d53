/*
 * Runs on the given Looper's thread; every message, whatever it carries, only reads
 * AppConfigManager.bodyType.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message

import unnamed.AppConfigManager

/**
 * PayManager 登录后的消息处理器
 */
class PostLoginHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        AppConfigManager.bodyType
    }
}
