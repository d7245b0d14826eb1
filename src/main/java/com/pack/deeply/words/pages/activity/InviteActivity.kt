package com.pack.deeply.words.pages.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.viewbinding.ViewBinding
import ui.activity.BaseActivity
import base.DebouncedClickListener
import com.pack.deeply.words.R
import app.databinding.ScrollCardBinding

class InviteActivity : BaseActivity<ViewBinding>() {
    override fun inflateBinding(): ViewBinding {
        return ScrollCardBinding.inflate(layoutInflater)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        val language = getString(R.string.title_language)
        val note = getString(R.string.title_note)
        val appName = getString(R.string.title_app_name)
        val titleText = SpannableString(getString(R.string.invite_title_text))
        // indexOf returns -1 when the word is absent from the translated title, so each word in
        // R.string.title_language and R.string.title_note must appear verbatim in every locale's
        // title.
        titleText.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), titleText.indexOf(language), titleText.indexOf(language) + language.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleText.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), titleText.indexOf(note), titleText.indexOf(note) + note.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val subtitle = SpannableString(getString(R.string.access_awaits_text))
        // The span runs from the first occurrence of the app name to the end of the string, so any
        // text after the name is coloured too.
        subtitle.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), subtitle.indexOf(appName), subtitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        (binding as ScrollCardBinding?)?.apply {
            titleView.text = titleText
            subtitleView.text = subtitle
            imageView.setOnClickListener { onBack() }
            // taps within 2 seconds of the previous one are ignored
            linearContainer.setOnClickListener(DebouncedClickListener({
                // The chooser lets the user pick the sharing app; its title is
                // R.string.invite_using.
                startActivity(Intent.createChooser(Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // The shared text is the app name, a newline, then the store link for this
                    // package name.
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.title_app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + packageName)
                }, getString(R.string.invite_using)))
            }, linearContainer, 2000L))
        }
    }

    override fun initViews() {
    }
}
