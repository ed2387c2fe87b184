package com.norvirex.norvirex.insights

import android.os.Bundle
import android.widget.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * The player-insights screen, in its plainest form: it opens for the player its extra playerId
 * names (pro_from_tag tells which screen sent the user) and shows that player.
 */
class PlayerInsighsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insights)
        title = getString(R.string.player_insights_title)
        val playerId = intent.getIntExtra("playerId", 0)
        findViewById<TextView>(R.id.tvPlayer)!!.text = getString(R.string.player_insights_for, playerId)
    }
}
