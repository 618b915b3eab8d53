/*
 * Checks three ways TaskExecutor2 runs work: execute on a thread other than the main one, post
 * onto the main looper, and runDelayed cancelled by removeCallback. Robolectric's main looper
 * stays paused, so posted and delayed tasks run only when the test idles it. This lets each test
 * see exactly when a task fires.
 */
package unnamed

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskExecutor2Test {

    @Test
    fun executeRunsOnAWorkerAndPostDeliversOnTheMainLooper() {
        val done = CountDownLatch(1)
        var worker: Thread? = null
        TaskExecutor2.execute {
            worker = Thread.currentThread()
            done.countDown()
        }
        // Waits up to five seconds for the worker to run before reading which thread it used.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertNotSame(Looper.getMainLooper().thread, worker)

        val onMain = mutableListOf<Boolean>()
        TaskExecutor2.post { onMain += Looper.myLooper() == Looper.getMainLooper() }
        // Even on the main thread, post does not run the task at once, because it waits for the
        // looper.
        assertEquals(emptyList<Boolean>(), onMain)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), onMain)
    }

    @Test
    fun delayedTaskRunsAfterItsDelayUnlessRemoved() {
        // TimedResultCallback's rule: the timed delivery is dropped once the result came first
        var runs = 0
        val task = Runnable { runs++ }
        TaskExecutor2.runDelayed(task, 1000L)
        // The same Runnable object is passed to both calls.
        TaskExecutor2.removeCallback(task)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, runs)

        TaskExecutor2.runDelayed(task, 1000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(0, runs)
        // This last millisecond completes the 1000 ms delay, so the task runs exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(1, runs)
    }
}
