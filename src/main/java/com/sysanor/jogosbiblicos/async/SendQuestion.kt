/*
 * Submits a user's question to the web service on a background thread, then reports the outcome to
 * the user with a toast on the main thread.
 */
package com.sysanor.jogosbiblicos.async

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast

import com.sysanor.jogosbiblicos.ws.WebService

class SendQuestion(var context: Context) : AsyncTask<String?, Void?, Int?>() {
    override fun doInBackground(vararg params: String?): Int {
        try {
            //Adiciona uma nova pergunta
            val question = params[0]
            val ws = WebService()
            ws.insNewQuestion(question.toString())
            // Any exception thrown by the web service call skips this and falls through to 0,
            // which onPostExecute turns into the error toast.
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun onPostExecute(result: Int?) {
        if (result == 1)
            Toast.makeText(context, "Sua pergunta foi enviada, aguarde a revisão da nossa equipe, se estiver de acordo com nossas politicas a mensagem será disponibilizada!!", Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(context, "Houve um erro ao enviar a sua pergunta", Toast.LENGTH_SHORT).show()
    }

}
