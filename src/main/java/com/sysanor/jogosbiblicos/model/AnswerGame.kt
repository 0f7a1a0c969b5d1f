/*
 * Stores the option a player chose for a Word, and getCorrect compares it with the word's correct
 * option number.
 */
package com.sysanor.jogosbiblicos.model

import java.io.Serializable

class AnswerGame(
    var game :Game,
    var word: Word,
    var id_answer: Int,
    var useHelp:Int
):Serializable{

    fun getCorrect(): Int {
        if (word.getAnswerCorrect() == id_answer ){
            return Answer.CORRECT
        }
        return Answer.ERROR
    }

}
