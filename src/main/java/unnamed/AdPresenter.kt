/*
 * Wraps one ad slot, configured through the nested Builder and driven by show() and then loadAd().
 * show() first passes a gate in shouldShow(), then creates an AdController2 whose callback updates
 * state, hides or reveals the container and forwards each event to the listener. Full-screen style
 * ads put themselves into ViewFactoryRegistry while shown, and shouldShow() consults that registry
 * to hold back further FULL or INSERT ads. loadAd() does nothing until show() has created the
 * loader.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdPresenter private constructor(
    private val adId: String,
    private val adDesc: String,
    private val adType: AdType
) {
    private val tag = StringDecoder.decode("")
    /**
     * Changed only by the loader callbacks in show(); a gated-out show() leaves it unchanged.
     */
    var state = AdStateEnum.INITIAL
        private set
    private var container: AdContainer? = null
    private var loader: AdController2? = null
    private var listener: AdListener3? = null
    var extra: Any? = null
        private set
    private var forceShow = false
    private var showWhenLoaded = false

    /**
     * 检查是否应该显示广告。
     * 如果此项检查未通过，在调用show的方法里无法展示广告
     * @return 如果应该显示广告，则返回true；否则返回false。
     */
    private fun shouldShow(): Boolean {
        // The global and VIP checks come first, so withForceShow() cannot get past them.
        if (!AdManager.shouldShowAd()) {
            return false
        }
        if (AppConfigManager.hasVipTypeOne()) {
            return false
        }
        // 如果强制显示，则直接返回true。
        if (forceShow) {
            // Force-show skips only the FULL/INSERT overlap checks below.
            return true
        }
        when (adType) {
            AdType.FULL, AdType.INSERT -> {
                // Registrations are added in onAdShown for FULL, INSERT and MOTIVATIONAL ads. So
                // while one of those is registered, any new FULL or INSERT presenter is refused.
                if (ViewFactoryRegistry.hasRegistrations()) {
                    Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                    return false
                }

                if (PopupManager.isNotEmpty) {
                    Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                    return false
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * 显示广告。
     * @param activity 发起显示广告的活动。
     */
    fun show(activity: Activity) {
        if (shouldShow()) {
            // The container stays hidden while loading and is made visible only in onAdLoaded, so
            // an empty slot is never shown.
            container?.viewGroup?.visibility = View.GONE
            loader = AdController2(activity, AdRequest(adId),
                container, object : AdLoadCallback {
                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        // Closing unregisters every ad type, which lifts the block in shouldShow()
                        // for later FULL/INSERT ads.
                        ViewFactoryRegistry.unregister(adId)
                        container?.viewGroup?.visibility = View.GONE
                        listener?.onAdClosed(this@AdPresenter)
                    }

                    override fun onAdFailed(msg: String) {
                        state = AdStateEnum.LOAD_FAILED
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        listener?.onAdFailed(this@AdPresenter)
                    }

                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        container?.viewGroup?.visibility = View.VISIBLE
                        listener?.onAdLoaded(this@AdPresenter)
                        // With showWhenLoaded set, display follows the load at once, using the
                        // controller's default container because none is passed.
                        if (showWhenLoaded) {
                            loadAd(activity)
                        }
                    }

                    override fun onAdShown() {
                        state = AdStateEnum.SHOWED
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        // Only these types register. BANNER-like slots never block other
                        // presenters.
                        if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                            ViewFactoryRegistry.register(adId, this@AdPresenter)
                        }
                        listener?.onAdShown(this@AdPresenter)
                    }

                    override fun onAdShowFailed() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        container?.viewGroup?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdPresenter)
                    }

                    // An error is reported the same way as a show failure: state SHOW_FAILED and
                    // listener.onAdShowFailed. Listeners therefore cannot tell the two apart.
                    override fun onAdError(error: NamedCode?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        container?.viewGroup?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdPresenter)
                    }

                    override fun onAdFinished() {
                        state = AdStateEnum.FINISH
                        Tag.log(adDesc + StringDecoder.decode("") + adId + StringDecoder.decode(""), tag)
                        if (adType == AdType.FULL) {
                            // Finishing unregisters only FULL ads. A MOTIVATIONAL ad stays
                            // registered until onAdClosed.
                            ViewFactoryRegistry.unregister(adId)
                        }
                        listener?.onAdFinished(this@AdPresenter)
                    }
                })
            loader.apply {
                if (!TextUtils.isEmpty(this?.getPositionId())) {
                    this?.destroy()
                }
            }
        } else {
            // A refused show is reported as a load failure. No loader is created and state keeps
            // its previous value.
            listener?.onAdFailed(this)
        }
    }

    /**
     * 清除容器中的所有视图。
     */
    fun clearContainer() {
        container?.viewGroup?.removeAllViews()
    }

    /**
     * 展示已加载的广告。
     * @param activity 发起展示广告的活动。
     * @param container (可选) 广告容器，默认为 null。
     */
    fun loadAd(activity: Activity, container: AdContainer? = null) {
        // Relies on the loader created in show(). If show() was never called or was refused, the
        // safe call makes this a no-op.
        loader?.showAd(activity, container)
    }

    // Builder模式，用于构建AdPresenter实例
    class Builder (private var adId: String, private var adDesc: String, private var adType : AdType) {
        private var container: AdContainer? = null
        private var listener: AdListener3? = null
        private var extra: Any? = null
        private var forceShow = false
        private var showWhenLoaded = false

        /**
         * Takes code, description and type from an AdTag, in that order.
         */
        constructor(adTag: AdTag) : this(adTag.adCode,adTag.adDes,adTag.adType)

        fun withContainer(container: AdContainer): Builder {
            this.container = container
            return this
        }

        fun withForceShow(): Builder {
            this.forceShow = true
            return this
        }

        fun withShowWhenLoaded(): Builder {
            this.showWhenLoaded = true
            return this
        }

        fun withListener(listener: AdListener3): Builder {
            this.listener = listener
            return this
        }

        /** 页面侧回调（AdCallback）：展示成功/失败、出错、点击、激励完成、关闭。 */
        fun withListener(callback: AdCallback): Builder {
            // Adapts the page callback. Failure to load becomes onError, finish becomes onRewarded
            // and close becomes onDismiss. onAdLoaded is not overridden. Whichever withListener
            // overload is called last replaces the earlier listener.
            this.listener = object : AdListener3() {
                override fun onAdShown(presenter: AdPresenter) {
                    callback.onShowSuccess()
                }

                override fun onAdShowFailed(presenter: AdPresenter) {
                    callback.onShowFailed()
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    callback.onError()
                }

                override fun onAdClicked(presenter: AdPresenter) {
                    callback.onClicked()
                }

                override fun onAdFinished(presenter: AdPresenter) {
                    callback.onRewarded()
                }

                override fun onAdClosed(presenter: AdPresenter) {
                    callback.onDismiss()
                }
            }
            return this
        }

        fun withExtra(extra: Any?): Builder {
            this.extra = extra
            return this
        }

        /**
         * Each call builds a new independent presenter from the current builder values, so one
         * builder can produce several presenters.
         */
        fun build(): AdPresenter {
            val presenter = AdPresenter(adId, adDesc, adType)
            presenter.extra = extra
            presenter.container = container
            presenter.listener = listener
            presenter.forceShow = forceShow
            presenter.showWhenLoaded = showWhenLoaded
            return presenter
        }
    }
}
