/*
 * Checks the list of played games and the answers of one game. Games and their answers are written
 * straight through the DAOs. The rows of the history RecyclerView are then laid out and read. A
 * click on a row is followed by building ViewAnswerHistory from the intent that the click started.
 */
package com.sysanor.jogosbiblicos

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysanor.jogosbiblicos.activitys.DashBoard
import com.sysanor.jogosbiblicos.activitys.GameHistory
import com.sysanor.jogosbiblicos.activitys.ViewAnswerHistory
import com.sysanor.jogosbiblicos.dao.DAOAnswerGame
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.AnswerGame
import com.sysanor.jogosbiblicos.model.Game
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameHistoryTest : AppTest() {

    /**
     * Measures and lays out the whole window at 1080x1920 pixels so the RecyclerView creates its
     * child rows. Only rows that fit in that area are returned.
     */
    private fun rows(activity: android.app.Activity, list: Int): List<View> {
        idle()
        val content = activity.window.decorView
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 1080, 1920)
        val recycler = activity.findViewById<RecyclerView>(list)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun gamesListNewestFirstAndAGameOpensItsAnswers() {
        seedQuiz(10)
        // insGame returns the stored game, and its id ties the answers to it. The game of 20
        // questions is inserted later, so it is the newer one.
        val played = DAOGame(context).insGame(Game(0, "", 10))
        val words = DAOWord(context)
        // The third argument picks the shown option. For question 0, option 1 is "Certa 0", the
        // right one. For question 1, option 3 is "Errada B1".
        DAOAnswerGame(context).insAnswerGame(AnswerGame(played, words.getWordId(1), 1, 0))
        DAOAnswerGame(context).insAnswerGame(AnswerGame(played, words.getWordId(2), 3, 0))
        DAOGame(context).insGame(Game(0, "", 20))

        val history = Robolectric.buildActivity(GameHistory::class.java).setup().get()
        // The destructuring needs at least two rows on screen and ignores any further ones.
        val (newest, older) = rows(history, R.id.rcvGameHistory)
        assertEquals(true, newest.text(R.id.rowTxvDateGame).matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d")))
        assertEquals("20", newest.text(R.id.rowTxvQtde))
        // The result is the share of right answers over the game's question count. The newer game
        // has no answers, so 0 of 20 gives 0 %; the older has one right of 10, giving 10 %.
        assertEquals("Seu resultado foi 0 %", newest.text(R.id.rowTxvResult))
        assertEquals("10", older.text(R.id.rowTxvQtde))
        assertEquals("Seu resultado foi 10 %", older.text(R.id.rowTxvResult))
        assertEquals("Você acertou 1 de um total de 10 perguntas", older.text(R.id.rowTxvStatistic))

        older.performClick()
        val intent = shadowOf(history).nextStartedActivity
        // The row click passes the game's id under "id_game", which ViewAnswerHistory then
        // receives through the same intent.
        assertEquals(played.id, intent.extras!!.getInt("id_game"))
        val answers = Robolectric.buildActivity(ViewAnswerHistory::class.java, intent).setup().get()
        // Each answer row is flattened to its four texts plus the resource id of its icon, so both
        // rows are compared in one assertion.
        val shown = rows(answers, R.id.rcvAnswerGame).map { row ->
            listOf(R.id.rowTxvQuestion, R.id.rowTxvAnswerCorrect, R.id.rowTxvAnswerInform, R.id.rowTxvCorrectQuestion).map { row.text(it) } +
                shadowOf(row.findViewById<ImageView>(R.id.rowImgCorrect).drawable).createdFromResId.toString()
        }
        assertEquals(listOf(
            listOf("Pergunta 0", "Certa 0", "Certa 0", "Parabéns !! Você Acertou!!", R.drawable.icon_ok.toString()),
            listOf("Pergunta 1", "Certa 1", "Errada B1", "Infelizmente você errou !!", R.drawable.icon_error.toString())), shown)

        // Back from the history starts DashBoard instead of only closing the screen.
        history.onBackPressed()
        assertEquals(DashBoard::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
    }
}
