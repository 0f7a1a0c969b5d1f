/*
 * Home screen that routes to the quiz setup, game history and new-question screens and keeps the
 * local question data current. On creation it starts a refresh straight away when the stored
 * refresh date is empty. It also runs DateWs, whose callback starts another refresh when it
 * reports true. Each refresh goes through the RefreshData method, which hands the progress bar,
 * status text and refresh panel to the RefreshData task and gets its result back through
 * OnEndRefreshData.
 */
package com.sysanor.jogosbiblicos.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.sysanor.jogosbiblicos.R
import com.sysanor.jogosbiblicos.async.DateWs
import com.sysanor.jogosbiblicos.async.RefreshData
import com.sysanor.jogosbiblicos.utils.Utils

class DashBoard : AppCompatActivity() {

    private lateinit var llGame: LinearLayout
    private lateinit var llHistory: LinearLayout
    private lateinit var llRefreshData: LinearLayout
    private lateinit var llRefresh: LinearLayout
    private lateinit var llNewQuestion: LinearLayout

    private lateinit var prgStatus: ProgressBar
    private lateinit var txvRefresh: TextView
    /**
     * Raised when a refresh starts and lowered in the completion callback whether or not the
     * refresh succeeded.
     */
    private var REFRESH_DATA = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_board)
        initComponents()
        if (Utils.getValuePreferencesString(this, Utils.DATE_REFRESH) == "") {
            RefreshData()
        }
        val dtWs = DateWs(this, object : DateWs.OnCompleteDateWs {
            override fun onCompleteDateWs(resp: Boolean) {
                if (resp)
                    RefreshData()
            }
        })
        dtWs.execute()
    }

    //----------------------------------------------------------------------------------------------
    fun initComponents() {
        llGame = findViewById(R.id.llGame)
        llRefreshData = findViewById(R.id.llRefreshData)
        llHistory = findViewById(R.id.llHistory)
        prgStatus = findViewById(R.id.prgRefresh)
        txvRefresh = findViewById(R.id.txvRefresh)
        llRefresh = findViewById(R.id.llRefresh)
        llNewQuestion = findViewById(R.id.llNewQuestion)
        llGame.setOnClickListener {
            val intent = Intent(this, Main::class.java)
            startActivity(intent)
            finish()
        }
        llRefreshData.setOnClickListener{ RefreshData() }
        llHistory.setOnClickListener {
            val intent = Intent(this, GameHistory::class.java)
            startActivity(intent)
            finish()
        }
        llNewQuestion.setOnClickListener {
            val intent = Intent(this, NewQuestion::class.java)
            startActivity(intent)
            finish()
        }
    }

    //----------------------------------------------------------------------------------------------
    fun RefreshData() {
        REFRESH_DATA = true
        Toast.makeText(this, "Aguarde enquanto atualizamos as informaçãoes!!\n Esse processo pode demorar um pouquinho ", Toast.LENGTH_SHORT).show()
        val data = object : RefreshData.OnEndRefreshData {
            override fun onCompleteAtualizacao(resp: Boolean) {
                REFRESH_DATA = false
                if (resp)
                    Toast.makeText(this@DashBoard, "Atualização finalizada!!", Toast.LENGTH_SHORT).show()
            }
        }
        val task = RefreshData( data, this, prgStatus, txvRefresh, llRefresh)
        task.execute()
    }
}
