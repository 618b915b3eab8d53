/*
 * Keeps a keyed set of weather requests and refreshes them on a repeating java.util.Timer, storing
 * each latest WeatherInfo and handing it to the request's callback. enqueueRequest records a
 * PendingRequest and then either starts the timer or schedules that one request directly.
 * cancelRequest drops a request and stops the timer once nothing is pending. Each run goes
 * scheduleRequest, then requestLocation when the request has no LocationBean, then fetchWeather,
 * and activeIds marks the request as in flight until that chain ends. The maps are concurrent
 * because timer ticks run on the Timer's own thread while callers use these methods from theirs.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.LazyThreadSafetyMode
import unnamed.Logger
import unnamed.MainHandler
import unnamed.StringDecoder

/**
 * 天气查询管理器
 */
class WeatherQueryManager private constructor() {

    /**
     * Null whenever no refresh cycle is scheduled; isRunning reports exactly this, and only
     * startTimer and cancelTimer write it.
     */
    private var timer: Timer? = null

    /**
     * Requests keyed by requestId; a later enqueue with the same id replaces the entry only when
     * its bean differs.
     */
    private val pendingRequests = ConcurrentHashMap<Int, PendingRequest>()

    /**
     * Ids whose location or weather lookup is in progress; the timer tick skips them so one
     * request is not fetched twice at once, and markInactive clears them when the lookup ends or
     * finds nothing to do.
     */
    private val activeIds = CopyOnWriteArraySet<Int>()

    /**
     * Latest WeatherInfo per id, kept after the fetch ends so getResult can return it until
     * cancelRequest removes it.
     */
    private val results = ConcurrentHashMap<Int, WeatherFetcher.WeatherInfo>()

companion object {

        // 1,800,000 ms, so one tick every 30 minutes.
        const val INTERVAL_MS = 1800000L

        @JvmField
        val logTag = StringDecoder.decrypt("")

        /**
         * 单例实例
         */
        val instance: WeatherQueryManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
    }

    /**
     * 天气数据结果回调
     */
    interface ResultCallback {

        /**
         * 采集天气信息成功
         *
         * @param requestId         请求ID，通过 enqueueRequest 传入
         * @param weatherRequest    天气请求对象
         */
        fun onResult(requestId: Int, weatherRequest: WeatherFetcher.WeatherInfo)
    }

    /**
     * 待处理的天气请求
     *
     * @property requestId           请求ID，用于存储结果
     * @property bean                位置信息
     * @property retries             请求最大重试次数
     * @property callback            天气数据结果回调
     */
    data class PendingRequest(
        val requestId: Int,
        var bean: LocationBean?,
        val retries: Int = 1,
        val callback: ResultCallback
    )

    /**
     * 入队查询请求
     *
     * @param requestId         请求ID，通过 enqueueRequest 传入
     * @param bean              位置信息
     * @param retries           请求最大重试次数
     * @param callback          天气数据结果回调
     */
    fun enqueueRequest(
        requestId: Int,
        bean: LocationBean?,
        @IntRange(from = 1, to = 15) retries: Int = 1,
        callback: ResultCallback
    ) {
        /**
         * An existing entry whose bean equals the new one is kept as is, so its original retries
         * and callback stay in force; any other bean replaces the whole entry.
         */
        pendingRequests[requestId]?.let {
            if (it.bean == bean) {
                Logger.log(logTag,  StringDecoder.decrypt("")+requestId)
            } else {
                Logger.log(logTag,   StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt("")+(bean==null)+ StringDecoder.decrypt("")+retries+ StringDecoder.decrypt("")+bean)
                this.pendingRequests[requestId] = PendingRequest(
                    requestId = requestId,
                    bean = bean,
                    retries = retries,
                    callback = callback
                )
            }
        } ?: run {
            Logger.log(logTag,    StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt("")+(bean==null)+ StringDecoder.decrypt("")+retries+ StringDecoder.decrypt("")+bean)
            this.pendingRequests[requestId] = PendingRequest(
                requestId = requestId,
                bean = bean,
                retries = retries,
                callback = callback
            )
        }
        /**
         * pendingRequests cannot be empty here since an entry was just put, so a stopped timer is
         * started; when it is already running, only this id is scheduled at once instead of
         * waiting for the next tick, and this path does not consult activeIds.
         */
        if (pendingRequests.isNotEmpty() && !isRunning()) {
            startTimer()
        } else {
            scheduleRequest(requestId)
        }
    }

    /**
     * 取消查询请求
     *
     * @param requestId 请求Id
     */
    fun cancelRequest(requestId: Int) {
        Logger.log(logTag,  StringDecoder.decrypt("")+requestId)
        // Removing the entry also keeps a fetch already in flight from calling back, because the
        // posted callback looks the entry up again.
        this.pendingRequests.remove(requestId)
        this.results.remove(requestId)
        // The timer stops only once the last request is gone.
        if (this.pendingRequests.isEmpty() && isRunning()) {
            cancelTimer()
        }
    }

    /**
     * 获取查询结果
     * @param requestId 请求Id
     * @return          返回天气结果
     */
    fun getResult(requestId: Int): WeatherFetcher.WeatherInfo? {
        return this.results[requestId]
    }

    /**
     * 是否正在运行
     */
    fun isRunning(): Boolean {
        return null != this.timer
    }

    /**
     * 定时器
     */
    private fun startTimer() {
        // Cancelling an old timer first keeps two Timer threads from ticking at once.
        if (null != this.timer) {
            cancelTimer()
        }
        this.timer = Timer()

        // Delay 0 gives an immediate first pass over all pending requests, then one pass every
        // INTERVAL_MS.
        this.timer?.schedule(object : TimerTask() {
            override fun run() {
                processPendingRequests()
            }
        }, 0, INTERVAL_MS)
        Logger.log(logTag,  StringDecoder.decrypt(""))
    }

    /**
     * 关闭定时器
     */
    private fun cancelTimer() {
        this.timer?.cancel()
        this.timer = null
        Logger.log(logTag,  StringDecoder.decrypt(""))
    }

    /**
     * 处理待执行的查询天气数据地址
     */
    private fun processPendingRequests() {
        // Iteration over the concurrent map is weakly consistent, so ids added or cancelled during
        // the loop may or may not be seen; the null check below covers ids removed mid-loop.
        for (requestId in this.pendingRequests.keys()) {
            // 如果当前ID的请求正在进行，就忽略
            if (this.activeIds.contains(requestId) || null == this.pendingRequests[requestId]) {
                continue
            }
            scheduleRequest(requestId)
        }
    }

    /**
     * 处理入队的请求
     *
     * @param requestId   请求Id
     */
    private fun scheduleRequest(requestId: Int) {
        Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt(""))
        // A request cancelled before this runs is skipped and never marked active.
        val request = this.pendingRequests[requestId] ?: return
        this.activeIds.add(requestId)
        // A request with a bean fetches weather directly; a null bean means the location is looked
        // up first.
        if (null != request.bean) {
            fetchWeather(requestId)
        } else {
            requestLocation(requestId)
        }
    }

    /**
     * 设置队列请求是否完成
     *
     * @param requestId 请求Id
     */
    private fun markInactive(requestId: Int) {
        this.activeIds.remove(requestId)
    }

    /**
     * 位置信息处理
     *
     * @param requestId     请求Id
     */
    private fun requestLocation(requestId: Int) {
        Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt(""))
        // The request may have been cancelled meanwhile; clearing the active mark keeps a later
        // re-enqueue of this id from being skipped by the timer.
        this.pendingRequests[requestId] ?: run {
            markInactive(requestId)
            return
        }

        LocationFetcher(MainApplication.currentApp
                .applicationContext)
            .requestLocation { result ->
                val newBean = result.getOrNull()
                if (null != newBean) {
                    Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt("")+newBean)
                    // The found location is passed along but not saved into the request, so the
                    // next tick for this id looks the location up again.
                    fetchWeather(requestId, newBean)
                } else {
                    Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt(""))
                    markInactive(requestId)
                }
            }
    }

    /**
     * 天气信息处理
     *
     * @param requestId     请求Id
     * @param newBean       新的位置信息
     */
    private fun fetchWeather(
        requestId: Int,
        newBean: LocationBean? = null
    ) {
        Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt(""))
        val request = this.pendingRequests[requestId] ?: run {
            markInactive(requestId)
            return
        }
        val weatherFetcher = WeatherFetcher(MainApplication.currentApp.applicationContext)

        // A location just found takes precedence over the stored bean.
        val bean = newBean ?: request.bean ?: run {
            Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt(""))
            markInactive(requestId)
            return
        }
        // request.retries is handed to WeatherFetcher; a failed result only logs and leaves any
        // earlier value in results untouched.
        weatherFetcher.fetchWeather(bean, request.retries) { result ->
            result.getOrNull()?.let {
                Logger.log(logTag,  StringDecoder.decrypt("")+requestId+ StringDecoder.decrypt("")+it)

                // Stored before posting, so getResult already returns it when the callback runs.
                results[requestId] = it
                // The callback is read when the post runs, so a request cancelled in between gets
                // no call.
                MainHandler.post {
                    this.pendingRequests[requestId]?.callback?.onResult(requestId, it)
                }
            } ?: Logger.log(logTag,  StringDecoder.decrypt("")+request.requestId+ StringDecoder.decrypt(""))

            // Reached on success and failure alike, freeing the id for the next tick.
            markInactive(requestId)
        }
    }

}
