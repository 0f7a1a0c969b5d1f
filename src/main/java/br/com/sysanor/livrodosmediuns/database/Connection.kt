/*
 * Builds the database helper and prepares the database file as it is constructed, printing any
 * failure.
 */
package br.com.sysanor.livrodosmediuns.database

import android.content.Context

open class Connection(context: Context): DataBaseHelper(context) {
    init {
        try {
            createDataBase()
        } catch (e: Exception) {
            println(e.message)
        }
    }

}
