/*
 * Lists past games in a RecyclerView, showing each game's date, question count, percentage score
 * and a correct-out-of-total sentence. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder from the Game at that position. Tapping a row starts ViewAnswerHistory and
 * passes the game's id in the extras.
 */
package com.sysanor.jogosbiblicos.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.activitys.ViewAnswerHistory
import com.sysanor.jogosbiblicos.model.Game

class AdpGameHistory (var list : ArrayList<Game>, var context : Context) : RecyclerView.Adapter<AdpGameHistory.VHGameHistory>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHGameHistory {
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.row_game_history, parent, false)
        return VHGameHistory(v)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: VHGameHistory, position: Int) {
        var game : Game = list[position]
        holder.rowTxvDateGame.text = game.dt
        holder.rowTxvQtde.text = game.qtQuestion.toString()
        // Integer arithmetic truncates the percentage: 7 correct out of 10 gives 700 / 10 = 70,
        // and 2 out of 3 gives 200 / 3 = 66. qtQuestion must be nonzero, or the division throws
        // ArithmeticException.
        val percent = game.getCorrectGame() * 100 / game.qtQuestion
        holder.rowTxvResult.text = "Seu resultado foi $percent %"
        holder.rowTxvStatistic.text = "Você acertou ${game.getCorrectGame()} de um total de ${game.qtQuestion} perguntas"

        // The game id travels under the key "id_game", so any code that reads the extra must use
        // the same key.
        holder.llRowGameHistory.setOnClickListener {
            val intent = Intent(context, ViewAnswerHistory::class.java)
            val bd = Bundle()
            bd.putInt("id_game", game.id)
            intent.putExtras(bd)
            context.startActivity(intent)
        }
    }

    class VHGameHistory(view : View) : RecyclerView.ViewHolder(view){
       val rowTxvDateGame : TextView = view.findViewById(R.id.rowTxvDateGame)
        val rowTxvQtde : TextView = view.findViewById(R.id.rowTxvQtde)
        val rowTxvResult : TextView = view.findViewById(R.id.rowTxvResult)
        val rowImgView : ImageView = view.findViewById(R.id.rowImgView)
        val rowTxvStatistic : TextView = view.findViewById(R.id.rowTxvStatistic)
        val llRowGameHistory : LinearLayout = view.findViewById(R.id.llRowGameHistory)
    }
}
