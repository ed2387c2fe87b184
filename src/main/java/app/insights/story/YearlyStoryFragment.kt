/*
 * Renders a yearly story page from a YearlyInningsModel and turns that page into an image to share
 * or save. showInningsData fills the titles, a three-column badge grid and two insight rows. It
 * then schedules a swap from the grid to the unlocked-badges panel and an automatic save at half
 * the story duration. Each share button records a target in sharePackage, hides the footer and
 * passes a storage-permission check before shareStory captures rtlFullStory. The footer is shown
 * again after success, failure or refusal, and storyFile keeps the last saved image.
 */
package app.insights.story

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.GridRecyclerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsBadgesHighlightsAdapterKt
import com.norvirex.merhi.R
import java.io.File
import java.io.FileOutputStream

/**
 * Story page with the yearly badge statistics; the rendered story can be shared or saved as an image.
 */
class YearlyStoryFragment : Fragment() {

    /**
     * Request code for the storage permission, checked again in onRequestPermissionsResult to tell
     * this request's result apart from others.
     */
    private val storageRequestCode = 102
    /**
     * Last image written by saveStoryImage; it stays null until a save has created the file.
     */
    private var storyFile: File? = null
    /**
     * Target app for the next share. An empty string routes shareStory to the share sheet; any
     * other value goes to AppUtils.shareImage as the package.
     */
    private var sharePackage: String? = null
    private var shareTitle: String? = null

    companion object {
        /**
         * Factory that builds the fragment and passes the key through initWithKey before the
         * fragment is used.
         */
        fun create(key: String): YearlyStoryFragment {
            return YearlyStoryFragment().apply {
                initWithKey(key)
            }
        }
    }

    fun initWithKey(key: String) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stories_badges_stats, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is read again from the system here rather than from grantResults, so the
        // branch follows the current grant state.
        when (requestCode) {
            storageRequestCode -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // On a grant the share the user started goes ahead, with the footer hidden for
                    // the capture just as in the button handlers.
                    setFooterVisible(false)
                    shareStory()
                } else {
                    // On refusal the footer is restored and a toast reports it; nothing is
                    // captured.
                    setFooterVisible(true)
                    activity?.let { ToastUtils.showToast(it, getString(R.string.permission_not_granted)) }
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
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener {
            // Falls back to the second package name when the first one is not installed. The
            // second name is used whether or not it is installed.
            sharePackage = if (!AppUtils.isPackageInstalled("com.whatsapp", activity)) {
                "com.whatsapp.w4b"
            } else {
                "com.whatsapp"
            }
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener {
            sharePackage = "com.instagram.android"
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermission()

        }
        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener {
            sharePackage = "com.facebook.katana"
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermission()
        }
        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // The empty package is what makes shareStory open the share sheet instead of a
            // specific app.
            sharePackage = ""
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            shareWithPermission()
        }
        // The grid's touches go to the host activity's listener. This cast, like the one in
        // shareStory, throws if the host is another activity.
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView)
            .setOnTouchListener((activity as PlayerYearlyInningsActivityKt).touchListener)
    }

    /**
     * Draws the story container into a new ARGB_8888 bitmap of its current size.
     * Bitmap.createBitmap throws when the width or height is zero, for example before layout. The
     * catch then returns null and shows the footer again.
     */
    private fun captureStoryBitmap(): Bitmap? {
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

    /**
     * Gives callers the file from the last save, or null if no save has happened.
     */
    fun getStoryFile() = storyFile

    private fun loadBackground() {
        AppUtils.loadImage(
            activity, "https://media.app.example/android_resources/innings_badges_bg.png",
            requireView().findViewById(R.id.ivBg), true, true, -1, false, null, "", ""
        )
    }

    /**
     * Loads the from-bottom layout animation, refreshes the adapter and schedules the animation so
     * the grid items animate in on the next layout pass.
     */
    private fun setupGridAnimation(): GridRecyclerView {
        val gridRecyclerView = requireView().findViewById<GridRecyclerView>(R.id.recyclerView)
        val animation =
            AnimationUtils.loadLayoutAnimation(gridRecyclerView.context, R.anim.grid_layout_animation_from_bottom)
        gridRecyclerView.layoutAnimation = animation
        gridRecyclerView.adapter?.notifyDataSetChanged()
        gridRecyclerView.scheduleLayoutAnimation()
        return gridRecyclerView
    }

    fun saveStoryImage() {
        // The folder is named after the app's package name with a StoryShare subfolder, under the
        // root of external storage.
        val saveFolderPath = "${activity!!.packageName}${File.separator}StoryShare"
        val saveDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + saveFolderPath + File.separator)

        // The result of mkdirs is ignored; it is also false when the folder already exists, and
        // the write below goes ahead either way.
        saveDir.mkdirs()

        // The current time in milliseconds makes each name unique per save, giving names like
        // innings-stories--<millis>.jpg.
        val fName = "innings-stories--" + System.currentTimeMillis() + ".jpg"
        storyFile = File(saveDir, fName)
        if (storyFile!!.exists()) storyFile!!.delete()

        // The stream is opened before the capture. A failed capture returns at the next line after
        // the file has already been created.
        val out = FileOutputStream(storyFile!!)
        val bitmap = captureStoryBitmap() ?: return

        bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
        out.flush()
        out.close()
        // ownerOnly false makes the file readable by every user, not just this app.
        storyFile!!.setReadable(true, false)
        // The file goes to AppUtils.scanFile right after writing, and the footer is restored only
        // on this success path.
        AppUtils.scanFile(activity!!, storyFile)
        setFooterVisible(true)
    }

    private fun saveWithPermission() {
        // Below API 23 storage permission is granted at install time, so the save needs no runtime
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveStoryImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Without the permission the save is skipped silently: no dialog is shown and the
                // footer is restored in the else branch.
                saveStoryImage()

            } else {
                setFooterVisible(true)
            }
        }
    }

    private fun shareStory() {
        try {
            // An empty package opens the share sheet; any other goes straight to that app. Each
            // path captures the bitmap again at this moment.
            if (AppUtils.isEmptyString(sharePackage)) {
                val fragment = ShareBottomSheetFragment.newInstance(
                    captureStoryBitmap()
                )
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString(
                    "dialog_title",
                    "Share via"
                )
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                fragment.arguments = bundle
                fragment.show(childFragmentManager, fragment.tag)
            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage,
                    true,
                    "Year Story share",
                    "", sharePackage
                )
            }
            // The footer is restored once the share UI is started, and also in the catch if any
            // step throws.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun shareWithPermission() {
        // Below API 23 the share proceeds without a runtime check, as in saveWithPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // Without the permission, a dialog explains the request first. Only its action
                // button calls requestPermissions, and the result arrives in
                // onRequestPermissionsResult with storageRequestCode.
                AppUtils.showDialog(activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), View.OnClickListener {
                        when (it.id) {
                            R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    storageRequestCode
                                )
                            }
                            R.id.btnCancel -> {
                                setFooterVisible(true)
                            }
                        }
                    },
                    false
                )
                // The footer is restored as soon as the dialog is shown, so it is visible while
                // the user decides. Cancel sets it visible again.
                setFooterVisible(true)
            }
        }
    }

    fun showInningsData(yearlyInningsModel: YearlyInningsModel?) {
        // The model may be null for the titles, but the adapter below unwraps
        // gamificationList.statistics with !!, so a missing list throws a NullPointerException.
        requireView().findViewById<TextView>(R.id.tvInningsOf).text = yearlyInningsModel?.title
        requireView().findViewById<TextView>(R.id.tvInningsTitle).text =
            yearlyInningsModel?.gamificationList?.title
        requireView().findViewById<LinearLayout>(R.id.lnrBadgesUnlocked).visibility = View.GONE
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        //badges highlights unlocked
        requireView().findViewById<TextView>(R.id.tvInningsTitle).text =
            yearlyInningsModel?.gamificationList?.title
        // Three columns; the adapter binds each statistics entry to raw_yearly_innings_badge.
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).adapter =
            YearlyInningsBadgesHighlightsAdapterKt(
                R.layout.raw_yearly_innings_badge,
                yearlyInningsModel?.gamificationList?.statistics!!, false
            )
        // Every call adds one more SpacingDecoration, so calling this method twice doubles the
        // offsets around each item.
        requireView().findViewById<GridRecyclerView>(R.id.recyclerView).addItemDecoration(
            SpacingDecoration(
                activity!!
            )
        )
        setupGridAnimation()

        // badges unlocked
        requireView().findViewById<TextView>(R.id.tvInningsTitle).text =
            yearlyInningsModel?.gamificationInsight?.title
        // Entry 0 fills the badges-unlocked row with its text as the title and its value as the
        // count.
        if (yearlyInningsModel?.gamificationInsight?.statistics != null && yearlyInningsModel.gamificationInsight?.statistics!!.size > 0) {
            val statistics = yearlyInningsModel.gamificationInsight?.statistics!![0]
            AppUtils.loadImage(activity, statistics.image, requireView().findViewById(R.id.ivBadgesUnlocked), true, true, -1, false, null, "m", "gamification_icon/")
            requireView().findViewById<TextView>(R.id.tvBadgesUnlockedTitle).text = statistics.text
            requireView().findViewById<TextView>(R.id.tvBadgesUnlockedCount).text = statistics.value
        }
        // Entry 1 fills the most-unlocked-badge row the other way round: value as the title and
        // text as the description. With fewer than two entries that row keeps its layout defaults.
        if (yearlyInningsModel?.gamificationInsight?.statistics != null && yearlyInningsModel.gamificationInsight?.statistics!!.size > 1) {
            val statistics = yearlyInningsModel.gamificationInsight?.statistics!![1]
            AppUtils.loadImage(
                activity,
                statistics.image,
                requireView().findViewById(R.id.ivMostUnlockedBadge),
                true,
                true,
                -1,
                false,
                null,
                "m",
                "gamification_icon/"
            )
            requireView().findViewById<TextView>(R.id.tvMostUnlockedBadgeTitle).text = statistics.value
            requireView().findViewById<TextView>(R.id.tvMostUnlockedBadgeDescription).text = statistics.text
        }
        // After 2500 ms the grid slides out and the unlocked panel slides in. The isAdded and view
        // checks stop requireView from throwing if the fragment has gone by then.
        Handler().postDelayed(Runnable {
            if (isAdded && view != null) {
                animateView(requireView().findViewById(R.id.recyclerView), R.anim.view_slide_out,false)
                animateView(requireView().findViewById(R.id.lnrBadgesUnlocked),R.anim.view_slide_in,true)
            }
        }, 2500)
        // The delay is half the story duration in seconds, with 10 as the default. For example,
        // the default gives 10 * 1000 / 2 = 5000 ms, and a duration of 8 gives 4000 ms.
        Handler().postDelayed(Runnable {
            if (isAdded && view != null) {
                setFooterVisible(false)
                saveWithPermission()
            }
        }, ((yearlyInningsModel?.storyDuration?:10) * 1000).toLong() / 2)
    }

    /**
     * Plays the animation on the given view and ends with it VISIBLE when visible is true and GONE
     * otherwise.
     */
    fun animateView(view:View, animationId:Int,visible:Boolean){
        val animation = AnimationUtils.loadAnimation(activity, animationId)

        // Visibility is applied both when the animation starts and when it ends
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        view.startAnimation(animation)
    }

    /**
     * Shows or hides the footer view.
     */
    fun setFooterVisible(visible: Boolean) {
            requireView().findViewById<View>(R.id.viewFooter).visibility =
                if (visible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
    }

    /**
     * Gives every grid item the same offset on all four sides. Two neighbouring items are
     * therefore separated by twice the dp_4 dimension.
     */
    class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * The size is read once when the decoration is built, converted to whole pixels for the
         * current display density.
         */
        private val spacing =
            context.resources.getDimensionPixelOffset(com.chad.library.R.dimen.dp_4)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(spacing, spacing, spacing, spacing)
        }

    }

}
