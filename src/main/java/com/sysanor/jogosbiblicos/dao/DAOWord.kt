/*
 * Reads and writes the "perguntas" table through the inherited Connection and maps its rows to
 * Word objects. Each method opens the database itself and closes it in its finally block, so calls
 * need no setup or order. A typical flow is getWordsSorted picking random ids that getWordId then
 * loads one by one. Read errors are printed and swallowed, giving an empty Word, zero or an empty
 * list, while insert errors are rethrown.
 */
package com.sysanor.jogosbiblicos.dao

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteStatement

import br.com.sysanor.livrodosmediuns.database.Connection

import com.sysanor.jogosbiblicos.model.Word

class DAOWord(context: Context) :  Connection(context){
    var TABLE = "perguntas"

    var ID = "_id"
    var DESC            = "pergunta"
    var HELP            = "ajuda"
    var REFERENCE       = "referencia"
    var CATEGORY        = "categoria"

    @SuppressLint("Range")
    fun getWordId(id : Int) : Word{
        lateinit var word : Word
        try{
            openDataBase()

            val query = "select * from $TABLE where $ID=$id"

            val cursor: Cursor = db!!.rawQuery(query, null)

            // If the query matched several rows, the last one read overwrites the earlier ones.
            while(cursor.moveToNext()) {
                word = Word(
                    cursor.getInt(cursor.getColumnIndex(ID)),
                    cursor.getString(cursor.getColumnIndex(DESC)),
                    cursor.getString(cursor.getColumnIndex(HELP)),
                    cursor.getString(cursor.getColumnIndex(REFERENCE)),
                    cursor.getString(cursor.getColumnIndex(CATEGORY)),
                    this.context
                )
            }
            cursor.close()

            // Throws when no row was found, falling back to an empty Word below
            return word
        }catch (e : Exception){
            e.printStackTrace()
        }finally {
            this.close()
        }

        // The fallback Word has id 0 and empty texts, and its answers are not loaded.
        return Word(0, "","", "","", this.context)
    }

    /**
     * Delete all Word
     */
    fun delAllWord() {
        try {
            openDataBase()

            var query =
                """delete from $TABLE"""

            db!!.execSQL(query)
        }catch (e: Exception) {
            e.printStackTrace()
        }finally {
            this.close()
        }
    }

    /**
     * insert word
     */
    fun insWord(listWord: ArrayList<Word>) {
        try {
            openDataBase()

            db!!.beginTransaction()

            // OR REPLACE replaces a row that breaks a uniqueness constraint instead of aborting
            // the batch.
            val sql = "INSERT or REPLACE INTO  $TABLE ($ID,$DESC,$HELP,$REFERENCE,$CATEGORY) VALUES (?,?,?,?,?)"

            val stmt: SQLiteStatement = db!!.compileStatement(sql)

            listWord.forEach { word ->
                stmt.bindString(1, word.id.toString() )
                stmt.bindString(2, word.desc)
                stmt.bindString(3, word.tip)
                stmt.bindString(4, word.reference)
                stmt.bindString(5, word.category)


                stmt.execute()
                // Clearing the bindings keeps values from one word out of the next execute.
                stmt.clearBindings()
            }
            // Only this mark commits, so a failure on any word makes endTransaction roll back the
            // whole list.
            db!!.setTransactionSuccessful()

        }catch (e: Exception) {
            e.printStackTrace()
            throw e
        }finally {
            db!!.endTransaction()
            this.close()
        }
    }

    @SuppressLint("Range")
    fun getTotalRows() : Int {
        var qt = 0
        try {
            openDataBase()

            // The alias qt lets the count be read by column name from its single row.
            val query = "select count(1) qt from $TABLE"
            val cursor = db!!.rawQuery(query,null)

            while (cursor.moveToNext()){
                qt = cursor.getInt(cursor.getColumnIndex("qt"))
            }
            cursor.close()

        }catch (e: Exception){
            // On failure the method returns the initial 0.
            System.out.print(e.message)
        }finally {
            this.close()
        }

        return qt
    }

    @SuppressLint("Range")
    fun getWordsSorted(limit : Int) : ArrayList<Int> {
        try {
            openDataBase()
            // random() shuffles the rows and limit caps the count, so limit 10 on a table of 4
            // rows returns those 4 ids in random order.
            val query = "select * from $TABLE ORDER BY random() limit $limit"

            val cursor: Cursor = db!!.rawQuery(query, null)
            val listWords : ArrayList<Int> = ArrayList()

            while (cursor.moveToNext()){
                listWords.add(cursor.getInt(cursor.getColumnIndex(ID)))
            }
            cursor.close()

            return listWords
        }catch (e: Exception){
            System.out.print(e.message)
        }finally {
            this.close()
        }

        // Reached only after an error, giving an empty list.
        return ArrayList()
    }

}
