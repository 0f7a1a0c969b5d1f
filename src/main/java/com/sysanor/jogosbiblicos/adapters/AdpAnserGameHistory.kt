/*
 * Fills a RecyclerView with one row per AnswerGame in the list, showing the question, the correct
 * option, the option that was given, and a right or wrong message with a matching icon.
 * onCreateViewHolder inflates the row layout, and VHAnswerGameHistory looks up its views once per
 * row. onBindViewHolder then fills those views from the list item at the given position. The list
 * is kept by reference, so getItemCount always reports its current size.
 */
package com.sysanor.jogosbiblicos.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.AnswerGame

class AdpAnserGameHistory (var list : ArrayList<AnswerGame>, var context : Context) : RecyclerView.Adapter<AdpAnserGameHistory.VHAnswerGameHistory>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHAnswerGameHistory {
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.row_answer_game_history, parent, false)
        return VHAnswerGameHistory(v)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: VHAnswerGameHistory, position: Int) {
        var answerGame : AnswerGame = list[position]
        holder.rowTxvQuestion.text = answerGame.word.desc

        // getAnswerCorrect() and id_answer are read as 1-based option numbers, so 1 is subtracted
        // to get the arrayAnswer index; for example, option 3 reads arrayAnswer[2]. Both values
        // must lie between 1 and the size of arrayAnswer.
        holder.rowTxvAnswerCorrect.text = answerGame.word.arrayAnswer[answerGame.word.getAnswerCorrect()-1].desc_answer
        holder.rowTxvAnswerInform.text = answerGame.word.arrayAnswer[answerGame.id_answer-1].desc_answer

        // Only a result equal to Answer.CORRECT gets the success text and ok icon; any other value
        // takes the error branch.
        if (answerGame.getCorrect() == Answer.CORRECT){
            holder.rowImgCorrect.setImageDrawable(context.resources.getDrawable(R.drawable.icon_ok))
            holder.rowTxvCorrectQuestion.text = "Parabéns !! Você Acertou!!"
        }else{
            holder.rowTxvCorrectQuestion.text = "Infelizmente você errou !!"
            holder.rowImgCorrect.setImageDrawable(context.resources.getDrawable(R.drawable.icon_error))
        }

        holder.llInfoError.setOnClickListener {
        }
    }

    class VHAnswerGameHistory(view : View) : RecyclerView.ViewHolder(view){
        val rowTxvQuestion : TextView = view.findViewById(R.id.rowTxvQuestion)
        val rowTxvCorrectQuestion : TextView = view.findViewById(R.id.rowTxvCorrectQuestion)
        val rowTxvAnswerCorrect : TextView = view.findViewById(R.id.rowTxvAnswerCorrect)
        val rowTxvAnswerInform : TextView = view.findViewById(R.id.rowTxvAnswerInform)
        val rowImgCorrect : ImageView = view.findViewById(R.id.rowImgCorrect)
        val llInfoError : LinearLayout = view.findViewById(R.id.llInfoError)
        val rowImgViewAnswer : ImageView = view.findViewById(R.id.rowImgViewAnswer)
    }
}
