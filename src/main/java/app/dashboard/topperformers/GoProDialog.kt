/*
 * Shows a bottom sheet that promotes the upgrade screen, with an animated arrow, a card and an
 * upgrade button. The fragment lifecycle applies the sheet style in onCreate, inflates the layout
 * in onCreateView and wires the views in onViewCreated. A tap on either the card or the button
 * dismisses the sheet and opens GoProActivityKt. The launch intent carries a source tag, the type
 * "player" and the current user's id, and the tap is also logged to analytics.
 */
package app.dashboard.topperformers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvirex.norvirex.Analytics
import com.norvirex.android.util.AppUtils

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.merhi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.go_pro_home_screen_bottom_sheet_dialog.*

class GoProDialog: BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied here because it must be in place before the fragment builds its
        // dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.go_pro_home_screen_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The synthetic view accessors only resolve once the view exists, so wiring happens here
        // rather than in onCreateView.
        setUpViews()

    }

    fun setUpViews(){

        rightArrow.setAnimation(R.raw.right_arrows)

        cardPro.setOnClickListener {
            // The card reuses the button's listener, so both taps share one action.
            btnUpgradePlan.callOnClick()
        }

        btnUpgradePlan.setOnClickListener {
            dialog?.dismiss()
            val intent = Intent(activity, GoProActivityKt::class.java).putExtra("pro_from_tag",
                    "HOME_SCREEN_TOP_BAR_GO_PRO"
            ).putExtra("isProFromType", "player").putExtra("isProFromTypeId", NorviRex.getInstance().currentUser.userId)


            startActivity(intent)
            AppUtils.applyActivityTransition(activity, true)
            // The activity has already started by this point, so an analytics failure is only
            // printed and does not undo the navigation.
            try {
                Analytics.getInstance(activity).logEvent("home_screen_top_bar_go_pro")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
