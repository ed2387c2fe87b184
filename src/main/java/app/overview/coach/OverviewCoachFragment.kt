/*
 * Shows a coach's overview from a JSONObject. The layout is inflated first, and onViewCreated
 * configures the web view and hides the data panel. Callers then pass data to showOverview, which
 * renders only the HTML "description" and hides every detail row, or to populateDetails, which
 * also fills age group, duration, a facilities bullet list and fees. Every method looks views up
 * through requireView, so they may run only between onViewCreated and view destruction; outside
 * that window requireView throws IllegalStateException.
 */
package app.overview.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.LollipopFixedWebView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import org.json.JSONObject

class OverviewCoachFragment : Fragment() {

    // Switches between the blank state (with the given message) and the data view.
    fun setEmptyState(showBlankstate: Boolean, msg: String) {
        // The data branch only restores the panels and ivDivider1. The blank branch also fills the
        // image, the title and the caller's message, so those views keep whatever was last set
        // when switching back.
        if (!showBlankstate) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(com.norvirex.merhi.R.drawable.overview_blankstate)
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString(com.norvirex.merhi.R.string.no_data)
            requireView().findViewById<TextView>(R.id.tvDetail).text = msg
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.GONE

        }

    }

    /**
     * Renders the description-only mode. A missing or empty "description" switches to the blank
     * state with the no_shop_found message; otherwise the HTML is loaded and the blank state is
     * cleared.
     */
    fun showOverview(jsObj: JSONObject) {
        if (AppUtils.isEmpty(jsObj.optString("description")))
            setEmptyState(true, getString(com.norvirex.merhi.R.string.no_shop_found))
        else {
            requireView().findViewById<LollipopFixedWebView>(R.id.webView)
                .loadDataWithBaseURL(null, jsObj.optString("description"), "text/html", "UTF-8", null)
            setEmptyState(false, "")
        }
        // These rows are hidden whichever branch ran above, because this mode never fills them.
        requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility =
            View.GONE

        requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilities).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvFees).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFeesDetail).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.norvirex.merhi.R.layout.fragment_overview_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The data panel stays hidden until showOverview or populateDetails decides what to
        // display.
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.GONE
        setupWebView()

    }


    fun setupWebView() {
        // Pinch zoom works, but the next line hides the on-screen zoom buttons.
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).settings.builtInZoomControls = true
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).settings.displayZoomControls = false
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).isScrollbarFadingEnabled = true
        requireView().findViewById<LollipopFixedWebView>(R.id.webView).isVerticalScrollBarEnabled = false
    }

    /**
     * isView true hides the age group, duration and participant rows. isView false fills age group
     * and duration and uses "-" when a value is empty. Participant rows are left as they are in
     * that case.
     */
    fun populateDetails(jsObj: JSONObject, isView: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.viewData).visibility = View.VISIBLE

        // The divider above the description is shown only when there is a description to render.
        if (!AppUtils.isEmpty(jsObj.optString("description"))) {
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE

            requireView().findViewById<LollipopFixedWebView>(R.id.webView).loadDataWithBaseURL(
                null,
                jsObj.optString("description"),
                "text/html",
                "UTF-8",
                null
            )
        } else
            requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE

        if (isView) {
            requireView().findViewById<TextView>(R.id.tvGroupAge).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).visibility =
                View.GONE

            requireView().findViewById<TextView>(R.id.tvDuration).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDurationDetail).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvParticipant).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvParticipantDetail).visibility =
                View.GONE
        } else {

            if (AppUtils.isEmpty(jsObj.optString("age_group")))
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text ="-"
            else
                requireView().findViewById<TextView>(R.id.tvGroupAgeDetail).text =
                    jsObj.optString("age_group")

            if (!AppUtils.isEmpty(jsObj.optString("duration")))
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text =
                    jsObj.optString("duration")
            else
                requireView().findViewById<TextView>(R.id.tvDurationDetail).text =
                    "-"

        }
        // text collects the facilities. The first entry starts with two spaces and each later one
        // with "\n  ", so ["Gym","Pool"] becomes two indented lines, each formatted through
        // bullet_dot.
        var text = ""
        var priceText = ""
        if (jsObj.optJSONArray("facilities") != null) {
            for (i in 0 until jsObj.optJSONArray("facilities").length()) {
                if (i == 0)
                    text = "  " + getString(
                        com.norvirex.merhi.R.string.bullet_dot,
                        jsObj.optJSONArray("facilities").getString(i)
                    )
                else
                    text += "\n  " + getString(
                        com.norvirex.merhi.R.string.bullet_dot,
                        jsObj.optJSONArray("facilities").getString(i)
                    )

            }
        }

        // With no facilities, the header, the detail and ivDivider1 are all hidden. A non-empty
        // list only sets the detail text and shows the divider.
        if (!AppUtils.isEmpty(text)) {
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).text = text
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvFacilities).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFacilitiesDetail).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivDivider1).visibility = View.GONE
        }

        // A non-empty "price_data" array takes precedence over the plain "price" field handled in
        // the else branch.
        if (jsObj.optJSONArray("price_data") != null && jsObj.optJSONArray("price_data")
                .length() > 0
        ) {

            for (i in 0 until jsObj.optJSONArray("price_data").length()) {
                // Each entry is formatted as price + "/" + months + g_type. For example, price
                // "500", months "3" and g_type "M" give "500/3M", which is then passed to
                // bullet_rupee_dot and joined with the same separator rules used for facilities.
                val obj = jsObj.optJSONArray("price_data").optJSONObject(i)
                if (i == 0)
                    priceText = "  " + getString(
                        com.norvirex.merhi.R.string.bullet_rupee_dot,
                        obj.optString("price") + "/" + obj.optString(
                            "months"
                        ) + obj.optString("g_type")
                    )
                else
                    priceText += "\n  " + getString(
                        com.norvirex.merhi.R.string.bullet_rupee_dot,
                        obj.optString("price") + "/" + obj.optString(
                            "months"
                        ) + obj.optString("g_type")
                    )

            }

            if (!AppUtils.isEmpty(priceText)) {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = priceText
            } else {
                // "-" is the placeholder shown when no fee text was produced.
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "-"
            }
        } else {
            if (!AppUtils.isEmpty(jsObj.optString("price"))) {
                // The single-price fallback is the rupees string followed directly by the price,
                // with no bullet or period.
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text =
                    getString(com.norvirex.merhi.R.string.rupees) + jsObj.optString("price")
            } else {
                requireView().findViewById<TextView>(R.id.tvFeesDetail).text = "-"
            }
        }
    }

}
