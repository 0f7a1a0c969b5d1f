/*
 * Shows the answers recorded for one saved game in a vertical list. onCreate reads the game id
 * from the launching intent and loads the game through DAOGame. _refreshScreen then wraps the
 * game's answer list in AdpAnserGameHistory and attaches it to the RecyclerView, and an ad view is
 * added last.
 */
package com.sysanor.jogosbiblicos.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.adapters.AdpAnserGameHistory
import com.sysanor.jogosbiblicos.dao.DAOGame
import com.sysanor.jogosbiblicos.model.Game
import com.sysanor.jogosbiblicos.utils.AdMobUtil

class ViewAnswerHistory : AppCompatActivity() {

    private lateinit var rcvAnswerGame: RecyclerView
    private lateinit var adpAnserGameHistory: AdpAnserGameHistory
    private lateinit var game: Game

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_answer_history)

        this.rcvAnswerGame = this.findViewById<RecyclerView>(R.id.rcvAnswerGame)
        this.rcvAnswerGame.layoutManager = LinearLayoutManager(this@ViewAnswerHistory)

        val bundle: Bundle? = getIntent().getExtras()

        if (bundle != null) {

            // getInt returns 0 when id_game is absent. The !! makes a game that cannot be found
            // throw here rather than later.
            val idGame = bundle.getInt("id_game")
            this.game = DAOGame(this@ViewAnswerHistory).getGame(idGame)!!
        }

        _refreshScreen()

        AdMobUtil.addAdView(this@ViewAnswerHistory)
    }

    /**
     * Reads game, so onCreate must have loaded it first. Each call builds a new adapter that
     * replaces any previous one.
     */
    private fun _refreshScreen() {

        this.adpAnserGameHistory = AdpAnserGameHistory(
            this.game.listAnswer,
            this@ViewAnswerHistory
        )

        this.rcvAnswerGame.adapter = this.adpAnserGameHistory
    }
}
