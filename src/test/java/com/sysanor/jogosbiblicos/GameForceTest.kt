/*
 * Drives the hangman activity. Each test seeds a bank of one question whose answer is the hidden
 * word, clicks letter views found by the names ltA to ltZ, and checks the activity's own fields.
 * Those are the mask txvToDiscover, the miss count qt_error, the doll image and the letter states.
 * The end of a round is read from the popup content that AppTest returns after its 100 ms delay.
 */
package com.sysanor.jogosbiblicos

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.sysanor.jogosbiblicos.activitys.GameForce
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameForceTest : AppTest() {

    /**
     * seed stores the given answer as the question's first option, the one marked right. The tests
     * show that the game uses it as the word to find.
     */
    private fun start(answer: String): GameForce {
        seed("Pergunta da forca" to listOf(answer, "Roma", "Corinto", "Atenas"))
        return Robolectric.buildActivity(GameForce::class.java).setup().get()
    }

    /**
     * Resolves each id by name at run time, so "FSO" clicks ltF, ltS and ltO in that order.
     */
    private fun GameForce.guess(letters: String) = letters.forEach { l ->
        findViewById<TextView>(resources.getIdentifier("lt$l", "id", packageName)).performClick()
    }

    private fun GameForce.letters() = ('A'..'Z').map { findViewById<TextView>(resources.getIdentifier("lt$it", "id", packageName)) }

    @Test
    fun startsFromTheLauncherOnAFreshInstallWithAClueAMaskAndLettersThatFit() {
        val launcher = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName), 0)
        assertEquals("Forca Bíblica", launcher.single { it.activityInfo.name == GameForce::class.java.name }.loadLabel(context.packageManager))

        // No seed here, so the bank shipped with the app supplies the word. Only the form of the
        // mask is checked: "_ " for each letter and three spaces between words.
        val game = Robolectric.buildActivity(GameForce::class.java).setup().get().also { idle() }
        assertTrue(game.txvQuestion.text.isNotEmpty())
        assertTrue(game.txvToDiscover.text.matches(Regex("(_ |   )+")))
        val screen = context.resources.displayMetrics.widthPixels
        // Every letter must have been laid out with a width and must end at or before the screen's
        // right edge, so the whole keyboard fits across the screen.
        assertTrue(game.letters().all { it.width > 0 && IntArray(2).also(it::getLocationOnScreen)[0] + it.width <= screen })
    }

    @Test
    fun aWordWithAnAccentIsFound() {
        val game = start("Éfeso")
        assertEquals("Pergunta da forca", game.txvQuestion.text.toString())
        assertEquals("_ _ _ _ _ ", game.txvToDiscover.text.toString())
        game.guess("E")
        // A plain E uncovers both É and e and keeps the accent in the mask, so guesses match
        // letters regardless of accent and case.
        assertEquals("É _ e _ _ ", game.txvToDiscover.text.toString())
        assertFalse(game.ltE.isEnabled)
        // A used letter is disabled and loses its background; closing the end popup restores both,
        // as the next test shows.
        assertEquals(null, game.ltE.background)
        game.guess("FSO")
        // E, F, S and O all hit, so the word is complete with qt_error still 0.
        assertEquals(0, game.qt_error)
        assertEquals("Parabens você conseguiu descobrir a palavra", popup().findViewById<TextView>(R.id.txvDescFinal).text.toString())
    }

    @Test
    fun sixMissesLoseTheRoundAndClosingThePopupStartsANewWord() {
        val game = start("Éfeso")
        game.guess("BCDGHI")
        assertEquals(R.drawable.perna2, shadowOf(game.imgDoll.drawable).createdFromResId)
        assertTrue(game.letters().none { it.isEnabled })
        val popup = popup()
        assertEquals("Infelizmente você não acertou a palavra Éfeso, mas não desista tente novamente!!", popup.findViewById<TextView>(R.id.txvDescFinal).text.toString())

        // Closing the popup starts a new round. With one question in the bank the new word is
        // Éfeso again, so the mask reads "_ _ _ _ _ " once more.
        popup.findViewById<Button>(R.id.btnClosePopUp).performClick()
        assertTrue(game.letters().all { it.isEnabled && it.background != null })
        assertEquals(0, game.qt_error)
        assertEquals("_ _ _ _ _ ", game.txvToDiscover.text.toString())
    }

    @Test
    fun aMissCountsOnAnAnswerOfTwoWords() {
        val game = start("Mar Vermelho")
        // The gap in "Mar Vermelho" is masked as three spaces, not as a letter to find.
        assertEquals("_ _ _    _ _ _ _ _ _ _ _ ", game.txvToDiscover.text.toString())
        game.guess("Z")
        // The first miss shows the cabeca drawing.
        assertEquals(1, game.qt_error)
        assertEquals(R.drawable.cabeca, shadowOf(game.imgDoll.drawable).createdFromResId)
    }
}
