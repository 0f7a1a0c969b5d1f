/*
 * Persists quiz games in the jogo table and loads them back with their answered questions
 * attached. Loading chains through DAOAnswerGame and DAOWord, so each returned Game carries its
 * answers and their words. Each method opens and closes the database itself.
 */
package com.sysanor.jogosbiblicos.dao

import android.content.ContentValues
import android.content.Context

import br.com.sysanor.livrodosmediuns.database.Connection

import com.sysanor.jogosbiblicos.model.Game
import com.sysanor.jogosbiblicos.utils.Utils

class DAOGame(context: Context) : Connection(context) {
    var TABLE = "jogo"
    var ID = "id"
    var DT = "data"
    var QT_QUESTION = "qt_pergunta"

    //Grava o Jogo e seta o id
    fun insGame(game: Game): Game {
        try {
            openDataBase()
            val values = ContentValues()
            // The stored date comes from Utils.getDateHourActual, not from the Game object passed
            // in.
            values.put(DT, Utils.getDateHourActual())
            values.put(QT_QUESTION, game.qtQuestion)
            // The row id from insert becomes the game id; SQLiteDatabase.insert returns -1 on
            // failure, which then ends up as the id, while an exception leaves the id unchanged.
            game.id = db!!.insert(TABLE, null, values).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
        return game
    }

    //Recupera os jogos na base de dados
    fun getGames(): ArrayList<Game> {
        try {
            openDataBase()
            // Highest id first, so the newest game leads the list.
            val sql = "select * from " + TABLE + " order by " + ID + " desc"
            val cursor = db!!.rawQuery(sql, null)
            val listGames = ArrayList<Game>()
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex(ID))
                val dt = cursor.getString(cursor.getColumnIndex(DT))
                val qtQuestion = cursor.getInt(cursor.getColumnIndex(QT_QUESTION))
                val game = Game(id, dt, qtQuestion)
                // One answer query per game, plus per-answer word lookups, runs while this cursor
                // is still open.
                game.listAnswer = DAOAnswerGame(context).getAnswerGames(game)
                listGames.add(game)
            }
            cursor.close()
            return listGames
        } catch (e: Exception) {
            System.out.print(e.message)
        } finally {
            close()
        }
        return ArrayList()
    }

    //Recupera um jogo na base de dados
    fun getGame(id: Int): Game? {
        try {
            openDataBase()
            val sql = "select * from " + TABLE + " where " + ID + "=" + id + " order by " + ID + " desc"
            val cursor = db!!.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                val idGame = cursor.getInt(cursor.getColumnIndex(ID))
                val dt = cursor.getString(cursor.getColumnIndex(DT))
                val qtQuestion = cursor.getInt(cursor.getColumnIndex(QT_QUESTION))
                val game = Game(idGame, dt, qtQuestion)
                game.listAnswer = DAOAnswerGame(context).getAnswerGames(game)
                cursor.close()
                return game
            }
            cursor.close()
        } catch (e: Exception) {
            System.out.print(e.message)
        } finally {
            close()
        }
        return null
    }
}
