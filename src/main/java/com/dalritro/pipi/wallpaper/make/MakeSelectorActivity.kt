/*
 * Offers six wallpaper-making tiles and routes the user from a tile tap to the matching editor
 * screen. setListeners gives each tile a click handler that first checks permissions through
 * PermissionHelper2 and, once granted, opens MediaPicker for images or videos with that tile's
 * target activity class. MediaPicker reports back through a SelectionCallback, which hands the
 * type, class and selected items to onMediaSelected. That method wraps each picked item in a
 * MakeWallpaperParameters extra and starts the target activity. Analytics events are sent when the
 * screen starts and when it is closed.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.MakeType
import unnamed.MediaPicker
import unnamed.PermissionHelper2
import unnamed.StringDecoder

/**
 * Fills in the hooks declared by OnResultCallbackListener: layout id, tile binding, listeners,
 * cancel and media result.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

  override fun onMediaSelected(
    type: Int,
    target: Class<*>,
    medias: ArrayList<LocalMedia>
  ) {
    // Only the image and video types from MakeType are handled, so a result with any other type
    // starts nothing.
    if (type == MakeType.imageType()) {
      // Each selected item gets its own launch, so picking three images starts the target activity
      // three times.
      for (m in medias) {
        val parameters = MakeWallpaperParameters()
        parameters.setId(m.id.toString())
        parameters.setPath(m.path)
        // The name is built from the picker's id and mime type, not from the file's own name on
        // disk.
        parameters.setName(buildFileName(m.id, m.mimeType))
        parameters.setSize(m.size)
        parameters.setMimeType(m.mimeType)
        val pipeIntent = Intent(this@MakeSelectorActivity, target)
        // The parameters object travels as an intent extra under a decoded key, so the target
        // activity must read it back with the same key.
        pipeIntent.putExtra(
          StringDecoder.decrypt("")
          , parameters
        )
        this@MakeSelectorActivity.startActivity(pipeIntent)
      }
    } else if (type == MakeType.videoType()) {
      // Builds the same parameters as the image branch; only the MakeType check that leads here
      // differs.
      for (m in medias) {
        val parameters = MakeWallpaperParameters()
        parameters.setId(m.id.toString())
        parameters.setPath(m.path)
        parameters.setName(buildFileName(m.id, m.mimeType))
        parameters.setSize(m.size)
        parameters.setMimeType(m.mimeType)
        val pipeIntent = Intent(this@MakeSelectorActivity, target)
        pipeIntent.putExtra(
          StringDecoder.decrypt("")
          , parameters
        )
        this@MakeSelectorActivity.startActivity(pipeIntent)
      }
    }
  }

  /**
   * Every tile reuses the child ids makeIcon and makeName. Each lookup therefore goes through its
   * tile container first, so it finds that tile's own icon and label rather than the first match
   * in the layout.
   */
  override fun bindItems() {
    findViewById<View>(
      R.id.makeVideo
    ).background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
    findViewById<View>(R.id.makeVideo).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_video_logo)
    findViewById<View>(R.id.makeVideo).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")

    findViewById<View>(
      R.id.makeLanding
    ).background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
    findViewById<View>(R.id.makeLanding).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_landing_logo)
    findViewById<View>(R.id.makeLanding).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")

    findViewById<View>(
      R.id.makeMagic
    ).background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
    findViewById<View>(R.id.makeMagic).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_magic_logo)
    findViewById<View>(R.id.makeMagic).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")

    findViewById<View>(
      R.id.makeWeChat
    ).background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
    findViewById<View>(R.id.makeWeChat).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_wechat_logo)
    findViewById<View>(R.id.makeWeChat).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")

    findViewById<View>(
      R.id.makeCharge
    ).background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
    findViewById<View>(R.id.makeCharge).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_charge_logo)
    findViewById<View>(R.id.makeCharge).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")

    findViewById<View>(
      R.id.makePicture
    ).background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
    findViewById<View>(R.id.makePicture).findViewById<ImageView>(
      R.id.makeIcon
    ).setBackgroundResource(R.mipmap.make_picture_logo)
    findViewById<View>(R.id.makePicture).findViewById<TextView>(
      R.id.makeName
    ).text = StringDecoder.decrypt("")
  }

  override fun setListeners() {

    // The makeVideo and makeWeChat tiles open the video picker. The picture, charge, magic and
    // landing tiles open the image picker.
    findViewById<View>(R.id.makeVideo).setOnClickListener {
      // The picker opens only from onGranted, so media selection never starts before the
      // permission check passes.
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickVideos(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakeVideoActivity::class.java, SelectionCallback()
          )
        }

        // When permission is refused, the tap returns without opening a picker or changing the
        // screen.
        override fun onDenied() {

        }
      })
    }

    findViewById<View>(R.id.makePicture).setOnClickListener {
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickImages(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakePictureActivity::class.java, SelectionCallback()
          )
        }

        override fun onDenied() {

        }
      })
    }

    findViewById<View>(R.id.makeCharge).setOnClickListener {
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickImages(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakeChargeoActivity::class.java, SelectionCallback()
          )
        }

        override fun onDenied() {

        }
      })
    }

    findViewById<View>(R.id.makeWeChat).setOnClickListener {
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickVideos(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakeWeChatActivity::class.java, SelectionCallback()
          )
        }

        override fun onDenied() {

        }
      })
    }

    findViewById<View>(R.id.makeMagic).setOnClickListener {
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickImages(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakeMagicActivity::class.java, SelectionCallback()
          )
        }

        override fun onDenied() {

        }
      })
    }

    findViewById<View>(R.id.makeLanding).setOnClickListener {
      PermissionHelper2.checkPermission(this@MakeSelectorActivity, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
          MediaPicker.pickImages(
            StringDecoder.decrypt("")
            , this@MakeSelectorActivity, MakeLandingActivity::class.java, SelectionCallback()
          )
        }

        override fun onDenied() {

        }
      })
    }

    // The close button finishes the activity and then records an analytics event.
    findViewById<ImageView>(R.id.makeClose).setOnClickListener {
      // finish() only schedules the activity to close, so the tracking call below still runs.
      finish()
      AnalyticsHelper.track2(
        StringDecoder.decrypt("")
        , AnalyticsHelper.buildParams(
          StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")
        )
      )
    }
  }

  // Forwards the picker result to onMediaSelected.
  inner class SelectionCallback : Callback3<MediaPicker.PickRequest> {
    /**
     * Passes the request's type, classStr and list on unchanged, without filtering them.
     */
    override fun call(request: MediaPicker.PickRequest) {
      this@MakeSelectorActivity.onMediaSelected(
        request.type,
        request.classStr,
        request.list
      )
    }
  }

  override fun onStart() {
    super.onStart()
    // Runs on every onStart, so the event fires again each time the user comes back from an editor
    // screen.
    AnalyticsHelper.track2(
      StringDecoder.decrypt("")
      , AnalyticsHelper.buildParams(
        StringDecoder.decrypt(""), StringDecoder.decrypt(""), action = StringDecoder.decrypt("")
      )
    )
  }

  /**
   * Left empty, so a cancel reported by the base class has no effect here.
   */
  override fun onCancel() {
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_make_selector
  }

  /**
   * Builds the file name from the id, the device id, decoded separators, the current time in
   * milliseconds and an extension taken from the mime type. For example, id 42 with "image/jpeg"
   * starts with "42_" plus the device id, and ends with the timestamp, a separator and "jpg".
   */
  private fun buildFileName(
    pictureId: Long,
    mimeType: String
  ): String {
    // getExtensionFromMimeType returns null for a mime type it does not know, and StringBuffer
    // then appends the text "null" as the extension.
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    val buffer = StringBuffer()
    buffer
      .append(pictureId.toString() + "_")
      .append(DeviceInformation.getDeviceId())
      .append(StringDecoder.decrypt(""))
      .append(System.currentTimeMillis())
      .append(StringDecoder.decrypt(""))
      .append(extension)
    return buffer.toString()
  }
}
