/*
 * Collects penalty or bonus runs for one side of a match and returns them to the calling screen as
 * an activity result. The caller passes both teams' MatchScore records, the Match and a bonus
 * flag, and onCreate reads these before wiring a team radio group, a runs field, a reason list and
 * the OK and Cancel buttons. Choosing a team rebuilds the reason list through setupBattingReasons
 * or setupBowlingReasons, and team changes and runs edits call updateRunChanges to preview the
 * credited team's new total. OK checks the input, then showConfirmDialog maps the choice to a team
 * id and builds the result that is returned when btnAction is clicked.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.util.Utils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import kotlinx.android.synthetic.main.activity_panelty_run.*

class PenaltyRunActivityKt : BaseActivity() {

    // Each score record supplies the fkTeamId that can be returned and the totalRun used in the
    // preview and confirmation text.
    lateinit var battingTeamDetail: MatchScore
    lateinit var bowlingTeamDetail: MatchScore
    lateinit var match: Match
    // Null until a team is chosen in penalty mode, and bonus mode never builds it, so the OK
    // handler reads null as "no team selected".
    var adapter: FilterAdapter? = null
    // Shared backing list for every adapter the setup methods create; it is cleared and refilled
    // on each team switch, so reasons from the other side never pile up.
    var filterItems: ArrayList<FilterModel> = ArrayList()
    // Read from extra_is_bonus; it switches the titles, whether the reason is free text, and which
    // team a radio choice credits.
    var bonus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panelty_run)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F

        // The !! calls make all three parcelables required: a missing extra throws here before any
        // view is wired.
        battingTeamDetail = intent.extras!!.getParcelable("bat_match_detail")!!
        bowlingTeamDetail = intent.extras!!.getParcelable("bowl_match_detail")!!
        match = intent.extras!!.getParcelable("match")!!
        // Bundle.getBoolean yields false for an absent key, so a caller that omits the flag gets
        // penalty mode.
        bonus = intent.extras!!.getBoolean("extra_is_bonus")

        title = if (bonus)
            getString(R.string.title_bonus_runs)
        else
            getString(R.string.title_penalty_runs)

        recyclerViewReasons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewReasons.isNestedScrollingEnabled = false
        // Only the two team buttons react; each rebuilds the reason list for its side first, so
        // the preview that follows uses the newly checked button.
        rgTeams.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbTeamA) {
                setupBattingReasons()
                updateRunChanges()
            } else if (checkedId == R.id.rbTeamB) {
                setupBowlingReasons()
                updateRunChanges()
            }
        }

        rbTeamA.text = "${Utils.getTeamName(match, battingTeamDetail)}(Batting)"
        rbTeamB.text = "${Utils.getTeamName(match, bowlingTeamDetail)}(Bowling)"

        // In bonus mode the reason is plain free text, so etOther is shown from the start instead
        // of waiting for a list pick.
        if (bonus) {
            tvTitle.text = getString(R.string.title_team_select_bonus_run)
            tvTitleRuns.text = getString(R.string.bonus_run)
            tvTitleReason.text = getString(R.string.reason_for_bonus)
            etOther.visibility = View.VISIBLE
        }

        // The preview is recomputed after every edit; clearing the field hides it again.
        etRuns.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateRunChanges()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Finishing without setResult leaves the caller with RESULT_CANCELED and no extras.
        btnCancel.setOnClickListener {
            finish()
        }

        // Checks run in order: runs entered, then (penalty mode only) a team chosen, then a reason
        // picked; bonus mode goes straight to the dialog with whatever etOther holds.
        btnOk.setOnClickListener {
            if (!Utils.isEmpty(etRuns.text.toString())) {
                if (bonus) {
                    val reason = etOther.text.toString()
                    showConfirmDialog(reason)
                } else {
                    if (adapter != null) {
                        // A visible etOther means the last list item was picked; blank text there
                        // falls back to the other_reason string.
                        val reason = if (etOther.visibility == View.VISIBLE) {
                            if (Utils.isEmpty(etOther.text.toString())) {
                                getString(R.string.other_reason)
                            } else
                                etOther.text.toString()
                        } else {
                            // selectionIndex -1 means nothing is picked yet; the empty string
                            // returned here stops the dialog at the isEmpty check below.
                            if (adapter!!.selectionIndex == -1) {
                                Utils.hideKeyboard(this@PenaltyRunActivityKt, etRuns)
                                ToastUtils.show(this@PenaltyRunActivityKt, getString(R.string.error_select_reason))
                                ""
                            } else {
                                adapter!!.data[adapter!!.selectionIndex].name
                            }
                        }
                        if (!Utils.isEmpty(reason)) {
                            showConfirmDialog(reason)
                        }

                    } else {
                        Utils.hideKeyboard(this@PenaltyRunActivityKt, etRuns)
                        ToastUtils.show(this@PenaltyRunActivityKt, getString(R.string.error_select_team_for_penalty))
                    }
                }
            } else {
                Utils.hideKeyboard(this@PenaltyRunActivityKt, etRuns)
                ToastUtils.show(this@PenaltyRunActivityKt, getString(R.string.error_enter_penalty_run))
            }
        }

        recyclerViewReasons.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Selection follows the adapter's isMultiSelect flag, while the OK handler reads
                // only selectionIndex.
                if (this@PenaltyRunActivityKt.adapter!!.isMultiSelect) {
                    this@PenaltyRunActivityKt.adapter!!.toggleSelection(position)
                } else {
                    this@PenaltyRunActivityKt.adapter!!.setSingleSelection(position)
                }
                // The last reason asks for free text
                if (position == this@PenaltyRunActivityKt.adapter!!.data.size - 1) {
                    etOther.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the field's space in the layout and makes the OK handler use
                    // the picked item's name instead of the typed text.
                    etOther.visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation also ends without a result, after hiding the keyboard.
                Utils.hideKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
    }

    private fun setupBattingReasons() {
        // Bonus mode has no reason list; it only reveals the detail section and the free-text
        // field.
        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
        } else {
            filterItems.clear()
            // Ids are 1-based positions, so the third string in the array gets id "3".
            val array = resources.getStringArray(R.array.penalty_reason_batting)
            for (a in array.indices) {
                val model = FilterModel()
                model.id = (a + 1).toString()
                model.name = array[a]
                model.isCheck = false

                filterItems.add(model)
            }
            adapter = FilterAdapter(this, R.layout.raw_filter_radio, filterItems, false)
            // A fresh adapter with selectionIndex -1 means switching teams always drops any
            // earlier reason pick.
            adapter!!.selectionIndex = -1

            recyclerViewReasons.adapter = adapter
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.INVISIBLE
        }
    }

    // Same as setupBattingReasons, but filled from the bowling reason array.
    private fun setupBowlingReasons() {
        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
        } else {
            filterItems.clear()
            val array = resources.getStringArray(R.array.penalty_reason_bowling)

            for (a in array.indices) {
                val model = FilterModel()
                model.id = (a + 1).toString()
                model.name = array[a]
                model.isCheck = false

                filterItems.add(model)
            }
            adapter = FilterAdapter(this, R.layout.raw_filter_radio, filterItems, false)
            adapter!!.selectionIndex = -1

            recyclerViewReasons.adapter = adapter
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.INVISIBLE
        }
    }

    fun showConfirmDialog(endReason: String) {
        // A penalty against the side chosen in rbTeamA (batting) credits the bowling side, and a
        // penalty against the bowling side credits the batting side; a bonus credits the chosen
        // side. Any state where rbTeamA is unchecked takes the else branch.
        val teamId = if (PenaltyRunActivityKt@ rbTeamA.isChecked) {
            if (bonus)
                battingTeamDetail.fkTeamId
            else
                bowlingTeamDetail.fkTeamId
        } else {
            if (bonus)
                bowlingTeamDetail.fkTeamId
            else
                battingTeamDetail.fkTeamId
        }

        val runA: String
        val runB: String

        // runA is the credited team's name and runB reads "new (old+added)"; for example, totalRun
        // 98 with "5" typed gives "103 (98+5)".
        if (PenaltyRunActivityKt@ rbTeamA.isChecked) {
            if (bonus) {
                runA = Utils.getTeamName(match, battingTeamDetail)
                runB = "${battingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battingTeamDetail.totalRun}+${etRuns.text})"
            } else {
                runA = Utils.getTeamName(match, bowlingTeamDetail)
                runB = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
            }
        } else {
            if (bonus) {
                runA = Utils.getTeamName(match, bowlingTeamDetail)
                runB = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
            } else {
                runA = Utils.getTeamName(match, battingTeamDetail)
                runB = "${battingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battingTeamDetail.totalRun}+${etRuns.text})"
            }
        }

        // Only btnAction produces a result: run is parsed again from etRuns, sent with the team id
        // and reason, and then the screen finishes.
        val onClick = View.OnClickListener { v ->
            when (v.id) {
                R.id.btnAction -> {
                    Utils.hideKeyboard(this@PenaltyRunActivityKt)
                    val intent = Intent()
                    intent.putExtra("run", etRuns.text.toString().toInt())
                    intent.putExtra("teamId", teamId)
                    intent.putExtra("extra_end_reason", endReason)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Both strings are passed to Utils.highlight so they stand out inside the info text.
        val array = ArrayList<String>()
        array.add(runA)
        array.add(runB)

        Utils.showDialog(this, getString(
                R.string.update_score),
                getString(R.string.update_penalty_run_msg, runA, runB),
                false,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel),
                onClick,
                false)

        // The inline preview is refreshed with the same pair, so it matches what the dialog shows.
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = Utils.highlight(this@PenaltyRunActivityKt, getString(R.string.update_penalty_run_msg_info, runA, runB), array)
    }

    // Uses the same team mapping as showConfirmDialog, and both must change together. For example,
    // in bonus mode with rbTeamB checked, bowling totalRun 140 and "6" typed, the title is the
    // bowling team's name and the score is "146 (140+6)".
    private fun updateRunChanges() {
        val score: String
        val title: String
        if (!Utils.isEmpty(etRuns.text.toString())) {
            if (rbTeamA.isChecked) {
                if (bonus) {
                    title = Utils.getTeamName(match, battingTeamDetail)
                    score = "${battingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battingTeamDetail.totalRun}+${etRuns.text})"
                } else {
                    title = Utils.getTeamName(match, bowlingTeamDetail)
                    score = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
                }
            } else {
                if (bonus) {
                    title = Utils.getTeamName(match, bowlingTeamDetail)
                    score = "${bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${bowlingTeamDetail.totalRun}+${etRuns.text})"
                } else {
                    title = Utils.getTeamName(match, battingTeamDetail)
                    score = "${battingTeamDetail.totalRun + etRuns.text.toString().toInt()} (${battingTeamDetail.totalRun}+${etRuns.text})"
                }
            }
            val list = ArrayList<String>()
            list.add(title)
            list.add(score)
            tvRunChanges.visibility = View.VISIBLE
            tvRunChanges.text = Utils.highlight(this, getString(R.string.update_penalty_run_msg_info, title, score), list)
        } else {
            // GONE rather than INVISIBLE, so an empty runs field takes no space for the preview.
            tvRunChanges.visibility = View.GONE
        }
    }
}
