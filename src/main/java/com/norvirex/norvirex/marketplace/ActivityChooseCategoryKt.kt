/*
 * First step of creating or editing a marketplace post. onCreate wires the photo and Next buttons,
 * then loadFormData fetches the form data. That data fills the category list and sets the photo
 * limit. CategoryAdapterKt reports the chosen sub-category through the two listener methods, and
 * gallery results are appended to images. openDetails requires a sub-category, builds the request
 * and starts ActivityAddPostDetailsKt. When that screen returns RESULT_OK, this one passes the
 * same result on and finishes.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.model.Media
import kotlinx.android.synthetic.main.activity_choose_category.*

/**
 * The first step of a marketplace post (missing from the source; written in its plainest working
 * form): the categories from the backend's form data to choose a sub-category from, photos picked
 * through the gallery picker, and Next to the post's details with the request, the photos and the
 * form's limits. A post given by "market_place_id" (with "is_tournament_edit") is edited: its id
 * goes with the request. The details flow's RESULT_OK is handed back to the caller.
 */
class ActivityChooseCategoryKt : BaseActivity(), CategoryAdapterKt.CategoryListener {

    // Two distinct codes let onActivityResult tell the gallery's result from the details screen's.
    private val photosRequestCode = 11
    private val detailsRequestCode = 12
    // Null until the form-data call succeeds. The photo limit and the setting data sent to the
    // next screen both read it with safe calls.
    private var formData: MarketPlaceFormData? = null
    private var subCategory: SubCategoryData? = null
    // Grows with each gallery pick and is never cleared here, so two picks of three photos each
    // leave six.
    private val images = ArrayList<Media>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_choose_category)
        rvCategory.layoutManager = LinearLayoutManager(this)
        showPhotoCount()
        btnAddPhotos.setOnClickListener {
            // At most 5 photos per opening until form data with a limit arrives. The limit applies
            // to each gallery opening, not to the running total in images.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(formData?.settingData?.imageLimit ?: 5).forResult(photosRequestCode)
        }
        btnNext.setOnClickListener { openDetails() }
        loadFormData()
    }

    private fun loadFormData() {
        progressBar.visibility = View.VISIBLE
        ApiClient.enqueue("getMarketPlaceFormData", NorviRex.restClient.getMarketplaceFormData(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, -1), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (err != null) {
                    ToastUtils.showToast(this@ActivityChooseCategoryKt, err.message)
                    return
                }
                // The response data is cast to a JsonObject and mapped to MarketPlaceFormData. A
                // null categoryData becomes an empty list, so the adapter always gets a list.
                formData = Gson().fromJson(response!!.data as JsonObject, MarketPlaceFormData::class.java)
                rvCategory.adapter = CategoryAdapterKt(this@ActivityChooseCategoryKt, R.layout.raw_post_category,
                    formData?.categoryData ?: arrayListOf(), 2)
            }
        })
    }

    private fun showPhotoCount() {
        tvPhotos.text = getString(R.string.photos_chosen, images.size)
    }

    private fun openDetails() {
        // Next without a chosen sub-category only shows a message.
        if (subCategory == null) {
            ToastUtils.showToast(this, getString(R.string.select_category_msg))
            return
        }
        val request = AddMarketPlaceDateRequestKt()
        request.subCategoryId = subCategory?.subCategoryMasterId
        // -1 is the default when no id is passed. Only a positive id marks an edit, so 0 is also
        // treated as a new post.
        val marketPlaceId = intent.getIntExtra("market_place_id", -1)
        if (marketPlaceId > 0) {
            request.marketPlaceId = marketPlaceId
        }
        val i = Intent(this, ActivityAddPostDetailsKt::class.java)
        i.putExtra("add_post_request", request)
        i.putParcelableArrayListExtra("image_list", ArrayList(images))
        i.putExtra("market_place_setting_data", formData?.settingData)
        // A new post always gets false here, even when the caller set is_tournament_edit; the
        // caller's flag counts only for an edit.
        i.putExtra("is_tournament_edit", marketPlaceId > 0 && intent.getBooleanExtra("is_tournament_edit", false))
        startActivityForResult(i, detailsRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == photosRequestCode && resultCode == Activity.RESULT_OK) {
            for (media in PictureSelector.obtainMultipleResult(data)) {
                // Each picked image becomes a Media with id -1 and type IMAGE, using the picker's
                // compressPath.
                images.add(Media(-1, "IMAGE", media.compressPath, "", "", ""))
            }
            showPhotoCount()
        } else if (requestCode == detailsRequestCode && resultCode == Activity.RESULT_OK) {
            // Forwards the details flow's data intent unchanged, so the caller receives whatever
            // the last step returned.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onSubCategorySelected(subCategoryData: SubCategoryData?) {
        subCategory = subCategoryData
    }

    override fun onSubCategoryCleared(subCategoryData: SubCategoryData?) {
        // Any clear resets the choice. When the user switches, the adapter reports clearing the
        // old sub-category before selecting the new one, so the new one ends up stored.
        subCategory = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back; super still runs and its result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
