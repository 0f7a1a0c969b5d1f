// Stand-in for Firebase remote config (com.google.firebase.remoteconfig), which is not served; see
// FirebaseApp.kt for what it does.
package com.google.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.Properties

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()

    /**
     * Ignores the settings, which Firebase would apply.
     */
    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaults(resourceId: Int) {
        val parser = FirebaseApp.app!!.context.resources.getXml(resourceId)
        var tag = ""
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = ""
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") defaults[key] = parser.text.trim()
            }
        }
    }

    /**
     * Ignores the cache expiration, which Firebase uses to decide whether to fetch again.
     */
    fun fetch(cacheExpirationSeconds: Long): Task<Void?> = fetch()

    fun fetch(): Task<Void?> {
        val source = TaskCompletionSource<Void?>()
        Handler(Looper.getMainLooper()).post {
            val props = Properties()
            // Values come from a local properties file, not from the Firebase service.
            System.getProperty("remoteconfig.file")?.let { File(it).reader().use(props::load) }
            fetched = props.stringPropertyNames().associateWith { props.getProperty(it) }
            source.setResult(null)
        }
        return source.task
    }

    fun activateFetched(): Boolean {
        active = fetched
        return true
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()
        @JvmStatic fun getInstance() = instance
    }
}
