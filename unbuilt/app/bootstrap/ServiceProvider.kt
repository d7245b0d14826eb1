// Branches of app/bootstrap/ServiceProvider.invoke() that nothing in the app reaches (only indexes 1, 6 and
// the scope indexes are used) and that need sing-box-for-android internals (SingBoxApplication/ProfileManager/
// Settings lazy fields), a DataRepository and a no-arg store no served package or project class has.
// Moved verbatim from the `when (index)` of ServiceProvider.invoke().
            10 -> return PreferenceStore()
            11 -> {
                // The store name is fixed. Changing it opens a different preferences file, so
                // values saved under the old name are not found.
                val appContext = AppContextProvider.get()
                // Mode 0 is Context.MODE_PRIVATE.
                return appContext.getSharedPreferences("ufo_app_data_store", 0)
            }
            12 -> return DataRepository.getInstance(AppContextProvider.get())
            /**
             * Indexes do not follow letter order (13 is d, 17 is a), so match each case by its
             * index, not its accessor.
             */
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
            /**
             * Any index not listed, including negatives and 29 or more, reaches the else branch
             * below.
             */
            28 -> return io.nekohasekai.sfa.database.Settings.i()
            else -> return io.nekohasekai.sfa.database.Settings.h()
