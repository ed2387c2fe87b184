package app.insights.batting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.R

/**
 * The alert that a pro user gets where the server has not marked this device as valid: pro
 * insights open only on the device the membership is registered on. OK closes it.
 */
class AlertDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AlertDialogFragment = AlertDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_app, container, false)
        view.findViewById<TextView>(R.id.tvDialogTitle)!!.text = getString(R.string.pro_device_alert_title)
        view.findViewById<TextView>(R.id.tvDialogMessage)!!.text = getString(R.string.pro_device_alert_msg)
        val btnOk = view.findViewById<Button>(R.id.btnPositive)!!
        btnOk.visibility = View.VISIBLE
        btnOk.text = getString(android.R.string.ok)
        btnOk.setOnClickListener { dismiss() }
        return view
    }
}
