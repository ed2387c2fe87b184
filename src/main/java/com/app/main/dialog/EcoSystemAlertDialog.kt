/*
 * Builds a small dialog in code: a title from the "dialog_title" argument, a message from the
 * ecosystem_alert_msg string filled with the "ecosystemType" argument in lower case, and an OK
 * button that dismisses it.
 */
package com.app.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

/**
 * A one-time greeting on the services tab for a user who has a listing of their own: the
 * arguments "dialog_title" (the greeting), "ecosystemType" and "ecosystemId" (the listing).
 */
class EcoSystemAlertDialog : DialogFragment() {

    companion object factory {
        @JvmStatic
        fun newInstance(): EcoSystemAlertDialog = EcoSystemAlertDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp converted to pixels, for example 32 px at density 2.0; it is used for the outer
        // padding and for the space above and below the message.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = arguments?.getString("dialog_title")
        title.textSize = 18f
        root.addView(title)
        val message = TextView(context)
        // A missing type argument fills the message with an empty string, so the format never
        // receives null.
        message.text = getString(R.string.ecosystem_alert_msg, arguments?.getString("ecosystemType")?.lowercase() ?: "")
        message.setPadding(0, padding, 0, padding)
        root.addView(message)
        val ok = Button(context)
        ok.text = getString(R.string.im_ok)
        ok.setOnClickListener { dismiss() }
        root.addView(ok)
        return root
    }
}
