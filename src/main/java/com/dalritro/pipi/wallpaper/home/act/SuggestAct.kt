/*
 * Feedback form that caps the text at 50 characters, shows a live length counter and sends
 * non-empty text through the presenter. The submit button's background follows whether the field
 * has text. onSubmitSuccess, called back through ListPageView, shows a toast and closes the
 * screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.ListPageView
import unnamed.StringDecoder

class SuggestAct : BaseActivity(), ListPageView {

    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decrypt("")
    }

    override fun initEvent() {
        super.initEvent()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Calling setText here runs this watcher again. Pasting 60 characters keeps the first
            // 50 and moves the cursor to the end, and the second pass, now at 50, updates the
            // counter.
            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                // Input is cut to 50 characters
                if (input.length > 50) {
                    val str1 = input.subSequence(0, 50)
                    edtSuggestInput.setText(str1.toString())
                    edtSuggestInput.setSelection(str1.toString().length)
                } else {
                    // Shows the current length followed by a fixed suffix.
                    tvSuggestNum.text = "${input.length}${StringDecoder.decrypt("")}"
                }
                // Runs in both branches and reads the field again, so after truncation it sees the
                // trimmed text.
                setSubmitBackground(edtSuggestInput.text.toString())
            }
        })
        tvSuggestSubmit.setOnClickListener {
            val input = edtSuggestInput.text.toString()
            // Only an empty field is rejected; text made only of spaces is still sent.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            } else {
                presenter.postSuggest(input)
            }
        }
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
    }

    /**
     * The first drawable is used when there is text, and the second when the field is empty.
     */
    private fun setSubmitBackground(s: String) {
        if (s.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun onSubmitSuccess() {
        Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onRequestFinished(code: Int) {

    }


}
