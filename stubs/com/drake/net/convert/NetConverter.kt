// Stands in for drake Net's NetConverter (com.drake:net, not served): turns an OkHttp answer into the type asked for.
package com.drake.net.convert

import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> convert(succeed: Type, response: Response): R?

    companion object {
        /** Hands back the body as a String, or the Response itself. */
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> convert(succeed: Type, response: Response): R? {
                return when (succeed) {
                    String::class.java -> response.body?.string() as R?
                    Response::class.java -> response as R?
                    else -> throw com.drake.net.exception.ConvertException(response, "no converter for $succeed")
                }
            }
        }
    }
}
