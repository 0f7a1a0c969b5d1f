/*
 * Lists past games. On creation it sets a vertical list manager and starts LoadGameHistory, then
 * adds the ad view. When the task returns its list, an AdpGameHistory is built over that list and
 * installed on the list view.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.adapters.AdpGameHistory
import com.sysanor.jogosbiblicos.async.LoadGameHistory
import com.sysanor.jogosbiblicos.model.Game
import com.sysanor.jogosbiblicos.utils.AdMobUtil

class GameHistory : AppCompatActivity() {
    private lateinit var rcvList: RecyclerView
    /**
     * Assigned only inside the load callback, so reading it before the history loads throws.
     */
    private lateinit var adpGameHistory: AdpGameHistory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_history)

        rcvList = findViewById(R.id.rcvGameHistory)
        val manager = LinearLayoutManager(this)
        rcvList.layoutManager = manager

        _refreshScreen()
        AdMobUtil.addAdView(this)
    }

    /**
     * Builds a new adapter on each completed load rather than updating an existing one.
     */
    private fun _refreshScreen() {
        val task = LoadGameHistory(this, object : LoadGameHistory.OnCompleteLoadGame{
            override fun onCompleteLoadGame(list: ArrayList<Game>) {
                adpGameHistory = AdpGameHistory(list, this@GameHistory)
                rcvList.adapter = adpGameHistory
            }
        })
        task.execute()
    }

    /**
     * Returns to a fresh DashBoard and closes this screen, because DashBoard finished itself when
     * opening this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, DashBoard::class.java)
        startActivity(intent)
        finish()
    }

}
