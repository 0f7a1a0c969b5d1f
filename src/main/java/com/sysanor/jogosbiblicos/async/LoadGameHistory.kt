/*
 * Reads all saved games through DAOGame off the main thread and hands the list to the listener in
 * onPostExecute.
 */
package com.sysanor.jogosbiblicos.async

import android.content.Context
import android.os.AsyncTask

import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.model.Game

class LoadGameHistory (var context: Context, var listener: OnCompleteLoadGame) : AsyncTask<Void, Void, ArrayList<Game>>(){

    override fun doInBackground(vararg params: Void?): ArrayList<Game> {
        return try {
            DAOGame(context).getGames()
        }catch (e : Exception){
            e.printStackTrace()
            // If the read fails, an empty list is returned, so the listener gets a non-null list
            // even on error.
            ArrayList<Game>()
        }
    }

    override fun onPostExecute(result: ArrayList<Game>?) {
        listener.onCompleteLoadGame(result!!)
    }

    interface OnCompleteLoadGame{
        fun onCompleteLoadGame(list : ArrayList<Game>)
    }
}
