/*
 * Checks the form that sends a new question to the web service. fill types six texts, sets the
 * spinner, clicks send and lets posted work run. The JSON that QuestionServer received is then
 * read back from pending(). An empty field, no chosen option and a stopped server are each checked
 * by their toast.
 */
package com.sysanor.jogosbiblicos

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.sysanor.jogosbiblicos.activitys.NewQuestion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewQuestionTest : AppTest() {
    /**
     * fill zips these ids with its texts in this order: question, tip, then options A to D.
     */
    private val fields = listOf(R.id.edtTxvQuestion, R.id.edtTxvTip, R.id.edtTxvRespA, R.id.edtTxvRespB, R.id.edtTxvRespC, R.id.edtTxvRespD)

    private fun fill(form: NewQuestion, texts: List<String>, option: Int) {
        fields.zip(texts).forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<Spinner>(R.id.spnOptionCorrect).setSelection(option)
        // Idling after the selection and again after the click lets posted work from both run
        // before the caller asserts.
        idle()
        form.findViewById<Button>(R.id.btnSendQuestion).performClick()
        idle()
    }

    @Test
    fun filledFormReachesTheWebServiceAndIsCleared() {
        val server = startServer()
        val form = Robolectric.buildActivity(NewQuestion::class.java).setup().get()
        // Spinner position 3 marks the third option, "Simeão", as correct. Position 0 therefore
        // counts as no choice, as the next test shows.
        fill(form, listOf("Quem era o pai de João Batista?", "Era sacerdote", "José", "Zacarias", "Simeão", "Eli"), 3)

        val sent = JSONObject(server.pending().single())
        assertEquals("Quem era o pai de João Batista?", sent.getString("pergunta"))
        assertEquals("Era sacerdote", sent.getString("ajuda"))
        val options = sent.getJSONArray("respostas").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        assertEquals(listOf(1, 2, 3, 4), options.map { it.getInt("nro_opcao") })
        assertEquals(listOf("José", "Zacarias", "Simeão", "Eli"), options.map { it.getString("opcao") })
        // opcao_correta is 1 only for the option numbered like the spinner position, and 0 for the
        // other three.
        assertEquals(listOf(0, 0, 1, 0), options.map { it.getInt("opcao_correta") })
        assertEquals(true, lastToast()!!.startsWith("Sua pergunta foi enviada"))
        // After a successful send every field is emptied and the spinner returns to position 0,
        // ready for the next question.
        assertEquals(List(6) { "" }, fields.map { form.findViewById<EditText>(it).text.toString() })
        assertEquals(0, form.findViewById<Spinner>(R.id.spnOptionCorrect).selectedItemPosition)
    }

    @Test
    fun anEmptyFieldOrNoChosenOptionSendsNothingAndAFailedSendIsToldAsAnError() {
        val server = startServer()
        val form = Robolectric.buildActivity(NewQuestion::class.java).setup().get()
        fill(form, listOf("Pergunta", "", "A", "B", "C", "D"), 2)
        assertEquals("Por favor preencha todos os campos", lastToast())
        fill(form, listOf("Pergunta", "Dica", "A", "B", "C", "D"), 0)
        assertEquals("Por favor preencha todos os campos", lastToast())
        // An empty pending() shows that neither refused form reached the server.
        assertEquals(0, server.pending().size)

        // With the server stopped the send fails. The failure is reported by its toast, and the
        // test goes on without an exception.
        server.stop()
        fill(form, listOf("Pergunta", "Dica", "A", "B", "C", "D"), 2)
        assertEquals("Houve um erro ao enviar a sua pergunta", lastToast())
    }
}
