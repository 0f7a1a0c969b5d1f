/*
 * Checks the launcher screen. After setup all four tiles must be visible, and a click on the game
 * tile must start Main. The test reads the started intent from the shadow and does not run the new
 * activity.
 */
package com.sysanor.jogosbiblicos

import android.view.View
import android.widget.LinearLayout
import com.sysanor.jogosbiblicos.activitys.DashBoard
import com.sysanor.jogosbiblicos.activitys.Main
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashBoardTest : AppTest() {

    @Test
    fun launcherShowsTheFourTilesAndTheGameTileOpensMain() {
        val activity = Robolectric.buildActivity(DashBoard::class.java).setup().get()
        // Each tile must be VISIBLE, not merely present in the layout: game, history, new question
        // and refresh data.
        for (id in listOf(R.id.llGame, R.id.llHistory, R.id.llNewQuestion, R.id.llRefreshData)) {
            assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(id).visibility)
        }
        activity.findViewById<LinearLayout>(R.id.llGame).performClick()
        // nextStartedActivity pops the intent that the click started, so the next read would see
        // the following one.
        assertEquals(Main::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
