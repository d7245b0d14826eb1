package app.auth

import android.os.Bundle

/** 事件 Bundle 注入来源标记 */
internal val BundleOriginSetter: (Bundle) -> Unit = { b -> b.putString("origin", "backend") }
