/*
 * Checks the quiz start screen. Each bad count is refused with its own toast and leaves Main open.
 * A valid count stores a new game and starts Quiz. The rating banner depends on a date stored in
 * preferences. The update dialog depends on a config file named by a system property.
 */
package com.sysanor.jogosbiblicos

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.sysanor.livrodosmediuns.pref.prefAplication
import com.sysanor.jogosbiblicos.activitys.Main
import com.sysanor.jogosbiblicos.activitys.Quiz
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.model.Game
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    /**
     * Each call builds a fresh Main and drains the main looper, so work posted during start has
     * run before the checks.
     */
    private fun launch() = Robolectric.buildActivity(Main::class.java).setup().get().also { idle() }

    @Test
    fun countFromTenToHundredWithinTheBankStartsTheQuizAndOtherInputKeepsTheScreen() {
        seedQuiz(12)
        val main = launch()
        // The messages show the order of the checks. Empty or non-numeric text fails first, then
        // the range 10 to 100, then the bank size of 12. So 13 passes the range but fails on the
        // bank.
        for ((typed, message) in listOf("" to "Informe uma quantidade válida!\n Apenas números!",
                "dez" to "Informe uma quantidade válida!\n Apenas números!",
                "9" to "O mínimo para iniciar o teste é de 10 e o máximo de 100 Questões !",
                "101" to "O mínimo para iniciar o teste é de 10 e o máximo de 100 Questões !",
                "13" to "O banco possui apenas 12 perguntas!")) {
            main.findViewById<EditText>(R.id.qtQuestionsTest).setText(typed)
            main.findViewById<Button>(R.id.btnQuiz).performClick()
            assertEquals(message, lastToast())
            assertFalse(main.isFinishing)
        }
        // 10 lies within the range and within the 12 questions. The game is stored before Quiz
        // starts, and the intent carries both the count and the stored game with its id.
        main.findViewById<EditText>(R.id.qtQuestionsTest).setText("10")
        main.findViewById<Button>(R.id.btnQuiz).performClick()
        val quiz = shadowOf(main).nextStartedActivity
        assertEquals(Quiz::class.java.name, quiz.component!!.className)
        // single() also proves that none of the refused attempts stored a game.
        val stored = DAOGame(context).getGames().single()
        assertEquals(10, stored.qtQuestion)
        assertEquals(10, quiz.extras!!.getInt("qt_question"))
        assertEquals(stored.id, (quiz.extras!!.getSerializable("game") as Game).id)
        assertTrue(main.isFinishing)
    }

    @Test
    fun ratingPromptShowsAfterMoreThanSevenDaysUntilClosed() {
        val pref = prefAplication(context)
        // Stores a date that is monthsAgo months and daysAgo days before today, as dd/MM/yyyy,
        // then launches a new Main. For example, rate(0, 7) stores the date exactly a week back.
        val rate = { monthsAgo: Int, daysAgo: Int ->
            val stored = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsAgo); add(Calendar.DATE, -daysAgo) }
            pref.SetarVariable(prefAplication.DT_CONTROL_SEARCH, SimpleDateFormat("dd/MM/yyyy").format(stored.time))
            launch()
        }
        // Exactly seven days back keeps the banner hidden, so it needs more than seven.
        assertEquals(View.GONE, rate(0, 7).findViewById<LinearLayout>(R.id.llRate).visibility)
        // A month and a day ago: more than 7 days, though the days of the month differ by one.
        val main = rate(1, 1)
        assertEquals(View.VISIBLE, main.findViewById<LinearLayout>(R.id.llRate).visibility)
        // The close button hides the banner on the open screen.
        main.findViewById<ImageView>(R.id.btnClose).performClick()
        assertEquals(View.GONE, main.findViewById<LinearLayout>(R.id.llRate).visibility)
        // A new launch with the same old date keeps the banner hidden, so closing it is stored and
        // is not only applied to the view.
        assertEquals(View.GONE, rate(1, 1).findViewById<LinearLayout>(R.id.llRate).visibility)
    }

    @Test
    fun versionDialogOnlyForAFetchedCodeAboveTwelve() {
        launch()
        // Without a fetched config file no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog())

        // The file holds version_code=13, above twelve. The property is cleared in finally so that
        // later launches and tests read no file.
        val fetched = File.createTempFile("remoteconfig", ".properties").apply { writeText("version_code=13\n") }
        System.setProperty("remoteconfig.file", fetched.path)
        try {
            prefAplication(context).SetarVariable(prefAplication.LAST_VIEW_VERIFICARTION, "")
            // This launch reads the file while the property is set and shows the update dialog.
            launch()
        } finally {
            System.clearProperty("remoteconfig.file")
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The title view is found through the AppCompat alertTitle id, since AlertDialog has no
        // getter for it.
        assertEquals("Atualização de versão", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals("Atualizar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Continuar", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
    }
}
