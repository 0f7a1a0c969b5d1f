/*
 * Quiz setup screen where the player types a question count. The count is checked against the
 * allowed range and the number of rows DAOWord reports, then a Game is saved through DAOGame and
 * passed to Quiz. On creation verifyFireBase decides from a stored timestamp whether to start the
 * VersionFireBase task. viewRate shows a rating banner once more than seven days have passed since
 * its first recorded launch. Closing or tapping the banner stores VIEW_RATE in prefAplication so
 * it never shows again.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import br.com.sysanor.livrodosmediuns.pref.prefAplication

import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.async.VersionFireBase
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.Game
import com.sysanor.jogosbiblicos.utils.AdMobUtil
import com.sysanor.jogosbiblicos.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Main : AppCompatActivity() {

    lateinit var btnQuiz: Button
    lateinit var qtQuestionsTest: EditText
    lateinit var llRate: LinearLayout
    /**
     * In the shown code, used only for getTotalRows.
     */
    lateinit var daoQuestion: DAOWord
    lateinit var btn_close: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        btnQuiz = findViewById(R.id.btnQuiz)
        qtQuestionsTest = findViewById(R.id.qtQuestionsTest)
        llRate = findViewById(R.id.llRate)
        btn_close = findViewById(R.id.btnClose)
        daoQuestion = DAOWord(this)


        // verifyFireBase saves the new timestamp before returning true, so the version task does
        // not start again until a later check accepts that stamp.
        if (verifyFireBase()) verifyRefreshApp()

        btn_close.setOnClickListener {
            val p = prefAplication(this)
            p.SetVariableBoolean(prefAplication.VIEW_RATE, true)
            llRate.visibility = View.GONE
        }

        llRate.setOnClickListener {
            val p = prefAplication(this)
            p.SetVariableBoolean(prefAplication.VIEW_RATE, true)
            llRate.visibility = View.GONE
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.evangelhoespirita")))
        }

        btnQuiz.setOnClickListener {
            val intent = Intent(this@Main, Quiz::class.java)
            try {
                // Empty or non-numeric text makes toInt throw, landing in the catch below; any
                // other exception in this block, such as from the DAO calls, shows that same
                // message.
                val amount = qtQuestionsTest.text.toString().toInt()
                val count = daoQuestion.getTotalRows()

                // Accepted range is 10 to 100 inclusive, and no more than the bank holds.
                if (amount >= 10 && amount <= 100) {
                    if (amount > count) {
                        Toast.makeText(this@Main, "O banco possui apenas $count perguntas!", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // Saved before Quiz starts and sent along as a Serializable under "game", with
                    // the count also under "qt_question".
                    val game = Game(0, "", amount)

                    val daoGame = DAOGame(this)
                    daoGame.insGame(game)

                    val b = Bundle()
                    b.putInt("qt_question", amount)
                    b.putSerializable("game", game)
                    intent.putExtras(b)

                    this@Main.startActivity(intent)
                    // Only a started quiz closes this screen; after either error message it stays open.
                    finish()
                } else {
                    Toast.makeText(this@Main, "O mínimo para iniciar o teste é de 10 e o máximo de 100 Questões !", Toast.LENGTH_SHORT).show()
                }
            } catch (ex: Exception) {
                Toast.makeText(this@Main, "Informe uma quantidade válida!\n Apenas números!", Toast.LENGTH_SHORT).show()
            }
        }

        viewRate()
        AdMobUtil.addAdView(this)
    }

    /**
     * First call stores today's date as dd/MM/yyyy and shows nothing; later calls compare against
     * that stored date, which is never rewritten here.
     */
    fun viewRate() {

        val p = prefAplication(this)
        // Once closed or tapped, the rating prompt stays hidden.
        if (p.GetVariableBoolean(prefAplication.VIEW_RATE)) return
        if (p.GetVariable(prefAplication.DT_CONTROL_SEARCH) == "") {
            val format = SimpleDateFormat("dd/MM/yyyy")
            p.SetarVariable(prefAplication.DT_CONTROL_SEARCH, format.format(Date()))
        } else {
            val dtAtual = SimpleDateFormat("dd/MM/yyyy")
            val dtMenor = p.GetVariable(prefAplication.DT_CONTROL_SEARCH)!!

            val dtMenorS = dtMenor.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val dtMaiorC = Calendar.getInstance()
            dtMaiorC.time = Date()

            if (dtAtual.format(Date()) != dtMenor) {
                val dtMenorC = Calendar.getInstance()

                // Calendar months are zero-based, hence the minus one; only year, month and day
                // are set, so the current time of day carries over and the day difference comes
                // out whole.
                dtMenorC.set(Integer.parseInt(dtMenorS[2]), Integer.parseInt(dtMenorS[1]) - 1, Integer.parseInt(dtMenorS[0]))
                // Days passed since the stored date: stored 20/04, today 22/05 gives 32.
                val dias = (dtMaiorC.timeInMillis - dtMenorC.timeInMillis) / (24 * 60 * 60 * 1000)

                // Strictly more than seven: stored 10/05 shows the banner on 18/05 (8 days) but
                // not on 17/05 (7).
                if (dias > 7) {
                    llRate.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns true and stores the current dd/MM/yyyy HH:mm:ss stamp when no stamp exists or when
     * Utils.compareDateHour accepts the stored one with 24; otherwise returns false and leaves the
     * stamp untouched.
     */
    fun verifyFireBase(): Boolean {
        val p = prefAplication(this)
        val last = p.GetVariable(prefAplication.LAST_VIEW_VERIFICARTION)
        val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        val date = Date()
        val c = Calendar.getInstance()
        c.time = date
        val dateHour = c.time
        val dt = format.format(dateHour)


        if (last == "") {
            p.SetarVariable(prefAplication.LAST_VIEW_VERIFICARTION, dt)
            return true
        } else {
            if (Utils.compareDateHour(last, 24)) {
                p.SetarVariable(prefAplication.LAST_VIEW_VERIFICARTION, dt)
                return true
            } else {
                return false
            }
        }
    }


    fun verifyRefreshApp() {
        val verify = VersionFireBase(this)
        verify.execute()
    }


}
