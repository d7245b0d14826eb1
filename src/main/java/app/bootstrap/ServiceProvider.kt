package app.bootstrap

import android.provider.Settings
import app.common.AppHelper
import app.data.DataRepository
import app.instances.ServerInfo
import app.provider.AppContextProvider
import app.storage.PreferenceStore
import B6.G_2
import B6.L_2
import B6.N0_2
import B6.X_2
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MainActivity
import io.nekohasekai.sfa.SingBoxApplication
import io.nekohasekai.sfa.database.ProfileManager

// Each index stands for a separate lazy initializer.
class ServiceProvider(val index: Int) : Function0<Any?> {
    /**
     * Indexes 2, 3 and 8 to 28 return fixed or looked-up values; the rest build a context whose
     * failure mode is the index-specific value passed to CompletionErrorHandler.
     */
    override fun invoke(): Any? {
        when (index) {
            // Index 0 uses handler mode 0, index 1 uses mode 2, and indexes 4 to 7 use modes 3, 4,
            // 5 and 8, so each scope's failures are reported.
            0 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 0))
            1 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 2))
            2 -> {
                val label = AppHelper.application.getString(R.string.auto_select)
                // Builds the entry shown as the automatic choice, with id "fast" and a label from
                // resources so it follows the device language.
                return ServerInfo(null, label, null, "fast", false, null, null, null, null, null)
            }
            // May be null on some devices, so callers must handle a missing id.
            3 -> return Settings.Secure.getString(AppHelper.application.contentResolver, "android_id")
            4 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 3))
            5 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 4))
            6 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 5))
            7 -> return L_2.b(N0_2() + X_2.c + CompletionErrorHandler(G_2.a, 8))
            8 -> {
                val tabKey = MainActivity.DEFAULT_TAB
                // Tab keys line up by position with the icons at index 9; both lists must keep the
                // same order and length.
                return mutableListOf<String>("home", "mine")
            }
            9 -> {
                val tabIcon = MainActivity.DEFAULT_TAB
                return mutableListOf<Int>(R.drawable.tab_selector_home, R.drawable.tab_selector_mine)
            }
            10 -> return PreferenceStore()
            11 -> {
                val appContext = AppContextProvider.get()
                // Mode 0 is Context.MODE_PRIVATE.
                return appContext.getSharedPreferences("ufo_app_data_store", 0)
            }
            12 -> return DataRepository.getInstance(AppContextProvider.get())
            13 -> return SingBoxApplication.d()
            14 -> return SingBoxApplication.h()
            15 -> return SingBoxApplication.b()
            16 -> return SingBoxApplication.c()
            17 -> return SingBoxApplication.a()
            18 -> return SingBoxApplication.e()
            19 -> return SingBoxApplication.g()
            20 -> return ProfileManager.b()
            21 -> return io.nekohasekai.sfa.database.Settings.c()
            22 -> return io.nekohasekai.sfa.database.Settings.e()
            23 -> return io.nekohasekai.sfa.database.Settings.f()
            24 -> return io.nekohasekai.sfa.database.Settings.j()
            25 -> return io.nekohasekai.sfa.database.Settings.d()
            26 -> return io.nekohasekai.sfa.database.Settings.b()
            27 -> return io.nekohasekai.sfa.database.Settings.a()
            28 -> return io.nekohasekai.sfa.database.Settings.i()
            else -> return io.nekohasekai.sfa.database.Settings.h()
        }
    }
}
