package ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import app.runtime.ListenerRegistry
import compat.CompatActivity
import edgetoedge.BarStyle
import edgetoedge.DarkModeDetector
import edgetoedge.EdgeToEdgeApi26
import edgetoedge.EdgeToEdgeApi28
import edgetoedge.EdgeToEdgeApi29
import edgetoedge.EdgeToEdgeApi30
import edgetoedge.EdgeToEdgeDefaults
import edgetoedge.EdgeToEdgeLegacy
import ui.binding.ViewBinding

abstract class BaseActivity : CompatActivity() {
    protected var binding: ViewBinding? = null
    protected val className: String = javaClass.name

    open fun onPreSetContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge: transparent status bar, default scrims behind the navigation bar.
        val detectDarkMode = DarkModeDetector.INSTANCE
        val statusBarStyle = BarStyle(0, 0, detectDarkMode)
        val navigationBarStyle = BarStyle(
            EdgeToEdgeDefaults.LIGHT_SCRIM,
            EdgeToEdgeDefaults.DARK_SCRIM,
            detectDarkMode
        )
        val decorView: View = window.decorView
        // Both flags come from the same detector on the same resources, so they always agree.
        val statusBarIsDark: Boolean = detectDarkMode(decorView.resources)
        val navigationBarIsDark: Boolean = detectDarkMode(decorView.resources)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the newest implementation the running SDK level supports, and the legacy one below
        // 26.
        val edgeToEdge: a_2 = if (sdkInt >= 30) {
            EdgeToEdgeApi30()
        } else if (sdkInt >= 29) {
            EdgeToEdgeApi29()
        } else if (sdkInt >= 28) {
            EdgeToEdgeApi28()
        } else if (sdkInt >= 26) {
            EdgeToEdgeApi26()
        } else {
            EdgeToEdgeLegacy()
        }
        edgeToEdge.o(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        edgeToEdge.d(window)
        // The binding is stored before onPreSetContent, initData and initViews run, so those hooks
        // can read it.
        setContentView(createBinding().also { this.binding = it }.root)
        onPreSetContent()
        initData(savedInstanceState)
        initViews()
        // A back press finishes the activity through this registered callback.
        ListenerRegistry.addBackCallback(onBackPressedDispatcher) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the view tree is not held after destruction; later reads see null.
        binding = null
    }

    protected abstract fun createBinding(): ViewBinding
    protected abstract fun initViews()
    protected abstract fun initData(savedInstanceState: Bundle?)
}
