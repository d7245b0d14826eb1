package com.pack.deeply.words.pages.activity

import android.os.Bundle
import app.adapter.TaggedAdapter
import app.base.BaseActivity

/**
 * Message center screen. It has no observers and no state to restore.
 */
class MessageCenterActivity : BaseActivity<TaggedAdapter>() {

    override fun inflateBinding(): TaggedAdapter = TaggedAdapter.inflate(layoutInflater)
    override fun setupObservers() {
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
