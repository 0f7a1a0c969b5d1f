/*
 * Runs a letter-guessing game in which the player uncovers a hidden answer one letter at a time.
 * At start and on each new round, a random word is loaded from the DAOs, and its answer is masked
 * by arrayIndexWord, which holds one "0"/"1" flag per character. Each letter tap goes through
 * DiscoverLetter, which updates the flags, counts misses in qt_error and redraws the mask with
 * hiddenAnswer. A sixth miss or a fully revealed answer opens a popup whose close button starts
 * NewGame, which resets the letter buttons, the miss count and the mask.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.dao.DAOAnswer
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.Word
import java.text.Normalizer
import java.util.Locale
import java.util.Random

class GameForce : AppCompatActivity() {
    /**
     * Shared by onCreate and NewGame to draw word ids through the range-based nextInt extension at
     * the bottom of this class.
     */
    val random = Random()
    /**
     * Number of wrong guesses in the current round; it climbs from 0 to 6, and reaching 6 ends the
     * round.
     */
    var qt_error = 0

    lateinit var answerCorrect: Answer
    /**
     * Has exactly one entry per character of answerCorrect.desc_answer, each a one-element array
     * holding "0" while that position is hidden and "1" once it is revealed.
     */
    lateinit var arrayIndexWord: Array<Array<String?>>

    lateinit var wordChoose: Word
    lateinit var daoWord: DAOWord
    lateinit var daoAnswer: DAOAnswer

    lateinit var imgDoll: ImageView
    lateinit var txvToDiscover: TextView
    lateinit var txvQuestion: TextView

    lateinit var ltA: TextView
    lateinit var ltB: TextView
    lateinit var ltC: TextView
    lateinit var ltD: TextView
    lateinit var ltE: TextView
    lateinit var ltF: TextView
    lateinit var ltG: TextView
    lateinit var ltH: TextView
    lateinit var ltI: TextView
    lateinit var ltJ: TextView
    lateinit var ltK: TextView
    lateinit var ltL: TextView
    lateinit var ltM: TextView
    lateinit var ltN: TextView
    lateinit var ltO: TextView
    lateinit var ltP: TextView
    lateinit var ltQ: TextView
    lateinit var ltR: TextView
    lateinit var ltS: TextView
    lateinit var ltT: TextView
    lateinit var ltU: TextView
    lateinit var ltV: TextView
    lateinit var ltW: TextView
    lateinit var ltX: TextView
    lateinit var ltY: TextView
    lateinit var ltZ: TextView

    lateinit var txvTitle: TextView
    lateinit var btnClosePopUp: Button

    /**
     * initComponents must run before hiddenAnswer, because hiddenAnswer writes into txvQuestion
     * and txvToDiscover.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_force)

        initComponents()

        daoWord = DAOWord(this)
        daoAnswer = DAOAnswer(this)

        // Draws a word id from 1 to the DAO's row count inclusive, then loads that word's correct
        // answer.
        wordChoose = daoWord.getWordId(random.nextInt(1..daoWord.getTotalRows()))
        answerCorrect = daoAnswer.getAnswerCorrect(wordChoose)

        // Starts every position hidden; the array length must match the answer length because
        // DiscoverLetter and hiddenAnswer index both with the same i.
        arrayIndexWord =
                Array(answerCorrect.desc_answer.length, { Array<String?>(1) {"0"} })

        hiddenAnswer()
    }

    /**
     * Opens Main and finishes this activity, so the game screen does not stay on the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent (this, Main::class.java))
        finish()
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex then
     * drops every non-ASCII character, so "É" becomes "E"; this lets an unaccented key match
     * accented letters in the answer.
     */
    fun removeAcentos(str: String): String {
        return Normalizer.normalize(str, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")
    }

    /**
     * Builds the masked text from the flags: a whitespace character becomes three spaces, a
     * revealed character is shown as stored (accents kept) followed by a space, and a hidden one
     * becomes "_ ". For "ADÃO" after guessing A, the text is "A _ Ã _ ".
     */
    fun hiddenAnswer() {

        var vtAux: String = ""

        var len = answerCorrect.desc_answer.length - 1
        txvQuestion.setText(wordChoose.desc)
        for (i in 0..len) {
            // Whitespace is checked before the flag, so gaps between words always show as a wide
            // blank, whatever their flag holds.
            if ((i != answerCorrect.desc_answer.length) && (answerCorrect.desc_answer.substring(i, i + 1).trim() == ""))  {
                vtAux += "   ";
            } else if (arrayIndexWord[i][0] == "1") {
                vtAux += answerCorrect.desc_answer.substring(i, i + 1) + " ";
            } else {
                vtAux += "_ ";
            }
        }
        txvToDiscover.setText(vtAux)
    }

    /**
     * Picks the figure image from the current miss count; counts 1 to 6 each have their own
     * drawable, and any other count shows vazia.
     */
    fun alterImageDoll() {
        when (qt_error) {
            1 -> imgDoll.setImageResource(R.drawable.cabeca)
            2 -> imgDoll.setImageResource(R.drawable.corpo)
            3 -> imgDoll.setImageResource(R.drawable.braco1)
            4 -> imgDoll.setImageResource(R.drawable.braco2)
            5 -> imgDoll.setImageResource(R.drawable.perna1)
            6 -> imgDoll.setImageResource(R.drawable.perna2)
            else -> imgDoll.setImageResource(R.drawable.vazia)
        }
    }

    /**
     * Handles one tap on a letter view: it reveals every matching position, counts a miss when
     * nothing matched, and checks for a win or a loss before redrawing the mask.
     */
    fun DiscoverLetter(letter: TextView) {

        var erro = true
        var acertou = true;
            // Clearing the background and disabling the view stops the same letter from being
            // guessed twice in a round; NewGame restores both.
            letter.setBackgroundResource(0);
            letter.setEnabled(false);

            // The tapped letter's text is uppercased with the same default locale as the answer
            // characters, so the comparison below is case-insensitive.
            var vlLetra: String = letter.getText().toString().uppercase(Locale.getDefault());

            var lenIndWrd = arrayIndexWord.size - 1
            for (i in 0..lenIndWrd) {

                // Each answer character is uppercased and stripped of accents before comparing, so
                // an answer "Ã" matches a guess of "A".
                var vlVereficador =
                    answerCorrect.desc_answer.uppercase(Locale.getDefault()).subSequence(i, i + 1).toString();
                vlVereficador = removeAcentos(vlVereficador)

                if (vlVereficador == vlLetra) {
                    // Marca a posição da letra para ficar visível na tela
                    arrayIndexWord[i][0] = "1";
                    erro = false;
                } else if (answerCorrect.desc_answer.trim().substring(i, i + 1) == " ") {
                    // Ignorar espaços na palavra; um espaço não torna o palpite um acerto
                    arrayIndexWord[i][0] = "1";
                }

                var vlDebug = removeAcentos(vlVereficador)
                var vlDebug2 = answerCorrect.desc_answer.uppercase(Locale.getDefault()).subSequence(i, i + 1)

                println(vlDebug + " " + vlDebug2 + " " + arrayIndexWord[i][0])



                // acertou stays true only if, after this guess, every position's flag is "1",
                // meaning the whole answer has been uncovered.
                if (arrayIndexWord[i][0] == "0") {
                    acertou = false
                }
            }

            // erro is still true only when no position matched the guessed letter; a guess that
            // matched a character already revealed also clears it.
            if (erro) {
                qt_error++;
                alterImageDoll()

                // At the sixth miss, GameOver disables all letters, and the popup reveals the full
                // answer; closing that popup starts a new round.
                if (qt_error == 6) {
                    // Acabou o Jogo
                    GameOver()
                    popup(this, "Infelizmente você não acertou a palavra " + answerCorrect.desc_answer + ", mas não desista tente novamente!!")
                }
            }

            // The win check runs independently of the miss check, and closing this popup also
            // calls NewGame.
            if (acertou) {
                // Clicar para Novo Jogo
                popup(this, "Parabens você conseguiu descobrir a palavra")
            }
            // Redraws last, so newly set flags show up in the masked text.
            hiddenAnswer()
    }

    /**
     * Shows a modal-size popup with the given message; its button is the only path in this class
     * that leads to NewGame.
     */
    fun popup(context: Context, respostaCorreta: String) {
        val display = windowManager.defaultDisplay
        var outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // Sizes the popup at 85% of the screen width and 50% of the height; on a 1080×1920 display
        // this gives 918×960 pixels.
        val width = Math.ceil((outMetrics.widthPixels * .85))
        val height = Math.ceil((outMetrics.heightPixels * .50))

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.popup, null)

        // Passing true as the last argument makes the popup focusable, so it receives input while
        // it is shown.
        val pwindow = PopupWindow(
            layout,
            width.toInt(), height.toInt(), true
        )

        var handler = Handler();
        var delay = 100;

        // The popup is shown centered 100 ms later, on the handler posted from this thread.
        handler.postDelayed(
            {
                pwindow.showAtLocation(
                    layout,
                    Gravity.CENTER,
                    0,
                    0
                )
            }, delay.toLong()
        )

        // txvTitle and btnClosePopUp are reassigned to the views of the newest popup on each call.
        txvTitle = layout.findViewById(R.id.txvDescFinal)
        txvTitle.setText(respostaCorreta)

        btnClosePopUp = layout.findViewById(R.id.btnClosePopUp)
        // Dismisses the popup before resetting, so the next round starts with the board visible.
        btnClosePopUp.setOnClickListener {
            pwindow.dismiss()
            NewGame()
        }
    }

    /**
     * Disables all 26 letter views, so no further guesses reach DiscoverLetter until NewGame
     * re-enables them.
     */
    fun GameOver() {
        ltA.setEnabled(false);
        ltB.setEnabled(false);
        ltC.setEnabled(false);
        ltD.setEnabled(false);
        ltE.setEnabled(false);
        ltF.setEnabled(false);
        ltG.setEnabled(false);
        ltH.setEnabled(false);
        ltI.setEnabled(false);
        ltJ.setEnabled(false);
        ltK.setEnabled(false);
        ltL.setEnabled(false);
        ltM.setEnabled(false);
        ltN.setEnabled(false);
        ltO.setEnabled(false);
        ltP.setEnabled(false);
        ltQ.setEnabled(false);
        ltR.setEnabled(false);
        ltS.setEnabled(false);
        ltT.setEnabled(false);
        ltU.setEnabled(false);
        ltV.setEnabled(false);
        ltW.setEnabled(false);
        ltX.setEnabled(false);
        ltY.setEnabled(false);
        ltZ.setEnabled(false);
    }

    /**
     * Resets the board for another round, repeating the word draw and mask setup from onCreate.
     */
    fun NewGame() {
        ltA.setEnabled(true);
        ltB.setEnabled(true);
        ltC.setEnabled(true);
        ltD.setEnabled(true);
        ltE.setEnabled(true);
        ltF.setEnabled(true);
        ltG.setEnabled(true);
        ltH.setEnabled(true);
        ltI.setEnabled(true);
        ltJ.setEnabled(true);
        ltK.setEnabled(true);
        ltL.setEnabled(true);
        ltM.setEnabled(true);
        ltN.setEnabled(true);
        ltO.setEnabled(true);
        ltP.setEnabled(true);
        ltQ.setEnabled(true);
        ltR.setEnabled(true);
        ltS.setEnabled(true);
        ltT.setEnabled(true);
        ltU.setEnabled(true);
        ltV.setEnabled(true);
        ltW.setEnabled(true);
        ltX.setEnabled(true);
        ltY.setEnabled(true);
        ltZ.setEnabled(true);

        // Restores the border that DiscoverLetter removed from each guessed letter.
        ltA.setBackgroundResource(R.drawable.button_border);
        ltB.setBackgroundResource(R.drawable.button_border);
        ltC.setBackgroundResource(R.drawable.button_border);
        ltD.setBackgroundResource(R.drawable.button_border);
        ltE.setBackgroundResource(R.drawable.button_border);
        ltF.setBackgroundResource(R.drawable.button_border);
        ltG.setBackgroundResource(R.drawable.button_border);
        ltH.setBackgroundResource(R.drawable.button_border);
        ltI.setBackgroundResource(R.drawable.button_border);
        ltJ.setBackgroundResource(R.drawable.button_border);
        ltK.setBackgroundResource(R.drawable.button_border);
        ltL.setBackgroundResource(R.drawable.button_border);
        ltM.setBackgroundResource(R.drawable.button_border);
        ltN.setBackgroundResource(R.drawable.button_border);
        ltO.setBackgroundResource(R.drawable.button_border);
        ltP.setBackgroundResource(R.drawable.button_border);
        ltQ.setBackgroundResource(R.drawable.button_border);
        ltR.setBackgroundResource(R.drawable.button_border);
        ltS.setBackgroundResource(R.drawable.button_border);
        ltT.setBackgroundResource(R.drawable.button_border);
        ltU.setBackgroundResource(R.drawable.button_border);
        ltV.setBackgroundResource(R.drawable.button_border);
        ltW.setBackgroundResource(R.drawable.button_border);
        ltX.setBackgroundResource(R.drawable.button_border);
        ltY.setBackgroundResource(R.drawable.button_border);
        ltZ.setBackgroundResource(R.drawable.button_border);

        // The miss count must return to 0 before the next guess, or the sixth-miss check would be
        // reached early.
        qt_error = 0
        wordChoose = daoWord.getWordId(random.nextInt(1..daoWord.getTotalRows()))
        answerCorrect = daoAnswer.getAnswerCorrect(wordChoose)

        // A fresh mask is required because the new answer may have a different length from the
        // previous one.
        arrayIndexWord =
            Array(answerCorrect.desc_answer.length, { Array<String?>(1) {"0"} })

        hiddenAnswer()
    }

    /**
     * Binds every view used by this class and routes each letter view's click to DiscoverLetter
     * with that same view.
     */
    fun initComponents() {
        imgDoll = findViewById(R.id.imgDoll)
        txvToDiscover = findViewById(R.id.txvToDiscover)
        txvQuestion = findViewById(R.id.txvQuestion)

        ltA = findViewById(R.id.ltA)
        ltB = findViewById(R.id.ltB)
        ltC = findViewById(R.id.ltC)
        ltD = findViewById(R.id.ltD)
        ltE = findViewById(R.id.ltE)
        ltF = findViewById(R.id.ltF)
        ltG = findViewById(R.id.ltG)
        ltH = findViewById(R.id.ltH)
        ltI = findViewById(R.id.ltI)
        ltJ = findViewById(R.id.ltJ)
        ltK = findViewById(R.id.ltK)
        ltL = findViewById(R.id.ltL)
        ltM = findViewById(R.id.ltM)
        ltN = findViewById(R.id.ltN)
        ltO = findViewById(R.id.ltO)
        ltP = findViewById(R.id.ltP)
        ltQ = findViewById(R.id.ltQ)
        ltR = findViewById(R.id.ltR)
        ltS = findViewById(R.id.ltS)
        ltT = findViewById(R.id.ltT)
        ltU = findViewById(R.id.ltU)
        ltV = findViewById(R.id.ltV)
        ltW = findViewById(R.id.ltW)
        ltX = findViewById(R.id.ltX)
        ltY = findViewById(R.id.ltY)
        ltZ = findViewById(R.id.ltZ)

        ltA.setOnClickListener { DiscoverLetter(ltA) }
        ltB.setOnClickListener { DiscoverLetter(ltB) }
        ltC.setOnClickListener { DiscoverLetter(ltC) }
        ltD.setOnClickListener { DiscoverLetter(ltD) }
        ltE.setOnClickListener { DiscoverLetter(ltE) }
        ltF.setOnClickListener { DiscoverLetter(ltF) }
        ltG.setOnClickListener { DiscoverLetter(ltG) }
        ltH.setOnClickListener { DiscoverLetter(ltH) }
        ltI.setOnClickListener { DiscoverLetter(ltI) }
        ltJ.setOnClickListener { DiscoverLetter(ltJ) }
        ltK.setOnClickListener { DiscoverLetter(ltK) }
        ltL.setOnClickListener { DiscoverLetter(ltL) }
        ltM.setOnClickListener { DiscoverLetter(ltM) }
        ltN.setOnClickListener { DiscoverLetter(ltN) }
        ltO.setOnClickListener { DiscoverLetter(ltO) }
        ltP.setOnClickListener { DiscoverLetter(ltP) }
        ltQ.setOnClickListener { DiscoverLetter(ltQ) }
        ltR.setOnClickListener { DiscoverLetter(ltR) }
        ltS.setOnClickListener { DiscoverLetter(ltS) }
        ltT.setOnClickListener { DiscoverLetter(ltT) }
        ltU.setOnClickListener { DiscoverLetter(ltU) }
        ltV.setOnClickListener { DiscoverLetter(ltV) }
        ltW.setOnClickListener { DiscoverLetter(ltW) }
        ltX.setOnClickListener { DiscoverLetter(ltX) }
        ltY.setOnClickListener { DiscoverLetter(ltY) }
        ltZ.setOnClickListener { DiscoverLetter(ltZ) }
    }

    // Sorteia um número dentro do intervalo, incluindo as duas pontas
    fun Random.nextInt(range: IntRange): Int {
        // range.last - range.start + 1 is the count of values in the range. For 1..5, that is 1 +
        // nextInt(5), which yields 1 through 5.
        return range.start + nextInt(range.last - range.start + 1)
    }
}
