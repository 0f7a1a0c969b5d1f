/*
 * Reads and writes the answer options of quiz questions in the opcoesperguntas table, plus a
 * single-answer insert into the respostas table. Each method opens the database and closes it in
 * finally, so calls never share an open connection. Most failures are printed and turned into an
 * empty or placeholder result; only the batch insert rethrows.
 */
package com.sysanor.jogosbiblicos.dao

import android.content.Context

import br.com.sysanor.livrodosmediuns.database.Connection

import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.Word

class DAOAnswer(context: Context) : Connection(context) {
    var TABLE = "opcoesperguntas"
    var ID = "id_pergunta"
    var NRO_OPTION = "nro_opcao"
    var OPTION = "opcao"
    var OPTION_CORRECT = "opcao_correta"

    /**
     * Returns one Answer per option row whose question id equals word.id; the list is empty when
     * the question has no options or when the query fails.
     */
    fun getAnswers(word: Word): ArrayList<Answer> {
        val answers = ArrayList<Answer>()
        try {
            openDataBase()
            val sql = "select * from " + TABLE + " where " + ID + "=" + word.id
            val cursor = db!!.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val nro = cursor.getInt(cursor.getColumnIndex(NRO_OPTION))
                val option = cursor.getString(cursor.getColumnIndex(OPTION))
                val correct = cursor.getInt(cursor.getColumnIndex(OPTION_CORRECT))
                // The id passed here is the question id read from id_pergunta.
                answers.add(Answer(word, id, nro, option, correct))
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
        return answers
    }

    fun delAllAnswer() {
        try {
            openDataBase()
            val sql = "delete from $TABLE"
            db!!.execSQL(sql)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    fun insAnswer(answer: Answer) {
        try {
            openDataBase()
            // Writes to respostas, not this DAO's TABLE: the question id, the current SQLite
            // timestamp and the chosen answer id.
            val sql = "insert into respostas values(" + answer.word.id + ",strftime('%Y-%m-%d %H-%M-%S','now')," + answer.id_answer + ")"
            db!!.execSQL(sql)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    //Grava os dados da opção comportanto como INSERT ou UPDATE
    fun insAnswer(listAnswers: ArrayList<Answer>) {
        try {
            openDataBase()
            // All rows go in one transaction: endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so a failure on any row rolls back the whole
            // list and is rethrown to the caller.
            db!!.beginTransaction()
            val sql = "INSERT or REPLACE INTO  " + TABLE +
                    " (" + ID + "," + NRO_OPTION + "," + OPTION + "," + OPTION_CORRECT + ") " +
                    "VALUES (?,?,?,?)"
            val stmt = db!!.compileStatement(sql)
            for (answer in listAnswers) {
                stmt.bindString(1, answer.word.id.toString())
                stmt.bindString(2, answer.nro_option.toString())
                stmt.bindString(3, answer.desc_answer)
                stmt.bindString(4, answer.option_correct.toString())
                stmt.execute()
                // The compiled statement is reused for every row; its bindings are reset before
                // the next row is bound.
                stmt.clearBindings()
            }
            db!!.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            db!!.endTransaction()
            close()
        }
    }

    //Recupera a resposta correta
    fun getAnswerCorrect(word: Word): Answer {
        try {
            openDataBase()
            val sql = "select * from " + TABLE + " where " + ID + "=" + word.id + " and " + OPTION_CORRECT + "=" + Answer.CORRECT
            val cursor = db!!.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val nro = cursor.getInt(cursor.getColumnIndex(NRO_OPTION))
                val option = cursor.getString(cursor.getColumnIndex(OPTION))
                val correct = cursor.getInt(cursor.getColumnIndex(OPTION_CORRECT))
                cursor.close()
                // Only the first matching row is used; the cursor is closed here because the
                // return skips the close below.
                return Answer(word, id, nro, option, correct)
            }
            cursor.close()
        } catch (e: Exception) {
            System.out.print(e.message)
        } finally {
            close()
        }
        // Fallback when no correct option exists or the query fails: an Answer with zero ids, so
        // callers cannot tell the two cases apart.
        return Answer(word, 0, 0, "", 0)
    }

}
