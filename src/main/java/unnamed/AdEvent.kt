/*
 * AdLoaderBuilder wraps AdPresenter.Builder, forwards each option to it and returns itself for
 * chaining. Its listener folds three ending events into a single callback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** 广告事件入口：AdLoaderBuilder 按广告位建一个 AdPresenter，监听只关心“广告结束了”（关闭、失败、展示失败）。 */
class AdEvent {

    class AdLoaderBuilder(adTag: AdTag) {
        private val builder = AdPresenter.Builder(adTag)

        fun withForceShow(): AdLoaderBuilder {
            builder.withForceShow()
            return this
        }

        fun withContainer(container: AdContainer): AdLoaderBuilder {
            builder.withContainer(container)
            return this
        }

        /**
         * One listener object per built presenter. Callbacks other than close, failure and show
         * failure keep the defaults from AdListener3.
         */
        fun withListener(onFinished: () -> Unit): AdLoaderBuilder {
            builder.withListener(object : AdListener3() {
                // Guards against double delivery: if a failure is followed by a close, onFinished
                // still runs only once.
                private var called = false

                private fun finish() {
                    if (called) return
                    called = true
                    onFinished()
                }

                override fun onAdClosed(presenter: AdPresenter) {
                    finish()
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    finish()
                }

                override fun onAdShowFailed(presenter: AdPresenter) {
                    finish()
                }
            })
            return this
        }

        fun build(): AdPresenter = builder.build()
    }
}
