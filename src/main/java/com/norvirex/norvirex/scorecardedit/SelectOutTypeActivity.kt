/*
 * Lets the user replace the dismissal type recorded for a ball. onCreate reads the current out
 * type, runs, ball type and extra type from the launching Intent and wires every option button to
 * onClick. onClick maps the tapped button to a dismissal id and runs it through a fixed chain of
 * checks keyed on the current out type and extra type. Any failed check shows a toast and keeps
 * the screen open. A pass returns the id as the activity result and finishes.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.activity_out_how.*

class SelectOutTypeActivity : BaseActivity(), View.OnClickListener {
    // Current dismissal id, in the same id space as the ids picked in onClick, since both are
    // passed to getDismissType.
    private var outType: Int = 0
    // Compared with 1 in several checks and with 2, 6 or 7 through isSpecialExtraType.
    private var extraType: Int = 0
    // Matters only in the third check, where any value above zero applies.
    private var runs: Int = 0
    // Only the exact value "dot_ball" changes behaviour, in the ninth check.
    private var ballType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_out_how)
        getSupportActionBar()!!.setElevation(0f)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        title = getString(com.norvirex.norvirex.R.string.title_change_out_type)

        // Extras and ball_type are dereferenced with !!, so the caller must supply extras with a
        // non-null ball_type string or onCreate throws. A missing int key reads as 0.
        outType = intent.extras!!.getInt("out_type")
        runs = intent.extras!!.getInt("run")
        ballType = intent.extras!!.getString("ball_type")!!
        extraType = intent.extras!!.getInt("extra_type_ID")

        // All buttons share this activity as listener, and onClick tells them apart by view id.
        // Retired hurt is wired here but hidden below, so it cannot be tapped.
        btnBowled.setOnClickListener(this)
        btnCaught.setOnClickListener(this)
        btnCaughtBehind.setOnClickListener(this)
        btnCaughtAndBowled.setOnClickListener(this)
        btnStumped.setOnClickListener(this)
        btnRunOut.setOnClickListener(this)
        btnLBW.setOnClickListener(this)
        btnHitWicket.setOnClickListener(this)
        btnHitTheBallTwice.setOnClickListener(this)
        btnHandledTheBall.setOnClickListener(this)
        btnObstrTheField.setOnClickListener(this)
        btnTimedOut.setOnClickListener(this)
        btnRetiredHurt.setOnClickListener(this)
        btnRetiredOut.setOnClickListener(this)
        btnMankad.setOnClickListener(this)
        btnOther.setOnClickListener(this)
        btnAbsent.setOnClickListener(this)

        // retired hurt option is hidden
        btnRetiredHurt.visibility = View.GONE
    }

    // Home finishes without calling setResult, so the caller gets the default RESULT_CANCELED and
    // no id.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        // Stays 0 if the view id matches none of the branches below.
        var id = 0
        // Label of the current type, used only in rejection toasts beside the new label.
        val oldDismisType = NorviRex.getInstance().appDataManager.getDismissType(outType).type
        val newDismisType: String

        // Ids are not sequential. Mankad is 20, Absent 21 and Other 15, and these ids must match
        // those listed in the helper predicates.
        when (v.id) {
            R.id.btnBowled -> id = 1
            R.id.btnCaught -> id = 2
            R.id.btnStumped -> id = 3
            R.id.btnRunOut -> id = 6
            R.id.btnLBW -> id = 5
            R.id.btnHitWicket -> id = 8
            R.id.btnCaughtBehind -> id = 10
            R.id.btnRetiredHurt -> id = 13
            R.id.btnCaughtAndBowled -> id = 4
            R.id.btnHandledTheBall -> id = 7
            R.id.btnHitTheBallTwice -> id = 9
            R.id.btnObstrTheField -> {
                id = 11
            }

            R.id.btnTimedOut -> id = 12
            R.id.btnRetiredOut -> id = 14
            R.id.btnMankad -> id = 20
            R.id.btnOther -> id = 15
            R.id.btnAbsent -> id = 21
        }
        // Computed before validation so every rejection message can name both the new and the old
        // type. Every check shows the same message and returns, so check order changes only which
        // check stops first, not the outcome.
        newDismisType = NorviRex.getInstance().appDataManager.getDismissType(id).type
        // master validation
        if (outType == 1 || outType == 2 || outType == 4
                || outType == 3 || outType == 6 || outType == 5
                || outType == 8 || outType == 9 || outType == 10
                || outType == 11
        ) {
            // With the current out in 1–6 or 8–11, ids 12, 15, 20 and 21 are refused. For example,
            // outType 2 with Absent (21) is rejected.
            if (isSpecialDismissal(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }
        // second level validation
        if ((outType == 2 || outType == 8)) {
            // Current out 2 or 8 with extraType 1 refuses any id in isBowlerCredited.
            if (extraType == 1) {
                if (isBowlerCredited(id)) {
                    val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                    ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                    return
                }
            }
        }
        // third level validation
        if ((outType == 6 || outType == 18 || outType == 13 || outType == 14) && runs > 0
        ) {
            // For example, outType 6 with runs 2 rejects Bowled (1), while Run out (6) and
            // Obstructing the field (11) pass.
            if (isRunRelated(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }
        // fourth level validation
        if ((outType == 6 || outType == 18 || outType == 13) && extraType == 1) {
            // Same bowler-credited ban as above, for current outs 6, 18 and 13 with extraType 1.
            if (isBowlerCredited(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }
        // fifth level validation
        if ((outType == 6 || outType == 18 || outType == 13) && isSpecialExtraType()) {
            // With special extras (2, 6, 7), these outs accept only ids outside isWicketDismissal,
            // such as 6, 9 or 11.
            if (isWicketDismissal(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }
        // sixth level validation
        if ((outType == 14 || outType == 11) && extraType == 1) {
            // Same bowler-credited ban for current outs 14 and 11 with extraType 1.
            if (isBowlerCredited(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }

        // 7th level validation
        if ((outType == 14 || outType == 11) && isSpecialExtraType()) {
            // With special extras, Stumped (3) still passes here, because isNonBowlingDismissal
            // omits 3.
            if (isNonBowlingDismissal(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }

        // 8th level validation
        if (outType == 9 && isSpecialExtraType()) {
            // For outType 9 with special extras, the same set as the fifth check is refused.
            if (isWicketDismissal(id)) {
                val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                return
            }
        }

        // 9th level validation
        if (outType == 13 || outType == 14) {
            // A dot ball under current out 13 or 14 refuses the isTimingDismissal set. For
            // example, Obstructing the field (11) is rejected.
            if (ballType == "dot_ball") {
                if (isTimingDismissal(id)) {
                    val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                    ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                    return
                }
            }
        }

        // 10th level of validation
        if (outType == 3 || outType == 8) {
            // Overlaps the second check for outType 8. For outType 3 it adds the bowler-credited
            // ban with extraType 1.
            if (extraType == 1) {
                if (isBowlerCredited(id)) {
                    val valid = getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newDismisType, oldDismisType)
                    ToastUtils.showToast(this@SelectOutTypeActivity, valid)
                    return
                }
            }
        }

        // Reached only when every check passes. The caller reads the chosen id from
        // "extra_dismiss_type_id".
        val intent = Intent()
        intent.putExtra("extra_dismiss_type_id", id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Ids of the Timed out, Other, Mankad and Absent buttons in onClick.
    fun isSpecialDismissal(dismissId: Int): Boolean {
        when (dismissId) {
            21, 15, 20, 12 -> return true
        }
        return false
    }

    /**
     * Check if extra type is Special type
     */
    fun isSpecialExtraType(): Boolean {
        return extraType == 2 || extraType == 6 || extraType == 7
    }

    // Caught and bowled, Bowled, Caught, LBW, Hit the ball twice and Caught behind, plus the four
    // ids from isSpecialDismissal.
    fun isBowlerCredited(dismissId: Int): Boolean {
        when (dismissId) {
            4, 1, 2, 5, 9, 10, 15, 21, 20, 12 -> return true
        }
        return false
    }

    /**
     * Dismissal types not allowed when runs were scored on the ball.
     */
    fun isRunRelated(dismissId: Int): Boolean {
        // Equals the isWicketDismissal set plus 9 (Hit the ball twice).
        when (dismissId) {
            3, 1, 2, 4, 5, 8, 9, 10, 15, 21, 20, 12 -> return true
        }
        return false
    }

    // Leaves out 6, 9, 11, 13 and 14 among the button ids, so Run out, Hit the ball twice and
    // Obstructing the field remain allowed.
    fun isWicketDismissal(dismissId: Int): Boolean {
        when (dismissId) {
            3, 1, 2, 4, 5, 8, 10, 15, 21, 20, 12 -> return true
        }
        return false
    }


    // Equals the isBowlerCredited set plus 8 (Hit wicket). Stumped (3) is absent, so it is not
    // refused by the seventh check.
    fun isNonBowlingDismissal(dismissId: Int): Boolean {
        when (dismissId) {
            1, 2, 4, 5, 8, 9, 10, 15, 21, 20, 12 -> return true
        }
        return false

    }

    // Same as isWicketDismissal but with 11 (Obstructing the field) in place of 15 (Other).
    fun isTimingDismissal(dismissId: Int): Boolean {
        when (dismissId) {
            3, 1, 2, 4, 5, 8, 10, 11, 12, 20, 21 -> return true
        }
        return false
    }
}
