/*
 * Shows one yearly innings story page, either awards or highlights, draws it into a bitmap, and
 * then shares that bitmap or saves it as an image file. The host creates the fragment through
 * create with a type, then calls bindInningsModel once the view exists. That call fills the title,
 * list and animation, and schedules an automatic save halfway through the story duration. Each
 * share icon sets a target package and hides the footer, then requestSharePermission checks write
 * permission before shareStory captures the root view. The footer is hidden before each capture so
 * it stays out of the image, and it is shown again once the capture finishes, fails or permission
 * is refused.
 */
package app.insights.story

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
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
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsAwardsAdapterKt
import com.norvirex.norvirex.yearlyinnings.YearlyInningsBadgesHighlightsAdapterKt
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.fragment_stories_awards.*
import java.io.File
import java.io.FileOutputStream

class StoriesAwardsFragment : Fragment() {

    private var shareTag: String? = null
    /**
     * Package of the app the next share goes to, set by each share icon before
     * requestSharePermission runs; an empty string sends shareStory to the bottom sheet.
     */
    private var targetPackage: String? = null
    /**
     * Points at the last file saveBitmapToFile created; only this class can assign it.
     */
    var storyFile: File? = null
        private set
    /**
     * Chooses the variant: a value containing "awards" picks the awards background, animation and
     * grid, and one containing "highlights" picks the highlights list. Any other value still loads
     * the highlights background but binds no list.
     */
    var storyType:String = "batting"

    companion object {
        /**
         * The type is assigned straight to the field rather than passed through fragment
         * arguments.
         */
        fun create(type:String): StoriesAwardsFragment {
            val fragment = StoriesAwardsFragment()
            fragment.storyType = type
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stories_awards, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102, the code requestSharePermission asks with, is handled, and the
        // permission is checked again instead of reading grantResults.
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareStory()
                } else {
                    // On refusal the footer hidden by the share click comes back and a toast
                    // explains why.
                    setFooterVisible(true)
                    activity?.let {
                        ToastUtils.showToast(
                            it,
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps use the inflated layout's synthetic views, so they run here rather than in
        // onCreateView.
        loadBackground()
        bindClickListeners()

    }

    private fun bindClickListeners() {
        ivWhatsApp.setOnClickListener {
            // Uses the first package when AppUtils reports it installed, otherwise the second.
            targetPackage = if (AppUtils.isAppInstalled(
                    "com.whatsapp",
                    activity
                )
            ) "com.whatsapp" else "com.whatsapp.w4b"

            shareTag = shareTag?.replace(" ", "-", false)

            // Hiding the footer now keeps it out of the bitmap that shareStory captures later.
            setFooterVisible(false)

            requestSharePermission()
        }

        ivInstagram.setOnClickListener {

            targetPackage = "com.instagram.android"

            shareTag = shareTag?.replace(" ", "-", false)
            setFooterVisible(false)

            requestSharePermission()
        }

        ivFacebook.setOnClickListener {

            targetPackage = "com.facebook.katana"

            shareTag = shareTag?.replace(" ", "-", false)
            setFooterVisible(false)

            requestSharePermission()
        }

        ivMore.setOnClickListener {
            // An empty package makes shareStory open the share sheet instead of targeting one app.
            targetPackage = ""

            shareTag = shareTag?.replace(" ", "-", false)

            setFooterVisible(false)

            requestSharePermission()
        }

        // Touches on the list go to the host activity's listener, so this cast requires the host
        // to be a PlayerYearlyInningsActivityKt.
        recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).touchListener)
    }

    /**
     * Draws rtlFullStory into a new ARGB bitmap at its current laid-out size. A zero width or
     * height makes createBitmap throw; that is caught here, the footer is shown again and the
     * result is null.
     */
    private fun captureStoryBitmap(): Bitmap? {
        try {
            val b = Bitmap.createBitmap(
                rtlFullStory.width
                , rtlFullStory.height
                , Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            rtlFullStory.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * Picks the background image with the same "awards" test that bindInningsModel uses.
     */
    private fun loadBackground() {
        AppUtils.loadImage(
            activity,
            "https://media.sportsapp.example/android_resources/"+(if(storyType.contains("awards")) "innings_awards_bg.png" else "innings_highlights_bg.png"),
            ivBg,
            true
            , true,
            -1,
            false,
            null,
            "",
            ""
        )
    }

    /**
     * Attaches the bottom-up layout animation, asks the adapter to rebind, and schedules the
     * animation for the next layout pass; the callers here ignore the returned view.
     */
    private fun refreshRecyclerLayout(): RecyclerView {
        val recyclerView = recyclerView
        val controller =
            AnimationUtils.loadLayoutAnimation(
                recyclerView.context,
                R.anim.layout_animation_from_bottom
            )

        recyclerView.layoutAnimation = controller
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }


    private fun saveBitmapToFile() {
        // The folder is named after the app package plus AppStory and sits under the external
        // storage root; mkdirs just returns false when it already exists.
        val outDirectoryPath = activity!!.packageName + File.separator + "AppStory"
        val outDirectory =
            File(Environment.getExternalStorageDirectory().toString() + File.separator + outDirectoryPath + File.separator)
        outDirectory.mkdirs()

        // A millisecond timestamp keeps file names distinct, and the delete handles a clash.
        storyFile = File(outDirectory, "innings-stories--" + System.currentTimeMillis() + ".jpg")
        if (storyFile!!.exists()) {
            storyFile!!.delete()
        }
        val fos: FileOutputStream?

        fos = FileOutputStream(storyFile)
        val bitmapStory = captureStoryBitmap()
        if (bitmapStory == null) {
            return
        }
        bitmapStory.compress(Bitmap.CompressFormat.PNG, 60, fos)
        fos.flush()
        fos.close()
        // The file is made readable by everyone so other apps can open it, then scanned so the
        // media store lists it.
        storyFile!!.setReadable(true, false)
        AppUtils.scanFile(activity!!, storyFile)
        setFooterVisible(true)
    }


    private fun saveImageCheckingPermission() {
        // Before API 23 the permission is granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveBitmapToFile()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveBitmapToFile()
            } else {
                // Without permission the automatic save is skipped and the footer returns; no
                // request is raised from this path.
                setFooterVisible(true)
            }
        }
    }

    /**
     * With no target package a bottom sheet offers the choice; otherwise the image goes straight
     * to AppUtils.shareImage with the target package. Any exception shows the footer again.
     */
    private fun shareStory() {
        try {
            // True here means no target was chosen, which is the case the more icon sets up.
            val isAppAvailable = AppUtils.isEmptyString(targetPackage)
            if (isAppAvailable) {

                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureStoryBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(childFragmentManager, shareBottomSheetFragment.tag)
            } else {
                AppUtils.shareImage(
                    activity,
                    captureStoryBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).inningsModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    targetPackage
                )
            }

            // The footer returns straight after the handoff, because the sheet or the share call
            // already holds the captured bitmap.
            setFooterVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun requestSharePermission() {
        // Uses the same API 23 split as saveImageCheckingPermission, but here a refusal leads to
        // an explaining dialog instead of silence.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        // Only the confirming button raises the system prompt, and its answer
                        // arrives in onRequestPermissionsResult under 102.
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            setFooterVisible(true)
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
                    clickListener,
                    false
                )
            }

        }
    }

    /**
     * Must run after the view exists, because it touches synthetic views and reads laid-out
     * heights.
     */
    fun bindInningsModel(playerInningsModel: YearlyInningsModel?) {
        tvInningsOf.text = playerInningsModel?.title

        if(storyType.contains("awards")) {
            lottieView.visibility=View.VISIBLE
            lottieView.setAnimationFromUrl("https://media.sportsapp.example/android_resources/trophy.json")
            tvInningsTitle.text = playerInningsModel?.award?.title

            // The grid is built only when the statistics list is non-null and non-empty, so the !!
            // below cannot throw.
            if (!playerInningsModel?.award?.statistics.isNullOrEmpty()) {
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                recyclerView.setPadding(
                    AppUtils.dpToPx(activity, 30),
                    0,
                    AppUtils.dpToPx(activity, 30),
                    0
                )

                // The third argument is the space left under the animation, content height minus
                // lottie height: 900 minus 300 gives 600 pixels. Both heights read 0 before
                // layout.
                recyclerView.adapter =
                    YearlyInningsAwardsAdapterKt(
                        R.layout.raw_yearly_innings_awards,
                        playerInningsModel?.award?.statistics!!,
                        (( lnrMainContent.height-lottieView.height )) )
                recyclerView.addItemDecoration(SpacingDecoration(activity!!))

                refreshRecyclerLayout()
                Logger.d("height.... ${( ( lnrMainContent.height-lottieView.height ))}")
                Logger.d("height---${ lnrMainContent.measuredHeight}")
            }
        }else if(storyType.contains("highlights")){
            lottieView.visibility=View.GONE
            tvInningsTitle.text = playerInningsModel?.highlight?.title
            recyclerView.setPadding(AppUtils.dpToPx(activity, 24), 0, AppUtils.dpToPx(activity, 24), 0)
            val linearLayoutManager =
                LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
            recyclerView.layoutManager = linearLayoutManager

            // The !! on the highlight statistics has no guard, so a null model, highlight or list
            // throws here.
            val adapter = YearlyInningsBadgesHighlightsAdapterKt(
                R.layout.raw_yearly_innings_highlights,
                playerInningsModel?.highlight?.statistics!!,
                true
            )
            recyclerView.adapter = adapter
            refreshRecyclerLayout()
        }
        val handler = Handler()
        // The delay is half the story duration in seconds, defaulting to 10: a 10 second story
        // saves after 10 * 1000 / 2 = 5000 ms.
        handler.postDelayed(
            Runnable { // save the story once half of its duration has passed
                // By the time this runs the fragment may be detached or its view gone, and then
                // the save is skipped.
                if (isAdded && view != null) {
                    setFooterVisible(false)
                    try {
                        saveImageCheckingPermission()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setFooterVisible(true)
                    }
                }
            }, ((playerInningsModel?.storyDuration ?: 10) * 1000).toLong()/2)
    }

    /**
     * Gives every item the same dp_4 pixel offset on all four sides, so neighbouring grid cells
     * sit two offsets apart.
     */
    class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing = context.resources.getDimensionPixelOffset(com.chad.library.R.dimen.dp_4)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    /**
     * Called with false before each capture and with true afterwards, so the footer never appears
     * in a saved or shared image.
     */
    private fun setFooterVisible(show: Boolean) {
        viewFooter.visibility = if (show) View.VISIBLE else View.GONE

    }

}
