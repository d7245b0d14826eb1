/*
 * Checks the Room-backed AppInfoDatabase at the SQL level: it takes the singleton's writable
 * SQLite handle, inserts an `appinfo` row with raw SQL, reads its name back by package, then lets
 * Room's clearAllTables empty the table and confirms a row count of zero.
 */
package com.pack.deeply.words.db

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInfoDatabaseTest {
    @Test
    fun opensOnRoomStoresAnAppinfoRowAndClearsIt() {
        val database = AppInfoDatabase.database
        val db = database.openHelper.writableDatabase
        assertTrue(database.isOpen)
        // Values are bound as arguments, so the `type` column receives the string "2".
        db.execSQL("INSERT INTO `appinfo` (`packageName`, `type`, `name`) VALUES (?, ?, ?)", arrayOf("com.example.mail", "2", "Mail"))
        db.query("SELECT `name` FROM `appinfo` WHERE `packageName` = ?", arrayOf("com.example.mail")).use {
            assertTrue(it.moveToFirst())
            assertEquals("Mail", it.getString(0))
        }
        // Room clears every table through its own API; the same raw handle is then reused to prove
        // the table is empty.
        database.clearAllTables()
        db.query("SELECT COUNT(*) FROM `appinfo`").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }
}
