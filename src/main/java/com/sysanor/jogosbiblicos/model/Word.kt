/*
 * A question with its answer options. getAnswerWord must run before getAnswerCorrect, since
 * arrayAnswer is lateinit and only that method fills it, through DAOAnswer. A load failure leaves
 * an empty list.
 */
package com.sysanor.jogosbiblicos.model

import android.content.Context

import com.sysanor.jogosbiblicos.dao.DAOAnswer

import java.io.Serializable

class Word(
    var id: Int,
    var desc: String,
    var tip : String,
    var reference : String,
    var category : String,
    var context : Context
):Serializable{

    lateinit var arrayAnswer: ArrayList<Answer>


    fun getAnswerCorrect(): Int {
        arrayAnswer.indices.forEach { index ->
            if( arrayAnswer[index].option_correct == Answer.CORRECT ){
                return arrayAnswer[index].nro_option
            }
        }

        // -1 means that no option has option_correct equal to CORRECT, which is also the result
        // for an empty list.
        return -1
    }

    fun getAnswerWord() {
        try {
            val daoAnswer = DAOAnswer(context)

            arrayAnswer = daoAnswer.getAnswers(this)
        }catch (e: Exception) {
            arrayAnswer = ArrayList<Answer>()
            System.out.print(e.message)
        }
    }
}
