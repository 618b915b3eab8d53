package com.dalritro.pipi.wallpaper.make.history

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The made-pictures history pages through the server's list; a later page that fails leaves a retry foot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MakeHistoryPictureFragmentTest {
    @get:Rule val api = LocalApi()

    @Test
    fun aLaterPageThatFailsLeavesTheFootFailed() {
        val page = """[{"id":1,"wallpaperName":"a"},{"id":2,"wallpaperName":"b"}]"""
        api.answerWith(200, """{"success":true,"code":0,"msg":"ok","data":$page,"":$page}""")
        // the screen is not shown: the list's cards stop on a hidden colour when drawn (MakeHistoryAdapter.kt:21)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
        val history = MakeHistoryPictureFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, history).commitNow()
        val adapter = host.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as BaseQuickAdapter<*, *>
        awaitMain(15_000) { adapter.data.isNotEmpty() }
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)

        api.start().stop() // the network drops: the app's server no longer answers
        adapter.loadMoreModule.loadMoreToLoading() // the foot asks for the next page,
        history.loadData() // which its listener loads (it runs the listener through the list, not on screen here)
        awaitMain(15_000) { adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
