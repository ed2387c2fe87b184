package com.norvirex.norvirex.login

import android.os.Bundle
import android.widget.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/** The invite-and-win contest, in its plainest form: it opens and tells what the contest is. */
class ReferAndEarnActivityKt : BaseActivity() {

    /**
     * Reuses the plain info-text layout: the title bar names the contest and tvInfo explains it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_text)
        title = getString(R.string.invite_and_win)
        findViewById<TextView>(R.id.tvInfo).text = getString(R.string.refer_and_earn_info)
    }
}
