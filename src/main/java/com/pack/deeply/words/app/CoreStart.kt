/*
 * A startup initializer with no dependencies, so it can run first; SoApplication also requests it
 * directly.
 */
package com.pack.deeply.words.app

import androidx.startup.Initializer

// 同步- 核心内容最优先进行初始化
class CoreStart : Initializer<Unit> {
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    override fun create(context: android.content.Context) {
    }
}
