/*
 * Builds a vertical list in code: a title, then one tappable row per non-empty phone argument, in
 * primary, secondary, landline order. Tapping a row opens the dialer with that number and
 * dismisses the dialog. The lifecycle overrides forward show, cancel and dismiss to the host
 * activity when it implements ActionListener.
 */
package app.overview.coach

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.TextView

/**
 * The numbers to call a service on: the arguments "dialog_title", "primaryNumber",
 * "secondaryNumber" and "landlineNumber"; each number given is a row that opens the dialer on it.
 * A host that is an [ActionListener] hears when the dialog shows, is cancelled (hidden) or goes.
 */
class CallDialogFragment : DialogFragment() {

    interface ActionListener {
        fun onDialogShown()
        fun onDialogDismissed()
        fun onDialogHidden()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CallDialogFragment = CallDialogFragment()
    }

    /**
     * Looked up on each use, so it is null while the fragment is detached or when the activity
     * does not implement the interface, and the calls are then skipped.
     */
    private val listener: ActionListener?
        get() = activity as? ActionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp in pixels, for example 32 at a density of 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = arguments?.getString("dialog_title")
        title.textSize = 18f
        root.addView(title)
        for (key in arrayOf("primaryNumber", "secondaryNumber", "landlineNumber")) {
            val number = arguments?.getString(key)
            // Null or empty numbers get no row, so a dialog with no numbers shows only its title.
            if (number.isNullOrEmpty()) continue
            val row = TextView(context)
            row.text = number
            row.textSize = 16f
            row.setPadding(0, padding, 0, 0)
            row.setOnClickListener {
                try {
                    // Wrapped because a device with no app for ACTION_DIAL throws here; the dialog
                    // is dismissed either way.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            root.addView(row)
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        listener?.onDialogShown()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or an outside tap cancels first, so the host hears hidden and then
        // dismissed. A tapped row dismisses without cancelling, so the host hears only dismissed.
        listener?.onDialogHidden()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismissed()
    }
}
