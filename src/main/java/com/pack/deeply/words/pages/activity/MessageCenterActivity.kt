/*
 * Shows the message-center layout through BaseActivity's view binding, and adds no observers and
 * restores no saved state.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import app.databinding.MessageCenterBinding
import ui.activity.BaseActivity

class MessageCenterActivity : BaseActivity<MessageCenterBinding>() {

    override fun inflateBinding(): MessageCenterBinding = MessageCenterBinding.inflate(layoutInflater)
    override fun setupObservers() {
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }
}
