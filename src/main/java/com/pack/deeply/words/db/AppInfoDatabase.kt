package com.pack.deeply.words.db

import androidx.room.RoomDatabase
import converters.AppContext
import app.common.AppHelper

abstract class AppInfoDatabase : RoomDatabase() {
    companion object {
        init {
            val builder = AppContext.databaseBuilder(
                AppHelper.appContext(),
                AppInfoDatabase::class.java,
                "app_info_database"
            )
            // Builder fields named by single letters are set here exactly as shown; their meaning
            // is not visible from this code.
            builder.j = true
            builder.c()
            builder.m = false
            builder.n = true
            // The built database is held only in this local, so nothing outside this block keeps
            // it.
            val database = builder.b() as AppInfoDatabase
        }
    }
}
