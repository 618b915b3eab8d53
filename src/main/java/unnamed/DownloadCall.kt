/*
 * Describes a handle on a running download: cancel stops it. Three channels can each be observed,
 * either bound to a LifecycleOwner or forever: the finished result, progress updates and network
 * errors. Each observe method returns a DownloadCall, so registrations can be chained.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/** A running file download whose result (T), progress and error can be observed. */
interface DownloadCall<T> {
    fun cancel()

    fun observeFile(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>

    fun observeFileForever(observer: Observer<T>): DownloadCall<T>

    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>

    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>

    fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>

    fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<T>
}
