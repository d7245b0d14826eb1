/*
 * Shows either the privacy policy or the terms of service as formatted HTML in the title view. The
 * choice depends on the launching intent's "type" extra.
 */
package com.pack.deeply.words.pages.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.databinding.ScrollTitleBinding
import text.HtmlFormatter

class PrivacyPolicyActivity : BaseActivity<ScrollTitleBinding>() {

    override fun inflateBinding(): ScrollTitleBinding =
        ScrollTitleBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        // A missing extra or any value other than "privacy_policy" selects the terms of service.
        val condition =
            intent.getStringExtra("type") ==
                    "privacy_policy"

        val policyHtml =
            if (condition)
                getString(R.string.privacy_policy_html)
            else
                getString(R.string.terms_of_service_html)

        // From API 24 the text goes through HtmlFormatter. Older versions use the deprecated
        // one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding
                ?.titleView
                ?.text =
                HtmlFormatter.fromHtml(
                    policyHtml
                )
        } else {
            @Suppress("DEPRECATION")
            binding
                ?.titleView
                ?.text =
                Html.fromHtml(
                    policyHtml
                )
        }
    }

    override fun initData() {}

}
