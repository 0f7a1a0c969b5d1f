/*
 * A Serializable answer option of a Word, marked as the right one when option_correct equals
 * CORRECT.
 */
package com.sysanor.jogosbiblicos.model

import java.io.Serializable

class Answer(
    var word: Word,
    var id_answer: Int,
    var nro_option: Int,
    var desc_answer: String,
    var option_correct: Int
):Serializable{
    companion object {
        val ERROR = 0;
        val CORRECT = 1;
    }
}
