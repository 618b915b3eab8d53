package unnamed

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask

/**
 * Loads a Lottie animation from the assets (LottieCompositionFactory.fromAsset) and hands the composition to
 * [load] / [onComposition] once it is parsed.
 */
class LottieCompositionLoader private constructor(private val task: LottieTask<LottieComposition>) {

    fun load(listener: (LottieComposition) -> Unit): LottieCompositionLoader = apply {
        task.addListener { listener(it) }
    }

    fun onComposition(listener: (LottieComposition) -> Unit): LottieCompositionLoader = load(listener)

    companion object {
        fun fromAssets(context: Context, fileName: String): LottieCompositionLoader =
            LottieCompositionLoader(LottieCompositionFactory.fromAsset(context, fileName))

        fun load(context: Context, fileName: String): LottieCompositionLoader = fromAssets(context, fileName)
    }
}
