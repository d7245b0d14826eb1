package com.pack.deeply.words

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.auth.ServerRepository
import app.common.AppHelper
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (mvn ... -Dtest=StartApp): runs the backend stand-in on this machine, starts the app from
 * its manifest under Robolectric, waits for MainActivity, prints the texts it shows and saves the screen as a PNG
 * (app/target/start-screen.png) where Robolectric's native graphics works. With -Dstart.connect=true it first taps the
 * home tab's connect button, allows the VPN consent and runs the service, so the screen shows the connected home tab.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = BackendServer.start(0)
        // The app's API base is this system property, set before the app starts so its first
        // requests reach this server.
        System.setProperty("api.base.url", "http://127.0.0.1:${backend.port()}")
        try {
            val main = AppStart.untilMainActivity()
            // Reads -Dstart.connect; if it is absent or anything but true, this is false.
            if (java.lang.Boolean.getBoolean("start.connect")) {
                AppStart.answer(main, allow = true) // the home tab's notification prompt
                AppStart.connect(main)
                // A condition that never holds: this only runs the looper and real time for 2 s,
                // so the connected state is drawn.
                AppStart.until(2_000L) { false }
            }
            val root = main.window.decorView
            println("Screen: ${main.javaClass.simpleName}, tabs ${main.titles}, selected ${main.binding!!.tabLayout.selectedTabPosition}")
            AppStart.visibleTexts(root).forEach { println("  text: $it") }
            println("Backend calls: ${backend.calls}")
            backend.users.values.forEach { println("Registered user: uid ${it.uid}, token ${it.token}; the app's token: ${AppHelper.userToken}") }
            println("Server list: ${ServerRepository.servers.map { "${it.name} ${it.ip}" }}")
            // The path is relative to the working directory of the test run.
            savePng(root, File("target/start-screen.png"))
        } finally {
            backend.stop()
        }
    }

    private fun savePng(root: View, file: File) {
        // Any failure, such as missing native graphics, is printed and does not fail the run.
        runCatching {
            // A root that was never laid out has size 0; 1080 x 1920 is used then, so createBitmap
            // gets a positive size.
            val width = root.width.takeIf { it > 0 } ?: 1080
            val height = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("PNG: ${file.absolutePath}")
        }.onFailure { println("No PNG (native graphics unavailable: ${it.message})") }
    }
}
