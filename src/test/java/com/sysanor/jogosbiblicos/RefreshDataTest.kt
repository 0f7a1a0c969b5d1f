/*
 * Checks the refresh of the question bank from the web service. On first start and from the
 * refresh tile, DashBoard replaces the local questions with the served ones. DateWs reports
 * whether the server's date is later than the stored one. A closed port, or a served question
 * missing a field, toasts an error and leaves the local bank untouched.
 */
package com.sysanor.jogosbiblicos

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sysanor.jogosbiblicos.activitys.DashBoard
import com.sysanor.jogosbiblicos.async.DateWs
import com.sysanor.jogosbiblicos.dao.DAOAnswer
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class RefreshDataTest : AppTest() {

    @Test
    fun firstStartAndTheTileReplaceTheQuestionsWithTheServers() {
        startServer()
        // The one local question is there so the replacement can be seen. Afterwards the bank
        // holds the 14 served rows, and its first question has the served options.
        seed("Pergunta local" to listOf("a", "b", "c", "d"))
        val activity = Robolectric.buildActivity(DashBoard::class.java).setup().get()
        idle()
        assertEquals(14, DAOWord(context).getTotalRows())
        val options = DAOAnswer(context).getAnswers(DAOWord(context).getWordId(1))
        assertEquals(listOf("Noé", "Abraão", "Moisés", "Jacó"), options.map { it.desc_answer })
        assertEquals(listOf(1, 0, 0, 0), options.map { it.option_correct })
        assertTrue(activity.findViewById<TextView>(R.id.txvRefresh).text.matches(Regex("\\d+ de \\d+ perguntas atualizadas!!")))
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.llRefresh).visibility)
        assertEquals("Atualização finalizada!!", lastToast())
        assertTrue(Utils.getValuePreferencesString(context, Utils.DATE_REFRESH)!!.isNotEmpty())

        // After the bank is emptied, the tile refills it from the server even though a refresh
        // date is already stored.
        DAOWord(context).delAllWord()
        activity.findViewById<LinearLayout>(R.id.llRefreshData).performClick()
        idle()
        assertEquals(14, DAOWord(context).getTotalRows())
    }

    @Test
    fun dateWsAsksForARefreshOnlyWhenTheServerDateIsAfterTheStoredOne() {
        startServer()
        val results = ArrayList<Boolean>()
        // The stored date lies first before and then after the server's date, so DateWs answers
        // true and then false.
        for (stored in listOf("2000-01-01 00:00:00", "2999-01-01 00:00:00")) {
            Utils.setValuePreferencesString(context, Utils.DATE_REFRESH, stored)
            DateWs(context, object : DateWs.OnCompleteDateWs {
                override fun onCompleteDateWs(resp: Boolean) { results.add(resp) }
            }).execute()
            idle()
        }
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun serverDownOrAQuestionWithoutAFieldToastsAnErrorAndKeepsTheLocalQuestions() {
        // No server is started, so ws.url still points at the closed port set by AppTest and the
        // fetch fails. The three seeded rows stay, and the progress area is hidden again.
        seedQuiz(3)
        val activity = Robolectric.buildActivity(DashBoard::class.java).setup().get()
        idle()
        assertEquals("Houve um erro ao buscar os dados", lastToast())
        assertEquals(3, DAOWord(context).getTotalRows())
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.llRefresh).visibility)

        val bank = Files.createTempFile("perguntas", ".json")
        // Removes the category from the first question of the served file. That one missing field
        // fails the whole refresh, and none of the three local rows is replaced.
        Files.writeString(bank, Files.readString(Path.of("stubs/ws/perguntas.json")).replaceFirst(", \"categoria\": \"Antigo Testamento\"", ""))
        startServer(bank)
        activity.findViewById<LinearLayout>(R.id.llRefreshData).performClick()
        idle()
        assertEquals("Houve um erro ao buscar os dados", lastToast())
        assertEquals(3, DAOWord(context).getTotalRows())
    }
}
