// Stands in for drake Net's request functions (com.drake:net, not served): Post in a coroutine scope.
package com.drake.net

import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.lang.reflect.Type

/** Posts to [path] (relative to [NetConfig.host]) on the IO dispatcher; await() gives the converted answer. */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> {
    val type: Type = object : TypeHolder<M>() {}.type
    return async(Dispatchers.IO) {
        val request = BodyRequest("POST")
        request.setPath(path)
        block?.invoke(request)
        request.execute<M>(type)
    }
}

/** Keeps the full generic type of M (List<Bean> and the like). */
abstract class TypeHolder<T> {
    val type: Type = (javaClass.genericSuperclass as java.lang.reflect.ParameterizedType).actualTypeArguments[0]
}
