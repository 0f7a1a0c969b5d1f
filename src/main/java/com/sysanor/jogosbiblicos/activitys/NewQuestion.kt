/*
 * Lets a user write a quiz question with a tip and four answers, then send it to the server.
 * initComponents binds the views, fills the spinner from a string array and wires the send button.
 * The spinner listener keeps the chosen position in optionCorrect. On a click, validateScreen
 * checks every field, and the question and its four answers are built, with verifyResp marking the
 * answer whose number matches optionCorrect. The whole tree is turned into JSON and handed to
 * SendQuestion, and resetScreen clears the form.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.async.SendQuestion
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.Word
import com.sysanor.jogosbiblicos.ws.WebService

class NewQuestion : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var btnSendQuestion: Button
    private lateinit var edtTxvQuestion: EditText
    private lateinit var edtTxvTip: EditText
    private lateinit var edtTxvRespA: EditText
    private lateinit var edtTxvRespB: EditText
    private lateinit var edtTxvRespC: EditText
    private lateinit var edtTxvRespD: EditText
    private lateinit var spnOptionCorrect: Spinner
    private lateinit var options: Array<String>
    /**
     * Spinner position of the correct answer, -1 until the listener first fires. Through
     * verifyResp, positions 1 to 4 match answers A to D, and validateScreen refuses position 0.
     */
    var optionCorrect: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_question)
        initComponents()
    }

    fun initComponents() {
        this.btnSendQuestion = this.findViewById<Button>(R.id.btnSendQuestion)
        this.edtTxvQuestion = findViewById<EditText>(R.id.edtTxvQuestion)
        this.edtTxvTip = findViewById<EditText>(R.id.edtTxvTip)
        this.edtTxvRespA = findViewById<EditText>(R.id.edtTxvRespA)
        this.edtTxvRespB = findViewById<EditText>(R.id.edtTxvRespB)
        this.edtTxvRespC = findViewById<EditText>(R.id.edtTxvRespC)
        this.edtTxvRespD = findViewById<EditText>(R.id.edtTxvRespD)

        this.spnOptionCorrect = findViewById<Spinner>(R.id.spnOptionCorrect)
        // The activity itself is the listener, so every selection reaches optionCorrect through
        // onItemSelected.
        this.spnOptionCorrect.onItemSelectedListener = this@NewQuestion

        options = resources.getStringArray(R.array.itens_options)
        val adapter = ArrayAdapter(this@NewQuestion, android.R.layout.simple_spinner_item, options)
        spnOptionCorrect.adapter = adapter

        // Captured by the click lambda and passed to both Word and SendQuestion.
        val context = this

        this.btnSendQuestion.setOnClickListener {
            if (validateScreen()) {


                // The id is 0 here. Text is read exactly as typed, without trimming, so a field
                // holding only spaces has already passed validation.
                val question = Word(
                    0,
                    this.edtTxvQuestion.text.toString(),
                    this.edtTxvTip.text.toString(),
                    "at",
                    "a",
                    context
                )
                var listAnswer = arrayListOf<Answer>()

                // Answer numbers 1 to 4 pair with fields A to D and are the values verifyResp
                // compares with the spinner position. With optionCorrect 3, only the C answer gets
                // Answer.CORRECT.
                listAnswer.add(
                    Answer(question, 1, 1, this.edtTxvRespA.text.toString(), verifyResp(1)
                    )
                )
                listAnswer.add(
                    Answer(question, 2, 2, this.edtTxvRespB.text.toString(), verifyResp(2)
                    )
                )
                listAnswer.add(
                    Answer(question, 3, 3, this.edtTxvRespC.text.toString(), verifyResp(3)
                    )
                )
                listAnswer.add(
                    Answer(question, 4, 4, this.edtTxvRespD.text.toString(), verifyResp(4)
                    )
                )

                // The answers hold a reference to question and are attached once all four exist.
                question.arrayAnswer = listAnswer

                // The JSON is built here, before the task starts, from the question with its
                // answers attached, and only that string goes to SendQuestion. The form is cleared
                // straight after, without waiting for the send to finish.
                SendQuestion(context).execute(WebService().createJsonSync(question))

                resetScreen()

            }
        }
    }

    /**
     * Fills every text field with fixed sample text and leaves the spinner as it is.
     */
    fun loadData(){
        this.edtTxvQuestion.setText("PERGUNTA DE TESTE")
        this.edtTxvTip.setText("Ajuda")
        this.edtTxvRespA.setText("RESP A")
        this.edtTxvRespB.setText("RESP B")
        this.edtTxvRespC.setText("RESP C")
        this.edtTxvRespD.setText("RESP D")
    }

    fun resetScreen() {
        this.edtTxvQuestion.setText("")
        this.edtTxvTip.setText("")
        this.edtTxvRespA.setText("")
        this.edtTxvRespB.setText("")
        this.edtTxvRespC.setText("")
        this.edtTxvRespD.setText("")
        // Puts the spinner back on position 0, a choice validateScreen rejects, so the next
        // question needs a fresh pick.
        this.spnOptionCorrect.setSelection(0)

    }

    /**
     * Returns Answer.CORRECT only for the answer whose number equals the chosen position. After
     * validation passes, exactly one of the four answers is flagged correct.
     */
    fun verifyResp(optionRespSelected: Int): Int {
        return if (optionCorrect == optionRespSelected) {
            Answer.CORRECT
        } else {
            Answer.ERROR
        }
    }

    /**
     * Opens DashBoard and finishes this activity, so back always leads to the dashboard and any
     * unsent text is dropped.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,DashBoard::class.java))
        finish()
    }

    /**
     * A field counts as empty only when it is exactly the empty string, so whitespace counts as
     * filled. Both -1 (nothing selected yet) and 0 (first spinner item) fail, and any failure
     * shows a toast asking for all fields.
     */
    fun validateScreen(): Boolean {
        if (
            !this.edtTxvQuestion.text.toString().equals("")
            && !this.edtTxvTip.text.toString().equals("")
            && !this.edtTxvRespA.text.toString().equals("")
            && !this.edtTxvRespB.text.toString().equals("")
            && !this.edtTxvRespC.text.toString().equals("")
            && !this.edtTxvRespD.text.toString().equals("")
            && this.optionCorrect != -1
            && this.optionCorrect != 0
        ) {
            return true
        } else {
            Toast.makeText(this, "Por favor preencha todos os campos", Toast.LENGTH_LONG).show()
        }

        return false
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        // position is the zero-based index into options and is stored unchanged.
        this.optionCorrect = position
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

}
