/*
 * Shows the premium payment details screen and lets the user copy, save or share parts of it.
 * onCreate requests the details from the API, and the callback fills the NEFT header texts and
 * turns the "neft_body" array into title/value rows for the recycler. Each save or share action
 * first records what to capture (shareView), the share text and saveMode, then hides the action
 * icons. It then goes through checkPermissionAndSave, and possibly the permission request with
 * code 102, into saveOrShareQrCode. That method draws shareView into a bitmap and either writes it
 * to external storage or opens the share sheet, then shows the icons again.
 */
package com.norvirex.norvirex.premium

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_payment_details.*
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

class PremiumFeaturePaymentDetailsActivity : BaseActivity() {

    /**
     * Text given to the share sheet; only the share paths set it, so a save keeps whatever the
     * last share left here.
     */
    private var shareText: String? = null
    private var progressDialog: Dialog? = null
    /**
     * Rows parsed from "neft_body"; they are only ever appended and never cleared, and both the
     * adapter and buildBankDetailsText read this same list.
     */
    private val bankDetails: ArrayList<TitleValueModel> = ArrayList()
    /**
     * Read later by saveOrShareQrCode, possibly after the permission round trip, so every action
     * sets it before calling checkPermissionAndSave.
     */
    private var saveMode = false
    /**
     * View drawn into the saved or shared bitmap; every action assigns it first, because reading
     * it before any assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var shareView: View

    private fun initClickListeners() {
        ivCopy.setOnClickListener {
            try {
                // The legacy clipboard branch shows no "Copied" confirmation, unlike the branch
                // below.
                if (Build.VERSION.SDK_INT < 11) {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    clipboard.text = buildBankDetailsText()
                } else {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText("Copied", buildBankDetailsText())
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showDialog(this, "", "Copied")
                }
            } catch (e: Exception) {
            }
        }

        ivSaveScanTag.setOnClickListener {
            shareView = rtlScanTag
            saveMode = true
            // The icons stay hidden until saveOrShareQrCode finishes, the permission dialog is
            // cancelled, permission is denied, or the bitmap capture fails.
            updateShareButtons(false)
            checkPermissionAndSave()
        }

        ivShareScanTag.setOnClickListener {
            shareText = getString(R.string.share_paytm_qr)
            shareView = rtlScanTag
            saveMode = false
            updateShareButtons(false)
            checkPermissionAndSave()
        }

        ivShareNEFT.setOnClickListener {
            // Uses the same plain text as the copy button, placed after the heading on a new line.
            shareText = getString(R.string.share_neft_details) + "\n " + buildBankDetailsText()
            shareView = rtlBankDetails
            saveMode = false
            updateShareButtons(false)
            checkPermissionAndSave()
        }
    }

    // Joins the bank details as "title : value" lines, without HTML line breaks
    private fun buildBankDetailsText(): String {
        // Example: rows (Bank, X<br/>) and (IFSC, Y) give "Bank : X\n IFSC : Y". Each later line
        // starts with a space after the newline, a null title or value prints as "null", and
        // "<br/>" is removed from the joined text.
        var bankDetails1 = ""
        if (bankDetails.isNotEmpty()) {
            for (i in 0 until bankDetails.size) {
                bankDetails1 = if (bankDetails1.isNotEmpty()) {
                    "$bankDetails1\n " + bankDetails[i].title.toString() + " : " + bankDetails[i].value.toString()
                } else {
                    bankDetails[i].title.toString() + " : " + bankDetails[i].value.toString()
                }
            }
        }
        return bankDetails1.replace("<br/>", "")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_details)
        title = getString(R.string.payment_details)
        // Throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The layout manager is set before the asynchronous load can attach an adapter, and the
        // listeners are wired while the data is still loading, so copying before it arrives yields
        // an empty string.
        initRecyclerView()
        loadPaymentDetails()
        initClickListeners()
        AppUtils.loadImage(
            this,
            "https://media.sportsapp.example/android_resources/paytm_qr_code.png",
            ivQrCode, false,
            false, -1, false, null, "", ""
        )
    }

    private fun loadPaymentDetails() {
        val call = NorviRex.restClient.getPaymentDetails(
            AppUtils.getUserId(this),
            NorviRex.getInstance().accessToken2
        )
        // The progress dialog is created after the call is built and is dismissed first thing in
        // the callback, whatever the outcome.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.callApi("get-power-pramote-data", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (error != null) {
                    Logger.e("err $error")
                    ToastUtils.showToast(this@PremiumFeaturePaymentDetailsActivity, error.message)
                    AppUtils.dismissDialog(progressDialog)
                    return

                } else {
                    Logger.d(response)
                }
                // A null response with no error leaves the screen with only its static content.
                if (response != null) {
                    val gson = Gson()
                    val jsonObject: JSONObject = response.getJsonObject()

                    // optString gives an empty string for missing keys, so absent headers show as
                    // blank rather than failing.
                    tvNEFTTitle.text = jsonObject.optString("neft_header_title")
                    tvNEFTDesc.text = jsonObject.optString("neft_header_description")
                    tvPaytmTitle.text = jsonObject.optString("paytm_header_title")

                    val nEFTBody = jsonObject.optJSONArray("neft_body")

                    // optJSONArray returns null when "neft_body" is missing or not an array; in
                    // that case no adapter is set.
                    if (nEFTBody!=null && nEFTBody.length()>0) {
                        for (i in 0 until nEFTBody.length()) {
                            // Each array element is converted back to a JSON string and mapped by
                            // Gson onto TitleValueModel fields.
                            val details = gson.fromJson(
                                nEFTBody.optJSONObject(i).toString(),
                                TitleValueModel::class.java
                            )
                            bankDetails.add(details)
                        }

                        // The adapter is only attached when at least one row was parsed.
                        if (bankDetails.isNotEmpty()) {
                            val bankDetailsAdapter = BankDetailsAdapter(
                                R.layout.raw_payment_details,
                                bankDetails
                            )
                            recyclerNEFT!!.adapter = bankDetailsAdapter
                        }
                    }


                }
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val shareItem = menu.findItem(R.id.action_share)
        val languageItem = menu.findItem(R.id.action_lang)
        // Both menu items are hidden here, so the R.id.action_share branch below only runs if the
        // item becomes visible.
        shareItem.isVisible = false
        languageItem.isVisible = false

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Home and back both finish with RESULT_OK.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            R.id.action_share -> {
                // The replacement turns spaces into hyphens; this fixed URL has none, so it passes
                // through unchanged. The whole details layout is captured along with it.
                shareText = "https://sportsapp.example/premium-feature-landing"
                shareText = shareText!!.replace(" ", "-")
                shareView = lnrFullPaymentDetails
                saveMode = false
                updateShareButtons(false)

                checkPermissionAndSave()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called; the activity finishes directly with RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }


    override fun onRequestPermissionsResult(
        permsRequestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults)
        when (permsRequestCode) {
            // Code 102 matches the request made from the dialog in checkPermissionAndSave. The
            // grant is re-checked with checkSelfPermission instead of reading grantResults.
            102 ->
                if (ContextCompat.checkSelfPermission(
                        this,
                        WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    saveOrShareQrCode()
                } else {
                    // On denial the icons come back and nothing is saved or shared.
                    updateShareButtons(true)
                    ToastUtils.showToast(this, getString(R.string.permission_not_granted))
                }
        }
    }

    private fun checkPermissionAndSave() {
        // Below Android M, permissions are granted at install time, so the flow proceeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareQrCode()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveOrShareQrCode()
            } else {
                // Handles the explanation dialog: the action button starts the system request,
                // whose result arrives in onRequestPermissionsResult; cancel just restores the
                // icons.
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.merhi.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(
                                    WRITE_EXTERNAL_STORAGE
                                ),
                                102
                            )
                        }
                        com.norvirex.merhi.R.id.btnCancel -> {
                            updateShareButtons(true)
                        }
                    }
                }

                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener, false
                )
            }
        }
    }

    private fun captureShareViewBitmap(): Bitmap? {
        return try {
            // Uses the view's current size; a zero width or height, for a view not yet laid out or
            // GONE, makes createBitmap throw, which is caught below and returns null.
            val bitmap =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Filled white first so that transparent parts of the view come out white instead of
            // transparent.
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            shareView.draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            updateShareButtons(true)
            null
        }
    }

    private fun updateShareButtons(enable: Boolean) {
        // GONE rather than INVISIBLE, so the surrounding layout reflows while the icons are
        // hidden.
        ivCopy.visibility = if (enable) View.VISIBLE else View.GONE
        ivShareScanTag.visibility = if (enable) View.VISIBLE else View.GONE
        ivSaveScanTag.visibility = if (enable) View.VISIBLE else View.GONE
    }

    private fun initRecyclerView() {
        recyclerNEFT!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    // Save mode writes the captured view to external storage, otherwise the share sheet is shown
    private fun saveOrShareQrCode() {
        try {
            if (saveMode) {
                // Target folder is <external storage>/<packageName>/qr-code/; the mkdirs result is
                // not checked.
                val file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator
                            + packageName + File.separator + "qr-code" + File.separator
                )
                file.mkdirs()
                // Example: a title of "Payment Details" gives
                // "qr-code-payment-details-<millis>.jpg". The timestamp makes each name unique, so
                // the exists check rarely matters.
                val path = "qr-code-${title.toString().replace(
                    " ", "-"
                ).toLowerCase()}-" + System.currentTimeMillis() + ".jpg"
                val fileFinal = File(file, path)
                if (fileFinal.exists()) fileFinal.delete()
                val out = FileOutputStream(fileFinal)
                val bitmap = captureShareViewBitmap() ?: return
                // PNG is lossless, so the quality value 60 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
                out.close()
                // Made readable by everyone before the file is passed to the media scan helper.
                fileFinal.setReadable(true, false)
                AppUtils.scanMediaFile(this, fileFinal)
                ToastUtils.showDialog(
                    this,
                    "",
                    getString(R.string.qr_code_saved_successfully)
                )
            } else {
                val shareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(captureShareViewBitmap())
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", shareText)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Scan Tag")
                args.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = args
                shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
            }
            // Restores the icons after either branch; the catch below does the same on failure.
            updateShareButtons(true)
        } catch (e: Exception) {
            e.printStackTrace()
            updateShareButtons(true)
        }
    }
}
