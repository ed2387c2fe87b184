/*
 * Shows the monthly scorer contest and lets the user share it as a composed image with a link. The
 * main content stays hidden until loadStaticContent's callback fills the web view, three step
 * texts and an image from the server, and then shows it. The share menu item sets the link and
 * runs the storage-permission flow: a direct share, a rationale dialog, or a request whose result
 * comes back in onRequestPermissionsResult under code 102. Each path that is granted ends in
 * shareContest, which draws a bitmap from the on-screen content and hands it to a share bottom
 * sheet.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.Analytics
import androidx.core.content.ContextCompat
import app.logging.core.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import kotlinx.android.synthetic.main.activity_monthly_scorer_contest.*
import org.json.JSONException

class MonthlyScorerContestActivity : BaseActivity() {

    /**
     * shareLink is null until the share menu item assigns it. shareContest uses it as the format
     * argument of the share text.
     */
    private var shareLink: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_scorer_contest)
        title = getString(R.string.title_monthly_scorer_contest)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        btnLeaderBoard.setOnClickListener {
            val intent = Intent(this, ScorerLeaderBoardActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyTransitionAnimation(this@MonthlyScorerContestActivity, true)
            try {
                Analytics.getInstance(this).logEvent("contest_view_scorer_leaderboard")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The content stays hidden until the static content loads. If the load fails it is never
        // shown.
        rtlMainContent.visibility = View.GONE

        loadStaticContent()
    }

    /**
     * The typeface is loaded from the assets path on every call. Center alignment makes the x
     * passed to drawText the horizontal center of the text.
     */
    fun createPaint(resId: Int, textSize: Float, typefaceName: String): Paint {
        val typeFace = Typeface.createFromAsset(
            this.assets,
            typefaceName
        )
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, resId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeFace
        paint.textSize = textSize
        return paint
    }

    fun loadStaticContent() {
        val call =
            NorviRex.restClient.getSqsText(
                AppUtils.getAccessToken(this),
                NorviRex.getInstance().accessToken2
            )
        val dialog = AppUtils.showProgressDialog(this, true)
        // The tag must match the one cancelled in onDestroy.
        ApiClient.execute(
            "getSQSStaticContent",
            call,
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, result: BaseResponse?) {
                    // On error the server message is shown as a toast, the dialog is dismissed,
                    // and the content stays hidden.
                    if (err != null) {
                        Logger.debug("getSQSStaticContent err $err")
                        ToastUtils.showToast(this@MonthlyScorerContestActivity, err.message)
                        AppUtils.dismissProgressDialog(dialog)
                            return
                    }
                    // A null err is taken to mean a non-null result, so the non-null assertion
                    // throws if both are null.
                    val jsonResult = result!!.getJsonObject()
                    Logger.debug("getSQSStaticContent $jsonResult")

                    try {
                        // optString returns an empty string for missing keys, so an absent field
                        // gives blank text rather than an exception.
                        webView.loadDataWithBaseURL(null, jsonResult.optString("html"), "text/html", "UTF-8", null)
                        tvStepOne.text = jsonResult.optString("step1")
                        tvStepTwo.text = jsonResult.optString("step2")
                        tvStepThree.text = jsonResult.optString("step3")

                        AppUtils.loadImage(this@MonthlyScorerContestActivity, jsonResult.optString("image"), imgMonthlyScorer, false, false, -1, false, null,"","")
                        // This line is reached only when every step above completes. The dialog is
                        // dismissed below in either case.
                        rtlMainContent.visibility = View.VISIBLE

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(dialog)
                }
            })
    }

    // Builds the share image: logo, title header, contest content and website footer stacked vertically
    fun createShareBitmap(): Bitmap? {
        try {
            // The size comes from the content view's current layout. While the view is GONE or not
            // yet laid out, its width is 0, createBitmap throws, and the catch returns null.
            val bitmap = Bitmap.createBitmap(
                rtlMainContent.width,
                rtlMainContent.height,
                Bitmap.Config.ARGB_8888
            )
            var canvas = Canvas(bitmap)
            val bigLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // This captures the content view as it is currently drawn on screen.
            rtlMainContent.draw(canvas)

            // The footer is 80 px high, has a transparent background and the content's width. Its
            // 40 px link text is centered, with the baseline at y=30.
            val footerBitmap = Bitmap.createBitmap(
                canvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(footerBitmap)
            val paint = createPaint(
                R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            canvas.drawText(
                getString(R.string.website_link),
                (canvas.width / 2).toFloat(),
                30f,
                paint
            )

            // canvas.width here is the footer's width, which equals the content width. The header
            // is 120 px high.
            val headerBitmap = Bitmap.createBitmap(
                canvas.width,
                120,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(headerBitmap)
            canvas.drawColor(
                ContextCompat.getColor(
                    this,
                    R.color.dark_gray
                )
            )
            // The 18 sp size is converted to pixels, so the header text follows the device's font
            // scale. It is drawn centered with the baseline at y=70.
            val textSize = AppUtils.spToPx(
                this.resources,
                18f
            )
            val headingPaint =
                createPaint(
                    R.color.white,
                    textSize,
                    getString(R.string.font_sourcesans_pro_semibold)
                )
            canvas.drawText(
                getString(R.string.title_monthly_scorer_contest),
                (canvas.width / 2).toFloat(),
                70f,
                headingPaint
            )

            // The height is the sum of the four parts. For example, 1000 px of content, a 120 px
            // header, a 200 px logo and an 80 px footer give 1400 px.
            val shareBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + headerBitmap.height + bigLogo.height + footerBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(shareBitmap)
            canvas.drawColor(
                ContextCompat.getColor(this, R.color.dark_bold_text)
            )

            // The logo is centered horizontally, 10 px from the top.
            canvas.drawBitmap(
                bigLogo,
                (canvas.width / 2 - bigLogo.width / 2).toFloat(),
                10f,
                null
            )
            // With a 200 px logo and 1000 px of content, the header starts at y=225, the content
            // at 330 and the footer at 1345.
            canvas.drawBitmap(headerBitmap, 0f, (bigLogo.height + 25).toFloat(), null)
            canvas.drawBitmap(
                bitmap,
                0f,
                (headerBitmap.height + bigLogo.height + 10).toFloat(),
                null
            )
            canvas.drawBitmap(
                footerBitmap,
                0f,
                (headerBitmap.height + bigLogo.height + bitmap.height + 25).toFloat(),
                null
            )
            return shareBitmap

        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun shareContest() {
        try {
            // Analytics failures are caught on their own, so the share still proceeds.
            Analytics.getInstance(this).logEvent("scoring_contest_share")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            // shareLink is assigned by the share menu item before the permission flow that leads
            // here.
            val shareText = getString(R.string.share_monthly_scorer_contest, shareLink)
            val shareBottomSheet =
                ShareBottomSheetFragment.newInstance(createShareBitmap())
            val data = Bundle()
            data.putString("extra_share_type", "image/*")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", shareText)
            data.putBoolean("extra_is_share", true)
            data.putString(
                "extra_share_content_type",
                getString(R.string.title_monthly_scorer_contest)
            )
            data.putString(
                "extra_share_content_name",
                getString(R.string.title_monthly_scorer_contest)
            )
            shareBottomSheet.arguments = data
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun requestStoragePermissionAndShare() {
        // Below API 23 storage permission is granted at install time, so sharing starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareContest()
        } else {
            val permissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareContest()
            } else {
                // Only the btnAction button requests the permission; any other click does nothing
                // here. Code 102 must match the check in onRequestPermissionsResult.
                val onClickListener: View.OnClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

                // The rationale dialog is shown each time the permission is missing, before the
                // system request.
                AppUtils.showPermissionRationale(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // menu_share supplies the action_share item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_share -> {
                // The link is fixed here, and spaces become hyphens before the permission flow
                // starts. The constant assigned here contains no spaces.
                shareLink = "https://scoreapp.example/scorer-contests"
                shareLink?.let {
                    shareLink = it.replace(" ", "-")
                    requestStoragePermissionAndShare()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The permission is re-checked with checkSelfPermission rather than read from
            // grantResults. If it is still denied, a toast is shown and nothing is shared.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareContest()
            } else {
                ToastUtils.showToast(this, getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Cancels the tagged request so its callback does not touch views after the screen is
     * destroyed; the tag must match the one passed to ApiClient.execute.
     */
    override fun onDestroy() {
        ApiClient.cancelRequest("getSQSStaticContent")
        super.onDestroy()
    }
}
