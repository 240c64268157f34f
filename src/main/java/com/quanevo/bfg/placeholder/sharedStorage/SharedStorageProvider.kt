/*
 * Shares one SQLite key/value table with other apps through the ContentProvider API. The companion
 * object derives the table name, schema, authority and content URI. Each instance registers two
 * URI shapes: the bare table path, and that path plus one key segment. onCreate only builds the
 * DBHelper, while insert, query, update and delete each open the database, build a WHERE clause
 * from the matched shape and notify the content resolver. For unknown URIs, insert, update and
 * delete throw IllegalArgumentException, and getType returns null.
 */
package com.quanevo.bfg.placeholder.sharedStorage

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.util.Log

// --------------------------------------------------------------------------------------------- //
class SharedStorageProvider : ContentProvider() { // класс доступа к хранилищу данных между приложениями
// --------------------------------------------------------------------------------------------- //
// константы имени provider'а, запросов, таблицы БД
// --------------------------------------------------------------------------------------------- //
    companion object staticFields {
        /**
         * Serves as both the database file name given to DBHelper and the table name in every
         * statement.
         */
        val m_dbName = "shared_storage"
        val m_dbVersion = 1
        /**
         * Because _key is the primary key, insert's replace call overwrites a row that has the
         * same key instead of adding a second one. Each replace writes a fresh row, so _updated
         * takes the current time unless the values supply it.
         */
        val m_dbCreateQuery = "CREATE TABLE IF NOT EXISTS `${m_dbName}` (\n" +
                "  `${dbFields._key}` varchar(255) primary key,\n" +
                "  `${dbFields._value}` varchar(255),\n" +
                "  `${dbFields._updated}` timestamp default current_timestamp\n" +
                ");"
        /**
         * simpleName is the bare class name, so this becomes
         * com.quanevo.ek4.SharedStorageProvider, the authority the matcher checks on every call.
         */
        val AUTHORITY =
            "com.quanevo.ek4.${SharedStorageProvider::class.simpleName}"
        val CONTENT_STR = fullContentPathFromAuthority(AUTHORITY)
        val CONTENT_URI: Uri = Uri.parse(CONTENT_STR)

        // полный путь content:// к таблице для заданного authority
        fun fullContentPathFromAuthority(authority: String): String {
            return "content://$authority/$m_dbName"
        }
    }
// --------------------------------------------------------------------------------------------- //
// данные
// --------------------------------------------------------------------------------------------- //
    private val TAG = SharedStorageProvider::class.simpleName
    /**
     * Stays null until onCreate succeeds. Every database call goes through ?., so without a helper
     * insert throws and update and delete return 0.
     */
    private var m_dbHelper: DBHelper? = null
    /**
     * Holds the handle opened by the most recent call, and each method reassigns it before use.
     */
    private var m_db: SQLiteDatabase? = null
    private val sUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
// --------------------------------------------------------------------------------------------- //
// инициализация provider
// --------------------------------------------------------------------------------------------- //
    init {
        // Matches the bare table path. The next pattern matches that path plus exactly one
        // segment, read as the row key, for example .../shared_storage/score.
        sUriMatcher.addURI(AUTHORITY, m_dbName, requestType.WHOLE_TABLE)
        sUriMatcher.addURI(AUTHORITY, "$m_dbName/*", requestType.ROW_BY_KEY)
    }
// --------------------------------------------------------------------------------------------- //
// создание класса доступа к БД
// --------------------------------------------------------------------------------------------- //
    override fun onCreate(): Boolean {
        Log.d(TAG, "onCreate")
        // Returning false when no context is attached leaves m_dbHelper null.
        val context = context ?: return false
        m_dbHelper = DBHelper(context)
        return true
    }
// --------------------------------------------------------------------------------------------- //
// вставка данных в БД
// --------------------------------------------------------------------------------------------- //
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        Log.d(TAG, "insert: $uri")
        // Accepts only the bare table URI, because the key is carried inside values and not in the
        // path.
        if (sUriMatcher.match(uri) != requestType.WHOLE_TABLE) {
            throw IllegalArgumentException("Wrong URI: $uri")
        }
        m_db = m_dbHelper?.writableDatabase
        // Gives the SQLite row id of the written row, and is null only when the helper or database
        // is missing.
        val rowID = m_db?.replace(m_dbName, null, values)
        val resultUri: Uri
        if (rowID != null) {
            // Appends the row id as a numeric segment, for example .../shared_storage/7, and
            // observers are notified with that URI.
            resultUri = ContentUris.withAppendedId(CONTENT_URI, rowID)
            context?.contentResolver?.notifyChange(resultUri, null)
        } else {
            throw IllegalArgumentException("Unable to insert into db: $uri")
        }
        return resultUri
    }
// --------------------------------------------------------------------------------------------- //
// чтение данных из БД
// --------------------------------------------------------------------------------------------- //
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        Log.d(TAG, "query: $uri")
        val qb = SQLiteQueryBuilder()
        qb.tables = m_dbName
        // Maps each exposed column name to itself, so a null projection returns these three
        // columns.
        qb.projectionMap = hashMapOf(
            dbFields._key to dbFields._key,
            dbFields._value to dbFields._value,
            dbFields._updated to dbFields._updated
        )
        var sel: String? = null
        var args: Array<String>? = null
        // For WHOLE_TABLE, and for any URI the matcher rejects, sel and args stay null and every
        // row is returned.
        when (sUriMatcher.match(uri)) {
            requestType.WHOLE_TABLE -> Log.d(TAG, "WHOLE_TABLE")
            requestType.ROW_BY_KEY -> {
                Log.d(TAG, "ROW_BY_KEY")
                sel = "${dbFields._key} = ?"
                // Binds the key as an argument instead of pasting it into the SQL text.
                args = arrayOf(uri.lastPathSegment ?: "")
            }
        }
        // Opens the database and stores the handle in m_db in one expression. Group-by, having and
        // sort order are all passed as null.
        return qb.query(m_dbHelper?.writableDatabase.also { m_db = it }, projection, sel, args, null, null, null)
            .apply {
                // Lets the cursor be told when insert, update or delete calls notifyChange on a
                // matching URI.
                setNotificationUri(context?.contentResolver, uri)
            }
    }
// --------------------------------------------------------------------------------------------- //
// обновление данных в БД
// --------------------------------------------------------------------------------------------- //
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Log.d(TAG, "update: $uri")
        var args: Array<String>? = selectionArgs
        // sel and args must stay in step, because each ? in sel is filled from args in order.
        val sel: String? = when (sUriMatcher.match(uri)) {
            requestType.WHOLE_TABLE -> {
                Log.d(TAG, "WHOLE_TABLE")
                selection
            }
            requestType.ROW_BY_KEY -> {
                Log.d(TAG, "ROW_BY_KEY")
                val keyID = uri.lastPathSegment
                Log.d(TAG, "row id = $keyID")
                // ключ передаётся как параметр запроса
                args = (selectionArgs ?: arrayOf()) + (keyID ?: "")
                if (selection.isNullOrEmpty()) {
                    dbFields._key + " = ?"
                } else {
                    selection + " AND " + dbFields._key + " = ?"
                }
            }
            else -> {
                throw IllegalArgumentException("Wrong URI: " + uri)
            }
        }
        m_db = m_dbHelper?.writableDatabase
        // Gives the number of changed rows, or null when there is no database, which the return
        // turns into 0.
        val cnt = m_db?.update(m_dbName, values, sel, args)
        // Observers are notified even when no row changed.
        context?.contentResolver?.notifyChange(uri, null)
        return cnt ?: 0
    }
// --------------------------------------------------------------------------------------------- //
// удаление из БД
// --------------------------------------------------------------------------------------------- //
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        Log.d(TAG, "delete: $uri")
        var args: Array<String>? = selectionArgs
        val sel: String? = when (sUriMatcher.match(uri)) {
            requestType.WHOLE_TABLE -> {
                Log.d(TAG, "WHOLE_TABLE")
                selection
            }
            requestType.ROW_BY_KEY -> {
                Log.d(TAG, "ROW_BY_KEY")
                val keyID = uri.lastPathSegment
                Log.d(TAG, "row id = $keyID")
                // ключ передаётся как параметр запроса
                args = (selectionArgs ?: arrayOf()) + (keyID ?: "")
                if (selection.isNullOrEmpty()) {
                    dbFields._key + " = ?"
                } else {
                    selection + " AND " + dbFields._key + " = ?"
                }
            }
            else -> {
                throw IllegalArgumentException("Wrong URI: $uri")
            }
        }
        m_db = m_dbHelper?.writableDatabase
        val cnt = m_db?.delete(m_dbName, sel, args)
        context?.contentResolver?.notifyChange(uri, null)
        return cnt ?: 0
    }
// --------------------------------------------------------------------------------------------- //
// Синтаксис CONTENT_URI:
//  content://authority/path/id
//  где authority - это полномочия по доступу к данным, заданные в AUTHORITY;
//  path - обозначение таблицы, с которой идет работа;
//  id - конкретная запись в таблице, по CONTENT_URI с id
//  конкретная запись будет выбрана
// --------------------------------------------------------------------------------------------- //
    override fun getType(uri: Uri): String? {
        Log.d(TAG, "getType: $uri")
        // Gives
        // vnd.android.shared_storage.itemcom.quanevo.ek4.SharedStorageProvider.shared_storage for
        // a single row. The whole-table case turns its one .item into .dir.
        val contentType = "vnd.android.$m_dbName.item$AUTHORITY.$m_dbName"
        return when (sUriMatcher.match(uri)) {
            requestType.ROW_BY_KEY -> {
                contentType
            }
            requestType.WHOLE_TABLE -> {
                contentType.replace(".item", ".dir")
            }
            else -> null
        }
    }
// --------------------------------------------------------------------------------------------- //
// объекты
// --------------------------------------------------------------------------------------------- //
    object dbFields {
        /**
         * These names are used both in the schema and in the WHERE clauses built by query, update
         * and delete.
         */
        val _key = "_key"
        val _value = "_value"
        val _updated = "_updated"
    }
    object requestType {
        /**
         * Match codes returned by sUriMatcher.match. Any other URI yields UriMatcher.NO_MATCH.
         */
        const val WHOLE_TABLE = 1
        const val ROW_BY_KEY = 2
    }
// --------------------------------------------------------------------------------------------- //
// класс DBHelper
// --------------------------------------------------------------------------------------------- //
    private class DBHelper(context: Context)
        : SQLiteOpenHelper(
        context,
        m_dbName,
        null,
        m_dbVersion) {
        /**
         * Runs only when the database file is first created, and IF NOT EXISTS makes a repeated
         * run harmless.
         */
        override fun onCreate(db: SQLiteDatabase?) {
            db?.run { execSQL(m_dbCreateQuery) }
        }
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}
    }
// --------------------------------------------------------------------------------------------- //
}
// --------------------------------------------------------------------------------------------- //
