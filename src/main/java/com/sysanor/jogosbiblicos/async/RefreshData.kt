/*
 * Downloads question data as a JSON array, parses it into Word and Answer objects, and replaces
 * the stored questions and answers, updating a progress bar and text as it goes. onPreExecute
 * shows the refresh panel, then doInBackground fetches the JSON and calls _refreshQuestions. That
 * method calls publishProgress once per element, which drives onProgressUpdate on the main thread.
 * onPostExecute passes the success flag to the listener and then hides the panel.
 */
package com.sysanor.jogosbiblicos.async

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.sysanor.jogosbiblicos.dao.DAOAnswer
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.Word
import com.sysanor.jogosbiblicos.utils.Utils
import com.sysanor.jogosbiblicos.ws.WebService

import org.json.JSONArray

class RefreshData (var listener: OnEndRefreshData, var context: Context, var prg: ProgressBar, var txv : TextView, var llRefresh : LinearLayout)
    : AsyncTask<Void,Void,Boolean>() {

    /**
     * Holds the element count of the response; it sets the bar's maximum and appears in the
     * progress text.
     */
    private var totRegister : Int = 0

    override fun onPreExecute() {
        llRefresh.visibility = View.VISIBLE
    }

    override fun onProgressUpdate(vararg values: Void?) {
        prg.incrementProgressBy(1)
        // Reads the progress after the increment, so the third element of 50 shows "3 de 50
        // perguntas atualizadas!!".
        txv.text = "${prg.progress} de $totRegister perguntas atualizadas!!"
        super.onProgressUpdate(*values)
    }

    override fun onPostExecute(result: Boolean?) {
        listener.onCompleteAtualizacao(result!!)
        llRefresh.visibility = View.GONE
    }



    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            val wsobj = WebService()
            val jsonResult : String = wsobj.jsonData
            // An empty response skips parsing but still returns true, so the listener reports
            // success even though the stored data is unchanged.
            if (jsonResult != ""){
                val jsonData = JSONArray(jsonResult)
                _refreshQuestions(jsonData)
            }

        }catch (ex : Exception){
            // Toasts must be shown from the main thread
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context,"Houve um erro ao buscar os dados", Toast.LENGTH_SHORT).show()
            }
            ex.printStackTrace()
            // Any failure in fetching, parsing or writing returns false after a short error toast
            // has been posted.
            return false
        }
        return true
    }

    private fun _refreshQuestions(json : JSONArray) {
        var list = ArrayList<Word>()
        var listAnswer = ArrayList<Answer>()

        totRegister += json.length()

        val daoWord = DAOWord(context)
        val daoAnswer = DAOAnswer(context)
        // The maximum equals the element count, so the bar is full once every element has
        // published progress.
        prg.max = totRegister

        for (i in 0 until json.length()){
            val jresult = json.getJSONObject(i)

            // An element carrying "dt_atualizacao" holds no question; it sets DATE_REFRESH to the
            // current time, which is the value DateWs compares against. The date inside the
            // element is not read.
            if (jresult.has("dt_atualizacao")){
                Utils.setValuePreferencesString(context,Utils.DATE_REFRESH,Utils.getTime())
            }else{
                val id_question : Int = jresult.getInt("id_pergunta")
                val desc : String = jresult.getString("pergunta")
                val desc_help : String = jresult.getString("ajuda")
                val desc_reference : String = jresult.getString("referencia")
                val category : String = jresult.getString("categoria")

                val word = Word(id_question,desc,desc_help,desc_reference,category,context)
                list.add(word)

                val jsonAnswer = jresult.getJSONArray("respostas")
                // Each answer keeps a reference to its Word and also its own id_pergunta, which is
                // taken from the answer JSON.
                if (jsonAnswer.length() > 0){
                    for (j in 0 until  jsonAnswer.length()){
                        val jres = jsonAnswer.getJSONObject(j)

                        val _id_question : Int = jres.getInt("id_pergunta")
                        val nro_opcao : Int = jres.getInt("nro_opcao")
                        val _desc : String = jres.getString("opcao")
                        val opcao_correta : Int = jres.getInt("opcao_correta")
                        val answer = Answer(word,_id_question,nro_opcao,_desc,opcao_correta)
                        listAnswer.add(answer)
                    }
                }
            }
            // Progress is published for every element, including the date marker, so the count
            // reaches totRegister.
            publishProgress()
        }
        // The old questions are deleted only once the whole response has been read
        if (json.length() > 0) {
            // Answers are removed before words, and on insert words go in before answers. With an
            // empty array nothing is deleted, and empty lists are inserted.
            daoAnswer.delAllAnswer()
            daoWord.delAllWord()
        }
        daoWord.insWord(list)
        daoAnswer.insAnswer(listAnswer)
    }

    interface OnEndRefreshData{
        fun onCompleteAtualizacao(resp:Boolean)
    }
}
