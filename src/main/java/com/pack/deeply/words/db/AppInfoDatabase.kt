package com.pack.deeply.words.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import ui.motion.AppContext

abstract class AppInfoDatabase : RoomDatabase() {
    /** Called by the open delegate (dbopen.OpenCallback) once the file is open, as Room's generated code does. */
    fun onOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    companion object {
        /** The database built below; Room opens it on first use. */
        val database: AppInfoDatabase

        init {
            val builder = Room.databaseBuilder(
                AppContext.getApplication(),
                AppInfoDatabase::class.java,
                "app_info_database"
            )
            builder.allowMainThreadQueries()
            builder.fallbackToDestructiveMigration()
            database = builder.build()
        }
    }
}
