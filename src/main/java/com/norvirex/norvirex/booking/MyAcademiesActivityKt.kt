/*
 * Lists the signed-in user's own academies, grounds, shops or live-stream provider profiles,
 * choosing which one from the "ecosystemType" extra read in onCreate. setupView branches on that
 * string to set the title, start one of four load methods and attach the matching row-click
 * handler to rvCoaches. Each load method calls NorviRex.restClient through ApiClient, refills its
 * own ArrayList and, when rows arrive, installs an adapter flagged as owned. Row and edit taps
 * open the matching register screen with the item's id and flags, then finish this screen. Delete
 * taps go through a confirm dialog to a delete call that drops the row locally on success.
 * showEmptyView swaps in a blank-state view whose action button opens the register screen.
 */
package com.norvirex.norvirex.booking

import androidx.core.content.res.ResourcesCompat
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import app.marketplace.feed.ResponseListener
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.StreamProviderModel
import app.network.ApiCallback
import app.network.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.activity_coaches.*
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

/**
 * One screen serves four item types; every branch compares ecosystemType against the exact strings
 * "ACADEMY", "GROUND", "SHOP" and "LIVE_STREAM_PROVIDER", so a new type must be added to
 * setupView, both of its when blocks and showEmptyView.
 */
class MyAcademiesActivityKt : AppCompatActivity() {
    /**
     * The adapters stay null until their load returns at least one row; each delete callback
     * checks its adapter for null before it touches the list.
     */
    private var coachAdapter: BookCoachAdapter? = null
    private var groundAdapter: BookGroundAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    /**
     * Click positions from the touch listeners index directly into these lists, so their order
     * must match what the installed adapter shows.
     */
    private var academyArrayList = ArrayList<BookCoachModel>()
    private var groundsArrayList = ArrayList<BookGroundModel>()
    private var shopsArrayList = ArrayList<CricketShopsModel>()
    private var streamProviderArrayList = ArrayList<StreamProviderModel>()
    /**
     * One dialog reference is shared by all loads and deletes: each call overwrites it, and each
     * callback dismisses whatever it holds when the callback runs.
     */
    var progressDialog: Dialog? = null
    /**
     * Set once in onCreate before setupView runs; stays empty only if onCreate has not yet run.
     */
    private var ecosystemType = ""
    /**
     * Assigning `title` anywhere in this class ends up here: the whole text, from 0 to its length,
     * gets the roboto_slab_regular font before it is shown.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                ), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The styled text is set first; the plain string is then handed to
            // AppUtils.setActionBarTitle together with the action bar.
            supportActionBar!!.setTitle(s)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            // Without an action bar the title is set through the default Activity path, unstyled.
            super.setTitle(title)
        }
    }

    /**
     * The layout must be set before setupView, because setupView reads synthetic views from
     * activity_coaches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coaches)
        val ab = supportActionBar
        // Requires a theme that supplies a support action bar; the `!!` throws at launch
        // otherwise.
        ab!!.setDisplayHomeAsUpEnabled(true)

        // The caller must pass an "ecosystemType" string extra: missing extras or a missing key
        // throw here through `!!`.
        ecosystemType = intent.extras!!.getString("ecosystemType")!!
        setupView()
    }

    /**
     * Configures the whole screen for the current ecosystemType: bottom bar, title, first network
     * load, register button and row-click handling. Called once from onCreate.
     */
    fun setupView() {
        // Hides layBottom and shows lnr_btm, which holds the register prompt text and btn_contact.
        layBottom.visibility = View.GONE
        lnr_btm.visibility = View.VISIBLE
        // Each branch only starts its load; the list is filled later, in the ApiCallback, so
        // nothing below may rely on the lists being populated yet.
        when (ecosystemType) {
            "ACADEMY" -> {
                title = getString(R.string.my_academies)
                loadAcademies()
                txt_tour_title.text = getString(R.string.want_to_register_academy)
            }

            "GROUND" -> {
                title = getString(R.string.my_grounds)
                loadGrounds()
                txt_tour_title.text = getString(R.string.own_ground)
            }

            "SHOP" -> {
                title = getString(R.string.my_shops)
                loadShops()
                txt_tour_title.text = getString(R.string.are_shop_owner)
            }

            "LIVE_STREAM_PROVIDER" -> {
                title = getString(R.string.my_profile)
                loadStreamProviders()
                txt_tour_title.text = getString(R.string.are_live_steam_provider)
            }
        }
        // The button label is upper-cased with the device's default locale.
        btn_contact.text = getString(R.string.register).uppercase(Locale.getDefault())
        // Chooses the register screen for the current type, starts it and finishes this list.
        // Coming back therefore means a fresh onCreate, which reloads from the server.
        btn_contact.setOnClickListener {
            var intent: Intent? = null
            when (ecosystemType) {
                "ACADEMY" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                }

                "GROUND" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                }

                "SHOP" -> {
                    intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                }

                "LIVE_STREAM_PROVIDER" -> {
                    intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                }
            }
            startActivity(intent)
            finish()
        }

        // A vertical, non-reversed list; the adapter itself is attached only after a load returns
        // rows.
        rvCoaches.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Only one touch listener is attached, for the current type; its positions always refer to
        // that type's ArrayList.
        when (ecosystemType) {
            "ACADEMY" -> {
                // This BaseQuickAdapter listener separates whole-row taps (onSimpleItemClick) from
                // taps on child views (onItemChildClick), which are dispatched by view id.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Opens the academy form in edit mode with the row's centerId under
                        // "extra_academy_id" plus its active and published flags, then closes the
                        // list.
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                        intent.putExtra("extra_academy_id", academyArrayList[position].centerId)
                        intent.putExtra("extra_is_active", academyArrayList[position].isActive)
                        intent.putExtra("extra_is_published", academyArrayList[position].isPublished)
                        startActivity(intent)
                        finish()
                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View?,
                        position: Int
                    ) {
                        // The base handling runs first; the id checks below then pick delete, edit
                        // or promote.
                        super.onItemChildClick(adapter, view, position)
                        // Delete does not call the server directly; it first asks for confirmation
                        // and keeps the row position for the later removal.
                        if (view != null && view.id == R.id.ivDelete) {
                            var coach = academyArrayList[position]
                            confirmDeleteAcademy(coach, position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            // Edit sends the same extras as a plain row tap, so both paths open an
                            // identical form.
                            val intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                            intent.putExtra("extra_academy_id", academyArrayList[position].centerId)
                            intent.putExtra("extra_is_active", academyArrayList[position].isActive)
                            intent.putExtra("extra_is_published", academyArrayList[position].isPublished)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            // Promotion is handed to ToastUtils.promoteEcosystem with the row's
                            // centerId and the type string "ACADEMY".
                            ToastUtils.promoteEcosystem(
                                this@MyAcademiesActivityKt,
                                academyArrayList[position].centerId,
                                "ACADEMY",
                                object : ResponseListener {
                                    override fun onSuccess(o: Any?) {

                                    }

                                    override fun onFailure(o: Any?) {

                                    }

                                })

                        }
                    }
                })
            }

            "GROUND" -> {
                // Same structure as the academy branch, but keyed by groundId under
                // "extra_ground_id", with the published flag read from isPublish.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                        intent.putExtra("extra_ground_id", groundsArrayList[position].groundId)
                        intent.putExtra("extra_is_active", groundsArrayList[position].isActive)
                        intent.putExtra("extra_is_published", groundsArrayList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        // The delete path keeps the position so deleteGround can remove that exact
                        // row after the server confirms.
                        if (view != null && view.id == R.id.ivDelete) {
                            var ground = groundsArrayList[position]
                            confirmDeleteGround(ground, position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                            intent.putExtra("extra_ground_id", groundsArrayList[position].groundId)
                            intent.putExtra("extra_is_active", groundsArrayList[position].isActive)
                            intent.putExtra("extra_is_published", groundsArrayList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            // Promotion passes groundId with the type string "GROUND".
                            ToastUtils.promoteEcosystem(
                                this@MyAcademiesActivityKt,
                                groundsArrayList[position].groundId,
                                "GROUND",
                                object : ResponseListener {
                                    override fun onSuccess(o: Any?) {

                                    }

                                    override fun onFailure(o: Any?) {

                                    }

                                })

                        }
                    }
                })
            }

            "SHOP" -> {
                // Shop branch: shopId travels under "extra_shop_id" and the published flag comes
                // from isPublish.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                        intent.putExtra("extra_shop_id", shopsArrayList[position].shopId)
                        intent.putExtra("extra_is_active", shopsArrayList[position].isActive)
                        intent.putExtra("extra_is_published", shopsArrayList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            var shop = shopsArrayList[position]
                            confirmDeleteShop(shop, position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                            intent.putExtra("extra_shop_id", shopsArrayList[position].shopId)
                            intent.putExtra("extra_is_active", shopsArrayList[position].isActive)
                            intent.putExtra("extra_is_published", shopsArrayList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            // Promotion passes shopId with the type string "SHOP".
                            ToastUtils.promoteEcosystem(
                                this@MyAcademiesActivityKt,
                                shopsArrayList[position].shopId,
                                "SHOP",
                                object : ResponseListener {
                                    override fun onSuccess(o: Any?) {

                                    }

                                    override fun onFailure(o: Any?) {

                                    }

                                })

                        }
                    }
                })
            }

            "LIVE_STREAM_PROVIDER" -> {
                // Stream-provider branch: the id travels under "ecosystemId" instead of an
                // extra_*_id key, which is the key AddLiveStreamProviderActivityKt receives here.
                rvCoaches.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                        intent.putExtra("ecosystemId", streamProviderArrayList[position].liveStreamProviderId)
                        intent.putExtra("extra_is_active", streamProviderArrayList[position].isActive)
                        intent.putExtra("extra_is_published", streamProviderArrayList[position].isPublish)
                        startActivity(intent)
                        finish()
                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        if (view != null && view.id == R.id.ivDelete) {
                            var streamProvider = streamProviderArrayList[position]
                            confirmDeleteStreamProvider(streamProvider, position)
                        } else if (view != null && view.id == R.id.ivEdit) {
                            val intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                            intent.putExtra("ecosystemId", streamProviderArrayList[position].liveStreamProviderId)
                            intent.putExtra("extra_is_active", streamProviderArrayList[position].isActive)
                            intent.putExtra("extra_is_published", streamProviderArrayList[position].isPublish)
                            startActivity(intent)
                            finish()
                        } else if (view?.id == R.id.btnPromote) {
                            // Promotion passes liveStreamProviderId with the type string
                            // "LIVE_STREAM_PROVIDER".
                            ToastUtils.promoteEcosystem(
                                this@MyAcademiesActivityKt,
                                streamProviderArrayList[position].liveStreamProviderId,
                                "LIVE_STREAM_PROVIDER",
                                object : ResponseListener {
                                    override fun onSuccess(o: Any?) {

                                    }

                                    override fun onFailure(o: Any?) {

                                    }

                                })

                        }
                    }
                })
            }
        }
    }

    /**
     * Fetches the user's grounds with the device id and access token, shows a progress dialog, and
     * handles the result asynchronously in onApiResult.
     */
    fun loadGrounds() {
        var getGrounds = NorviRex.restClient.getMyGroundDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2()
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.makeApiCall("get_my_grounds", getGrounds, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                // On error nothing is parsed: the dialog is dismissed and the blank-state view is
                // shown, so the list stays as it was before the call.
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }
                // The Gson JsonArray is turned back into text and re-parsed as an org.json
                // JSONArray so each element can be passed to the BookGroundModel(JSONObject)
                // constructor. For example, a data array of two objects yields two models.
                var jsonArray = responseBody!!.data as JsonArray
                Logger.d("get_my_grounds $jsonArray")
                try {
                    // The list is cleared before refilling, so a repeated load replaces the rows
                    // instead of adding duplicates.
                    groundsArrayList.clear()
                    val jsonarray = JSONArray(jsonArray.toString())
                    for (i in 0 until jsonarray.length()) {
                        val jsonobject = jsonarray.getJSONObject(i)
                        var ground = BookGroundModel(jsonobject)
                        groundsArrayList.add(ground)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A new adapter is built only when at least one row was parsed; isMine marks the
                // rows as the user's own.
                if (groundsArrayList.size > 0) {
                    groundAdapter =
                        BookGroundAdapter(this@MyAcademiesActivityKt, R.layout.raw_book_ground, groundsArrayList)
                    groundAdapter!!.isMine = true
                    rvCoaches.adapter = groundAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                // Dismissed last, after the adapter or the blank-state view is in place.
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same flow as loadGrounds for academies, but the rows are built as BookCoachModel and shown
     * with raw_book_coaching.
     */
    fun loadAcademies() {
        val getCoachAndUmpire = NorviRex.restClient.getMyAcademy(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2()
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.makeApiCall("get_my_academies", getCoachAndUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.dismissProgress(progressDialog)
                    // On this path the server's error message is passed to showEmptyView; the
                    // other loaders pass an empty string.
                    showEmptyView(true, err.message)
                    return
                }
                var jsonArray = responseBody!!.data as JsonArray
                Logger.d("getAllCoaches $jsonArray")
                try {
                    // Cleared before parsing, so a second load never shows a row twice.
                    academyArrayList.clear()
                    val jsonarray = JSONArray(jsonArray.toString())
                    for (i in 0 until jsonarray.length()) {
                        val jsonobject = jsonarray.getJSONObject(i)
                        var coach = BookCoachModel(jsonobject)
                        academyArrayList.add(coach)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (academyArrayList.size > 0) {
                    coachAdapter = BookCoachAdapter(this@MyAcademiesActivityKt, R.layout.raw_book_coaching, academyArrayList)
                    coachAdapter!!.isMine = true
                    rvCoaches.adapter = coachAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same flow for shops, except that each element is mapped by Gson from its JSON text into
     * CricketShopsModel instead of through a model constructor.
     */
    fun loadShops() {
        val getGrounds = NorviRex.restClient.getMyCricketShopDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2()
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.makeApiCall("get_my_shops", getGrounds, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }
                var jsonArray = responseBody!!.data as JsonArray
                Logger.d("get_my_shops $jsonArray")
                try {
                    shopsArrayList.clear()
                    val jsonarray = JSONArray(jsonArray.toString())
                    // One Gson instance is reused for every element of the array.
                    val gson = Gson()
                    for (i in 0 until jsonarray.length()) {
                        val jsonobject = jsonarray.getJSONObject(i)
                        var shop = gson.fromJson(jsonobject.toString(), CricketShopsModel::class.java)
                        shopsArrayList.add(shop)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (shopsArrayList.size > 0) {
                    shopAdapter =
                        CricketShopAdapter(
                            R.layout.raw_cricket_shops,
                            shopsArrayList,
                            this@MyAcademiesActivityKt
                        )
                    // The shop adapter is marked as owned through setMine rather than an isMine
                    // property, and its constructor takes the layout first and the context last.
                    shopAdapter?.setMine(true)
                    rvCoaches.adapter = shopAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Same flow for live-stream provider profiles, deserialized with Gson into
     * StreamProviderModel.
     */
    fun loadStreamProviders() {
        val getCoachAndUmpire = NorviRex.restClient.getMyLiveStreamProviderDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2()
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.makeApiCall("getMyLiveStreamProvider", getCoachAndUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("getMyLiveStreamProvider err $err")
                    AppUtils.dismissProgress(progressDialog)
                    showEmptyView(true, "")
                    return
                }
                var jsonArray = responseBody!!.data as JsonArray
                Logger.d("getMyLiveStreamProvider $jsonArray")
                try {
                    streamProviderArrayList.clear()
                    val jsonarray = JSONArray(jsonArray.toString())
                    val gson = Gson()
                    for (i in 0 until jsonarray.length()) {
                        // optJSONObject is used here, where the other loaders use getJSONObject.
                        val jsonobject = jsonarray.optJSONObject(i)
                        var model = gson.fromJson(jsonobject.toString(), StreamProviderModel::class.java)
                        streamProviderArrayList.add(model)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (streamProviderArrayList.size > 0) {
                    // Reuses the raw_book_umpire row layout; this adapter is built without a
                    // context argument.
                    streamProviderAdapter = StreamProviderAdapter(R.layout.raw_book_umpire, streamProviderArrayList)
                    streamProviderAdapter?.isMine = true
                    rvCoaches.adapter = streamProviderAdapter
                    showEmptyView(false, "")
                } else {
                    showEmptyView(true, "")
                }
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Shows or hides the blank-state view. When shown, the image, the text and the ivAction target
     * depend on ecosystemType. The message parameter is not read in this body.
     */
    private fun showEmptyView(show: Boolean, message: String) {
        if (show) {
            viewEmpty.visibility = View.VISIBLE
            // The title is hidden and the action icon shown only when the blank view is shown; the
            // hide branch does not restore them.
            tvTitle.visibility = View.GONE
            ivAction.visibility = View.VISIBLE
            // Stays null for any type outside the four handled strings; the click handler below
            // then does nothing.
            var intent: Intent? = null
            if (ecosystemType == "ACADEMY") {
                intent = Intent(this@MyAcademiesActivityKt, RegisterAcademyActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_academies_blank_stat)
                tvDetail.setText(R.string.no_academy_message)
            } else if (ecosystemType == "GROUND") {
                intent = Intent(this@MyAcademiesActivityKt, RegisterGroundActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_ground_blanck_stat)
                tvDetail.setText(R.string.no_ground_message)
            } else if (ecosystemType == "SHOP") {
                intent = Intent(this@MyAcademiesActivityKt, RegisterShopActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_cricket_shop_blank_stat)
                tvDetail.setText(R.string.no_shop_message)
            } else if (ecosystemType == "LIVE_STREAM_PROVIDER") {
                intent = Intent(this@MyAcademiesActivityKt, AddLiveStreamProviderActivityKt::class.java)
                ivImage.setImageResource(R.drawable.ic_live_stream_providers)
                tvDetail.setText(R.string.no_live_stream_provider_message)
            }

            // Each call replaces the previous listener, so the intent built by the latest call is
            // the one that is used.
            ivAction.setOnClickListener {
                if (intent != null) {
                    startActivity(intent)
                    // Like the register button, this finishes the list after opening the form.
                    finish()
                }
            }
        } else {
            // Only viewEmpty is hidden here; tvTitle and ivAction keep whatever visibility they
            // had before.
            viewEmpty.visibility = View.GONE
        }
    }


    /**
     * The toolbar Up arrow closes the screen through AppUtils.finishActivity; the superclass
     * result is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only forwards to the superclass; this screen opens its forms with startActivity, not for a
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Shows a delete confirmation; the listener reacts only to the btnAction id, and any other
     * button triggers no request here. The position is captured now and used after the server
     * replies.
     */
    fun confirmDeleteAcademy(coach: BookCoachModel, position: Int) {

        val btnClickListener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.merhi.R.id.btnAction -> {
                    deleteAcademy(coach.centerId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_academy),
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            btnClickListener,
            false
        )
    }

    /**
     * Ground version of the confirmation: btnAction leads to deleteGround with the row's groundId
     * and position.
     */
    fun confirmDeleteGround(coach: BookGroundModel, position: Int) {
        val btnClickListener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.merhi.R.id.btnAction -> {
                    deleteGround(coach.groundId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_ground),
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            btnClickListener,
            false
        )
    }

    /**
     * Shop version of the confirmation: btnAction leads to deleteShop with the row's shopId and
     * position.
     */
    fun confirmDeleteShop(coach: CricketShopsModel, position: Int) {
        val btnClickListener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.merhi.R.id.btnAction -> {
                    deleteShop(coach.shopId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_shop),
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            btnClickListener,
            false
        )
    }

    /**
     * Stream-provider version of the confirmation: btnAction leads to deleteStreamProvider with
     * liveStreamProviderId and position.
     */
    fun confirmDeleteStreamProvider(streamProviderModel: StreamProviderModel, position: Int) {
        val btnClickListener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.merhi.R.id.btnAction -> {
                    deleteStreamProvider(streamProviderModel.liveStreamProviderId, position)
                }
            }
        }
        AppUtils.showAlertDialog(
            this@MyAcademiesActivityKt,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_stream_provider),
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            btnClickListener,
            false
        )
    }


    /**
     * Sends the removal request for one academy; the id is converted with toString, so a null id
     * is sent as the text "null".
     */
    private fun deleteAcademy(id: Int?, position: Int) {
        val deleteUmpire = NorviRex.restClient.removeCoachingCenter(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2(), id.toString()
        )
        progressDialog = AppUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.makeApiCall("deleteTeamFromTournament", deleteUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                // On error a toast shows the server message and the list is left unchanged.
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@MyAcademiesActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // The row is removed only if an adapter exists and the stored position is still
                // inside the list. For example, with 3 rows and position 2, 3 > 2, so row 2 is
                // removed and 2 rows remain; with position 3 nothing is removed.
                if (coachAdapter != null && academyArrayList.size > position) {
                    academyArrayList.removeAt(position)
                    // notifyDataSetChanged redraws the whole list after the removal.
                    coachAdapter?.notifyDataSetChanged()
                }
                // When the last row is gone, the blank-state view with its register shortcut takes
                // over.
                if (academyArrayList.size == 0)
                    showEmptyView(true, "")
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Ground removal: same sequence as deleteAcademy, calling removeGroundDetail and updating
     * groundsArrayList.
     */
    private fun deleteGround(id: Int?, position: Int) {
        val deleteUmpire = NorviRex.restClient.removeGroundDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2(), id.toString()
        )
        progressDialog = AppUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.makeApiCall("deleteTeamFromTournament", deleteUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@MyAcademiesActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // The bounds check uses the position captured when the dialog opened, so a list
                // that has since shrunk is not indexed past its end.
                if (groundAdapter != null && groundsArrayList.size > position) {
                    groundsArrayList.removeAt(position)
                    groundAdapter?.notifyDataSetChanged()
                }
                if (groundsArrayList.size == 0)
                    showEmptyView(true, "")
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Shop removal: same sequence, calling removeShop and updating shopsArrayList and shopAdapter.
     */
    private fun deleteShop(id: Int?, position: Int) {
        val deleteUmpire = NorviRex.restClient.removeShop(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2(), id.toString()
        )
        progressDialog = AppUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.makeApiCall("deleteTeamFromTournament", deleteUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@MyAcademiesActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // A row is removed only when shopAdapter exists and the position is still in
                // range.
                if (shopAdapter != null && shopsArrayList.size > position) {
                    shopsArrayList.removeAt(position)
                    shopAdapter?.notifyDataSetChanged()
                }
                if (shopsArrayList.size == 0)
                    showEmptyView(true, "")
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Stream-provider removal: same sequence, calling deleteLiveStreamProviderById.
     */
    private fun deleteStreamProvider(id: Int?, position: Int) {
        val deleteUmpire = NorviRex.restClient.deleteLiveStreamProviderById(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().getAccessToken2(), id.toString()
        )
        progressDialog = AppUtils.showProgress(this@MyAcademiesActivityKt, true)
        ApiClient.makeApiCall("deleteTeamFromTournament", deleteUmpire, object : ApiCallback {
            override fun onApiResult(
                err: ErrorResponse?,
                responseBody: BaseResponse?
            ) {
                if (err != null) {
                    Logger.d("err $err")
                    ToastUtils.showToast(this@MyAcademiesActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                // A row is removed only when streamProviderAdapter exists and the position is
                // still in range; otherwise the list is left as is.
                if (streamProviderAdapter != null && streamProviderArrayList.size > position) {
                    streamProviderArrayList.removeAt(position)
                    streamProviderAdapter?.notifyDataSetChanged()
                }
                // An emptied list switches to the blank-state view for live-stream providers.
                if (streamProviderArrayList.size == 0)
                    showEmptyView(true, "")
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

}
