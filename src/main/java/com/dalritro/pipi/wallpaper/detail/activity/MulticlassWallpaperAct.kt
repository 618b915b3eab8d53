/*
 * Lets the user build a multi-wallpaper set from video wallpapers, preview it as a looping, muted
 * video gallery, and apply it. The list is loaded in initParams from the saved set plus an
 * incoming bean, or from a passed list, and always ends with an isOccupy add tile. The adapter
 * shares that list through initData. Gallery scrolls and adapter callbacks feed scheduleItemPlay,
 * which posts a delayed message; the handler then calls playItem, which moves the single ExoPlayer
 * onto the chosen holder's TextureView. Setting goes trySetWallpaper → runAfterAd →
 * doSetWallpaper. A ChangeResult event or request 50005 leads to showSetResult.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfigManager
import unnamed.Callback3
import unnamed.AdCallback
import unnamed.AdPresenter
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AnalyticsHelper
import unnamed.ChangeResult
import unnamed.CountData
import unnamed.CourseDialogHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.WallPaperList
import unnamed.WallpaperItem
import unnamed.PageTagUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

class MulticlassWallpaperAct : BaseActivity() {
    /**
     * Created on first use. REPEAT_MODE_ONE loops the current clip and volume 0 mutes the preview;
     * one player instance is shared by all gallery items.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                setVolume(0f)
            }
    }
    /**
     * Becomes true on any edit (incoming wallpapers, mode or checkbox clicks) and false only in
     * showSetResult; onBackPressed uses it to decide whether to show the confirm dialog.
     */
    private var hasChanged = false
    /**
     * Adapter position of the item last handed to playItem (taken from msg.arg1); doSetWallpaper
     * saves it as the holder index.
     */
    var selectedPosition: Int = 0

    /**
     * 保存当前播放的item
     */
    private var currentItem: WallpaperItem? = null
    /**
     * Runs on the main looper. msg.obj must be a WallpaperItem; if the cast fails (for example a
     * null holder entry), the exception is swallowed and nothing plays.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val nv = msg.obj as WallpaperItem
                selectedPosition = msg.arg1
                playItem(nv)
            } catch (_: Exception) {
            }
        }
    }
    /**
     * Backing list for multiclassAdapter after initData; its last element is the add tile created
     * in the load methods.
     */
    var wallpaperList: ArrayList<WallPaperBean> = arrayListOf()
    var multiclassAdapter: MulticlassAdapter = MulticlassAdapter()
    /**
     * Lists the auto-change modes; its selection is saved by doSetWallpaper only while cbAutoMode
     * is checked.
     */
    var autoModeAdapter: AutoModeListAdapter = AutoModeListAdapter()

    companion object {
        // Process-wide count shared with checkCount and posted in CountData; the load methods set
        // it, onMessageEvent resets it, and the adapter callback decrements it.
        var currentIndex: Int = 0

        // onDestroy 时执行的回调
        var destroyCallback: () -> Unit = {}
        // Intent extra key for a single JSON-encoded WallPaperBean, read by loadInitialData.
        var beanExtra: String = StringDecoder.decode("")
        // Intent extra key for a JSON-encoded bean list, read by loadListFromExtra.
        var listExtra: String = StringDecoder.decode("")

        // Rejects adding i more items when the total would pass 10, e.g. currentIndex 8 and i 3
        // gives 11, so it shows a toast and returns false; 8 + 2 = 10 still passes.
        fun checkCount(i: Int): Boolean {
            if (currentIndex + i > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        // When the saved set already holds 10 or more wallpapers, the bean is dropped with a
        // toast, but the screen still opens with just the saved ones.
        fun startWithBean(context: Context, bean: WallPaperBean?, tag: PageTag = PageTag.UNKNOWN) {
            val list = MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallPapers
            var wallpaper = bean
            if ((list ?: ArrayList<WallPaperBean>()).size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                wallpaper = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, tag)
            if (wallpaper != null) {
                intent.putExtra(beanExtra, GsonUtils.toJson(wallpaper))
            }
            context.startActivity(intent)
        }

        // The default VIDEO_COMMUNITY tag makes initParams take the loadListFromExtra path, so the
        // passed list replaces the saved set instead of extending it.
        fun startWithList(
            context: Context,
            list: ArrayList<WallPaperBean>,
            tag: PageTag = PageTag.VIDEO_COMMUNITY
        ) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagUtils.putPageTag(intent, tag)
            intent.putExtra(listExtra, GsonUtils.toJson(list))
            context.startActivity(intent)
        }
    }

    /**
     * Runs callback directly when needsAd() is true. Otherwise it shows the pre-set ad flow, then
     * a loading indicator and a force-shown AD_44027 ad. The callback runs from onAdClosed,
     * onAdFailed and onAdDismissed, so an ad failure still lets the set go ahead.
     */
    private fun runAfterAd(callback: () -> Unit) {
        if (needsAd()) {
            callback()
            return
        }

        WallPaperModuleHelper.showAdBeforeSet(
            this,
            EventHelper().apply {
                bean = wallpaperList.getOrNull(selectedPosition)
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                fromPage = StringDecoder.decode("")
            },
            object : AdCallback {
                override fun onAdCompleted() {
                    AppConfigManager.showLoading(StringDecoder.decode(""), 1)
                    AdPresenter.Builder(AdTag.AD_44027)
                        .withForceShow()
                        .withContainer(AdContainer())
                        .withListener(object : AdListener3() {
                            override fun onAdClosed(il: AdPresenter) {
                                callback()
                            }

                            override fun onAdFailed(il: AdPresenter) {
                                callback()
                            }

                            override fun onAdClicked(il: AdPresenter) {
                                AppConfigManager.hasAnyVip()
                            }

                            override fun onAdDismissed(il: AdPresenter) {
                                AppConfigManager.hasAnyVip()
                                callback()
                            }
                        })
                        .build()
                        .show(this@MulticlassWallpaperAct)
                }
            }
        )
    }

    /**
     * True when ads are off or the user has the VIP type checked by hasVipTypeTwo; runAfterAd then
     * skips all ads.
     */
    private fun needsAd(): Boolean {
        return !AdManager.shouldShowAd() || AppConfigManager.hasVipTypeTwo()
    }

    /**
     * Pausing first and clearing the old holder's TextureView keeps the single player from
     * rendering into two views. Showing the old cover again hides that item's last frame. The new
     * cover stays until onPlaybackStateChanged reports STATE_READY.
     */
    private fun playItem(nv: WallpaperItem) {
        if (exoPlayer.isPlaying) exoPlayer.pause()

        currentItem?.let {
            exoPlayer.clearVideoTextureView(it.holder.itemView.findViewById<TextureView>(R.id.playerView))
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }

        currentItem = nv
        exoPlayer.setVideoTextureView(nv.holder.itemView.findViewById<TextureView>(R.id.playerView))

        getWallpaperUri(nv.wallpaper)?.let { uri ->
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
            exoPlayer.prepare()
            exoPlayer.play()
        }

        currentItem = nv
    }

    /**
     * Centre-crops the video in the view. postScale undoes TextureView's default stretch, then the
     * larger of the two scales fills the view and the overflow is split across both sides. E.g.
     * view 1080x1920 and video 1920x1080: heightScale 1.78 is larger, shown width ≈ 3413, and x
     * shifts by (1080 − 3413)/2 ≈ −1167.
     */
    private fun applyVideoTransform(
        view: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val widthScale = viewWidth / videoWidth
            val heightScale = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (widthScale < heightScale) {
                matrix.preScale(heightScale, heightScale)
                matrix.postTranslate((viewWidth - videoWidth * heightScale) / 2, 0F)
            } else {
                matrix.preScale(widthScale, widthScale)
                matrix.postTranslate(0F, (viewHeight - videoHeight * widthScale) / 2)
            }
            view.setTransform(matrix)
            view.postInvalidate()
        } catch (e: Exception) {

        }
    }

    /**
     * Replaces the list with the passed beans only. currentIndex is read right after clear, so it
     * becomes 0. A missing or bad extra leaves only the add tile.
     */
    private fun loadListFromExtra() {
        wallpaperList.clear()
        val extraListString = intent.getStringExtra(listExtra)
        var extraList: ArrayList<WallPaperBean>? = null
        try {
            extraList = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                extraListString,
                GsonUtils.getListType(WallPaperBean::class.java)
            )
        } catch (e: Exception) {
        }
        currentIndex = wallpaperList.size
        extraList?.apply { wallpaperList.addAll(this) }

        wallpaperList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * 先加载已保存的，再加载传入的壁纸
     */
    private fun loadInitialData() {
        // Clearing first lets a second call rebuild the list without duplicates. The order is
        // saved wallpapers, then the incoming bean, then the add tile.
        wallpaperList.clear()

        MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallPapers?.let {
            wallpaperList.addAll(it)
        }

        val key = beanExtra
        var bean: WallPaperBean? = null
        try {
            bean = GsonUtils.fromJson<WallPaperBean>(
                intent.getStringExtra(key),
                WallPaperBean::class.java
            )
        } catch (_: Exception) {
        }
        // Counts only the saved entries: 3 saved plus an incoming bean gives currentIndex 3 and
        // list [s1, s2, s3, bean, tile].
        currentIndex = wallpaperList.size
        bean?.let { wallpaperList.add(it) }

        wallpaperList.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * Chooses the source in order: the downloaded file, then the temp file, then videoUrl when it
     * is non-empty, else downloadUrl.
     */
    private fun getWallpaperUri(bean: WallPaperBean): Uri? {
        var uri: Uri? = null
        val localPath = WallPaperModuleHelper.getWallpaperPath(this, bean)
        val file = File(localPath)
        if (file.exists()) {
            uri = Uri.fromFile(file)
        }

        if (uri == null) {
            val tempPath = WallPaperModuleHelper.getTempWallpaperPath(this, bean)
            val tempFile = File(tempPath)
            if (tempFile.exists()) {
                uri = Uri.fromFile(tempFile)
            }
        }

        if (uri == null) {
            val onlinePath = bean.videoUrl
            uri = if (TextUtils.isEmpty(onlinePath)) {
                Uri.parse(bean.downloadUrl)
            } else {
                Uri.parse(onlinePath)
            }
        }

        return uri
    }

    /**
     * Drops the add tile and any other isOccupy entries; this is the list that actually gets
     * applied.
     */
    private fun getUnoccupiedItems(): ArrayList<WallPaperBean> =
        ArrayList(multiclassAdapter.data.filter { !it.isOccupy })

    /**
     * 设置多图壁纸
     */
    private fun trySetWallpaper() {
        val list = getUnoccupiedItems()

        // A set needs at least two real wallpapers; with fewer, no ad is shown.
        if (list.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // The set runs only after the ad flow ends, through runAfterAd's callback.
        runAfterAd {
            doSetWallpaper()
        }
    }

    /**
     * 最终设置多图壁纸
     */
    private fun doSetWallpaper() {
        // Checked again because the adapter data can change while the ad is on screen.
        val list = getUnoccupiedItems()

        if (list.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // A checked cbVoice means muted, so the stored flag is its inverse, matching how initView
        // restores it.
        WallPaperModuleHelper.setVoiceEnabled(!cbVoice.isCheck())

        MulticlassWallpaperSetHelper.apply {
            setAutoSetEnabled(cbAutoMode.isCheck())

            // The selected mode is stored only when auto mode is on; otherwise the earlier saved
            // mode is left unchanged.
            if (cbAutoMode.isCheck()) {
                setAutoMode(autoModeAdapter.getSelectedMode())
            }
        }

        Tag.log(StringDecoder.decode(""))

        // Completion arrives later as a ChangeResult event, handled by
        // onMessageEvent(ChangeResult).
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(
            this, WallPaperHolder().apply {
                index = selectedPosition
                wallPapers = list
            }
        )
    }

    /**
     * Debounces playback: each call cancels all pending handler work (messages and posted
     * runnables), then queues message 4096 with the position in arg1, which fires after 500 ms.
     * Out-of-range positions, including −1 from the scroll listener, are ignored.
     */
    private fun scheduleItemPlay(i: Int) {
        if (i < 0 || i >= multiclassAdapter.holderList.size) return
        multiclassAdapter.holderList[i].let { nv ->
            Tag.log(
                "${StringDecoder.decode("")}$i${StringDecoder.decode("")}${nv?.wallpaper?.wallpaperName}"
            )
            handler.removeCallbacksAndMessages(null)
            handler.sendMessageDelayed(handler.obtainMessage(4096, i, 0, nv), 500)
        }
    }

    private fun openListAct(type: MulticlassWallpaperListAct.PostType) {
        // Passes the index of the last adapter slot (the add tile), which equals the number of
        // real items; an empty adapter gives 0 rather than −1.
        val index = (multiclassAdapter.data.size - 1).takeIf { it >= 0 } ?: 0
        Intent(this, MulticlassWallpaperListAct::class.java).apply {
            putExtra(
                MulticlassWallpaperListAct.getKey(),
                type.code
            )
            putExtra(StringDecoder.decode(""), index)
        }.let { startActivity(it) }
    }

    private fun onAddItemClick(adapter: MulticlassAdapter, view: View, i: Int) {
        // Only the add tile reacts to clicks; it opens the recommendation dialog, and taps on real
        // wallpapers do nothing here.
        if (adapter.data[i].isOccupy) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(this)
                .setCancelable(true)
                .setView(RecommendWallpaperDialog(this))
                .show()
        }
    }

    private fun setMultiModeListVisible(visible: Boolean) {
        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result 50005 shows the success screen only if the user is now logged in; other results
        // are ignored.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isLoggedIn(this)) {
                showSetResult()
            }
        }
    }

    override fun onBackPressed() {
        // Unsaved edits open a dialog whose first action leaves the screen and whose second starts
        // the same set flow as tvSet.
        if (hasChanged) {
            MakeSure4UseMulticlassWallpaperDialog.show(
                this,
                { super.onBackPressed() },
                { trySetWallpaper() }
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering stops the two onMessageEvent subscribers from running after the screen is
        // gone.
        EventBus.getDefault().unregister(this)

        exoPlayer.release()

        // Drops queued play messages so the handler can't call playItem on the released player.
        handler.removeCallbacksAndMessages(null)

        // 执行注册的回调
        destroyCallback.invoke()
        // 清除回调
        destroyCallback = {}
    }

    /**
     * Already delivered on the main thread, and runOnUiThread then runs the block inline. Each
     * call marks the screen as changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dn: WallPaperList) {
        runOnUiThread {
            try {
                hasChanged = true

                Tag.log(StringDecoder.decode("") + dn)

                val newData = dn.wallPapers

                // -1 减去最后一个 “添加图标”
                if ((newData.size + multiclassAdapter.data.size - 1) > 10) {
                    // Rejects the whole batch when it would push the real count past 10: 8
                    // wallpapers plus the tile (size 9) with 3 new gives 3 + 9 − 1 = 11, so
                    // nothing is added.
                    return@runOnUiThread
                }

                multiclassAdapter.data.apply {
                    // Holds the tile's old slot, where the first new item lands, so the scroll
                    // below moves to the start of the new batch.
                    val position = size - 1
                    // Inserting at size − 1 keeps the add tile last.
                    addAll(size - 1, newData)
                    // After the insert, size − 1 is the number of real items, e.g. 8 + 3 new gives
                    // 11 − 1 = 11 minus the tile... 11 entries before the tile.
                    currentIndex = size - 1
                    multiclassAdapter.notifyDataSetChanged()
                    rcvList.smoothScrollToPosition(position)
                }

                // Broadcasts the new count so other screens can keep their limit checks in step.
                EventBus.getDefault().post(CountData(currentIndex))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun initView() {
        super.initView()

        // PagerSnapHelper snaps one card at a time, so when scrolling goes idle one card is fully
        // visible for the scroll listener to play.
        rcvList.apply {
            layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalDecoration())
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = multiclassAdapter
        }

        rcvMultiModeList.apply {
            layoutManager = LinearLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            adapter = autoModeAdapter
        }

        // These four modes are the ones AutoModeListAdapter.getSelectedMode can return; position 0
        // (DOUBLE_CLICK) is the default.
        autoModeAdapter.setList(listOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))
        cbVoice.setCheck(!WallPaperModuleHelper.isVoiceEnabled())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())

        // Shows the mode row only when auto mode is on. Then the gallery scrolls to size − 2, the
        // last real wallpaper before the add tile: 3 wallpapers plus the tile gives position 2,
        // and a list holding only the tile gives 0.
        setMultiModeListVisible(cbAutoMode.isCheck())

        (wallpaperList.size - 2)
            .coerceAtLeast(0)
            .also { rcvList.smoothScrollToPosition(it) }
    }

    override fun initListeners() {
        super.initListeners()

        tvCourse.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            CourseDialogHelper.showMulticlassWallpaper(this)
        }

        imgCol.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openListAct(MulticlassWallpaperListAct.PostType.COL)
        }

        imgDown.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openListAct(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }

        imgHistory.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
            openListAct(MulticlassWallpaperListAct.PostType.HISTORY)
        }

        multiclassAdapter.apply {
            // Every click goes to onAddItemClick, which ignores everything except the add tile.
            setOnItemClickListener { adapter, view, i -> onAddItemClick(adapter as MulticlassAdapter, view, i) }

            callback = object : Callback3<Int> {
                // Moves the adapter's current slot to i, decrements the shared count, and after
                // 500 ms asks to play position i.
                override fun call(i: Int) {
                    multiclassAdapter.setCurrentIndex(i)
                    // Keeps currentIndex one lower each time the adapter fires this callback;
                    // checkCount and later CountData posts use the lowered value.
                    currentIndex--

                    handler.postDelayed({ scheduleItemPlay(i) }, 500)
                }
            }
        }

        tvSet.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            trySetWallpaper()
        }

        imgBack.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            onBackPressed()
        }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The synthetic view can be null once the layout is gone; the early return
                    // avoids using a dead view.
                    if (rcvList == null) return
                    // The cast assumes GalleryLayoutManager is a LinearLayoutManager. The result
                    // is −1 when no card is fully visible, and scheduleItemPlay ignores that.
                    val index = (rcvList.layoutManager as LinearLayoutManager)
                        .findLastCompletelyVisibleItemPosition()
                    scheduleItemPlay(index)
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, i: Int) {
                super.onMediaItemTransition(mediaItem, i)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlayerError(e: PlaybackException) {
                super.onPlayerError(e)
                Tag.log(StringDecoder.decode("") + e.errorCodeName)
            }

            // Only STATE_READY matters here: the cover over the current item is hidden once a
            // frame can be shown, so a blank view never shows between cover and video.
            override fun onPlaybackStateChanged(i: Int) {
                super.onPlaybackStateChanged(i)

                when (i) {
                    Player.STATE_READY -> {
                        Tag.log(StringDecoder.decode(""))
                        currentItem
                            ?.holder
                            ?.itemView
                            ?.findViewById<ImageView>(R.id.imgCover)
                            ?.visibility = View.GONE
                    }
                }
            }

            // The real size is known only once the media is read, so the centre-crop is applied
            // here using the view's current measured size.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                currentItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)
                    ?.let {
                        applyVideoTransform(
                            it,
                            it.measuredWidth.toFloat(),
                            it.measuredHeight.toFloat(),
                            videoSize.width.toFloat(),
                            videoSize.height.toFloat()
                        )
                    }
            }
        })

        autoModeAdapter.setOnItemClickListener { _, _, i ->
            hasChanged = true

            // Redrawing every row lets the old and the new selection swap their backgrounds.
            autoModeAdapter.apply {
                setSelectedPosition(i)
                notifyDataSetChanged()
            }
        }

        cbVoice.setOnClickListener {
            hasChanged = true

            // The checkbox doesn't toggle itself; the new state is computed, tracked and then set
            // here.
            val checked = !cbVoice.isCheck()
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (checked) "" else "")
                )
            )
            cbVoice.setCheck(checked)
        }

        cbAutoMode.setOnClickListener {
            hasChanged = true

            var des = ""
            // Reads the selected mode's text for tracking; an out-of-range selection leaves des
            // empty instead of crashing.
            try {
                des = autoModeAdapter.data[autoModeAdapter.getSelectedPosition()].des
            } catch (_: Exception) {
            }

            val checked = !cbAutoMode.isCheck()
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (checked) "" else ""),
                    des
                )
            )
            cbAutoMode.setCheck(checked)
            // Uses the state just set, so the mode row follows the checkbox at once.
            setMultiModeListVisible(cbAutoMode.isCheck())
        }
    }

    override fun initData() {
        super.initData()
        // Gives the adapter the list built in initParams, which ends with the add tile that the
        // add and limit logic rely on.
        multiclassAdapter.setList(wallpaperList)
    }

    override fun onStart() {
        super.onStart()

        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                target = StringDecoder.decode("")
            )
        )
    }

    override fun initParams() {
        super.initParams()

        // Registered here and unregistered in onDestroy, so both subscribers are live for the
        // screen's whole life.
        EventBus.getDefault().register(this)

        // Community launches show only the passed list; every other tag merges the saved set with
        // an optional incoming bean.
        if (getPageTag() == PageTag.VIDEO_COMMUNITY) {
            loadListFromExtra()
        } else {
            loadInitialData()
        }
    }

    /**
     * 检测壁纸设置结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(fn: ChangeResult) {
        // Failed results are ignored, so hasChanged stays true and the back confirmation still
        // appears.
        if (!fn.isChangeSuccessful) return

        showSetResult()
    }

    private fun showSetResult() {
        // Clearing the flag means leaving after a successful set skips the confirm dialog.
        hasChanged = false

        WallPaperModuleHelper.launchSetResult(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            getPageTag()
        )
    }

    /**
     * Single-choice list of auto-change modes, where the selection is just a stored position with
     * no per-item state.
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        /**
         * Starts at 0, so getSelectedMode returns the first listed mode until the user picks
         * another.
         */
        private var selectedPosition: Int = 0

        fun getSelectedPosition(): Int = selectedPosition

        override fun convert(holder: BaseViewHolder, mode: AutoMode) {
            holder.itemView.findViewById<TextView>(R.id.tvDes).apply {
                text = mode.des
                // Compares layoutPosition with the stored selection, so only that row is
                // highlighted; other rows get the plain background.
                if (holder.layoutPosition == selectedPosition) {
                    setBackgroundResource(R.drawable.bg_common_button_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }

        fun setSelectedPosition(i: Int) {
            selectedPosition = i
        }

        /**
         * Throws if selectedPosition is outside data; doSetWallpaper calls it only while auto mode
         * is on, after the four modes were set in initView.
         */
        fun getSelectedMode(): AutoMode = data[selectedPosition]
    }
}
