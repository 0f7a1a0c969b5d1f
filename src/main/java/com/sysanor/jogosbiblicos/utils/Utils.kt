/*
 * Static helpers for the app: a font loader, string storage in one private SharedPreferences file,
 * current-time formatting and parsing, a connectivity check and an elapsed-hours test. The
 * preference helpers catch exceptions, and a failed read returns an empty string. The time helpers
 * use two formats. getTime writes yyyy-MM-dd HH:mm:ss, which StringToDate reads back.
 * getDateHourActual writes dd/MM/yyyy HH:mm:ss, which compareDateHour expects for its stored
 * value.
 */
package com.sysanor.jogosbiblicos.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class Utils {

    companion object {

        /**
         * NAME_PREF selects the preferences file, and since it is a var, reassigning it sends
         * later reads and writes to another file.
         */
        var NAME_PREF = "quiz_biblico"
        var DATE_REFRESH = "date"
        var TOKEN_FIRESABE = "token_firebase"

        fun setFontGiz(context: Context) : Typeface {
            // Reads the asset again on every call, creating a new Typeface each time, and throws
            // if the asset is absent.
            return Typeface.createFromAsset(context.assets, "fonte_giz.ttf")
        }

        fun setValuePreferencesString(context: Context, vPref: String?, value: String?) {
            try {
                // commit writes synchronously on the calling thread before returning.
                context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).edit().putString(vPref, value).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getValuePreferencesString(context: Context, vPref: String?): String? {
            try {
                // An absent key yields the empty-string default, so callers cannot tell it apart
                // from a stored empty value.
                return context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE).getString(vPref, "")
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

        }

        fun getTime() : String {
            val now = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate: String = sdf.format(now)

            return currentDate
        }

        // Parses a "yyyy-MM-dd HH:mm:ss" string into a Date
        fun StringToDate(date: String): Date? {
            // Relies on fixed positions: characters 0–9 hold the date and 11–18 the time, so input
            // shorter than 19 characters throws.
            val anoEx = date.substring(0, 10)
            val horaEx = date.substring(11, 19)

            val ano = anoEx.split("-".toRegex()).toTypedArray()
            val hora = horaEx.split(":".toRegex()).toTypedArray()

            // Starts from the current moment, and milliseconds are never reset, so they keep the
            // current value.
            val calendar: Calendar = GregorianCalendar()
            calendar.set(Calendar.YEAR, ano[0].trim { it <= ' ' }.toInt())
            // Calendar months are zero-based, so the text 05 becomes 4.
            calendar.set(Calendar.MONTH, ano[1].trim { it <= ' ' }.toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, ano[2].trim { it <= ' ' }.toInt())
            calendar.set(Calendar.HOUR_OF_DAY, hora[0].trim { it <= ' ' }.toInt())
            calendar.set(Calendar.MINUTE, hora[1].trim { it <= ' ' }.toInt())
            calendar.set(Calendar.SECOND, hora[2].trim { it <= ' ' }.toInt())
            return calendar.time
        }

        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfos = connectivityManager.allNetworkInfo
            for (i in networkInfos.indices) {
                // Any network reporting CONNECTED counts, whatever its type.
                if (networkInfos[i].state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
            return false
        }

        fun getDateHourActual() : String {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            val date = Date()
            val instance = Calendar.getInstance()
            instance.time = date

            return dateFormat.format(instance.time)
        }

        fun compareDateHour(dataHoraAnterior: String, hourDif: Int) : Boolean  {
            val s = getDateHourActual()

            // Must match the pattern in getDateHourActual, since both the stored and the current
            // value are parsed with it.
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            try {
                val d1 = dateFormat.parse(dataHoraAnterior)
                val d2 = dateFormat.parse(s)

                // Integer division truncates. A gap of 2 h 59 min gives 2, so with hourDif 2 the
                // result stays false until a full 3 hours pass.
                return (d2!!.time - d1!!.time) / (3600 * 1000) > hourDif
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only when parsing fails, so a malformed stored value reads as not enough
            // time having passed.
            return false
        }

    }
}
