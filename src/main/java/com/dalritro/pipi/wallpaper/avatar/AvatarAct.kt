/*
 * Hosts the avatar screen: start launches this activity from any Context, and initData places an
 * AvatarFragment into the container view of its layout.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

class AvatarAct : BaseActivity() {
    override fun initData() {
        super.initData()
        // commitAllowingStateLoss lets the add run even after the activity state has been saved,
        // at the cost of the transaction not being restored.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AvatarAct::class.java)
            context.startActivity(intent)
        }
    }

}
