/*
 * A bottom popup offers a three-column grid of wallpaper-making options. Tapping one asks
 * PermissionHelper2 for permission, and only when it is granted does openMakeActivity match the
 * item's name to start an image or video picker for a chosen target activity. The picker reports
 * back through MediaSelectedListener, and startMakeActivities then turns each picked LocalMedia
 * into a MakeWallpaperParameters extra, launches the target screen and closes the popup. The
 * grid's adapter is built lazily from dataList the first time onCreate reads it.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback3
import unnamed.MakeType
import unnamed.MediaPicker
import unnamed.PermissionHelper2
import unnamed.StringDecoder

class MakeWallpaperDialog(_activity: Activity) : BaseBottomPopupView(_activity) {
    /**
     * Kept as the context for permission checks, pickers and the intents that open the make
     * screens.
     */
    var activity: Activity = _activity
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }


    /**
     * Each entry's name is both the label shown in the grid and the key that openMakeActivity
     * matches on, so a changed name needs the matching branch changed too. List order sets grid
     * order: six entries in three columns make two rows.
     */
    var dataList: MutableList<Adapter.WallpaperMakeItem> = arrayListOf(
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_dongtai),
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_qq),
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_jingtai),
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_gravity),
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_finger),
        Adapter.WallpaperMakeItem(StringDecoder.decrypt(""), R.mipmap.ic_make_battery),
    )

    /**
     * Built on first access, which happens in onCreate, and filled from dataList at that moment.
     */
    val adapter: Adapter by lazy {
        Adapter().apply {
            setList(dataList)
        }
    }

    /**
     * Carries the picker result into startMakeActivities: the request's type picks the branch, and
     * classStr is the activity to open.
     */
    inner class MediaSelectedListener : Callback3<MediaPicker.PickRequest> {
        override fun call(request: MediaPicker.PickRequest) {
            startMakeActivities(request.type, request.classStr, request.list)
        }
    }

    // Opens the make screen once for every picked media item
    private fun startMakeActivities(type: Int, startClass: Class<*>, list: ArrayList<LocalMedia>) {
        val activity = this@MakeWallpaperDialog.activity
        // Only the image and video types match, and both build the same parameters. Any other type
        // starts nothing, but the popup is still dismissed below.
        when (type) {
            MakeType.imageType() -> {
                list.forEach {
                    val data = MakeWallpaperParameters()
                    data.setId(it.id.toString())
                    data.setPath(it.path)
                    // The file name is built from the media id, the device id, the current time
                    // and an extension taken from the MIME type.
                    data.setName(buildFileName(it.id, it.mimeType))
                    data.setSize(it.size)
                    data.setMimeType(it.mimeType)
                    Intent(activity, startClass).run {
                        putExtra(StringDecoder.decrypt(""), data)
                        activity.startActivity(this)
                    }
                }
            }

            MakeType.videoType() -> {
                list.forEach {
                    val data = MakeWallpaperParameters()
                    data.setId(it.id.toString())
                    data.setPath(it.path)
                    data.setName(buildFileName(it.id, it.mimeType))
                    data.setSize(it.size)
                    data.setMimeType(it.mimeType)
                    Intent(activity, startClass).run {
                        putExtra(StringDecoder.decrypt(""), data)
                        activity.startActivity(this)
                    }
                }
            }
        }
        // Runs after every launch, and also when the list is empty or the type matched no branch.
        dismiss()
    }

    /**
     * The extension comes from MimeTypeMap. For an unknown MIME type it is null, and
     * StringBuffer.append then writes the text "null". For example, media id 42 starts the name
     * with "42_".
     */
    private fun buildFileName(setId: Long, mimeType: String): String {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append("${setId}_")
                .append(DeviceInformation.getDeviceId())
                .append(StringDecoder.decrypt(""))
                .append(System.currentTimeMillis())
                .append(StringDecoder.decrypt(""))
                .append(ext)
                .toString()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcvList).run {
            // Three columns, so the six options fill two rows.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@MakeWallpaperDialog.adapter
        }
        // The position indexes the adapter's current data. Any exception from the lookup or the
        // permission request is caught here and goes no further.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                val data = adapter.data.get(position)
                requestPermission(data)
            } catch (_: Exception) {}
        }
    }

    /**
     * The make flow continues only from onGranted. On denial the callback does nothing, so the
     * popup simply stays open.
     */
    private fun requestPermission(item: Adapter.WallpaperMakeItem) {
        PermissionHelper2.checkPermission(activity, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                item.let { data ->
                    openMakeActivity(data)
                }
            }
            override fun onDenied() {

            }
        })
    }

    private fun openMakeActivity(data: Adapter.WallpaperMakeItem) {
        // The first branch whose decoded text equals the item's name wins. With no else branch, a
        // name that matches nothing opens no picker. Image pickers lead to the Chargeo, Magic,
        // Landing and Picture screens, and video pickers lead to the Video and WeChat screens.
        when (data.name) {
            StringDecoder.decrypt("") -> {
                MediaPicker.pickImages(StringDecoder.decrypt(""), activity, MakeChargeoActivity::class.java, MediaSelectedListener())
            }

            StringDecoder.decrypt("") -> {
                MediaPicker.pickVideos(StringDecoder.decrypt(""), activity, MakeVideoActivity::class.java, MediaSelectedListener())
            }

            StringDecoder.decrypt("") -> {
                MediaPicker.pickImages(StringDecoder.decrypt(""), activity, MakeMagicActivity::class.java, MediaSelectedListener())
            }

            StringDecoder.decrypt("") -> {
                MediaPicker.pickImages(StringDecoder.decrypt(""), activity,  MakeLandingActivity::class.java, MediaSelectedListener())
            }

            StringDecoder.decrypt("") -> {
                MediaPicker.pickImages(StringDecoder.decrypt(""), activity, MakePictureActivity::class.java, MediaSelectedListener())
            }

            StringDecoder.decrypt("") -> {
                MediaPicker.pickVideos(StringDecoder.decrypt(""), activity, MakeWeChatActivity::class.java, MediaSelectedListener())
            }
        }
    }

    /**
     * Binds each grid cell's icon and label. It starts with null data and is filled later through
     * setList.
     */
    class Adapter : BaseQuickAdapter<Adapter.WallpaperMakeItem, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list, null) {
        override fun convert(holder: BaseViewHolder, item: WallpaperMakeItem) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }

        /**
         * name is both the label and the key matched in openMakeActivity. resId is the mipmap icon
         * shown above it.
         */
        data class WallpaperMakeItem (var name: String, var resId: Int)
    }
}
