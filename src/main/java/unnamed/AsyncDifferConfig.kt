package unnamed

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Configuration object holding the executors and the item callback used for list diffing.
 *
 * @param T Type of the list items.
 */
class AsyncDifferConfig<T>(
    @field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
    backgroundThreadExecutor: Executor,
    diffCallback: DiffUtil.ItemCallback<T>
) {
    val backgroundThreadExecutor: Executor
    val diffCallback: DiffUtil.ItemCallback<T>

    init {
        this.backgroundThreadExecutor = backgroundThreadExecutor
        this.diffCallback = diffCallback
    }

    /**
     * Builder class for [AsyncDifferConfig].
     *
     * @param T Type of the list items.
     */
    class Builder<T>(diffCallback: DiffUtil.ItemCallback<T>) {
        private val mDiffCallback: DiffUtil.ItemCallback<T>
        private var mMainThreadExecutor: Executor? = null
        private var mBackgroundExecutor: Executor? = null
        /**
         * Sets the main thread executor; it stays null if not provided.
         *
         * @param executor The executor which will be used for the main thread.
         * @return this
         */
        fun setMainThreadExecutor(executor: Executor?): Builder<T> {
            mMainThreadExecutor = executor
            return this
        }

        /**
         * Sets the background executor.
         *
         * If not provided, defaults to a fixed thread pool, with a thread count of 2.
         *
         * @param executor The background executor.
         * @return this
         */
        fun setBackgroundThreadExecutor(executor: Executor?): Builder<T> {
            mBackgroundExecutor = executor
            return this
        }

        /**
         * Creates a [AsyncDifferConfig] with the given parameters.
         *
         * @return A new AsyncDifferConfig.
         */
        fun build(): AsyncDifferConfig<T> {
            if (mBackgroundExecutor == null) {
                synchronized(sExecutorLock) {
                    if (sDefaultExecutor == null) {
                        sDefaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                mBackgroundExecutor = sDefaultExecutor
            }
            return AsyncDifferConfig<T>(
                mMainThreadExecutor,
                mBackgroundExecutor!!, mDiffCallback
            )
        }

        companion object {
            private val sExecutorLock = Any()
            private var sDefaultExecutor: Executor? = null
        }

        init {
            mDiffCallback = diffCallback
        }
    }
}
