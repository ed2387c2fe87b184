package c.h.c.lookingfor

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.model.LookingFor

/**
 * The contact note of someone else's looking-for post (it stood nowhere; written in its plainest
 * form): the post ("extra_looking_data") with its title and its contact note; Contact reaches the
 * poster as the looking-for tab does (a call or WhatsApp), Cancel closes it.
 */
class LookingForAlertDialog : DialogFragment() {

    companion object {
        fun newInstance(): LookingForAlertDialog {
            return LookingForAlertDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // lookingFor is null when the argument is missing. The dialog then shows neither title nor
        // message, and Contact hands on null.
        val lookingFor = arguments?.getParcelable<LookingFor>("extra_looking_data")
        // Contact casts the parent fragment, so this dialog works only when shown as a child of a
        // LookingForFragment. Otherwise the cast fails on the tap.
        return AlertDialog.Builder(activity)
            .setTitle(lookingFor?.title)
            .setMessage(lookingFor?.contact)
            .setPositiveButton(R.string.contact) { _, _ -> (parentFragment as LookingForFragment).contactPoster(lookingFor) }
            .setNegativeButton(R.string.btn_cancel, null)
            .create()
    }
}
