/*
 * Shows an author's profile screen: a name, a round avatar and a two-tab pager holding that
 * author's video and picture lists. readIntentExtras reads the AuthorBean from the launching
 * Intent and builds both fragments and the pager adapter. initViews then needs that adapter to
 * hook up the pager, fill the header and attach a TabLayoutMediator, which inflates a custom view
 * for each tab. bindListeners restyles those custom views as the selection changes. loadData sends
 * the author name in a count request and writes the returned counts into the tab labels on the UI
 * thread.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_author_user_info.*

import org.json.JSONObject

import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.ImageTransform
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() {
    /**
     * Indexed by tab position in the mediator callback, so its entries must stay in the same order
     * as the fragments added in readIntentExtras.
     */
    private val tabTitles = arrayOf(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
    private var author: AuthorBean? = null
    /**
     * Insertion order fixes tab positions: index 0 is the video list and index 1 is the picture
     * list.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var mediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initViews() {
        super.initViews()
        // Reads the lateinit adapter, so readIntentExtras must already have assigned it; reading
        // it unassigned throws.
        vpMine.adapter = adapter
        // Keeps the other page built while one is shown, so switching between the two tabs does
        // not recreate it.
        vpMine.offscreenPageLimit = 2
        authorName.text = author?.name
        Glide.with(this)
            .load(author?.headUrl ?: "")
            .transform(ImageTransform().circle())
            .into(authorAvatar)
        // Runs once per page when attach() fills the tab strip; each tab gets its own inflated
        // view so the listeners can restyle it independently.
        mediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            view.tag = position
            // Tab 0 starts selected, so it is given the same indicator, colour and bold weight
            // here that onTabSelected applies later.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvTabItem)
                    .setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                view.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            } else {
                view.findViewById<TextView>(R.id.tvTabItem)
                    .setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            }
            tab.customView = view
        }
        // Without attach() the TabLayout is never filled from the pager and no custom views exist
        // for the listeners to restyle.
        mediator.attach()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (author != null) {
            // Both fragments get the author name, or an empty string when the name is null.
            fragments.add(AuthorVideoFragment(author?.name ?: ""))
            fragments.add(AuthorPictureFragment(author?.name ?: ""))
            adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    override fun bindListeners() {
        authorClose.setOnClickListener { v -> finish() }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The listeners only restyle the custom views set by the mediator; a tab without
                // one is skipped.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val colorPrimary: Int = Color.parseColor(StringDecoder.decrypt(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorPrimary)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    }
                }
            }

            // Reverses onTabSelected: it hides the indicator, resets the colour and returns the
            // text to normal weight.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val colorPrimary: Int = Color.parseColor(StringDecoder.decrypt(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(colorPrimary)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun loadData() {
        // The request body below carries only the author name, so without a name there is nothing
        // to ask for.
        if (author == null || author?.name == null) {
            return
        }

        val json = JSONObject().apply {
            put(StringDecoder.decrypt(""), author?.name)
        }

        EventTracker().requestAuthorCounts(json, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response, or a missing or unparsable count field, ends the callback with
                // the tab titles left as they are.
                val map = response?.let {
                    GsonUtils.fromJson<AuthorWallpaperBean>(
                        it.optString(StringDecoder.decrypt("")),
                        AuthorWallpaperBean::class.java
                    )
                } ?: return

                // The tab labels are views, so the counts are written through runOnUiThread.
                runOnUiThread {
                    // Overwrites the title the mediator set. Tab 0 pairs with dynamicCount and tab
                    // 1 with staticCount, matching the video-then-picture fragment order.
                    tbMine.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                        StringDecoder.decrypt("") + map.dynamicCount
                    tbMine.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                        StringDecoder.decrypt("") + map.staticCount
                }
            }

            // On failure the tab titles keep the plain text from tabTitles.
            override fun onFailure(response: JSONObject?) {

            }
        })
    }

    companion object ActivityStarter {
        @JvmField
        val EXTRA_AUTHOR: String = StringDecoder.decrypt("")

        /**
         * Puts the bean in the Intent as a Serializable extra for readIntentExtras to cast back to
         * AuthorBean.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringDecoder.decrypt(""), bean)
            context.startActivity(intent)
        }
    }
}
