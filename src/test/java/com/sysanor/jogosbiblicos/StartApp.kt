package com.sysanor.jogosbiblicos

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysanor.jogosbiblicos.dao.DAOWord
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Starts the app in its host, Robolectric: launches each launcher activity of the manifest, lets the
 * main looper and the background tasks run, and prints the texts on the screen and the last toast.
 * Not part of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        for (info in context.packageManager.queryIntentActivities(launcher, 0)) {
            println("== ${info.activityInfo.name}")
            try {
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name) as Class<Activity>).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                printTexts(activity.window.decorView)
            } catch (e: Exception) {
                println("failed to start: $e")
            }
            ShadowToast.getTextOfLatestToast()?.let { println("last toast: $it") }
            ShadowToast.reset()
            println("questions in the database: " + DAOWord(context).getTotalRows())
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
