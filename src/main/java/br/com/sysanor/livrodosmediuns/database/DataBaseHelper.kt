/*
 * Manages one SQLite database file whose starting contents ship as an app asset of the same name.
 * On first use, createDataBase copies the asset into the app's database path, and later starts
 * only open and close the existing file. Schema changes between versions run through onUpgrade. A
 * companion singleton hands out one helper bound to the application context.
 */
package br.com.sysanor.livrodosmediuns.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

open class DataBaseHelper(var context: Context) : SQLiteOpenHelper(context, dbName, factory, version) {

    protected var db: SQLiteDatabase? = null

    // Shared helper bound to the application context
    val Context.database: DataBaseHelper
        get() = getInstance(applicationContext)

    companion object {

        internal val version = 3
        internal val dbName = "forca.db"
        // Set lazily by getInstance, where @Synchronized keeps two threads from each building
        // their own helper.
        private var instance: DataBaseHelper? = null
        @Synchronized
        fun getInstance(ctx: Context): DataBaseHelper {
            if (instance == null)
                instance = DataBaseHelper(ctx.applicationContext)
            return instance!!
        }

        internal val factory = null

    }

    /**
     * Left empty because tables come from the copied asset file or from onUpgrade.
     */
    override fun onCreate(db: SQLiteDatabase?) { }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // With write-ahead logging off, changes are written into the one database file instead of
        // a separate log file.
        db.disableWriteAheadLogging()
    }

    /**
     * Each block runs when the stored version is below its threshold. A version 1 file gets the
     * respostas table and both game tables, while a version 2 file gets only the game tables.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

        if(oldVersion < 2) {
            db!!.run {
                execSQL(
                    "CREATE TABLE respostas(   id_pergunta INT,   dt_resposta DATE,   resposta INT,   PRIMARY KEY(id_pergunta, dt_resposta))"
                )
            }
        }

        if(oldVersion < 3) {
            db!!.run {
                execSQL("CREATE TABLE jogo(   id INTEGER  PRIMARY KEY AUTOINCREMENT,   data DATE,   qt_pergunta INTEGER )")
                execSQL("CREATE TABLE pergunta_jogo(   id_jogo INTEGER  ,   id_pergunta INTEGER ,   resposta INTEGER ,   ajuda INTEGER ,   PRIMARY KEY(id_jogo,id_pergunta))")
            }
        }
    }



    private fun checkDataBase(): Boolean {
        return try {
            context.getDatabasePath(dbName).exists()
        } catch (e: SQLiteException) {
            false
        }
    }

    @Throws(IOException::class)
    private fun copyDataBase() {
        context.assets.open(dbName).use { input->
            val outputFileName = context.getDatabasePath(dbName).path
            val output: OutputStream = FileOutputStream(outputFileName)
            val buffer = ByteArray(8192)
            var length: Int
            try {
                // read returns -1 at the end of the stream, which ends the loop.
                while (input.read(buffer).also { length = it } > 0) {
                    output.write(buffer, 0, length)
                }
            } catch (e: Throwable) {
                // a failed copy leaves no database behind, so the next start copies it again
                output.close()
                File(outputFileName).delete()
                throw e
            }
            output.flush()
            output.close()
        }
    }


    fun openDataBase() {
        val myPath = context.getDatabasePath(dbName).path
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE)
    }

    // Closes the database opened by openDataBase as well as the helper's own
    override fun close() {
        db?.close()
        super.close()
    }

    fun createDataBase() {
        val dbExist = checkDataBase()
        if (dbExist) {
            // An existing file is only opened and closed again, so no connection stays open
            // afterwards.
            openDataBase()
            close()
        } else {
            // Opening through the helper creates the database directory and a file at the target
            // path before the asset is copied over it.
            this.writableDatabase
            try {
                copyDataBase()
                openDataBase()
                db?.version
                this.close()

            } catch (e: IOException) {
                throw Error("Error copying database")
            }
        }
    }

}
