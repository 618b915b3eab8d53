package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiClient
import kotlin.reflect.KClass
import unnamed.ConverterFactory
import unnamed.DefaultConverterFactory

object Net {

    private lateinit var converterFactory: ConverterFactory

    lateinit var retrofit: ApiClient

    /**
     * 发起请求
     */
    fun <T : Any> request(apiRequest: KClass<T>): T {
        if (!this::retrofit.isInitialized) {
            retrofit = ApiClient.FACTORY.build {
            }
        }
        return retrofit.create(apiRequest)
    }

    fun getConverterFactory(): ConverterFactory {
        if (!this::converterFactory.isInitialized) {
            converterFactory = DefaultConverterFactory()
        }
        return converterFactory
    }
}
