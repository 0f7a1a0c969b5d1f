/*
 * Plays the quiz activity against ten seeded questions whose first option is right. txvAnswer1 is
 * treated as the right choice, so options appear in stored order. Quiz starts with a stored game
 * as an intent extra, the way Main starts it. The tests cover the question counter, toasts after
 * each verify, the summary popup and the answers stored per game. They also cover the
 * once-per-round jump, eliminate and tip helpers, and the menu that changes text size.
 */
package com.sysanor.jogosbiblicos

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.sysanor.livrodosmediuns.pref.prefAplication
import com.sysanor.jogosbiblicos.activitys.DashBoard
import com.sysanor.jogosbiblicos.activitys.Quiz
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.model.Game
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuizTest : AppTest() {
    private lateinit var quiz: Quiz
    private lateinit var game: Game

    /**
     * The game is inserted first so it has an id. Then it is passed with the count of 10, the two
     * extras that Main also sends.
     */
    private fun start() {
        seedQuiz(10)
        game = DAOGame(context).insGame(Game(0, "", 10))
        val intent = Intent(context, Quiz::class.java).putExtra("qt_question", 10).putExtra("game", game)
        quiz = Robolectric.buildActivity(Quiz::class.java, intent).setup().get()
    }

    private fun text(id: Int) = quiz.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = quiz.findViewById<TextView>(id).performClick()
    private fun popupText(id: Int) = popup().findViewById<TextView>(id).text.toString()

    /**
     * Answers the first `right` questions with txvAnswer1 and the rest with txvAnswer2. For
     * example, right = 4 gives four "Resposta Correta!!" toasts, then six misses, and a summary of
     * "4 Corretas " and "6 Erradas ".
     */
    private fun playRound(right: Int) {
        for (q in 0 until 10) {
            assertEquals("${q + 1}/10", text(R.id.txvStatistic))
            click(if (q < right) R.id.txvAnswer1 else R.id.txvAnswer2)
            click(R.id.btnVerifyAnswer)
            assertEquals(if (q < right) "Resposta Correta!!" else "Você errou a resposta!", lastToast())
            // There is no next click after the tenth verify, because that verify opens the summary
            // popup instead.
            if (q < 9) click(R.id.btnNextWord)
        }
        assertEquals("$right Corretas ", popupText(R.id.txvTitleCorrect))
        assertEquals("${10 - right} Erradas ", popupText(R.id.txvTitleWrong))
    }

    @Test
    fun roundOfTenIsPlayedToTheSummaryAndARestartIsAGameOfItsOwn() {
        start()
        playRound(4)
        // All ten verified answers are stored under this game, and four of them are right.
        val stored = DAOGame(context).getGame(game.id)!!
        assertEquals(10, stored.listAnswer.size)
        assertEquals(4, stored.getCorrectGame())
        // After the popup is dismissed, verify opens the summary again with the same six wrong
        // answers.
        shadowOf(quiz.application).latestPopupWindow.dismiss()
        click(R.id.btnVerifyAnswer)
        assertEquals("6 Erradas ", popupText(R.id.txvTitleWrong))

        // Restart begins a new stored game. Afterwards there are two games of ten answers each,
        // listed newest first with 7 and then 4 right.
        popup().findViewById<Button>(R.id.btnRestartPopUp).performClick()
        playRound(7)
        val games = DAOGame(context).getGames()
        assertEquals(listOf(10, 10), games.map { it.listAnswer.size })
        assertEquals(listOf(7, 4), games.map { it.getCorrectGame() })
        // Back from the quiz starts DashBoard.
        quiz.onBackPressed()
        assertEquals(DashBoard::class.java.name, shadowOf(quiz).nextStartedActivity.component!!.className)
    }

    @Test
    fun jumpEliminateAndTipAreOncePerRoundAndAVideoUnlocksTips() {
        start()
        // Verify without a chosen option only shows a toast.
        click(R.id.btnVerifyAnswer)
        assertEquals("Primeiro faça sua escolha!", lastToast())

        // Eliminate blanks two wrong options and leaves "Errada C" beside the right one. The last
        // character of each text is dropped before comparing. Its counter then shows 0, and a
        // second use is refused.
        click(R.id.btnEliminate)
        assertEquals(listOf("", "", "Errada C"), listOf(R.id.txvAnswer2, R.id.txvAnswer3, R.id.txvAnswer4).map { text(it).dropLast(1) })
        assertEquals("0", text(R.id.txvNumberElminate))
        click(R.id.btnEliminate)
        assertEquals("Você não pode mais usar esse recurso!!", lastToast())

        // The tip opens a popup whose title starts with "Dica ", and its counter drops to 0.
        click(R.id.btnTip)
        val tip = popupText(R.id.txvTitleTip)
        assertEquals(true, tip.startsWith("Dica "))
        assertEquals("0", text(R.id.txvNumberTip))

        // Jump moves to question 2 without an answer. A second jump is refused and the counter
        // stays at 2/10.
        click(R.id.btnJump)
        assertEquals("2/10", text(R.id.txvStatistic))
        click(R.id.btnJump)
        assertEquals("Você não pode mais usar esse recurso!!", lastToast())
        assertEquals("2/10", text(R.id.txvStatistic))

        // With no tips left the tip button opens a dialog. Its positive button makes tips
        // unlimited, shown as ∞, and opens a tip whose text differs from the first one.
        click(R.id.btnTip)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("∞", text(R.id.txvNumberTip))
        val nextTip = popupText(R.id.txvTitleTip)
        assertEquals(true, nextTip.startsWith("Dica ") && nextTip != tip)
    }

    @Test
    fun menuChangesTheTextSizeByTwoWithinSixteenAndTwentyEight() {
        start()
        // Eight steps of 2 cover 16, more than the 12 between 16 and 28. So from any size in that
        // range the presses reach the limit and stop there.
        repeat(8) { shadowOf(quiz).clickMenuItem(R.id.mnu_aumentar) }
        assertEquals(28f, prefAplication(context).GetVariableFloat(prefAplication.TAMANHO_FONTE))
        // textSize is in pixels, and dividing by scaledDensity gives sp. The views must therefore
        // show the same size as the stored preference.
        assertEquals(28f, quiz.findViewById<TextView>(R.id.txvAnswer1).textSize / context.resources.displayMetrics.scaledDensity)
        repeat(8) { shadowOf(quiz).clickMenuItem(R.id.mnu_diminuir) }
        assertEquals(16f, prefAplication(context).GetVariableFloat(prefAplication.TAMANHO_FONTE))
        assertEquals(16f, quiz.findViewById<TextView>(R.id.txvQuestionQuiz).textSize / context.resources.displayMetrics.scaledDensity)
    }
}
