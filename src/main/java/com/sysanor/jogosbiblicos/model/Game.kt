/*
 * A played game with its chosen answers, where getCorrectGame counts the AnswerGame entries whose
 * chosen option matches the correct one, for example 3 of 5.
 */
package com.sysanor.jogosbiblicos.model

import java.io.Serializable

class Game(
    var id: Int,
    var dt: String,
    var qtQuestion:Int
):Serializable{
    var listAnswer = arrayListOf<AnswerGame>()

    fun getCorrectGame(): Int {
        var correctAnswer = 0
        listAnswer.indices.forEach { i ->
            if(listAnswer[i].id_answer == listAnswer[i].word.getAnswerCorrect()){
                correctAnswer+=1
            }
        }

        return correctAnswer
    }
}
