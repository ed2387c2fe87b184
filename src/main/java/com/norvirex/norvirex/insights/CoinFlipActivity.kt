/*
 * Runs a coin toss screen: tapping the coin picks heads or tails at random, plays a sound and runs
 * a flip animation from the face now showing. Once the animation time has passed, it shows the
 * result text along with the follow-up views. currentCoinImage carries the face left showing from
 * one toss to the next. animateCoin returns its run length so tossCoin can time the result. The
 * positive button finishes the activity with a result.
 */
package com.norvirex.norvirex.insights

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.animation.FlipAnimation
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import java.util.Random

/**
 * @description: Lets the player flip a virtual coin
 *
 */
class CoinFlipActivityKt : BaseActivity() {
    /**
     * Recreated on each toss; nextInt(2) yields only 0 or 1, which tossCoin maps to tails or
     * heads.
     */
    private var Random: Random? = null
    private var result: Int = 0

    private var mediaPlayer: MediaPlayer? = null
    private var currentCoinImage = R.drawable.heads
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.raw_dialog_coin_flip)

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_toss_activity)

        // The result line, retry text and positive button stay hidden until a toss finishes.
        setResultViewsVisible(false)

        findViewById<ImageView>(R.id.ivCoin).setOnClickListener { tossCoin() }

        findViewById<Button>(R.id.btnPositive).setOnClickListener {
            AppUtils.finishWithResult(this@CoinFlipActivityKt)
        }
    }

    /**
     * Builds a half-turn flip from the current face to the other one. filterRepeat is true when
     * the coin already shows the target face, and that case gets one fewer run. Returns the total
     * time: 110 ms × (5 + 1) = 660 ms, or 110 × 7 = 770 ms.
     */
    private fun animateCoin(filterRepeat: Boolean): Long {
        val rotation: FlipAnimation
        rotation = if (currentCoinImage == R.drawable.heads) {
            FlipAnimation(findViewById(R.id.ivCoin), R.drawable.heads, R.drawable.tails, 0.0f, 180f, 0.0f, 0.0f, 0.0f, 0.0f)
        } else {
            FlipAnimation(findViewById(R.id.ivCoin), R.drawable.tails, R.drawable.heads, 0.0f, 180f, 0.0f, 0.0f, 0.0f, 0.0f)
        }
        if (filterRepeat) {
            rotation.repeatCount = 5
        } else {
            rotation.repeatCount = 6
        }
        rotation.duration = 110
        rotation.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.ivCoin).startAnimation(rotation)
        return rotation.duration * (rotation.repeatCount + 1)
    }

    private fun setResultViewsVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivLine).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTryAgain).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnPositive).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun tossCoin() {
        try {
            // An analytics failure is printed and ignored so the toss still runs.
            val fa: Analytics = Analytics.getInstance(this@CoinFlipActivityKt)
            fa.logEvent("virtual_coin_flip")
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        findViewById<TextView>(R.id.tvTitle).text = ""
        setResultViewsVisible(false)
        Random = Random()
        result = Random!!.nextInt(2)
        // Releases the previous player before creating the next one, so rapid taps do not keep
        // several players alive; start is skipped if create returns null.
        releaseMediaPlayer()
        mediaPlayer = MediaPlayer.create(this, R.raw.coin_flip)
        mediaPlayer?.start()
        var millis: Long = 0
        // result 0 ends the flip on the tails drawable and reports tails; currentCoinImage records
        // the face now showing so the next flip starts from it.
        if (result == 0) {
            millis = animateCoin(currentCoinImage == R.drawable.tails)
            currentCoinImage = R.drawable.tails
            // Shows the result 100 ms after the animation's computed end, for example 760 ms after
            // a 660 ms run.
            Handler().postDelayed({
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.it_s_tail)
                setResultViewsVisible(true)
            }, 100 + millis)
        } else {
            millis = animateCoin(currentCoinImage == R.drawable.heads)
            currentCoinImage = R.drawable.heads
            Handler().postDelayed({
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.it_s_head)
                setResultViewsVisible(true)
            }, 100 + millis)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow acts like Back, and super still runs for every item.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Does nothing when no player exists; it nulls the field so the next toss creates a fresh
     * player.
     */
    private fun releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }
}
