package com.norvirex.norvirex.livecontests

import android.os.Bundle
import android.widget.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/** The scorers' leaderboard of the monthly contest, in its plainest form: it opens and says what it ranks. */
class ScorerLeaderBoardActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_text)
        // The screen only shows a fixed info string and loads nothing.
        title = getString(R.string.scorer_leaderboard_title)
        findViewById<TextView>(R.id.tvInfo).text = getString(R.string.scorer_leaderboard_info)
    }
}
