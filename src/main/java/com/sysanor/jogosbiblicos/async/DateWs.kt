/*
 * Fetches the server's date in the background and reports true to the listener on the main thread
 * only when that date is later than the refresh date stored in preferences. Every other outcome
 * reports false, including an empty server date, an equal or earlier date, and any exception.
 */
package com.sysanor.jogosbiblicos.async

import android.content.Context
import android.os.AsyncTask

import com.sysanor.jogosbiblicos.utils.Utils
import com.sysanor.jogosbiblicos.ws.WebService

class DateWs (var context: Context, var listener: OnCompleteDateWs) : AsyncTask<Void,Void,Boolean> (){

    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            val wsObj = WebService()
            val dtWs : String = wsObj.dateWs

            if (dtWs != ""){
                //busca data local para verificar atualização
                val dtLocal : String? = Utils.getValuePreferencesString(context, Utils.DATE_REFRESH)
                // before() is strict, so equal dates count as up to date. A parse failure or a
                // null from StringToDate lands in the catch block and gives false.
                if (Utils.StringToDate(dtLocal.toString())!!.before(Utils.StringToDate(dtWs))){
                    return true
                }
            }
        }catch (e: Exception){
            e.printStackTrace();
        }
        return false
    }

    override fun onPostExecute(result: Boolean?) {
        listener.onCompleteDateWs(result!!)
    }

    interface OnCompleteDateWs{
        fun onCompleteDateWs(resp:Boolean)
    }
}
