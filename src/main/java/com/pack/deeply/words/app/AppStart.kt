/*
 * An androidx.startup initializer that makes the startup library run CoreStart before it, then
 * starts its own work in a coroutine that runs off the main thread.
 */
package com.pack.deeply.words.app

import android.content.Context
import androidx.startup.Initializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// 异步 - 初始化一些
class AppStart : Initializer<Unit> {
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(CoreStart::class.java)
    }

    override fun create(context: Context) {
        appScope.launch {
        }
    }

    /**
     * Created on first use, so no scope exists until create runs; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val appScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
}
