/*
 * Lazily creates one shared ApiClient on the first request and returns typed service instances
 * built from it. The converter factory is likewise created on first access and then reused.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiClient
import kotlin.reflect.KClass
import retrofit2.Converter
import unnamed.DefaultConverterFactory

object Net {

    private lateinit var converterFactory: Converter.Factory

    lateinit var retrofit: ApiClient

    /**
     * 发起请求
     */
    fun <T : Any> request(apiRequest: KClass<T>): T {
        // Only the first call builds the client; later calls reuse it unless `retrofit` was
        // assigned from outside beforehand.
        if (!this::retrofit.isInitialized) {
            retrofit = ApiClient.FACTORY.build {
            }
        }
        return retrofit.create(apiRequest)
    }

    fun getConverterFactory(): Converter.Factory {
        // Each call after the first returns the same DefaultConverterFactory instance.
        if (!this::converterFactory.isInitialized) {
            converterFactory = DefaultConverterFactory()
        }
        return converterFactory
    }
}
