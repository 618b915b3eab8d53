/*
 * Declares how a detail view is attached to its activity, given a LifecycleIntentReceiver as
 * presenter, and passed the host's lifecycle events.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

/** 详情页的 View 约定，由 DetailView 实现 */
interface DetailViewContract {
    fun attach(activity: AppCompatActivity)

    fun setPresenter(iz: LifecycleIntentReceiver)

    fun onStart()

    fun onResume()

    fun onStop()

    fun onDestroy()
}
