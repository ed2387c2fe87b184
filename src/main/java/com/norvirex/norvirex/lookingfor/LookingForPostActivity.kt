/*
 * Lets the user create a new "looking for" post or edit an existing one, showing only the form
 * fields that the chosen post type defines. In create mode, the list of post types is fetched and
 * shown as a two-column card grid; tapping a card resets the form and shows that type's fields. In
 * edit mode, one post is fetched as a single LookingForType that holds both the field labels and
 * the saved values, and the same show*Field methods prefill from it. City names come from local
 * data; when none are stored, a metadata service is started and the where field is built once its
 * broadcast arrives. For type id 3, picking a city runs a paged ground sync before the ground
 * field appears. On Done, validateForm checks each shown field, then submitPost builds a JSON
 * body, sends it to the add or edit endpoint, and finishes with RESULT_OK.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView as AndroidMultiAutoCompleteTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.MultiAutoCompleteTextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.lookingfor.adapter.PostCityAdapterKt
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.Ground
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.db.scoring.GroundTable
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.norvirex.Analytics
import app.core.main.lookingfor.model.LookingForType
import app.core.base.util.DateRangePicker
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import kotlinx.android.synthetic.main.activity_looking_for_post.*
import org.json.JSONException
import retrofit2.Call
import java.util.ArrayList
import java.util.Date

class LookingForPostActivity : BaseActivity(), DateRangePicker.DateSelectListener {
    /**
     * The type picked from the grid or loaded for editing. Every show*Field method, validateForm
     * and submitPost dereference it with !!, so they must only run after it is set.
     */
    var postType: LookingForType? = null
    /**
     * Set only when a dropdown pick equals an entry of the type's whatList (ignoring case), or
     * when edit mode prefills it; free text that matches no entry leaves it null, and validateForm
     * then rejects the post.
     */
    var whatValue: String? = null
    var howValue: String? = null
    /**
     * Filled only by onDateSelected or by the edit-mode prefill, because the date field takes no
     * keyboard input.
     */
    var whenValue: String? = null
    /**
     * Assigned in onCreate before setupListeners wires the date field that calls show on it.
     */
    lateinit var dateTimePicker: DateRangePicker
    /**
     * Replaced by showGroundsForCity with the grounds stored for the selected city; getGroundId
     * maps the typed ground name to an id by searching it.
     */
    private var grounds = arrayListOf<Ground>()
    /**
     * Active cities from the data manager, loaded by showWhereField; used to turn the
     * comma-separated names in atWhere into ids.
     */
    private var cities = arrayListOf<City>()
    /**
     * Filled in the same order as ecoSystemModels, so a grid position indexes both lists.
     */
    private var postTypes = arrayListOf<LookingForType>()
    private var groundAdapter: ArrayAdapter<String>? = null
    private var cityAdapter: ArrayAdapter<String>? = null
    /**
     * Progress dialog for the fetch and submit requests; each request assigns it before enqueueing
     * and hides it in its callback.
     */
    lateinit var dialog: Dialog
    /**
     * Assigned in the fetch callbacks; the submit callback reads it, so one of those fetches must
     * have parsed data first.
     */
    lateinit var gson: Gson
    /**
     * Read from the "is_tournament_edit" extra; it switches onCreate to fetchEditData and makes
     * each show*Field prefill saved values.
     */
    private var isEditMode = false
    private var feedId = ""
    private var locationAdapter: PostCityAdapterKt? = null
    /**
     * Shared by the metadata wait in showWhereField and by syncGroundMetaData. The ground sync
     * only creates a dialog when this is null, so recursive page calls reuse one dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Registered at most once, when showWhereField finds no cities; onDestroy unregisters it.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * How many cities atWhere may hold: 1 for type id 3 and 3 otherwise. It also fills the limit
     * message, so it must be set before showWhereField runs.
     */
    var maxCities = 3
    /**
     * Card models for the type grid, one per postTypes entry, in the same order.
     */
    private val ecoSystemModels: ArrayList<EcoSystemModel> = ArrayList()

    /**
     * Opens the suggestion list as soon as the what field gains focus. Because showWhatField sets
     * threshold 0, the full list appears without typing.
     */
    private class AtWhatFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }

        // Each read of instance builds a new listener object; no listener is shared between fields
        // or calls. The other listener classes below use the same pattern.
        companion object {
            val instance: AtWhatFocusListener
                get() = AtWhatFocusListener()
        }
    }

    /**
     * Opens the what dropdown on a tap. This covers a field that already has focus, where the
     * focus listener would not fire again.
     */
    private class AtWhatClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }

        companion object {
            val instance: AtWhatClickListener?
                get() = AtWhatClickListener()
        }
    }

    /**
     * setupListeners runs before either fetch, so the listeners already exist when a callback
     * reveals the fields. In edit mode, the "extra_post_feed_id" extra must be present; the !!
     * throws without it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_for_post)
        // The !! requires the activity theme to provide a support action bar.
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_looking_for)
        dateTimePicker = DateRangePicker(this)

        setupListeners()

        isEditMode = intent.getBooleanExtra("is_tournament_edit", false)
        if (isEditMode) {
            feedId = intent.getStringExtra("extra_post_feed_id")!!
            btnDone.text = getString(R.string.update_post)
            fetchEditData()
        } else {
            fetchLookingForData()
        }
    }

    /**
     * The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED and
     * no post data.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The null check keeps unregisterReceiver from running for a receiver that was never
     * registered, which the platform would reject with an IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()

        metaDataReceiver?.let {
            unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    private fun setupListeners() {
        // The type cards are laid out two per row.
        val layoutManager = GridLayoutManager(this, 2)
        recycleLookingOptions.layoutManager = layoutManager

        // Tapping a type card hides the grid, hides every optional field, and clears all stored
        // values and texts, so nothing from a previously chosen type reaches validateForm or
        // submitPost. It then shows only the fields whose label in the new type is non-empty. The
        // position indexes postTypes because the grid adapter is built from ecoSystemModels in the
        // same order.
        recycleLookingOptions.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                recycleLookingOptions.visibility = View.GONE
                layMain.visibility = View.VISIBLE
                layWhere.visibility = View.GONE
                ilWhat.visibility = View.GONE
                ilWhen.visibility = View.GONE
                ilHow.visibility = View.GONE
                tvHowInfo.visibility = View.GONE
                ilGround.visibility = View.GONE
                layBallType.visibility = View.GONE

                whatValue = null
                howValue = null
                whenValue = null
                etDateOrTime.setText("")
                atWhere.setText("")
                atWhat.setText("")
                atHow.setText("")
                atHow.setText("")
                atGround.setText("")
                postType = postTypes[position]
                tvIamLooking.text = getString(R.string.looking_for, postType!!.label)

                // Type id 3 limits the post to a single city, and it is the only type that offers
                // ground selection.
                if (postType?.typeId != null && postType?.typeId == 3) {
                    maxCities = 1
                } else {
                    maxCities = 3
                }

                if (!AppUtils.isEmpty(postType?.what))
                    showWhatField()
                if (!AppUtils.isEmpty(postType?.whenLabel))
                    showWhenField()
                if (!AppUtils.isEmpty(postType?.where))
                    showWhereField()
                if (!AppUtils.isEmpty(postType?.how))
                    showHowField()
                if (!AppUtils.isEmpty(postType?.description)) {
                    showDescriptionField()
                }

                if (!AppUtils.isEmpty(postType?.ballType)) {
                    showBallTypeOptions()
                }

                btnDone.visibility = View.VISIBLE

                // Scrolls the newly revealed form up to its header line.
                nestedScrollView.smoothScrollTo(0, tvIamLooking.top)
            }
        })

        // Maps the picked text back to the list's own spelling. For example, with whatList
        // ["Batsman"] and text "batsman", whatValue becomes "Batsman". If no entry matches,
        // whatValue keeps its previous value.
        atWhat.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->

                postType?.whatList.let {
                    for (i in 0 until it!!.size) {
                        if (atWhat.text.toString()
                            .equals(postType?.whatList?.get(i), ignoreCase = true)
                        ) {
                            whatValue = postType?.whatList?.get(i)
                            break
                        }
                    }
                }
            }

        // Same matching as the what field, applied to howList and howValue.
        atHow.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->

                postType?.howList.let {
                    for (i in 0 until it!!.size) {
                        if (atHow.text.toString()
                            .equals(postType?.howList?.get(i), ignoreCase = true)
                        ) {
                            howValue = postType?.howList?.get(i)
                            break
                        }
                    }
                }
                Logger.d("howValue $howValue")
            }

        // Focus and click both open the picker, because focus fires only on the first tap and
        // later taps arrive as clicks. The keyboard is hidden first, and the picked date comes
        // back through onDateSelected.
        etDateOrTime.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                AppUtils.hideKeyboard(this, v)
                dateTimePicker.show(this, "yyyy-MM-dd", Date().time, 0L, Date().time)
            }
        }

        etDateOrTime.setOnClickListener {
            AppUtils.hideKeyboard(this, it)
            dateTimePicker.show(this, "yyyy-MM-dd", Date().time, 0L, Date().time)
        }

        // After each city pick, the text is parsed into unique names. Within the limit, it is
        // rewritten without duplicates: "Pune, Delhi, Pune, " becomes "Pune, Delhi, ". Over the
        // limit, it is cut back and a toast shows the limit. For example, with maxCities 1 and
        // "Pune, Delhi, ", the list has size 2, which is over 1, so the text is cut to "Pune, ".
        atWhere.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, _, _ ->
            val list = ArrayList<String>()
            list.addAll(getUniqueCityNames())

            if (list.size <= maxCities) {
                removeDuplicateCities(list)

                // In single-city mode, a new city makes the chosen ground stale. The ground is
                // cleared, and the grounds of the first listed city are synced again, passing the
                // last stored ground sync time.
                if (maxCities == 1) {
                    atGround.text.clear()
                    val prefs = PreferenceUtil.getInstance(this@LookingForPostActivity, PrefKeys.SETTING_PREF)
                    syncGroundMetaData(null, null, prefs.getLong("sync_ground_date_time", 0), getSelectedCity())
                }
            } else {
                removeCitiesOverLimit(list)
                AppUtils.hideSoftKeyboard(this@LookingForPostActivity)
                ToastUtils.showMessage(this@LookingForPostActivity, "", getString(R.string.choose_location_limit_msg, maxCities.toString()))
            }

            return@OnItemClickListener
        })

        // Only child clicks on the delete icon do anything here; they ask for confirmation before
        // removing that row.
        rvCity.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgDeleteLocation) {
                    val city: City = locationAdapter?.data!![position] as City

                    showRemoveCityDialog(position, city.cityName)
                }
            }
        })

        // Submits only when validateForm passes; otherwise validateForm has already shown a toast
        // naming the missing field.
        btnDone.setOnClickListener {
            if (validateForm()) {
                submitPost()
            }
        }
    }

    /**
     * Checks in a fixed order: type, what, when, where, how. It stops at the first field whose
     * label is set but whose value is empty, and shows a toast with that label, so only one
     * message appears at a time. Where is checked from the raw text, the others from the stored
     * values. Description and ball type are not checked.
     */
    private fun validateForm(): Boolean {
        if (postType == null) {
            ToastUtils.showMessage(this, "", getString(R.string.error_post_type, postType!!.iAmLabelText))
            return false
        }

        if (!AppUtils.isEmpty(postType!!.what) && AppUtils.isEmpty(whatValue)) {
            ToastUtils.showMessage(this, "", getString(R.string.error_post_type, postType!!.what))
            return false
        }

        if (!AppUtils.isEmpty(postType!!.whenLabel) && AppUtils.isEmpty(whenValue)) {
            ToastUtils.showMessage(this, "", getString(R.string.error_post_type, postType!!.whenLabel))
            return false
        }

        if (!AppUtils.isEmpty(postType!!.where) && AppUtils.isEmpty(atWhere.text.toString())) {
            ToastUtils.showMessage(this, "", getString(R.string.error_post_type, postType!!.where))
            return false
        }

        if (!AppUtils.isEmpty(postType!!.how) && AppUtils.isEmpty(howValue)) {
            ToastUtils.showMessage(this, "", getString(R.string.error_post_type, postType!!.how))
            return false
        }

        return true
    }

    /**
     * Shows the same fields as a grid tap but skips the resets, because each show*Field method
     * prefills from the loaded type in edit mode. maxCities is set first because showWhereField
     * reads it.
     */
    private fun fillEditForm() {
        tvIamLooking.text = getString(R.string.looking_for, postType!!.label)
        maxCities = if (postType?.typeId == 3) 1 else 3
        if (!AppUtils.isEmpty(postType!!.what))
            showWhatField()
        if (!AppUtils.isEmpty(postType!!.whenLabel))
            showWhenField()
        if (!AppUtils.isEmpty(postType!!.where))
            showWhereField()
        if (!AppUtils.isEmpty(postType!!.how))
            showHowField()
        if (!AppUtils.isEmpty(postType!!.description)) {
            showDescriptionField()
        }
        if (!AppUtils.isEmpty(postType!!.ballType)) {
            showBallTypeOptions()
        }
        btnDone.visibility = View.VISIBLE
    }

    /**
     * Builds the type card grid from ecoSystemModels; card positions match postTypes indexes.
     */
    private fun setupEcoSystemAdapter() {
        val adapter = EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemModels)
        recycleLookingOptions.adapter = adapter
    }

    private fun submitPost() {
        // Analytics failures are caught and printed, so logging the event can never stop the
        // submission.
        try {
            Analytics.getInstance(this).logEvent("looking_for_post_click", arrayOf("CategoryName", postType?.label, "Location", atWhere.text.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each value is added only when its field label is set, mirroring validateForm, so every
        // value added here for a validated field is non-empty. city_id is an array of ids mapped
        // from the typed names.
        val postObj = JsonObject()
        postObj.addProperty("type", postType!!.type)
        postObj.addProperty("type_id", postType!!.typeId)

        if (!AppUtils.isEmpty(postType!!.what))
            postObj.addProperty("what_value", whatValue)
        if (!AppUtils.isEmpty(postType!!.whenLabel))
            postObj.addProperty("when_value", whenValue)
        if (!AppUtils.isEmpty(postType!!.where))
            postObj.add("city_id", getSelectedCityIds())
        if (!AppUtils.isEmpty(postType!!.how))
            postObj.addProperty("how_value", howValue)

        if (!AppUtils.isEmpty(edtPostDescription.text.toString()))
            postObj.addProperty("comment_value", edtPostDescription.text.toString())


        // A ground id is sent only for type id 3 with ground text present. getGroundId yields 0
        // when the text matches no known ground.
        if (postType?.typeId != null && postType?.typeId == 3) {
            if (!AppUtils.isEmpty(atGround.text.toString())) {
                postObj.addProperty("ground_id", getGroundId())
            }
        }

        // The checked boxes map to ids: tennis 1, leather 2, other 3. These are the same ids
        // showBallTypeOptions reads back in edit mode. If no box is checked, an empty array is
        // sent.
        if (!AppUtils.isEmpty(postType!!.ballType)) {
            val ballTypeValue = JsonArray()
            if (cbTennis.isChecked) {
                ballTypeValue.add(1)
            }

            if (cbLeather.isChecked) {
                ballTypeValue.add(2)
            }

            if (cbOther.isChecked) {
                ballTypeValue.add(3)
            }

            Logger.d("ballTypeValue $ballTypeValue")

            postObj.add("ball_type_id", ballTypeValue)
        }

        Logger.d("request $postObj")

        dialog = AppUtils.showProgress(this, true)

        val call: Call<JsonObject>
        // Editing reuses the same body, adds "_id" set to the feed id, and targets the edit
        // endpoint instead of the add endpoint.
        if (isEditMode) {
            postObj.addProperty("_id", feedId)
            call = NorviRex.restClient.editLookingFor(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2, postObj)
        } else {
            call = NorviRex.restClient.addLookingFor(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2, postObj)
        }

        // On error, the activity stays open and shows the message so the user can retry. On
        // success, the optional pop-up data is parsed from the response object. It stays null when
        // there is no object or parsing fails. It is returned as the "extra_post_add_response"
        // extra.
        ApiClient.enqueue("add_looking_for_post", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.hideProgress(dialog)
                    ToastUtils.showMessage(this@LookingForPostActivity, "", err.message)
                    return
                }

                var popUpData: LookingPostAddPopUp? = null
                if (response!!.getJsonObject() != null) {
                    Logger.d("add_looking_for_post ${response.jsonObject}")
                    try {
                        popUpData = gson.fromJson(response.jsonObject.toString(), LookingPostAddPopUp::class.java)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                val intent = Intent()
                intent.putExtra("extra_post_add_response", popUpData)
                AppUtils.hideProgress(dialog)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * Each checkbox is shown only when ballTypeList contains its uppercase name. In edit mode, the
     * boxes are checked from the saved ids 1, 2 and 3.
     */
    private fun showBallTypeOptions() {
        layBallType.visibility = View.VISIBLE
        tvBallTypeLabel.text = postType!!.ballType
        edtPostDescription.hint = postType!!.description
        cbTennis.visibility = if (postType!!.ballTypeList.contains("TENNIS")) View.VISIBLE else View.GONE
        cbLeather.visibility = if (postType!!.ballTypeList.contains("LEATHER")) View.VISIBLE else View.GONE
        cbOther.visibility = if (postType!!.ballTypeList.contains("OTHER")) View.VISIBLE else View.GONE

        if (isEditMode) {
            cbTennis.isChecked = postType!!.ballTypeIds.contains(1)
            cbLeather.isChecked = postType!!.ballTypeIds.contains(2)
            cbOther.isChecked = postType!!.ballTypeIds.contains(3)
        }
    }

    /**
     * Shows the description field with a counter written as "length/280". The counter turns red
     * exactly when the length is 280 and uses the light colour otherwise; for example, 12
     * characters shows "12/280".
     */
    private fun showDescriptionField() {
        edtPostDescription.visibility = View.VISIBLE
        tvDescriptionCharacterLimit.visibility = View.VISIBLE
        edtPostDescription.hint = postType!!.description
        tvDescriptionCharacterLimit.text = "0/280"

        edtPostDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvDescriptionCharacterLimit.text = edtPostDescription.text!!.length.toString() + "/" + 280

                if (edtPostDescription.text!!.length == 280) {
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@LookingForPostActivity, R.color.red_link))
                } else {
                    tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@LookingForPostActivity, R.color.sign_up_text_light))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Prefills the saved text and sets the counter to its length right away, so the counter
        // matches the loaded description.
        if (isEditMode) {
            edtPostDescription.setText(postType!!.eventDescription)
            tvDescriptionCharacterLimit.text = edtPostDescription.text!!.length.toString() + "/" + 280
        }
    }

    /**
     * Works like showWhatField for the how list. Threshold 0 plus the focus and click listeners
     * open the full list without typing.
     */
    private fun showHowField() {
        ilHow.visibility = View.VISIBLE
        tvHowInfo.visibility = View.VISIBLE
        ilHow.hint = postType!!.how
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, postType!!.howList)
        atHow.threshold = 0
        atHow.setAdapter(adapter)
        atHow.onFocusChangeListener = AtHowFocusListener.instance
        if (isEditMode) {
            atHow.setText(postType!!.howValue)
            howValue = postType!!.howValue
        }
        atHow.setOnClickListener(AtHowClickListener.instance)
    }

    private fun showWhatField() {
        ilWhat.visibility = View.VISIBLE
        ilWhat.hint = postType!!.what
        val adapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, postType!!.whatList)
        atWhat.threshold = 0
        atWhat.setAdapter(adapter)
        atWhat.onFocusChangeListener = AtWhatFocusListener.instance
        atWhat.setOnClickListener(AtWhatClickListener.instance)

        // In edit mode, both the text and whatValue are set, so an unchanged saved value still
        // passes validateForm.
        if (isEditMode) {
            atWhat.setText(postType!!.whatValue)
            whatValue = postType!!.whatValue
        }
    }

    /**
     * TYPE_NULL keeps the soft keyboard from editing the field, so the date can only come from the
     * picker.
     */
    private fun showWhenField() {
        ilWhen.visibility = View.VISIBLE
        ilWhen.hint = postType!!.whenLabel
        etDateOrTime.inputType = InputType.TYPE_NULL

        if (isEditMode) {
            etDateOrTime.setText(postType!!.whenValue)
            whenValue = postType!!.whenValue
        }
    }

    /**
     * Must run after maxCities is set, because it builds the limit message from it. Type id 3
     * hides that message, since it allows only one city.
     */
    private fun showWhereField() {
        layWhere.visibility = View.VISIBLE
        ilWhere.hint = postType!!.where
        if (postType?.typeId != null && postType?.typeId == 3) {
            tvCityLimit.visibility = View.GONE
        } else {
            tvCityLimit.visibility = View.VISIBLE
        }
        tvCityLimit.text = getString(R.string.choose_location_limit_msg, maxCities.toString())
        cities = NorviRex.getInstance().appDataManager.activeCities

        // No cities stored yet: start a metadata sync and wait for its broadcast
        if (cities.size == 0) {
            val prefs = PreferenceUtil.getInstance(this, PrefKeys.SETTING_PREF)
            prefs.put("sync_date_time", 0L)

            val intent = Intent(this, MetaDataIntentService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }

            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_meta_data), false)
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                registerReceiver(metaDataReceiver, IntentFilter("intent_action_metadata_sync"))
            }

            return
        }

        Logger.d("city size ${cities.size}")
        // Builds the dropdown items from city names, in the order of the cities list.
        val cityArray = arrayOfNulls<String>(cities.size)
        for (i in cities.indices) {
            cityArray[i] = cities[i].cityName
        }

        cityAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityArray)
        atWhere.threshold = 0
        atWhere.setAdapter(cityAdapter)
        // With the comma tokenizer, each pick completes only the current token and appends a
        // comma, so several cities sit in one field. The parsers below split on those commas.
        atWhere.setTokenizer(AndroidMultiAutoCompleteTextView.CommaTokenizer())
        atWhere.onFocusChangeListener = AtWhereFocusListener.instance
        atWhere.setOnClickListener(AtWhereClickListener.instance)

        // Edit mode matches each stored city against postType.cityIds, whose strings are parsed as
        // ints; a non-numeric id throws NumberFormatException. The text follows the order of the
        // cities list, not the order of cityIds. selectedCity ends as the last match, and only
        // type id 3 syncs grounds for it. The trailing comma makes the next pick start a new
        // token.
        if (isEditMode) {
            var selectedCities = ""
            var selectedCity: City? = null
            for (i in cities.indices) {

                for (j in postType!!.cityIds.indices) {
                    if (cities[i].pkCityId == Integer.parseInt(postType!!.cityIds[j])) {
                        selectedCity = cities[i]
                        if (AppUtils.isEmpty(selectedCities)) {
                            selectedCities = cities[i].cityName
                        } else {
                            selectedCities = "${selectedCities}, ${cities[i].cityName}"
                        }
                        break
                    }
                }
            }

            if (!AppUtils.isEmpty(selectedCities)) {
                atWhere.setText("${selectedCities},")
            }

            if (selectedCity != null) {
                if (postType?.typeId != null && postType?.typeId == 3) {
                    val prefs = PreferenceUtil.getInstance(this, PrefKeys.SETTING_PREF)
                    syncGroundMetaData(null, null, prefs.getLong("sync_ground_date_time", 0), selectedCity)
                }
            }

        } else {
            // Create mode prefills the current user's city when the data manager knows it, and for
            // type id 3 syncs that city's grounds.
            val cityObj = NorviRex.getInstance().appDataManager.getCity(NorviRex.getInstance().currentUser.cityId)
            if (cityObj != null) {
                Logger.d("city id ${cityObj.cityName}")
                atWhere.setText("${cityObj.cityName},")

                if (postType?.typeId != null && postType?.typeId == 3) {
                    val prefs = PreferenceUtil.getInstance(this, PrefKeys.SETTING_PREF)
                    syncGroundMetaData(null, null, prefs.getLong("sync_ground_date_time", 0), cityObj)
                }
            }
        }
    }

    /**
     * Trims the text, splits it on commas with any surrounding spaces, drops trailing empty tokens
     * left by the final ", ", and keeps the first occurrence of each name. For example, "Pune,
     * Delhi, Pune, " gives [Pune, Delhi]. The duplicate check is case-sensitive, so "pune" and
     * "Pune" are both kept.
     */
    private fun getUniqueCityNames(): Collection<String> {
        val text = atWhere.text.toString().trim { it <= ' ' }.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
        val items = ArrayList(listOf(*text.toTypedArray()))
        Logger.d("list before sort $items")

        val list = ArrayList<String>()
        for (i in 0 until items.size) {
            if (!list.contains(items[i])) {
                list.add(items[i])
            }
        }

        Logger.d("list after sort $list")
        return list
    }

    /**
     * Matches names to cities ignoring case and collects their ids in the order of the cities
     * list. Unknown names are skipped, and a name listed twice adds its id twice. For example,
     * with cities [Pune 4, Delhi 7] and text "delhi, Pune, ", the result is [4, 7].
     */
    private fun getSelectedCityIds(): JsonArray {

        val cityIds = JsonArray()
        val text = atWhere.text.toString().trim { it <= ' ' }.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
        val items = ArrayList(listOf(*text.toTypedArray()))

        for (i in 0 until cities.size) {
            for (j in 0 until items.size) {
                if (cities[i].cityName.equals(items[j], true)) {
                    cityIds.add(cities[i].pkCityId)
                }
            }
        }

        return cityIds
    }

    private fun showWhereFieldPlaceholder() {

    }

    /**
     * Parses the whole response object into one LookingForType, holding both labels and saved
     * values. The form is filled only if parsing produced a type; on an error, only a toast is
     * shown.
     */
    private fun fetchEditData() {
        dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.restClient.getEditLookingFor(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2, feedId)
        ApiClient.enqueue("get_looking_for_edit_data", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err ${err.message}")
                    AppUtils.hideProgress(dialog)
                    ToastUtils.showMessage(this@LookingForPostActivity, "", err.message)
                    return
                }


                if (response!!.getJsonObject() != null) {
                    Logger.d("get_looking_for_edit_data ${response.jsonObject}")
                    try {
                        gson = Gson()
                        postType = gson.fromJson(response.jsonObject.toString(), LookingForType::class.java)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                AppUtils.hideProgress(dialog)

                if (postType != null) {
                    fillEditForm()
                }
            }
        })
    }

    /**
     * Reads the "list" array; optJSONArray gives null when the key is missing or not an array.
     * Each item is parsed once and appended to postTypes and to the card models at the same index.
     * The grid is shown only when at least one type exists.
     */
    private fun fetchLookingForData() {
        dialog = AppUtils.showProgress(this, true)
        val call = NorviRex.restClient.getLookingForTypeList(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2)
        ApiClient.enqueue("get_looking_for_data", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err ${err.message}")
                    AppUtils.hideProgress(dialog)
                    ToastUtils.showMessage(this@LookingForPostActivity, "", err.message)
                    return
                }

                val data = response!!.getJsonObject()?.optJSONArray("list")

                if (response.jsonObject != null) {
                    Logger.d("get_looking_for_data ${response.jsonObject}")

                    if (data != null) {
                        try {
                            if (data.length() > 0) {
                                gson = Gson()
                                ecoSystemModels.clear()
                                for (i in 0 until data.length()) {
                                    val wordItem = gson.fromJson(data.getJSONObject(i).toString(), LookingForType::class.java)
                                    postTypes.add(wordItem)
                                    ecoSystemModels.add(EcoSystemModel(wordItem.label, wordItem.icon, wordItem.subtitle))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

                AppUtils.hideProgress(dialog)

                if (postTypes.size > 0) {
                    showWhereFieldPlaceholder()
                    setupEcoSystemAdapter()
                }
            }
        })
    }

    /**
     * Returns the city named by the first token of the where text, matched ignoring case. It
     * returns null for empty text or an unknown name. If the cities list repeats a name, the last
     * matching entry wins.
     */
    private fun getSelectedCity(): City? {
        val text = atWhere.text.toString().trim { it <= ' ' }.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
        val items = ArrayList(listOf(*text.toTypedArray()))

        var city: City? = null
        for (i in 0 until cities.size) {
            if (items.size > 0) {
                if (cities[i].cityName.equals(items[0], true)) {
                    city = cities[i]
                }
            }
        }

        return city
    }

    fun getLocationAdapter(): PostCityAdapterKt? {
        return locationAdapter
    }

    /**
     * Matches the ground text against the current city's grounds, ignoring case. It returns 0 when
     * nothing matches, and the last match when names repeat.
     */
    private fun getGroundId(): Int {
        var id = 0

        for (i in 0 until grounds.size) {
            if (grounds[i].groundName.equals(atGround.text.toString(), true)) {
                id = grounds[i].pkGroundId
            }
        }

        return id
    }

    /**
     * Keeps the first maxCities names, each followed by ", ", and moves the cursor to the end so
     * typing continues after the last token. For example, with maxCities 3, [A, B, C, D] becomes
     * "A, B, C, ".
     */
    private fun removeCitiesOverLimit(all: ArrayList<String>) {
        var no = 0
        Logger.d("remove 3 $all")
        val builder = StringBuilder()
        for (item in all) {
            no++
            if (no > maxCities) {
                break
            }
            builder.append(item.trim { it <= ' ' })
            builder.append(", ")
        }
        Logger.d("remove more then $builder")
        atWhere.setText(builder.toString())
        atWhere.setSelection(builder.toString().length)
    }

    /**
     * Writes the deduplicated names back in the same "name, " format and moves the cursor to the
     * end.
     */
    private fun removeDuplicateCities(all: ArrayList<String>) {
        Logger.d("remove list $all")
        val builder = StringBuilder()
        for (item in all) {
            builder.append(item.trim { it <= ' ' })
            builder.append(", ")
        }

        atWhere.setText(builder.toString())
        atWhere.setSelection(builder.toString().length)
        Logger.d("remove duplicate $builder")
    }

    /**
     * On YES, the row is removed from the location adapter's data. Removal of a single row is
     * animated, but a full refresh is used once the list is empty.
     */
    private fun showRemoveCityDialog(position: Int, cityName: String) {
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.remove),
            getString(R.string.remove_city_confirmation, cityName),
            "YES",
            "NO",
            { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()

                        getLocationAdapter()!!.data.removeAt(position)
                        if (getLocationAdapter()!!.data.size > 0) {
                            getLocationAdapter()!!.notifyItemRemoved(position)
                        } else {
                            getLocationAdapter()!!.notifyDataSetChanged()
                        }
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }
                }
            },
            true
        )
    }

    /**
     * Reads the grounds stored locally for the city, which the preceding sync has just written,
     * into the dropdown. A null city leaves the ground field hidden. In edit mode, the first saved
     * ground id is shown by name when it is greater than 0.
     */
    private fun showGroundsForCity(city: City?) {
        if (city != null) {
            ilGround.visibility = View.VISIBLE
            ilGround.hint = postType!!.ground
            grounds = NorviRex.getInstance().appDataManager.getGrounds(city.pkCityId)
            Logger.d("grounds size ${grounds.size}")
            val groundArray = arrayOfNulls<String>(grounds.size)
            for (i in grounds.indices) {
                groundArray[i] = grounds[i].groundName
            }

            groundAdapter = ArrayAdapter(this, R.layout.raw_autocomplete_city_item, groundArray)
            atGround.threshold = 0
            atGround.setAdapter(groundAdapter)
            atGround.onFocusChangeListener = AtGroundFocusListener.instance
            atGround.setOnClickListener(AtGroundClickListener.instance)

            if (isEditMode) {
                if (postType!!.groundIds.isNotEmpty() && Integer.parseInt(postType!!.groundIds[0]) > 0) {
                    atGround.setText(NorviRex.getInstance().appDataManager.getGroundName(Integer.parseInt(postType!!.groundIds[0])))
                }
            }
        }
    }

    /**
     * Sets both the text and whenValue, so validateForm and submitPost see the picked date. The
     * start-date and end-date callbacks below do nothing.
     */
    override fun onDateSelected(date: String?) {
        etDateOrTime.setText(date)
        whenValue = date
    }

    override fun onStartDateSelected(date: String?) {
    }

    override fun onEndDateSelected(date: String?) {
    }

    /**
     * Syncs the grounds of the given city from the server, following the pages until the last one.
     */
    private fun syncGroundMetaData(createdAt: Long?, modifiedAt: Long?, lastSyncDateTime: Long?, city: City?) {
        // Exceptions thrown while showing the dialog are swallowed, so the sync still runs without
        // it.
        if (progressDialog == null && !isFinishing) {
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_ground_data), false)
            } catch (e: Exception) {
            }
        }

        // city must be non-null because of the !!. The first call passes null for both createdAt
        // and modifiedAt; later calls pass the previous page's nextPage and datetime.
        ApiClient.enqueue("get_metadata", NorviRex.restClient.getAllGrounds(AppUtils.getSessionToken(this), city!!.pkCityId, createdAt, modifiedAt, null, 5000), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // Even when the request fails, the ground field is built from whatever grounds are
                // already stored.
                if (err != null) {
                    AppUtils.hideProgress(progressDialog)
                    Logger.d(err.message)
                    showGroundsForCity(city)
                    return
                }

                Logger.d("Cities", "response: $response")
                try {
                    // Each returned row becomes ContentValues, and the whole page is inserted into
                    // the grounds table in one call.
                    if (response!!.getJsonArray() != null && response.jsonArray!!.length() > 0) {
                        val cvGrounds = arrayOfNulls<ContentValues>(response.jsonArray!!.length())
                        for (i in 0 until response.jsonArray!!.length()) {
                            cvGrounds[i] = Ground(response.jsonArray!!.getJSONObject(i)).contentValue
                        }

                        NorviRex.getInstance().appDataManager.insertRows(GroundTable.TABLE_GROUNDS, cvGrounds)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // While the server reports another page, the method recurses and the dialog stays
                // up. After the last page, it hides the dialog, stores the server time under
                // "sync_ground_date_time" when page info exists, and shows the grounds.
                if (response!!.hasPage() && response.page.hasNextPage()) {
                    syncGroundMetaData(response.page.nextPage, response.page.datetime, lastSyncDateTime, city)
                } else {
                    AppUtils.hideProgress(progressDialog)
                    val prefs = PreferenceUtil.getInstance(this@LookingForPostActivity, PrefKeys.SETTING_PREF)
                    if (response.hasPage()) {
                        prefs.put("sync_ground_date_time", response.page.serverdatetime)
                    }

                    showGroundsForCity(city)
                }
            }
        })
    }

    /**
     * Runs after the metadata service finishes. If the activity is not finishing, it closes the
     * waiting dialog and rebuilds the where field from the newly stored cities. It stays
     * registered until onDestroy, so every later sync broadcast rebuilds the field again.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isFinishing) {
                if (progressDialog != null) {
                    progressDialog?.dismiss()
                }
                showWhereField()
            }
        }
    }

    /**
     * Opens the how dropdown when the field gains focus.
     */
    private class AtHowFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }

        companion object {
            val instance: AtHowFocusListener
                get() = AtHowFocusListener()
        }
    }

    /**
     * Opens the how dropdown on a tap while the field already has focus.
     */
    private class AtHowClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }

        companion object {
            val instance: AtHowClickListener?
                get() = AtHowClickListener()
        }
    }

    /**
     * Casts to the custom MultiAutoCompleteTextView that atWhere uses, then opens the full city
     * list.
     */
    private class AtWhereFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                (v as MultiAutoCompleteTextView).showDropDown()
            }
        }

        companion object {
            val instance: AtWhereFocusListener
                get() = AtWhereFocusListener()
        }
    }

    /**
     * Opens the city list on a tap while the where field already has focus.
     */
    private class AtWhereClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as MultiAutoCompleteTextView).showDropDown()
        }

        companion object {
            val instance: AtWhereClickListener?
                get() = AtWhereClickListener()
        }
    }

    /**
     * Opens the ground dropdown on focus; threshold 0 set in showGroundsForCity shows every
     * ground.
     */
    private class AtGroundFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }

        companion object {
            val instance: AtGroundFocusListener
                get() = AtGroundFocusListener()
        }
    }

    /**
     * Opens the ground dropdown on a tap while the field already has focus.
     */
    private class AtGroundClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }

        companion object {
            val instance: AtGroundClickListener?
                get() = AtGroundClickListener()
        }
    }
}
