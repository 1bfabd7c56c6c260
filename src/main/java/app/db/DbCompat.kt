/*
 * Gives fixed answers for two SupportSQLiteDatabase operations, whatever database is passed:
 * executing SQL always fails, and write-ahead logging is always reported as off.
 */
package app.db

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SupportSQLiteDatabase 的兼容桥接方法
 */
object DbCompat {
    /**
     * 不支持此操作，总是抛出 UnsupportedOperationException。
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun execSql(db: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") args: Array<out Any?>?) {
        throw UnsupportedOperationException()
    }

    /**
     * 始终返回 false。
     */
    @JvmStatic
    fun isWriteAheadLogging(@Suppress("UNUSED_PARAMETER") db: SupportSQLiteDatabase?): Boolean = false
}
