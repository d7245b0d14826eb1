/*
 * Adapts a platform SQLiteStatement to SupportStatement by passing the insert and update/delete
 * calls straight to it; the same delegate also goes to FrameworkSqliteProgram.
 */
package db.sqlite

import android.database.sqlite.SQLiteStatement
import db.support.SupportStatement

class FrameworkSqliteStatement(delegate: SQLiteStatement) :
    SupportStatement,
    FrameworkSqliteProgram(delegate) {
    private val statement: SQLiteStatement = delegate

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }
}
