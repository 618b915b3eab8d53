/*
 * Routes a response through presenter.parseBaseBeans and hands the resulting beans to the
 * callback. A network failure or a parse error runs the same onFailureAction.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.NetworkCallbacks
import java.util.ArrayList

class ParsedBeansCallback(
    private val callback: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val onFailureAction: () -> Unit
) : NetworkCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        try {
            // Parsing and the callback share one try block. An exception from either is logged and
            // then treated as a failure.
            val result = presenter.parseBaseBeans(json)
            callback.invoke(result)
        } catch (error: Exception) {
            Tag.log(error.message.toString())
            onFailureAction.invoke()
        }
    }

    override fun onFailure(json: JSONObject?) {
        onFailureAction.invoke()
    }
}
