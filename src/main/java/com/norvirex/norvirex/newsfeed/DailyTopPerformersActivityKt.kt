/*
 * Shows two tabs, leather and tennis, above a single DailyTopPerformersFragment. Selecting a tab
 * calls the fragment's selectBallType with that tab's ball type and its over-slot string array.
 * onPostCreate makes the first such call, for the leather tab. ballTypes and overSlots are
 * parallel arrays indexed by tab position, so the tabs must be added in the same order as their
 * entries.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.MenuItem
import app.dashboard.topperformers.DailyTopPerformersFragment
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_daily_top_performers.*

/**
 * Daily top performers (it stood nowhere; written in its plainest form): a tab a ball type above
 * the performers' list, which loads for the ball type chosen with its over slots.
 */
class DailyTopPerformersActivityKt : BaseActivity() {

    private val ballTypes = arrayOf("LEATHER", "TENNIS")
    // Indexed by tab position together with ballTypes. A third tab needs an entry in both arrays,
    // or the listener's lookup throws ArrayIndexOutOfBoundsException.
    private val overSlots = intArrayOf(R.array.i19_leather_over_slots, R.array.i19_tennis_over_slots)
    private val fragment = DailyTopPerformersFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_top_performers)
        title = getString(R.string.title_daily_top_performers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // commitNow attaches the fragment at once, before any selectBallType call can reach it.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ball_type_leather))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ball_type_tennis))
        // The first addTab selects its tab before this listener exists, so no call fires then, and
        // onPostCreate covers the first load. Reselecting the current tab does not reload.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                fragment.selectBallType(ballTypes[tab.position], resources.getStringArray(overSlots[tab.position]).toList())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the fragment's views stand once the screen has started
        fragment.selectBallType(ballTypes[0], resources.getStringArray(overSlots[0]).toList())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
