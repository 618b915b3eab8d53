package com.dalritro.pipi.wallpaper.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver
import unnamed.PushMessageHandler

/** JPush's receiver for the app: a custom (pass-through) message goes to [PushMessageHandler]. */
class PushMessageReceiver : JPushMessageReceiver() {
    override fun onMessage(context: Context, message: CustomMessage) {
        try {
            PushMessageHandler.handleMessage(context, message)
        } catch (e: org.json.JSONException) {
            // extras that are not JSON: nothing to show
        }
    }
}
