/*
 * Shows a dialog that explains a team's standing figure, reading an inning number and a parcelled
 * StandingMoreInfo from its fragment arguments. Inning 1 fills the layout with a net run rate
 * breakdown; any other value fills it with a quotient breakdown. Each breakdown is built as
 * "((numerator) divider (denominator))" strings and ends with the result already held in info. The
 * arguments must be set before the view is created, because info is assigned only in
 * onViewCreated.
 */
package app.standings.nrr

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.StandingMoreInfo
import com.norvirex.merhi.R

class NrrInfoDialog : DialogFragment() {
    /**
     * Reading this before onViewCreated has run with arguments throws
     * UninitializedPropertyAccessException.
     */
    lateinit var info: StandingMoreInfo

    companion object {
        /**
         * No arguments are attached here, so the caller must set them; otherwise onViewCreated
         * fills in no text and only wires the close button.
         */
        fun newInstance(): NrrInfoDialog = NrrInfoDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is cleared so only the inflated layout draws; this needs the
        // dialog and its window to exist by this point.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_nrr_calculation_info, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when the key is absent, so a missing inning takes the quotient
            // branch.
            val inning = arguments!!.getInt("TournamentInning")
            // A missing parcelable makes the !! throw NullPointerException.
            info = arguments!!.getParcelable("extra_standing_more_info")!!
            // Inning 1 shows the net run rate breakdown, otherwise the quotient breakdown
            if (inning == 1) {
                requireView().findViewById<View>(com.norvirex.norvirex.R.id.viewDivider).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.llBottomData).visibility = View.VISIBLE
                // A missing team_name makes the title read "null NRR".
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTitle).text = (arguments!!.getString("team_name") + " NRR")
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvDivisionDivider1).text = ("((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))")
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvDivisionDivider2).text = ("((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))")
                // Batting 150 over 20 and bowling 140 over 20 give ((150) d (20)) - ((140) d
                // (20)), where d is the divider string.
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBattingBowlingValue).text = ("((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + ")) - " + "((" + info.bowlingDevision + ") " + getString(R.string.divider) + " (" + info.bowlingDevidor + "))")
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvResult).text = info.netRr
            } else {
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvFormula).text = getString(R.string.quotient_division)
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvNrrTitle).text = getString(R.string.quotient)
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTitle).text = (arguments!!.getString("team_name") + " QUOTIENT")
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvDivisionDivider1).text = ("((" + info.devision1 + ") " + getString(R.string.divider) + " (" + info.devidor1 + "))")
                // Both tvMinus labels get the divider text, so the formula reads as a division
                // rather than the " - " used for inning 1.
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvMinus).text = getString(R.string.divider)
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvMinus1).text = getString(R.string.divider)
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvDivisionDivider2).text = ("((" + info.devision2 + ") " + getString(R.string.divider) + " (" + info.devidor2 + "))")
                // The batting and bowling parts are joined by the divider instead of " - ".
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvBattingBowlingValue).text = ("((" + info.battingDevision + ") " + getString(R.string.divider) + " (" + info.battingDevidor + ")) " + getString(R.string.divider) + "(" + "(" + info.bowlingDevision + ") " + getString(R.string.divider) + " (" + info.bowlingDevidor + "))")
                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvResult).text = info.quotient
            }
        }

        // The close button is wired even when arguments are null.
        requireView().findViewById<ImageButton>(com.norvirex.norvirex.R.id.btnClose)
            .setOnClickListener { dialog!!.dismiss() }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The dialog is added through its own transaction. An exception from commit, such as
        // IllegalStateException after the state is saved, is only printed, and the dialog then
        // does not appear.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
