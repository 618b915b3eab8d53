/*
 * Shows a pet's name in a centred overlay window that is added through the service's
 * WindowManager. show first closes any window still up, so each PetDialog holds at most one view.
 * Its remove button asks the binder held by PetManager to take the pet off, then closes. close
 * detaches the view only while it is attached, and it forgets the view in every case.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager

/**
 * The small window PetService shows over the screen for a pet: its name, and a button that takes the
 * pet off the screen.
 */
class PetDialog(private val service: PetService) {

    /**
     * This is looked up once, on first use, from the service.
     */
    private val windowManager by lazy { service.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    /**
     * Holds the view now attached, or null when none is shown or addView failed.
     */
    private var view: View? = null

    fun show(petBean: PetBean) {
        close()
        val v = LayoutInflater.from(service).inflate(R.layout.dialog_pet, null)
        v.findViewById<TextView>(R.id.tvPetName)?.text = petBean.wallpaperName ?: ""
        v.findViewById<View>(R.id.tvRemovePet)?.setOnClickListener {
            // If binderRef or its referent is null, the pet is not removed but the window still
            // closes.
            PetManager.binderRef?.get()?.removePet(petBean)
            close()
        }
        v.findViewById<View>(R.id.imgClose)?.setOnClickListener { close() }
        // TYPE_APPLICATION_OVERLAY is used from Android O (API 26) on, and TYPE_PHONE before that.
        // FLAG_NOT_FOCUSABLE lets key input go to the window behind.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.CENTER }
        // addView can throw, for example without overlay permission. view then stays null, so
        // close has nothing to remove.
        try {
            windowManager.addView(v, params)
            view = v
        } catch (e: Exception) {
            view = null
        }
    }

    fun close() {
        // The isAttachedToWindow check keeps removeView from being called for a view the window
        // manager no longer holds.
        view?.let { if (it.isAttachedToWindow) windowManager.removeView(it) }
        view = null
    }
}
