/*
 * Lets the user mark which overs of an innings are power play overs. onCreate builds the views,
 * then initData reads the match, innings and over count from the intent extras and fills
 * powerPlayOvers with one entry per over, numbered from 1. With a positive match id the flags come
 * from the server; otherwise every over starts unflagged. A tap toggles one over, and a long press
 * starts a drag selection through SelectionManager, whose listener writes isPowerPlay on the same
 * items the adapter shows. Done collects the flagged overs and either posts them or returns them
 * to the caller as JSON.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.selection.drag.SelectionListener
import com.selection.drag.SelectionManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PowerPlayOver
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_power_play_selection.*

import org.json.JSONArray
import org.json.JSONException

class PowerPlaySelectionActivity : BaseActivity() {
    internal var matchId: Int = 0
    internal var matchOvers: Int = 0
    internal var adapter: PowerPlayOversAdapter? = null
    private var selectionListener: SelectionListener? = null
    /**
     * Created in setupViews during onCreate, before any touch can reach the long-press handler
     * that dereferences it with !!.
     */
    var selectionManager: SelectionManager? = null
    /**
     * initData overwrites this with the extra, and getInt gives 0 when the extra is absent, so the
     * 1 only holds before initData runs.
     */
    private var currentInning: Int = 1

    /**
     * This one list is cleared and refilled in place and handed to every adapter, so toggled flags
     * live on these objects and submitPowerPlay reads them back through the adapter.
     */
    val powerPlayOvers = ArrayList<PowerPlayOver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.initialize(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_power_play_selection)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_power_play)
        setupViews()
        initData()
    }

    private fun setupViews() {

        btnDone.setOnClickListener {
            submitPowerPlay()
        }


        // Handles taps and long presses. The SelectionManager added below receives the same touch
        // stream to extend a drag.
        recycleOvers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.debug("on long click ")


                // Starts a drag selection anchored at the long-pressed cell.
                selectionManager!!.setActive(true, position)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.debug(" simple click")
                // A flag of 1 becomes 0, and anything else, null included, becomes 1.
                // notifyItemChanged then makes the adapter rebind just this cell with its new
                // colour.
                this@PowerPlaySelectionActivity.adapter!!.getItem(position)?.isPowerPlay =
                    if (this@PowerPlaySelectionActivity.adapter!!.getItem(position)?.isPowerPlay != null && this@PowerPlaySelectionActivity.adapter!!.getItem(position)?.isPowerPlay == 1) 0 else 1
                this@PowerPlaySelectionActivity.adapter!!.notifyItemChanged(position)
            }
        })

        selectionListener = OverSelectionListener()
        selectionManager = SelectionManager.create(
            this, (selectionListener)!!
        )

        recycleOvers.addOnItemTouchListener(selectionManager!!)
    }

    private fun fetchPowerPlayDetail() {
        val dialog = AppUtils.showProgress(this@PowerPlaySelectionActivity, true)
        ApiClient.enqueue(
            "getPowerPlayDetail",
            NorviRex.restClient.getMatchPowerPlay(
                AppUtils.getDeviceId(this@PowerPlaySelectionActivity),
                NorviRex.getInstance().accessToken2, matchId, currentInning
            ), object : ApiCallback {

                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // A result that arrives while the screen is finishing is dropped.
                    if (isFinishing) return
                    AppUtils.dismissProgress(dialog)

                    if (err != null) {
                        Logger.debug("getPowerPlayDetail err $err")
                        // Fall back to all overs without power play
                        powerPlayOvers.clear()
                        // On error every over is shown unflagged, for example 20 overs give
                        // entries 1 to 20, all with flag 0.
                        for (i in 0 until matchOvers) {
                            val over = PowerPlayOver(i + 1, 0)
                            powerPlayOvers.add(over)
                        }
                        setupAdapter()
                    } else {
                        Logger.debug("getPowerPlayDetail JSON " + response + "!!.data")
                        // The Gson array is converted to an org.json JSONArray so each element can
                        // be fetched by index and parsed again on its own.
                        val obj = response!!.data as JsonArray
                        try {
                            val jP = JSONArray(obj.toString())
                            val gson = Gson()
                            powerPlayOvers.clear()
                            // For each over, the response is scanned for an entry with the same
                            // over number and the first match sets the flag. Response overs
                            // outside 1 to matchOvers are ignored, and overs absent from it stay
                            // 0. With 6 overs and a response holding only over 3 flagged 1, just
                            // over 3 is marked. Each element is parsed again for every over.
                            for (i in 0 until matchOvers) {
                                val over = PowerPlayOver(i + 1, 0)
                                // Take the power play flag from the matching over in the response
                                for (j in 0 until jP.length()) {
                                    val over1: PowerPlayOver = gson.fromJson(
                                        jP[j].toString(),
                                        PowerPlayOver::class.java
                                    )

                                    if (over.over == over1.over) {
                                        over.isPowerPlay = over1.isPowerPlay
                                        break
                                    }
                                }
                                powerPlayOvers.add(over)
                            }
                            setupAdapter()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    private fun initData() {
        // getInt returns 0 for a missing key, so a missing match_id leads to the local path below.
        matchId = intent.extras!!.getInt("match_id")
        currentInning = intent.extras!!.getInt("current_inning")
        matchOvers = intent.extras!!.getInt("match_overs")
        intent.extras!!.getInt("teamId", 0)

        // The overs are laid out four to a row.
        recycleOvers.layoutManager = GridLayoutManager(this@PowerPlaySelectionActivity, 4)
        if (matchId>0) {
            fetchPowerPlayDetail()
        }else{
            powerPlayOvers.clear()
            for (i in 0 until matchOvers) {
                val over = PowerPlayOver(i + 1, 0)
                powerPlayOvers.add(over)
            }
            setupAdapter()
        }

    }

    private fun setupAdapter() {
        // Each call creates a new adapter over the same shared list.
        adapter = PowerPlayOversAdapter(this, R.layout.raw_power_play_over, powerPlayOvers)
        recycleOvers.adapter = adapter
    }

    private fun submitPowerPlay() {
        val jsonObject = JsonObject()
        val arrayPowerPlayOver = JsonArray()
        // Over numbers flagged 1 are collected in list order. For example, overs 1 and 2 flagged
        // give {"overs":[1,2]}.
        for (i in 0 until adapter!!.data.size) {
            if (adapter?.getItem(i)?.isPowerPlay != null && adapter?.getItem(i)?.isPowerPlay == 1) {
                arrayPowerPlayOver.add(adapter?.getItem(i)?.over)
            }
        }
        jsonObject.add("overs", arrayPowerPlayOver)

        Logger.debug("Submit data $jsonObject")

        // Only the server request carries match_id and inning. On error a toast is shown and the
        // screen stays open so Done can be pressed again. On success the screen closes.
        if (matchId > 0) {
            jsonObject.addProperty("match_id", matchId)
            jsonObject.addProperty("inning", currentInning)
            val dialog = AppUtils.showProgress(this@PowerPlaySelectionActivity, true)
            ApiClient.enqueue(
                "submitPowerPlayDetail",
                NorviRex.restClient.setUsePowerPlay(
                    AppUtils.getDeviceId(this@PowerPlaySelectionActivity),
                    NorviRex.getInstance().accessToken2, jsonObject
                ), object : ApiCallback {

                    override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                        if (isFinishing) return
                        AppUtils.dismissProgress(dialog)

                        if (err != null) {
                            Logger.debug("submitPowerPlayDetail err $err")
                            AppUtils.showToast(
                                this@PowerPlaySelectionActivity,
                                err.message,
                                Toast.LENGTH_LONG,
                                false
                            )
                        } else {
                            Logger.debug("submitPowerPlayDetail JSON " + response + "!!.data")
                            finish()
                        }
                    }
                })
        }else{
            // Without a match the selection is handed back to the caller
            val intent = Intent()
            // The returned JSON holds only the overs key, and the caller reads it from this extra
            // when the result is RESULT_OK.
            intent.putExtra("extra_power_play_data", jsonObject.toString())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Up navigation behaves like back and submits nothing, so unsaved selections are
            // dropped.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Connects SelectionManager to the adapter items, so a drag reads and writes the same
     * isPowerPlay flag that taps toggle.
     */
    private inner class OverSelectionListener : SelectionListener {

        override fun onSelectionChanged(position: Int, isSelected: Boolean) {
            Logger.debug(" sel ind $position is selc $isSelected")
            // The flag is set to the selection state rather than toggled, so dragging across cells
            // gives them all the same state.
            adapter!!.getItem(position)?.isPowerPlay = if (isSelected) 1 else 0
            adapter!!.notifyItemChanged(position)
        }

        override fun isSelected(position: Int): Boolean {
            Logger.debug(" isSelected $position")
            // Reports a flag of 1 as selected, giving the manager the current state of each cell.
            return adapter?.getItem(position)?.isPowerPlay != null && adapter?.getItem(position)?.isPowerPlay == 1
        }

        override fun isSelectable(position: Int): Boolean {
            // Every over can be part of a drag selection.
            return true
        }
    }
}
