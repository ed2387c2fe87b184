/*
 * Shows a player's scan tag (name, role line, photo and QR code) and lets the user share it or
 * save it as an image. After the view is created, the player details are bound, but only when the
 * hosting activity's intent marks the screen as a player. Both buttons set the saveToGallery flag,
 * hide themselves and enter checkPermissionAndSave. That method may detour through an explanatory
 * dialog and a permission request with code 102, which resumes in onRequestPermissionsResult.
 * shareOrSaveImage then reads the flag to either open a share sheet or write a file to external
 * storage.
 */
package app.scantag

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.util.ToastUtils
import com.norvirex.android.util.Utils

import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.User

import net.glxn.qrgen.android.QRCode

import java.io.File
import java.io.FileOutputStream

class ScanTagFragment : Fragment() {

    /**
     * Stays false unless the intent carries an isPlayer extra; only when true are the tag fields
     * filled in.
     */
    private var isPlayer: Boolean = false
    /**
     * Set just before the permission check and read later by shareOrSaveImage, possibly after the
     * permission round trip, so it must keep its value across that request.
     */
    private var saveToGallery = false


    /**
     * Called with false when a share or save starts and with true when it ends or fails, so
     * neither button can be tapped again mid-flow.
     */
    fun updateButtonVisibility(visible: Boolean) {
        requireView().findViewById<TextView>(R.id.tvSaveToGallery).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnScanATag).visibility = if (visible) View.VISIBLE else View.GONE
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.norvirex.merhi.R.layout.activity_view_scan_tag, container, false)
    }

    /**
     * Only code 102, the one used in checkPermissionAndSave, is handled. The permission is
     * re-checked directly rather than through grantResults, and on success the flow resumes with
     * the saveToGallery value set before the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareOrSaveImage()
            } else {
                updateButtonVisibility(true)
                activity?.let{
                    ToastUtils.showError(it,getString(com.norvirex.merhi.R.string.permission_not_granted))
                }
            }
        }
    }
    /**
     * Binding must follow view creation because bindPlayerDetails and setupClickListeners look
     * views up through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPlayerDetails()
        setupClickListeners()
    }

    /**
     * Both buttons take the same path and differ only in the flag they set.
     */
    fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnScanATag).setOnClickListener {
            saveToGallery = false
            updateButtonVisibility(false)
            checkPermissionAndSave()
        }

        requireView().findViewById<TextView>(R.id.tvSaveToGallery).setOnClickListener {
            saveToGallery = true
            updateButtonVisibility(false)
            checkPermissionAndSave()
        }
    }
    /**
     * Renders rtlScanView at its current laid-out size. If that width or height is zero,
     * createBitmap throws; the catch then restores the buttons and returns null.
     */
    fun captureScanView(): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlScanView).width,
                requireView().findViewById<RelativeLayout>(R.id.rtlScanView).height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            requireView().findViewById<RelativeLayout>(R.id.rtlScanView).draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            updateButtonVisibility(true)
            null
        }
    }

    fun bindPlayerDetails() {
        requireView().findViewById<SquaredImageView>(R.id.ivFullScreenClose).visibility = View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareScanTag).visibility = View.GONE

        val intent = activity!!.intent
        // Without the extra, isPlayer keeps its previous value, false by default.
        if (activity!!.intent
                    .hasExtra("isPlayer")) {
            isPlayer = intent.extras!!.getBoolean("isPlayer", false)
        }
        if (isPlayer) {
            val objUser: User = NorviRex.getInstance().currentUser
            requireView().findViewById<TextView>(R.id.tvScanTagTitle)!!.text = objUser.name
            // Role line: player role, batting hand and bowling type, comma separated
            var strRole = ""

            if (objUser.playerRole.isNotEmpty())
                strRole = objUser.playerRole

            // Each part is added only when non-empty, and a comma only when something precedes it.
            // For example, role "Batsman", empty batting hand and bowling type "Spin" give
            // "Batsman, Spin"; all three empty leave the text empty.
            if (objUser.battingHand.isNotEmpty()) {
                if (strRole.isNotEmpty())
                    strRole = "$strRole, ${objUser.battingHand}"
                else
                    strRole = objUser.battingHand
            }

            if (objUser.bowlingType.isNotEmpty()) {
                if (strRole.isNotEmpty())
                    strRole = "$strRole, ${objUser.bowlingType}"
                else
                    strRole = objUser.bowlingType

            }
            requireView().findViewById<TextView>(R.id.tvScanTagMobile)!!.text = strRole

            // With no profile photo the placeholder drawable is shown instead of loading a remote
            // image.
            if (Utils.isEmptyString(objUser.profilePhoto))
                requireView().findViewById<CircleImageView>(R.id.imgPlayer).setImageResource(com.norvirex.merhi.R.drawable.ic_placeholder_player)
            else
                Utils.loadImage(activity!!, objUser.profilePhoto, requireView().findViewById<CircleImageView>(R.id.imgPlayer), false, false, -1, false, null, "m", "user_profile/")

            // The QR payload is built by Utils.getQrCodeContent from the "player" type, the user
            // id and the name. The image view is only set when a bitmap comes back.
            val bmp = QRCode.from(Utils.getQrCodeContent("player", objUser.userId,
                    objUser.name)).bitmap()
            bmp?.let {
                requireView().findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(bmp)
            }

            // The button label changes to the share text only in player mode.
            requireView().findViewById<Button>(R.id.btnScanATag)!!.text = getString(com.norvirex.merhi.R.string.share_my_tag)
        }
    }

    fun shareOrSaveImage() {
        try {
            if (!saveToGallery) {
                // The captured bitmap may be null if capture failed. The buttons come back as soon
                // as the sheet is shown, not when it closes.
                val dialog = ShareBottomSheetFragment.newInstance(captureScanView())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", getString(com.norvirex.merhi.R.string.share_player_scan_msg))
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                dialog.arguments = bundle
                dialog.show(childFragmentManager, dialog.tag)
                updateButtonVisibility(true)
                return
            }

            // Save the scan tag as an image under <external storage>/<package>/qr-code
            val outerFolder = activity!!.packageName + File.separator + "qr-code"
            // The target path is the external storage root, then the package name, then qr-code.
            // The mkdirs result is ignored, so a failure surfaces when the file stream is opened
            // and is caught below.
            val folder = File(Environment.getExternalStorageDirectory().toString() + File.separator + outerFolder + File.separator)
            folder.mkdirs()

            var imageFileName = "qr-code-"
            // Spaces in the title become hyphens and the text is lowercased. For example, "Red
            // Fox" at time 1700000000000 gives qr-code-red-fox-1700000000000.jpg.
            imageFileName += requireView().findViewById<TextView>(R.id.tvScanTagTitle)!!.text.toString().replace(" ", "-").toLowerCase()
            imageFileName += "-" + System.currentTimeMillis() + ".jpg"
            val imageFile = File(folder, imageFileName)
            // The millisecond timestamp makes a clash unlikely, but any existing file with the
            // same name is removed first.
            if (imageFile.exists()) {
                imageFile.delete()
            }

            val outputStream = FileOutputStream(imageFile)

            val bitmap = captureScanView() ?: return

            bitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream)
            outputStream.flush()
            outputStream.close()
            // The file is made readable by all apps before being handed to Utils.addFileToGallery
            // to register it.
            imageFile.setReadable(true, false)
            Utils.addFileToGallery(activity!!, imageFile)
            activity?.let{
                ToastUtils.showSuccess(it,"",getString(com.norvirex.merhi.R.string.image_saved_successfully))

            }
            updateButtonVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            updateButtonVisibility(true)
        }
    }

    /**
     * Below API 23, storage permission is granted at install, so work proceeds at once. Otherwise,
     * a missing permission first shows a dialog. Its OK button triggers the request with code 102,
     * and its Cancel button just brings the buttons back.
     */
    fun checkPermissionAndSave() {
        if (Build.VERSION.SDK_INT < 23) {
            shareOrSaveImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareOrSaveImage()
            } else {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.merhi.R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        com.norvirex.merhi.R.id.btnCancel -> updateButtonVisibility(true)
                    }
                }
                Utils.showImageAlertDialog(activity!!, com.norvirex.merhi.R.drawable.files_graphic, getString(com.norvirex.merhi.R.string.permission_title), getString(com.norvirex.merhi.R.string.file_permission_msg), getString(com.norvirex.merhi.R.string.im_ok), getString(com.norvirex.merhi.R.string.not_now), listener, false)
            }
        }
    }

    /**
     * Lets a caller preset the mode, though each button tap overwrites it.
     */
    fun setSaveToGallery(saveToGallery: Boolean) {
        this.saveToGallery = saveToGallery

    }
}
