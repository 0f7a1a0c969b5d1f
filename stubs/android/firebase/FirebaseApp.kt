// Stand-in for Firebase (com.google.firebase.FirebaseApp and remote config), which is not served:
// the defaults come from the XML resource given to setDefaults, fetch() completes on the main
// looper with the values of the properties file named by the system property remoteconfig.file
// (none when it is not set), and activateFetched() makes them active.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val context: Context) {
    companion object {
        internal var app: FirebaseApp? = null
        @JvmStatic fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { app = it }
    }
}
