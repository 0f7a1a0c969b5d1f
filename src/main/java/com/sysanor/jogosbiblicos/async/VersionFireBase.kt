/*
 * Reads a remote version number from Firebase Remote Config and, when it is above a fixed
 * threshold, offers a dialog that opens the store page. doInBackground initializes Firebase,
 * applies default values from an XML resource, then starts a fetch and attaches a completion
 * listener bound to the Activity. The comparison and the dialog happen later inside that listener,
 * not in the task's own flow. The task result is always 0 and carries no information.
 */
package com.sysanor.jogosbiblicos.async

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.utils.Utils

class VersionFireBase(private val context: Context) : AsyncTask<Void?, Void?, Int?>() {
    override fun doInBackground(vararg params: Void?): Int? {
        try {
            // Without a network the check is skipped entirely and no fetch is started.
            if (!Utils.isNetworkAvailable(context))
                return 0
            FirebaseApp.initializeApp(context)
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder().build()
            mFirebaseRemoteConfig.setConfigSettings(configSettings)
            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
            val cacheExpiration = 60L
            mFirebaseRemoteConfig.fetch(cacheExpiration)
            mFirebaseRemoteConfig.fetch()
                    .addOnCompleteListener(context as Activity, object : OnCompleteListener<Void?> {
                        override fun onComplete(task: Task<Void?>) {
                            if (task.isSuccessful) {
                                // Fetched values only become visible to getString after
                                // activation; before that the XML defaults are returned.
                                mFirebaseRemoteConfig.activateFetched()
                                val code = mFirebaseRemoteConfig.getString("version_code")
                                val link = mFirebaseRemoteConfig.getString("link_play_store")
                                //Verifica se o código da versão do app é maior
                                val versao = code.toInt()
                                Log.e("VERSAO", "$versao 12")
                                // Example: a remote version_code of 13 shows the dialog, while 12
                                // or lower does nothing.
                                if (versao > 12) {
                                    val builder = AlertDialog.Builder(context)
                                    builder.setTitle("Atualização de versão")
                                    builder.setMessage("Seu aplicativo está em uma versão anterior, deseja Atualizar?!")
                                    builder.setPositiveButton("Atualizar") { dialog, which ->
                                        val uri: Uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sysanor.jogosbiblicos&hl=pt_BR")
                                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    }
                                    builder.setNegativeButton("Continuar") { dialog, which -> dialog.dismiss() }
                                    builder.show()
                                }
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
