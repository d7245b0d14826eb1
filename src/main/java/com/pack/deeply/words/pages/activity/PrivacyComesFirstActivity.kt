/*
 * Shows the privacy text as two tappable regions split at the first "&", each with its own
 * PolicyLinkSpan index, 0 for the text before the "&" and 1 for the text after it. The whole title
 * is also drawn underlined.
 */
package com.pack.deeply.words.pages.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.callbacks.PolicyLinkSpan
import app.databinding.TitleRowBinding

class PrivacyComesFirstActivity : BaseActivity<TitleRowBinding>() {

    override fun inflateBinding(): TitleRowBinding =
        TitleRowBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        val spannable =
            SpannableString(
                getString(
                    R.string.privacy_comes_first_text
                )
            )

        // the text before "&" gets the first link, the text after it the second
        val separatorIndex =
            spannable.indexOf(
                "&"
            )

        // The string must contain "&". With none, indexOf returns -1 and this range ends before it
        // starts.
        spannable.setSpan(
            PolicyLinkSpan(
                this,
                0
            ),
            0,
            separatorIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Starting at separatorIndex + 1 leaves the "&" itself outside both links. For example, in
        // "Privacy & Terms" the "&" sits at index 8, so link 0 covers 0–8 and link 1 covers 9 to
        // the end.
        spannable.setSpan(
            PolicyLinkSpan(
                this,
                1
            ),
            separatorIndex + 1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding
            ?.titleView
            ?.text = spannable

        // The OR keeps the existing paint flags. The underline applies to the whole TextView, not
        // only to the spans.
        binding
            ?.titleView
            ?.paintFlags
            ?.let {
                binding
                    ?.titleView
                    ?.paintFlags =
                    it or Paint.UNDERLINE_TEXT_FLAG
            }
    }

    override fun initData() {}

}
