/*
 * Runs real downloads against a loopback HTTP server that each test starts fresh. The server has
 * two routes: one serves a fixed 40,000-byte body, the other answers 404, and both count every
 * request in hits. Each test builds tasks through DownloadManager2, either alone with a listener
 * or inside a DownloadBatch with auto-retry. It blocks in waitFor until the Recorder holds the
 * expected event, then checks the events in order, the file on disk and the byte totals.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import com.sun.net.httpserver.HttpServer
import localserver.LocalApi.Companion.awaitMain
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.DownloadBatch
import unnamed.DownloadListener
import unnamed.DownloadManager2
import unnamed.DownloadTask2
import java.io.File
import java.net.InetSocketAddress

/** The downloads: a file lands whole at its path, failures and retries are reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTaskTest {

    private lateinit var server: HttpServer
    /**
     * The bytes cycle through a repeating pattern rather than being all equal, so a truncated or
     * shifted copy fails assertArrayEquals.
     */
    private val body = ByteArray(40_000) { (it % 251).toByte() }
    private var hits = 0

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() reads the bound port back from
        // server.address, so tests never hard-code it.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/wallpaper.jpg") { ex ->
            hits++
            ex.sendResponseHeaders(200, body.size.toLong())
            // The response length is declared as body.size up front, and use closes the stream,
            // which ends the exchange.
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/missing.jpg") { ex ->
            hits++
            ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * The condition is handed to awaitMain with a 10,000 ms limit; idling the main looper
     * afterwards delivers any callbacks still queued there before the assertions read events.
     */
    private fun waitFor(done: () -> Boolean) {
        awaitMain(10_000, done)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each callback is turned into a string, so a test can compare the whole sequence, for example
     * retry1 then failure, as one list.
     */
    private class Recorder : DownloadListener() {
        val events = ArrayList<String>()
        override fun onComplete(task: DownloadTask2) { events += "complete" }
        override fun onFailure(task: DownloadTask2, throwable: Throwable) { events += "failure" }
        override fun onRetry(task: DownloadTask2, retryCount: Int, soFarBytes: Int) { events += "retry$retryCount" }
    }

    @Test
    fun downloadWritesTheWholeFileAtItsPath() {
        DownloadManager2.initialize(RuntimeEnvironment.getApplication())
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "wp/12.jpg")
        val recorder = Recorder()
        val task = DownloadManager2.getInstance().createTask(url("/wallpaper.jpg")).setPath(target.path).listener(recorder)
        task.start()
        waitFor { recorder.events.isNotEmpty() }

        assertEquals(listOf("complete"), recorder.events)
        assertArrayEquals(body, target.readBytes())
        // Besides the target file, no file may remain at the target path plus ".tmp" once the task
        // completes.
        assertFalse(File(target.path + ".tmp").exists())
        assertEquals(body.size.toLong(), DownloadManager2.getInstance().getTotalBytes(task.id))
    }

    @Test
    fun failedDownloadIsRetriedThenReportedAndLeavesNoFile() {
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "wp/13.jpg")
        val recorder = Recorder()
        // With one auto-retry, the 404 route is hit twice: the first attempt plus one retry. That
        // gives events ["retry1", "failure"] and hits == 2.
        DownloadBatch(recorder)
            .setAutoRetryTimes(1)
            .setTasks(listOf(DownloadManager2.getInstance().createTask(url("/missing.jpg")).setPath(target.path)))
            .start()
        waitFor { recorder.events.contains("failure") }

        assertEquals(listOf("retry1", "failure"), recorder.events)
        assertEquals(2, hits)
        // A failed download must leave nothing at the target path.
        assertFalse(target.exists())
    }
}
