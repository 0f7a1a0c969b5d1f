/*
 * Wraps one private SharedPreferences file with typed getters and setters, keyed by the string
 * constants in the companion object. Each setter commits its change synchronously.
 */
package br.com.sysanor.livrodosmediuns.pref

import android.content.Context
import android.content.SharedPreferences

class prefAplication(context: Context) {
    private var context: Context = context
    private val NAME_PREF: String = "QuizBiblicoMRP"
    private var sharedPref: SharedPreferences = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE)

    fun SetarVariableFloat(nameVar: String, value: Float) {
        sharedPref.edit().putFloat(nameVar, value).commit()
    }
    fun SetarVariable(nameVar: String, value: String) {
        sharedPref.edit().putString(nameVar, value).commit()
    }

    fun GetVariable(nameVar: String): String {
        // A missing key reads as an empty string.
        return sharedPref.getString(nameVar, "").toString()
    }
    fun GetVariableFloat(nameVar: String): Float {
        // A missing key reads as 18.0, not zero.
        return sharedPref.getFloat(nameVar, 18.00f)
    }
    fun SetVariableBoolean(nameVar: String, value: Boolean) {
        sharedPref.edit().putBoolean(nameVar, value).commit()
    }
    fun GetVariableBoolean(nameVar: String): Boolean {
       return sharedPref.getBoolean(nameVar, false)
    }

    companion object {

        /**
         * These hold preference key names, not values. They are declared var, so reassigning one
         * changes the key that later calls use.
         */
        var TAMANHO_FONTE = "tamanho_fonte"
        var NOTIFICATION_ALARM = "alerta_diario"
        var HOUR_NOTIFICATION_ALARM = "hora_alerta"
        var VIEW_RATE = "ver_qualificacao"
        var DT_CONTROL_SEARCH = "controla_pesquisa"
        var LAST_VIEW_INTERSTICIAL = "ultima_visualizacao"
        var LAST_VIEW_VERIFICARTION = "ultima_verificacao"
    }
}
