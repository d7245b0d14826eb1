/*
 * Shows a fixed failure screen. Four text views get their strings styled with two fonts, the image
 * view leads back, and the value view opens a mail composer addressed to a resource address with
 * the app name as the subject.
 */
package com.pack.deeply.words.pages.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.viewbinding.ViewBinding
import ui.activity.BaseActivity
import app.callbacks.CustomTypefaceSpan
import com.pack.deeply.words.R
import app.databinding.HeaderCardBinding
import listener.register

class KillSwitchActivity : BaseActivity<HeaderCardBinding>() {
    override fun inflateBinding(): ViewBinding {
        return HeaderCardBinding.inflate(layoutInflater)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding?.captionView?.apply {
            val captionText = getString(R.string.sysFailRefresh)
            text = captionText.styleText()
        }
        binding?.badgeView?.apply {
            val deviceText = getString(R.string.connection_status)
            text = deviceText.styleText()
        }
        binding?.footerView?.apply {
            val messageText = getString(R.string.networkConnClosed)
            text = messageText.styleText()
        }
        binding?.labelView?.apply {
            val labelText = getString(R.string.pktReqFailed)
            text = labelText.styleText()
        }
        binding?.imageView?.register { onBack() }
        binding?.valueView?.register {
            startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                // ACTION_VIEW with a mailto URI lets the system choose a mail app. If none can
                // handle it, startActivity throws ActivityNotFoundException.
                data = "mailto:${getString(R.string.title_mail_id)}".toUri()
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_app_name))
            })
        }
    }

    override fun initViews() {
    }

    // the first two characters get the bold font, the rest the medium one
    fun String.styleText(): SpannableString {
        return SpannableString(this).apply {
            setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(this@KillSwitchActivity, R.font.inter_bold)!!), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(this@KillSwitchActivity, R.font.inter_medium)!!), 2, this@styleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
