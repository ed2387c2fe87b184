package com.norvirex.norvirex.team

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.login.TeamFragment

/**
 * Arrange a match: the teams around the signed-in user's city (TeamFragment in its arrange-match
 * mode), each opening its team profile. The teams list tells it when its guide is done.
 */
class ArrangeMatchActivityKt : AppCompatActivity() {
    var teamFragment: TeamFragment? = null
    var teamsGuideDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrange_match)
        setTitle(R.string.fr_teams_around_you)
        val fragment = TeamFragment()
        // commitNow attaches the fragment at once, so teamFragment is usable by onPostCreate.
        supportFragmentManager.beginTransaction().replace(R.id.teamsContainer, fragment).commitNow()
        teamFragment = fragment
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the list's views exist once the activity has started
        teamFragment?.refresh(true, "")
    }

    /**
     * Called by the teams list once its guide is done; this screen only records it.
     */
    fun onTeamsGuideDone() {
        teamsGuideDone = true
    }
}
