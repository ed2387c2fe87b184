/*
 * Shows one yearly innings insight as a story card, turns that card's layout into a bitmap, and
 * saves or shares the image. bindInningsModel fills in the card and then schedules a delayed save,
 * while each share button stores a target package and goes through the same permission gate before
 * shareStory runs. The footer view is hidden before each capture and shown again once the save or
 * share has been handed off or has failed. When storage permission is missing, sharing resumes
 * from onRequestPermissionsResult after the user accepts the app's own dialog and then the system
 * prompt. Sharing casts the host activity to PlayerYearlyInningsActivityKt to read its share
 * message.
 */
package app.insights.story

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.merhi.R
import java.io.File
import java.io.FileOutputStream

class StoryInsightsFragment : Fragment() {

    /**
     * Set only by saveStoryImage and read through getStoryFile; it stays null until the first
     * save.
     */
    private var storyFile: File? = null
    private var contentName: String? = null
    /**
     * Chosen by the tapped share button and read by shareStory, which treats an empty value as the
     * generic share option.
     */
    private var targetPackage: String? = null

    /**
     * Matched in onRequestPermissionsResult so that only this fragment's storage request resumes a
     * share.
     */
    private val WRITE_PERMISSION_REQUEST_CODE = 102

    companion object {
        fun create() = StoryInsightsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_stories_insights, container, false)

    /**
     * Checks the permission again instead of reading grantResults, then continues the share with
     * the targetPackage chosen before the prompt, or shows the footer again and a toast on denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let { ToastUtils.showMessage(it, getString(R.string.permission_not_granted)) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMedia()
        bindShareButtons()
    }

    /**
     * All four buttons run the same steps and differ only in the package they store.
     */
    private fun bindShareButtons() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener {
            // Falls back to the second package whenever the first is not installed, without
            // checking that the second one is installed.
            targetPackage = if (AppUtils.isAppInstalled("com.whatsapp", activity)) {
                "com.whatsapp"
            } else {
                "com.whatsapp.w4b"
            }
            // A null name stays null, because the safe call skips the replace.
            contentName = contentName?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener {
            targetPackage = "com.instagram.android"
            contentName = contentName?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener {
            targetPackage = "com.facebook.katana"
            contentName = contentName?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // The empty package marks the generic share option: shareStory opens the bottom sheet
            // for it, and shares straight to the app for any other package.
            targetPackage = ""
            contentName = contentName?.replace(" ", "-")
            setFooterVisible(false)
            shareStoryWithPermission()
        }
    }

    /**
     * Draws rtlFullStory into an ARGB_8888 bitmap of its current size. If the layout has not been
     * measured yet, a zero width or height makes createBitmap throw, and the catch shows the
     * footer again and returns null.
     */
    private fun getBitmapFromView(): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).width,
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }

    fun getStoryFile() = storyFile

    /**
     * Loads the background image and the Lottie animation from remote URLs into the card.
     */
    private fun loadMedia() {
        AppUtils.loadImage(
            activity,
            "https://media.scoreapp.example/android_resources/innings_insights_bg.png",
            requireView().findViewById<ImageView>(R.id.ivBg),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)
            .setAnimationFromUrl("https://media.scoreapp.example/android_resources/insights.json")
    }

    /**
     * Writes the card to a folder named after the package name plus ScoreAppStory under the
     * external storage root, using a file name stamped with the current time in milliseconds.
     */
    private fun saveStoryImage() {
        val path =
            activity!!.packageName +
                File.separator + "ScoreAppStory"

        val file = File(
            Environment.getExternalStorageDirectory().toString() +
                File.separator + path + File.separator
        )
        file.mkdirs()

        val fileName = "innings-stories--" + System.currentTimeMillis() + ".jpg"
        storyFile = File(file, fileName)

        // The timestamp already makes each name unique in practice, so this delete only matters
        // for a repeat within the same millisecond.
        if (storyFile!!.exists()) {
            storyFile!!.delete()
        }

        val fos = FileOutputStream(storyFile!!)
        val image = getBitmapFromView()
        if (image != null) {
            image.compress(Bitmap.CompressFormat.PNG, 60, fos)
            fos.flush()
            fos.close()
            // Makes the file readable by every app and has AppUtils scan it so that other apps can
            // find it.
            storyFile!!.setReadable(true, false)
            AppUtils.scanFile(activity!!, storyFile)
            // The footer is shown again here only on success, because a failed capture has already
            // shown it inside getBitmapFromView.
            setFooterVisible(true)
        }
    }

    /**
     * Below API 23 the permission is granted at install time. On newer versions this only saves
     * when the permission is already held and never prompts, so a missing grant just brings the
     * footer back.
     */
    private fun saveStoryWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryImage()
        } else if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveStoryImage()
        } else {
            setFooterVisible(true)
        }
    }

    private fun shareStory() {
        try {
            // True only for the empty package set by the More button, which opens the bottom sheet
            // instead of a direct app share.
            val packageExists = AppUtils.isEmptyString(targetPackage)
            if (packageExists) {
                val shareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(getBitmapFromView())
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                args.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage
                )
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Scan Tag")
                args.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = args
                shareBottomSheetFragment.show(
                    childFragmentManager,
                    shareBottomSheetFragment.tag
                )
            } else {
                AppUtils.shareBitmap(
                    activity,
                    getBitmapFromView(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    targetPackage
                )
            }
            // The bitmap has already been captured, so the footer can come back as soon as the
            // sheet or the share has been started.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun shareStoryWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareStory()
        } else {
            // The action button starts the system permission request, whose answer comes back
            // through onRequestPermissionsResult. Cancel only shows the footer again.
            val clickAction = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        WRITE_PERMISSION_REQUEST_CODE
                    )
                    R.id.btnCancel -> {
                        setFooterVisible(true)
                    }
                }
            }
            AppUtils.showPermissionDialog(
                requireActivity(),
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                clickAction,
                false
            )
            // The footer stays visible while the dialog is open, and onRequestPermissionsResult
            // hides it again before it captures the card.
            setFooterVisible(true)
        }
    }

    /**
     * Needs the fragment's view to exist, because requireView throws before onCreateView and after
     * the view is destroyed.
     */
    fun bindInningsModel(yearlyInningsModel: YearlyInningsModel?) {
        requireView().findViewById<TextView>(R.id.tvInningsOf).text = yearlyInningsModel?.title
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvInningsTitle).text = yearlyInningsModel?.insight?.title

        // Only the first two statistics are shown, each rendered from HTML. A list of three
        // entries shows two of them and ignores the third.
        val stats = yearlyInningsModel?.insight?.statistics

        stats?.let {
            if (it.size > 0) {
                // FROM_HTML_MODE_COMPACT needs API 24, so older versions use the single-argument
                // overload.
                val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it[0], Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(it[0])
                }
                requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInsightsOne).text = text
            } else {
                requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.GONE
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.GONE
        }

        stats?.let {
            if (it.size > 1) {
                val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it[1], Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(it[1])
                }
                requireView().findViewById<TextView>(R.id.tvInsightsTwo).text = text
                // The divider appears only when there is a second statistic to separate.
                requireView().findViewById<ImageView>(R.id.imgDivider).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.GONE
            }
        } ?: run {
            requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.GONE
        }

        // Save the rendered story halfway through its display duration (seconds, default 10)
        Handler().postDelayed({
            // Skips the save if the fragment was detached during the wait.
            if (isAdded) {
                setFooterVisible(false)
                saveStoryWithPermission()
            }
        }, (1000 * (yearlyInningsModel?.storyDuration ?: 10)).toLong() / 2)
    }

    fun setFooterVisible(visible: Boolean) {
        // Returns silently when there is no view yet or the view has been destroyed, so callers
        // can run at any point in the lifecycle.
        val view = getView()?.findViewById<View>(R.id.viewFooter) ?: return
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
