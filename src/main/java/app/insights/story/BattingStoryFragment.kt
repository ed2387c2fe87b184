/*
 * Shows one yearly innings story page, either batting or bowling, and captures it as an image to
 * save or share. The host activity feeds data through bindInningsModel, which fills the headline
 * total, lists the remaining statistics and, halfway through the story's duration, saves a capture
 * to external storage. The share icons record a target package, then run the permission check, the
 * capture and the hand-off to a share path. The footer is hidden before each capture so it stays
 * out of the image, and every path turns it back on when it ends, whether it succeeds, fails or is
 * declined.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.model.YearlyInningsModelDataOne
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsStatsAdapterKt
import com.norvirex.merhi.R
import java.io.File
import java.io.FileOutputStream

class BattingStoryFragment : Fragment() {
    /**
     * Only ever rewritten by the share handlers, which replace its spaces with hyphens; nothing in
     * this class gives it a first value.
     */
    private var shareTag: String? = null
    /**
     * Target app for shareStory: a package name sends the image to that app, while the empty value
     * set by the ivMore handler opens the bottom sheet instead.
     */
    private var sharePackage: String? = null
    /**
     * Set by each save to a new timestamped file and read by the host through getStoryFile; null
     * until the first save.
     */
    private var storyFile: File? = null
    /**
     * Exactly "batting" selects the batting background and data; any other value selects the
     * bowling ones.
     */
    var inningsType: String = "batting"

    companion object {
        /**
         * The type goes into the arguments Bundle as well as the field, so it survives when the
         * system recreates the fragment and onCreateView reads it back.
         */
        fun newInstance(inningsType: String): BattingStoryFragment {
            val fragment = BattingStoryFragment()
            fragment.inningsType = inningsType
            fragment.arguments = Bundle().apply { putString("innings_type", inningsType) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.getString("innings_type")?.let { inningsType = it }
        return inflater.inflate(R.layout.fragment_stories_batting_stats, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 matches the request code sent from shareWithPermissionCheck. The permission is
        // checked again here rather than read from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this.activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let {
                    ToastUtils.showToast(
                        it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadBackground()
        setupShareButtons()
    }

    private fun setupShareButtons() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener({
            // Falls back to the WhatsApp Business package when the regular app is not installed.
            sharePackage = if (AppUtils.isPackageInstalled("com.whatsapp", this.activity)) {
                "com.whatsapp"
            } else {
                // WhatsApp Business
                "com.whatsapp.w4b"
            }
            shareTag = shareTag?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermissionCheck()
        })

        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener({
            sharePackage = "com.instagram.android"
            shareTag = shareTag?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermissionCheck()
        })

        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener({
            sharePackage = "com.facebook.katana"
            shareTag = shareTag?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermissionCheck()
        })

        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener({
            sharePackage = ""
            shareTag = shareTag?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermissionCheck()
        })

        // The host activity must be a PlayerYearlyInningsActivityKt, or this cast throws and the
        // screen fails to set up.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(
            (activity as PlayerYearlyInningsActivityKt).touchListener
        )
    }

    fun captureStoryBitmap(): Bitmap? {
        try {
            // The bitmap takes the size of rtlFullStory as last laid out. A zero width or height
            // makes createBitmap throw, which the catch turns into a null result with the footer
            // shown again.
            val b = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlFullStory)
                .getWidth(),requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).getHeight(),
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            requireView().findViewById<RelativeLayout>(R.id.rtlFullStory).draw(c)
            return b

        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    fun getStoryFile(): File? {
        return storyFile
    }

    private fun loadBackground() {
        AppUtils.loadImage(
            this.activity,
            "https://media.app.example/android_resources/${if (inningsType.equals("batting")) "innings_batting_bg.png" else "innings_bowling_bg.png"}",
            requireView().findViewById<ImageView>(R.id.ivBg), true, true,
            -1, false, null, "", ""
        )
    }

    private fun animateRecyclerView(): RecyclerView {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val animation = AnimationUtils.loadLayoutAnimation(
            recyclerView.context,
            R.anim.layout_animation_from_bottom
        )
        recyclerView.layoutAnimation = animation
        // Tells the adapter to rebind so the layout animation plays on the rows on the next layout
        // pass.
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Writes the capture to <external storage>/<package name>/AppStory/ under a name that includes
     * the current millisecond time. The footer is shown again only when a bitmap was captured and
     * written.
     */
    private fun saveStoryToStorage() {
        val filePath =
            activity!!.packageName + File.separator + "AppStory"
        val dir =
            File(Environment.getExternalStorageDirectory().toString() + File.separator + filePath + File.separator)
        dir.mkdirs()
        val fileName = "innings-stories--" + System.currentTimeMillis() + ".jpg"
        storyFile = File(dir, fileName)
        if (storyFile!!.exists()) {
            storyFile!!.delete()
        }
        val fos = FileOutputStream(storyFile)
        val b = captureStoryBitmap()
        if (b != null) {
            // PNG is lossless, so the quality argument of 60 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 60, fos)
            fos.flush()
            fos.close()
            // make readable for all.
            storyFile!!.setReadable(true, false)
            // Hands the new file to AppUtils.scanFile, which runs only after the stream is flushed
            // and closed.
            AppUtils.scanFile(activity!!, storyFile)
            setFooterVisible(true)
        }
    }

    private fun saveWithPermissionCheck() {
        // Runtime permissions exist from API 23 on; older versions grant WRITE_EXTERNAL_STORAGE at
        // install, so they save straight away. A denial here asks for nothing and only shows the
        // footer again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveStoryToStorage()
            } else {
                setFooterVisible(true)
            }
        } else {
            saveStoryToStorage()
        }
    }

    private fun shareStory() {
        try {
            // The ivMore handler sets an empty sharePackage, which leads here to the bottom sheet
            // chooser; any named package goes to AppUtils.shareImage instead.
            if (AppUtils.isEmptyString(sharePackage)) {
                // Each branch captures the view anew at share time, after the footer has been
                // hidden by the caller.
                val shareDialog = ShareBottomSheetFragment.newInstance(captureStoryBitmap())
                val data = Bundle()
                data.putString(
                    "extra_share_type",
                    "image/*"
                )
                data.putString("dialog_title", "Share via")
                data.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage
                )
                data.putBoolean("extra_is_share", true)
                data.putString(
                    "extra_share_content_type",
                    "Player Scan Tag"
                )
                data.putString("extra_share_content_name", "")
                shareDialog.arguments = data
                shareDialog.show(childFragmentManager, shareDialog.tag)

            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel
                        ?.shareMessage,
                    true,
                    "Year Story share",
                    "", sharePackage
                )
            }
            // Reached after either share branch, so the footer returns once the hand-off is
            // started.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun shareWithPermissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // Used by the explanation dialog: btnAction starts the system request whose result
                // arrives in onRequestPermissionsResult with code 102, and btnCancel only shows
                // the footer again.
                val listener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                            }
                            R.id.btnCancel -> {
                                setFooterVisible(true)
                            }
                        }
                    }
                }
                AppUtils.showDialog(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener, false
                )
                // The footer is shown as soon as the dialog opens, before the user answers. A
                // grant hides it again in onRequestPermissionsResult ahead of the capture.
                setFooterVisible(true)
            }
        } else {
            shareStory()
        }
    }

    fun bindInningsModel(modelData: YearlyInningsModel?) {
        requireView().findViewById<TextView>(R.id.tvInningsOf).text =
            modelData?.title

        // Any inningsType other than exactly "batting" selects the bowling data.
        val innings: YearlyInningsModelDataOne? = if (inningsType.equals("batting"))
            modelData?.batting
        else modelData?.bowling

        if (innings != null) {
            requireView().findViewById<TextView>(R.id.tvInningsTitle).text = innings.title
            // The first statistic is the headline figure. Example: [Runs 523, Average, Strike
            // rate] shows 523 as the total and lists Average and Strike rate.
            if (innings.statistics != null && !innings.statistics!!.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvTotalRuns).text =
                    innings.statistics!![0].value
                requireView().findViewById<TextView>(R.id.tvTotalRunsTitle).text =
                    innings.statistics!![0].title

                // The total runs only count up when the headline value parses as a whole number; text
                // such as "12.5" or "-" gives null and no count.
                countUpTotalRuns(innings.statistics!![0].value.toIntOrNull())

                // Removes the headline from the model's own list, so a second bind with the same
                // model would promote the next row to the headline.
                innings.statistics?.removeAt(0)
                val layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    layoutManager

                val adapter = YearlyInningsStatsAdapterKt(
                    R.layout.raw_yearly_innings_stats,
                    innings.statistics!!
                )
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                animateRecyclerView()
            }
        }

        // Save the story halfway through its display duration
        Handler().postDelayed({
            if (this.isAdded && view != null) {
                setFooterVisible(false)
                saveWithPermissionCheck()
            }
        }, (((modelData?.storyDuration ?: 10) * 1000).toLong() / 2))
    }

    /**
     * A null total returns at once, leaving the plain text that bindInningsModel already set.
     * Otherwise the count runs from 0 to the total in steps of 1 at 30 frames per second over one
     * second.
     */
    fun countUpTotalRuns(totalRuns: Int?) {
        if (totalRuns == null) {
            return
        }
        val counterBuilder: counter.TextCounter.Builder = counter.TextCounter.newBuilder()
        counterBuilder.setTextView(requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalRuns))
        counterBuilder.setType(3)
        counterBuilder.setFPS(30)
        counterBuilder.setStep(1)
        counterBuilder.from(0)
        counterBuilder.to(totalRuns)
        counterBuilder.setDuration(1000L)
        val textCounter = counterBuilder.build()
        textCounter.start()
    }

    private fun setFooterVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the footer takes up no space in the layout while it is
        // hidden.
        requireView().findViewById<View>(R.id.viewFooter).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
