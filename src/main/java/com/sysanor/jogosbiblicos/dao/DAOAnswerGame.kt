/*
 * Stores and reloads the answers a player gave within a game, one pergunta_jogo row per question,
 * each row recording the game, the question, the chosen answer and whether help was used.
 */
package com.sysanor.jogosbiblicos.dao

import android.content.ContentValues
import android.content.Context

import br.com.sysanor.livrodosmediuns.database.Connection

import com.sysanor.jogosbiblicos.model.AnswerGame
import com.sysanor.jogosbiblicos.model.Game

class DAOAnswerGame(context: Context) : Connection(context) {
    var TABLE = "pergunta_jogo"
    var ID_GAME = "id_jogo"
    var ID_QUESTION = "id_pergunta"
    var ANSWER = "resposta"
    var USE_HELP = "ajuda"

    fun insAnswerGame(answerGame: AnswerGame) {
        try {
            openDataBase()
            val values = ContentValues()
            values.put(ID_GAME, answerGame.game.id)
            values.put(ID_QUESTION, answerGame.word.id)
            values.put(ANSWER, answerGame.id_answer)
            values.put(USE_HELP, answerGame.useHelp)
            db!!.insert(TABLE, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

    //Recupera as respostas de um jogo
    fun getAnswerGames(game: Game): ArrayList<AnswerGame> {
        // Each row triggers a DAOWord lookup and a getAnswerWord call, which run their own
        // queries, so one game costs one query plus extra queries per answered question. Any
        // failure yields an empty list.
        try {
            openDataBase()
            val sql = "select * from " + TABLE + " where " + ID_GAME + "=" + game.id
            val cursor = db!!.rawQuery(sql, null)
            val listAnswer = ArrayList<AnswerGame>()
            while (cursor.moveToNext()) {
                // The question id stored in the row is resolved back to a full Word before the
                // AnswerGame is built.
                val word = DAOWord(context).getWordId(cursor.getInt(cursor.getColumnIndex(ID_QUESTION)))
                word.getAnswerWord()
                listAnswer.add(AnswerGame(game, word, cursor.getInt(cursor.getColumnIndex(ANSWER)), cursor.getInt(cursor.getColumnIndex(USE_HELP))))
            }
            cursor.close()
            return listAnswer
        } catch (e: Exception) {
            System.out.print(e.message)
        } finally {
            close()
        }
        return ArrayList()
    }
}
