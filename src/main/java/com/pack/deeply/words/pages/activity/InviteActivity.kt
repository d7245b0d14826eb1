/*
 * Shows an invite screen with primary-coloured highlights in its title and subtitle, where the
 * image and the container each start a share through InviteShareClickListener, with argument 0 for
 * the image and 1 for the container. Only the container tap goes through DebouncedClickListener.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.viewbinding.ViewBinding
import ui.activity.BaseActivity
import app.callbacks.InviteShareClickListener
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
        // Only the first occurrence of each word is coloured. Both words must appear in the title
        // text, since indexOf returns -1 when a word is absent and setSpan then rejects the
        // negative start.
        titleText.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), titleText.indexOf(language), titleText.indexOf(language) + language.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleText.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), titleText.indexOf(note), titleText.indexOf(note) + note.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val subtitle = SpannableString(getString(R.string.access_awaits_text))
        // The colour runs from the app name to the end of the string. With the name at index 12 of
        // a 40-character subtitle, characters 12 to 39 are coloured.
        subtitle.setSpan(ForegroundColorSpan(getColor(R.color.color_primary)), subtitle.indexOf(appName), subtitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        (binding as ScrollCardBinding?)?.apply {
            titleView.text = titleText
            subtitleView.text = subtitle
            imageView.setOnClickListener(InviteShareClickListener(this@InviteActivity, 0))
            // taps within 2 seconds of the previous one are ignored; the share sends the user's invite link and code
            linearContainer.setOnClickListener(DebouncedClickListener({
                InviteShareClickListener(this@InviteActivity, 1).onClick(linearContainer)
            }, linearContainer, 2000L))
        }
    }

    override fun initViews() {
    }
}
