/*
 * Runs one quiz round in an Android screen. It shows a question with four answers, marks the
 * player's pick as right or wrong, and steps through a fixed list of word ids taken from the
 * database. onCreate reads the question count and the Game from the intent, draws the word list,
 * and loads question 0. After that, each tap on an answer, verify, next, jump, eliminate or tip
 * works on shared fields. These fields are the current index, the chosen Answer, the pause flag
 * and the per-round help counters. Verifying the last question opens a summary popup, which can
 * leave the screen or start a new round. A rewarded video can unlock unlimited tips for the rest
 * of the activity.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.sysanor.livrodosmediuns.pref.prefAplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.dao.DAOAnswer
import com.sysanor.jogosbiblicos.dao.DAOAnswerGame
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.AnswerGame
import com.sysanor.jogosbiblicos.model.Game
import com.sysanor.jogosbiblicos.model.Word
import com.sysanor.jogosbiblicos.utils.AdMobUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import kotlin.ranges.IntRange

class Quiz : AppCompatActivity(), RewardedVideoAdListener {

    /**
     * Comes from the intent extras, or is replaced by a newly inserted Game on restart.
     * VerifyAnswerCorrect stores it with every recorded answer.
     */
    lateinit var game: Game
    lateinit var btnRestartPopUp: Button

    lateinit var txvTitleCorrect: TextView
    lateinit var txvDescFinal: TextView
    lateinit var txvTitleWrong: TextView
    lateinit var imgStatusGame: ImageView

    private lateinit var txvTitleTip: TextView
    private lateinit var txvStatistic: TextView
    private lateinit var btnNextWord: Button
    private lateinit var btnVerifyAnswer: Button


    private lateinit var txvQuestionQuiz: TextView
    private lateinit var txvAnswer1: TextView
    private lateinit var txvAnswer2: TextView
    private lateinit var txvAnswer3: TextView
    private lateinit var txvAnswer4: TextView

    private lateinit var imgCorrect1: ImageView
    private lateinit var imgWrong1: ImageView
    private lateinit var imgCorrect2: ImageView
    private lateinit var imgWrong2: ImageView
    private lateinit var imgCorrect3: ImageView
    private lateinit var imgWrong3: ImageView
    private lateinit var imgCorrect4: ImageView
    private lateinit var imgWrong4: ImageView

    private lateinit var txvNumberJump: TextView
    private lateinit var txvNumberElminate: TextView
    private lateinit var txvNumberTip: TextView


    private lateinit var btnJump: Button
    private lateinit var btnEliminate: Button
    private lateinit var btnTip: Button

    private lateinit var btnClosePopUp: Button
    private lateinit var btnClosePopUpTip: Button
    private lateinit var frmLayout: FrameLayout

    /**
     * Help uses left in the round, for jump, tip and eliminate. StartGame resets each one to 1,
     * and its TextView turns to the error colour when it reaches 0.
     */
    private var qtJump: Int = 1
    private var qtTip: Int = 1
    private var qtEliminate: Int = 1
    /**
     * Number of questions in the round, taken from the "qt_question" extra. It is also the number
     * of word ids asked of DAOWord, and the denominator shown in the statistic.
     */
    private var qtTotalQuestion: Int = 10
    /**
     * Zero-based index into aNumbersChoose. It only moves forward, through NextQuestion or
     * JumpQuestion, and goes back to 0 on restart.
     */
    private var qtQuestionCurrent: Int = 0
    /**
     * Counts restarts from the summary popup, so that the interstitial is shown only on the first
     * one.
     */
    private var restart: Int = 0
    /**
     * How many wrong answers a single eliminate blanks out.
     */
    private var qtEliminateAnswer: Int = 2
    private var qtCorrectAnswer: Int = 0
    private var qtErrorAnswer: Int = 0


    private var qtJumpAnswer: Int = 0

    /**
     * Set by onRewarded. Once true, the tip button opens the tip for any word without spending
     * qtTip. Nothing in this class sets it back to false.
     */
    private var enableTip = false;
    /**
     * Id of the word the round's tip was spent on, or 0 if no tip has been spent yet. Tapping tip
     * again on that same word reopens it for free.
     */
    private var idWordEnableTip: Int = 0

    /**
     * The player's current pick. LoadQuestionInScreen and EliminateQuestion reset it to a
     * placeholder whose id_answer is 0, and VerifyAnswerCorrect reads that as "nothing chosen".
     */
    private lateinit var answerChoose: Answer
    /**
     * True after an answer has been verified and until the next question loads. While it is set,
     * choosing, jumping, eliminating and verifying again are all refused.
     */
    private var GAME_PAUSE = false

    private lateinit var word: Word

    private lateinit var daoWord: DAOWord
    private lateinit var daoAnswer: DAOAnswer

    private lateinit var aAnswer: ArrayList<Answer>

    /**
     * Word ids for the round, in play order, indexed by qtQuestionCurrent.
     */
    private var aNumbersChoose = ArrayList<Int>()
    var random = Random()

    /**
     * Returns start plus nextInt(last - start), so the results run from start to last - 1. For
     * example, 1..5 gives 1 + nextInt(4), which is 1 to 4.
     */
    fun Random.nextInt(range: IntRange): Int =
        range.start + nextInt(range.last - range.start)

    private lateinit var pref: prefAplication
    private lateinit var mRewardedVideoAd: RewardedVideoAd



    /**
     * The order matters here. Views must be bound before the font size is applied, and the word
     * list must be drawn before StartGame reads aNumbersChoose[0].
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_new)

        InitComponents()
        daoWord = DAOWord(this)
        daoAnswer = DAOAnswer(this)
        pref = prefAplication(this)

        val extras = intent.extras
        // Without extras, qtTotalQuestion stays at its default of 10 and game is left unassigned.
        if (extras != null) {

            qtTotalQuestion = extras.getInt("qt_question")
            game = extras.getSerializable("game") as Game
        }

        RefreshSizeTextSize()

        SortNumberChoose()
        StartGame()

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.setRewardedVideoAdListener(this)
        loadRewardedVideoAd()
        AdMobUtil.addAdInterstitial(this);
    }

    fun RefreshSizeTextSize()
    {
        // Applies the stored font size to the question and all four answers. It is called at start
        // and after every menu size change.
        txvQuestionQuiz.setTextSize(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE))
        txvAnswer1.setTextSize(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE))
        txvAnswer2.setTextSize(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE))
        txvAnswer3.setTextSize(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE))
        txvAnswer4.setTextSize(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE))
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.mnu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId


        if (id == R.id.mnu_aumentar) {

            // The size grows by 2 only while it is at most 26, so the largest reachable size is 28
            // (26 → 28, then blocked).
            if(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE)<=26)
            {

                var tamanho_fonte:Float=pref.GetVariableFloat(prefAplication.TAMANHO_FONTE);
                tamanho_fonte=tamanho_fonte+2;
                pref.SetarVariableFloat(prefAplication.TAMANHO_FONTE, tamanho_fonte);
                RefreshSizeTextSize();

            }
            return true
        }
        if (id == R.id.mnu_diminuir) {
            // The size shrinks by 2 only while it is at least 18, so the smallest reachable size
            // is 16.
            if(pref.GetVariableFloat(prefAplication.TAMANHO_FONTE)>=18)
            {

                var tamanho_fonte:Float=pref.GetVariableFloat(prefAplication.TAMANHO_FONTE);
                tamanho_fonte=tamanho_fonte-2;
                pref.SetarVariableFloat(prefAplication.TAMANHO_FONTE, tamanho_fonte);
                RefreshSizeTextSize();

            }
            return true
        }


        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads the video that the tip dialogs offer. It is called again from onRewardedVideoAdClosed
     * when no reward was earned.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(AdMobUtil.ADD_UNIT_ID_VIDEO,
            AdRequest.Builder().addTestDevice(AdMobUtil.ID_DEVICE).build())
    }

    private fun SortNumberChoose() {

        aNumbersChoose.clear();
        // The DAO's list replaces the old one. LoadQuestionInScreen indexes it from 0 up to
        // qtTotalQuestion - 1, so it needs at least qtTotalQuestion entries.
        aNumbersChoose=daoWord.getWordsSorted(qtTotalQuestion)

    }


    /**
     * Resets the help counters and score for a new round, repaints their labels, and loads the
     * question at the current index. Callers set qtQuestionCurrent and aNumbersChoose first.
     */
    private fun StartGame() {
        qtTip = 1
        qtEliminate = 1
        qtCorrectAnswer = 0
        qtErrorAnswer = 0
        qtJump = 1
        this.txvNumberJump.setTextColor(this.resources.getColor(R.color.fontChooseCorrect))
        this.txvNumberElminate.setTextColor(this.resources.getColor(R.color.fontChooseCorrect))
        this.txvNumberTip.setTextColor(this.resources.getColor(R.color.fontChooseCorrect))
        this.txvNumberTip.setText(qtTip.toString())
        this.txvNumberJump.setText(qtJump.toString())
        this.txvNumberElminate.setText(qtEliminate.toString())
        RefreshStatistic();
        LoadQuestionInScreen()
    }


    private fun RefreshStatistic()
    {
        // Shows the question as one-based, so index 0 of 10 reads "1/10".
        this.txvStatistic.setText(
            (qtQuestionCurrent + 1).toString() + "/" + qtTotalQuestion.toString()
        )
    }

    private fun JumpQuestion() {
        // A jump needs a jump left, must not be on the last question, and must come before the
        // current answer is verified.
        if (qtJump > 0 && VerifyEndGame() && !GAME_PAUSE) {

            PauseGame(false)
            CleanScreen()
            qtJumpAnswer++
            qtJump--
            if (qtJump == 0) {
                this.txvNumberJump.setTextColor(this.resources.getColor(R.color.fontChooseError))
            }
            this.txvNumberJump.setText(qtJump.toString())

            // Moves to the next word without verifying or scoring the skipped one.
            qtQuestionCurrent++
            AnswerGame(
                this.game,
                word,
                0,
                1
            )
            RefreshStatistic()
            LoadQuestionInScreen()

        } else {
            Toast.makeText(this, "Você não pode mais usar esse recurso!!", Toast.LENGTH_SHORT).show()
        }

    }

    private fun PauseGame(status: Boolean) {
        GAME_PAUSE = status
    }

    private fun VerifyAnswerCorrect() {
        // An answer already verified (the summary closed with back on the last question) counts once
        if (GAME_PAUSE) return

        // An id_answer of 0 means only the placeholder from LoadQuestionInScreen or
        // EliminateQuestion is set, so the player has not picked anything yet.
        if (answerChoose.id_answer > 0) {
            //Correto

            if (answerChoose.option_correct == Answer.CORRECT) {
                this.qtCorrectAnswer++;
                Toast.makeText(this, "Resposta Correta!!", Toast.LENGTH_SHORT).show()

            } else {
                this.qtErrorAnswer++
                Toast.makeText(this, "Você errou a resposta!", Toast.LENGTH_SHORT).show()
            }
            // The recorded row pairs the round's game, the current word and the chosen option
            // number, and is stored through DAOAnswerGame.
            val gameAnswer = AnswerGame(
                this.game,
                word,
                answerChoose.nro_option,
                0
            )
            DAOAnswerGame(this).insAnswerGame(gameAnswer)


            // Position i in aAnswer matches txvAnswer(i+1). The chosen answer is found by
            // comparing nro_option. It is painted as wrong only if it is not correct, and the
            // correct answer is always painted as correct. So a right pick shows only the correct
            // style, and a wrong pick shows both styles.
            for (i in aAnswer.indices) {
                if (aAnswer[i].nro_option == answerChoose.nro_option) {
                    if (answerChoose.option_correct != Answer.CORRECT) {
                        when (i) {
                            0 -> {
                                txvAnswer1.background =
                                    this.resources.getDrawable(R.drawable.text_round_not_correct)
                                imgWrong1.visibility = View.VISIBLE
                            }
                            1 -> {
                                txvAnswer2.background =
                                    this.resources.getDrawable(R.drawable.text_round_not_correct)
                                imgWrong2.visibility = View.VISIBLE

                            }
                            2 -> {
                                txvAnswer3.background =
                                    this.resources.getDrawable(R.drawable.text_round_not_correct)
                                imgWrong3.visibility = View.VISIBLE

                            }
                            3 -> {
                                txvAnswer4.background =
                                    this.resources.getDrawable(R.drawable.text_round_not_correct)
                                imgWrong4.visibility = View.VISIBLE

                            }
                        }
                    }
                }
                if (aAnswer[i].option_correct == Answer.CORRECT) {
                    when (i) {
                        0 -> {
                            txvAnswer1.background =
                                this.resources.getDrawable(R.drawable.text_round_correct)
                            imgCorrect1.visibility = View.VISIBLE
                        }
                        1 -> {
                            txvAnswer2.background =
                                this.resources.getDrawable(R.drawable.text_round_correct)
                            imgCorrect2.visibility = View.VISIBLE
                        }
                        2 -> {
                            txvAnswer3.background =
                                this.resources.getDrawable(R.drawable.text_round_correct)
                            imgCorrect3.visibility = View.VISIBLE
                        }
                        3 -> {
                            txvAnswer4.background =
                                this.resources.getDrawable(R.drawable.text_round_correct)
                            imgCorrect4.visibility = View.VISIBLE
                        }
                    }
                }


            }
            // Pausing here locks the answer until NextQuestion or a restart clears the flag.
            PauseGame(true)

            // With questions left, the next button replaces verify. On the last question the
            // summary popup opens instead, and the buttons stay as they are.
            if (VerifyEndGame()) {
                btnNextWord.visibility = View.VISIBLE
                btnVerifyAnswer.visibility = View.GONE
            } else {
                popup(this);
            }

        } else {
            Toast.makeText(this, "Primeiro faça sua escolha!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true while questions remain after the current one. For example, with 10 questions it
     * returns false only at index 9.
     */
    private fun VerifyEndGame(): Boolean {
        if ((qtQuestionCurrent + 1) == qtTotalQuestion) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears any earlier marks and highlights, then stores and highlights aAnswer[posicao].
     * Positions 0 to 3 map to txvAnswer1 to txvAnswer4.
     */
    private fun ChooseAnswer(posicao: Int) {
        if (!GAME_PAUSE) {
            CleanScreen()
            answerChoose = aAnswer[posicao]

            when (posicao) {
                0 -> {
                    txvAnswer1.background =
                        this.resources.getDrawable(R.drawable.text_round_choose)
                }
                1 -> {
                    txvAnswer2.background =
                        this.resources.getDrawable(R.drawable.text_round_choose)
                }
                2 -> {
                    txvAnswer3.background =
                        this.resources.getDrawable(R.drawable.text_round_choose)
                }
                3 -> {
                    txvAnswer4.background =
                        this.resources.getDrawable(R.drawable.text_round_choose)
                }
            }
        } else {
            Toast.makeText(this, "Você não pode mais alterar sua resposta!", Toast.LENGTH_SHORT).show()
        }


    }

    fun popup(context: Context)  {


        // Get device dimensions
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val deviceWidth = displayMetrics.widthPixels

        val deviceHeight = displayMetrics.heightPixels
        // The popup takes 95% of each screen side, rounded up. For example, a width of 1079 gives
        // ceil(1025.05) = 1026.
        var screenWidth:Int =Math.ceil((deviceWidth*0.95)).toInt();
        var screenHeight:Int =Math.ceil((deviceHeight*0.95)).toInt();

        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.popup, null)

        val pwindo = PopupWindow(layout, screenWidth, screenHeight,
            true)
        val handler = Handler()
        // The popup is posted to appear 100 ms later, while its views are filled in right away
        // below.
        handler.postDelayed({
            pwindo.showAtLocation(layout,
                Gravity.CENTER, 0, 0)
        },100)

        txvTitleCorrect = layout.findViewById(R.id.txvTitleCorrect)
        txvTitleWrong = layout.findViewById(R.id.txvTitleWrong)
        txvDescFinal = layout.findViewById(R.id.txvDescFinal)
        btnRestartPopUp = layout.findViewById(R.id.btnRestartPopUp)

        txvDescFinal.setText("Resumo da rodada: ");



        // Shows the score of the round that just ended. The counters are reset only when StartGame
        // runs on restart.
        txvTitleCorrect.setText(qtCorrectAnswer.toString() +" Corretas ")
        txvTitleWrong.setText(qtErrorAnswer.toString() +" Erradas ")



        btnClosePopUp = layout.findViewById(R.id.btnClosePopUp)
        // Closing the summary leaves the quiz for DashBoard.
        btnClosePopUp.setOnClickListener { pwindo.dismiss()
            CloseScreen();   }
        btnRestartPopUp.setOnClickListener {

            pwindo.dismiss()
            // A restart stores a new Game with the same question count and uses it for every
            // answer recorded afterwards.
            game = DAOGame(this).insGame(Game(0, "", qtTotalQuestion))
            // Clearing the tip word lets the next round spend its tip on any question.
            idWordEnableTip = 0
            CleanScreen()
            qtQuestionCurrent = 0
            SortNumberChoose()
            PauseGame(false)
            if(restart==0) {
                AdMobUtil.displayInterstitial();
            }
            restart++
            StartGame()

        }
    }

    /**
     * Uses the same 95% sizing and 100 ms delay as popup, and shows the current word's tip text.
     */
    fun popupTip(context: Context)  {


        // Get device dimensions
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val deviceWidth = displayMetrics.widthPixels

        val deviceHeight = displayMetrics.heightPixels
        var screenWidth:Int =Math.ceil((deviceWidth*0.95)).toInt();
        var screenHeight:Int =Math.ceil((deviceHeight*0.95)).toInt();

        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.popup_tip, null)

        val pwindo = PopupWindow(layout, screenWidth, screenHeight,
            true)
        val handler = Handler()
        handler.postDelayed({
            pwindo.showAtLocation(layout,
                Gravity.CENTER, 0, 0)
        },100)


        txvTitleTip = layout.findViewById(R.id.txvTitleTip)

        println(word.tip)
            txvTitleTip.setText(word.tip)



        btnClosePopUpTip = layout.findViewById(R.id.btnClosePopUpTip)
        btnClosePopUpTip.setOnClickListener {

            pwindo.dismiss()}

    }

    /**
     * Removes every answer background and hides all eight correct and wrong icons. It does not
     * restore text that EliminateQuestion blanked; LoadQuestionInScreen refills the text.
     */
    private fun CleanScreen() {
        txvAnswer1.background = null
        txvAnswer2.background = null
        txvAnswer3.background = null
        txvAnswer4.background = null
        imgCorrect1.visibility = View.GONE
        imgWrong1.visibility = View.GONE
        imgCorrect2.visibility = View.GONE
        imgWrong2.visibility = View.GONE
        imgCorrect3.visibility = View.GONE
        imgWrong3.visibility = View.GONE
        imgCorrect4.visibility = View.GONE
        imgWrong4.visibility = View.GONE
    }


    private fun InitComponents() {

        frmLayout = findViewById(R.id.frmLayout)
        txvQuestionQuiz = findViewById(R.id.txvQuestionQuiz)
        txvAnswer1 = findViewById(R.id.txvAnswer1)
        txvAnswer2 = findViewById(R.id.txvAnswer2)
        txvAnswer3 = findViewById(R.id.txvAnswer3)
        txvAnswer4 = findViewById(R.id.txvAnswer4)

        imgCorrect1 = findViewById(R.id.imgCorrect1)
        imgWrong1 = findViewById(R.id.imgWrong1)

        imgCorrect2 = findViewById(R.id.imgCorrect2)
        imgWrong2 = findViewById(R.id.imgWrong2)

        imgCorrect3 = findViewById(R.id.imgCorrect3)
        imgWrong3 = findViewById(R.id.imgWrong3)

        imgCorrect4 = findViewById(R.id.imgCorrect4)
        imgWrong4 = findViewById(R.id.imgWrong4)

        txvNumberJump = findViewById(R.id.txvNumberJump)
        txvNumberElminate = findViewById(R.id.txvNumberElminate)

        txvStatistic = findViewById(R.id.txvStatistic)
        btnNextWord = findViewById(R.id.btnNextWord)
        btnVerifyAnswer = findViewById(R.id.btnVerifyAnswer)


        btnJump = findViewById(R.id.btnJump)
        btnEliminate = findViewById(R.id.btnEliminate)
        btnTip = findViewById(R.id.btnTip)
        txvNumberTip = findViewById(R.id.txvNumberTip)

        // Tip rules: if no tip has been spent this round and one is left, it is spent on this
        // word. The same word can reopen it for free. Any other use needs the video reward, and
        // without that reward a dialog offers to watch the video.
        btnTip.setOnClickListener ({
            if (idWordEnableTip == 0) {
                if (qtTip > 0) {
                    qtTip = qtTip - 1
                    idWordEnableTip = word.id
                    popupTip(this);
                    if (qtTip == 0) {
                        this.txvNumberTip.setTextColor(this.resources.getColor(R.color.fontChooseError))
                    }
                    txvNumberTip.setText(qtTip.toString())
                } else {
                    if (!enableTip) {
                        val mAlertDialog = AlertDialog.Builder(this).create()
                        mAlertDialog.setTitle("Dica")
                        mAlertDialog.setMessage("Você não tem mais dicas para usar, se quiser você poderá assistir um vídeo e liberar as dicas nessa rodada completa?!")
                        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim") { dialog, id ->
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show()
                            }
                        }
                        mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Não") { dialog, id ->
                            dialog.dismiss()
                        }
                        mAlertDialog.show()
                    } else {
                        popupTip(this)
                    }
                }
            } else {
                if (idWordEnableTip == word.id) {
                    popupTip(this)
                } else {
                    if (!enableTip) {
                        val mAlertDialog = AlertDialog.Builder(this).create()
                        mAlertDialog.setTitle("Dica")
                        mAlertDialog.setMessage("Deseja ver um vídeo e liberar as dicas nessa rodada completa?!")
                        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim") { dialog, id ->
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show()
                            }
                        }
                        mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Não") { dialog, id ->
                            dialog.dismiss()
                        }
                        mAlertDialog.show()
                    } else {
                        popupTip(this)
                    }
                }
            }

        })

        txvAnswer1.setOnClickListener ({
            ChooseAnswer(0)
        })
        txvAnswer2.setOnClickListener ({
            ChooseAnswer(1)

        })
        txvAnswer3.setOnClickListener ({
            ChooseAnswer(2)

        })
        txvAnswer4.setOnClickListener ({
            ChooseAnswer(3)

        })

        btnVerifyAnswer.setOnClickListener ({
            VerifyAnswerCorrect()
        })
        btnNextWord.setOnClickListener ({
            NextQuestion()
        })

        btnJump.setOnClickListener ({
            JumpQuestion()
        })
        btnEliminate.setOnClickListener ({
            EliminateQuestion()
        })

        AdMobUtil.addAdView(this);

    }

    fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuffer()
            for (i in messageDigest.indices) {
                // Bytes are signed, so the mask turns -1 into 255, giving "ff" instead of
                // "ffffffff".
                val h = Integer.toHexString(0xFF and messageDigest[i]
                    .toInt())
                hexString.append(h)
            }

            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

  fun verificaIntersticial():Boolean
    {
        // The stored value and the new one use the same "dd/MM/yyyy HH:mm:ss" pattern that
        // comparaDataHora parses.
        val datahora_anterior=pref.GetVariable(prefAplication.LAST_VIEW_INTERSTICIAL)
       val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        var datahora_atual = Date()
        var cal = Calendar.getInstance()
        cal.time = datahora_atual
        var data_atual = sdf.format(cal.time)

       // With nothing stored, or when comparaDataHora reports more than 4 hours, the current time
       // is saved and the method returns true. Otherwise the stored time is kept and it returns
       // false.
       if(datahora_anterior.equals("")){
           pref.SetarVariable(prefAplication.LAST_VIEW_INTERSTICIAL,data_atual)
           return true;
       }else{
           return if(comparaDataHora(datahora_anterior))
           { pref.SetarVariable(prefAplication.LAST_VIEW_INTERSTICIAL,data_atual)
                true
           }else
               false
       }
    }

    fun getDataHoraAtual():String
    {
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        var datahora_atual =Date()
        var cal = Calendar.getInstance()
        cal.time = datahora_atual
        var data = sdf.format(cal.time)
        return data
    }
    fun comparaDataHora(dataHoraAnterior:String):Boolean
    {
        // The current time is formatted and then parsed back, so both values are compared at
        // one-second precision.
        var datehora_atual=getDataHoraAtual()
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        try {
            var d1 = sdf.parse(dataHoraAnterior)
            var d2 = sdf.parse(datehora_atual)
            var different = d2.getTime() - d1.getTime()
            // Whole hours between the two times must be above 4. Times 5h30m apart give 5, so
            // true, and so do times 26h apart.
            var diffHoras=(different/(1000 * 60 * 60));
            if(diffHoras>4)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Called only from the next button, which is visible only after a verify on a question that
     * was not the last. So the index never moves past qtTotalQuestion - 1 here.
     */
    private fun NextQuestion() {
        PauseGame(false)
        CleanScreen()
        this.btnNextWord.visibility = View.GONE
        this.btnVerifyAnswer.visibility = View.VISIBLE
        qtQuestionCurrent++;
        RefreshStatistic()
        LoadQuestionInScreen()
    }

    /**
     * Uses the same conditions as JumpQuestion: a use left, not the last question, and not yet
     * verified.
     */
    private fun EliminateQuestion() {
        if (qtEliminate > 0 && VerifyEndGame() && !GAME_PAUSE) {
            qtEliminate--
            if (qtEliminate == 0) {
                this.txvNumberElminate.setTextColor(this.resources.getColor(R.color.fontChooseError))
            }
            txvNumberElminate.setText(qtEliminate.toString())


            // Drops any pick made before the eliminate, so a blanked answer cannot stay selected.
            answerChoose = Answer(
                word, 0, 0,
                "", 0
            )

            // This local counter shadows the field of the same name. It stops after
            // qtEliminateAnswer (2) answers marked ERROR have had their text blanked, scanning
            // positions 0 to 3 in order.
            var qtEliminate = 0
            for (i in aAnswer.indices) {
                if (qtEliminate < qtEliminateAnswer) {
                    if (aAnswer[i].option_correct == Answer.ERROR) {
                        qtEliminate++;
                        when (i) {
                            0 -> {
                                txvAnswer1.text = ""
                            }
                            1 -> {
                                txvAnswer2.text = ""
                            }
                            2 -> {
                                txvAnswer3.text = ""
                            }
                            3 -> {
                                txvAnswer4.text = ""
                            }
                        }
                    }
                }
            }
            // A white background replaces any choose highlight.
            txvAnswer1.setBackgroundColor(this.resources.getColor(R.color.fontWhite))
            txvAnswer2.setBackgroundColor(this.resources.getColor(R.color.fontWhite))
            txvAnswer3.setBackgroundColor(this.resources.getColor(R.color.fontWhite))
            txvAnswer4.setBackgroundColor(this.resources.getColor(R.color.fontWhite))


        } else {
            Toast.makeText(this, "Você não pode mais usar esse recurso!!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun LoadQuestionInScreen() {

        // Placeholders go in first, so that answerChoose has id_answer 0 until the player picks
        // something.
        word = Word(
            0,
            "",
            "",
            "",
            "",
            this
        )
        answerChoose = Answer(
            word,
            0,
            0,
            "",
            0
        )

       // Takes the word id for the current index, then loads that word and its answers. The
       // answers list must have at least four entries.
       val randomNumber=  aNumbersChoose[qtQuestionCurrent];
        word = daoWord.getWordId(randomNumber)
        aAnswer = daoAnswer.getAnswers(word)
        txvQuestionQuiz.text = word.desc
        txvAnswer1.text = aAnswer[0].desc_answer
        txvAnswer2.text = aAnswer[1].desc_answer
        txvAnswer3.text = aAnswer[2].desc_answer
        txvAnswer4.text = aAnswer[3].desc_answer


    }


    /**
     * Opens DashBoard and finishes this activity. The back button does the same, so leaving never
     * returns to the quiz.
     */
    private fun CloseScreen() {

        var intent = Intent(
            this,
            DashBoard::class.java
        )
        startActivity(intent)
        this.finish()


    }

    override fun onBackPressed() {
        this.CloseScreen();
    }

    override fun onPause() {
        super.onPause()
        // The rewarded ad instance follows the activity lifecycle through pause, resume and
        // destroy.
        mRewardedVideoAd.pause(this)
    }
    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRewardedVideoAd.destroy(this)
    }

    override fun onRewarded(reward: RewardItem) {
        // Called when the video earns its reward, which comes before the close callback that acts
        // on it.
        enableTip=true

    }

    override fun onRewardedVideoAdClosed() {
        // After a reward, the tip counter shows "∞" once regular tips are used up, and the tip
        // opens at once. Without a reward, a new video is loaded for the next offer.
        if (enableTip) {
            if (qtTip == 0) {
                txvNumberTip.setText("∞")
            }
            popupTip(this);
        } else {
            loadRewardedVideoAd()
        }
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }


}
