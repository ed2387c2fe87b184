/*
 * Shows a profile's "about" details in one inflated layout, filled by whichever of three bind
 * methods matches the profile kind: player-style service, organiser or stream provider. Each bind
 * method reuses the same location, count and experience views, swapping their titles, and shows
 * "-" where a value is empty. The views are reached through synthetic properties looked up in the
 * fragment's view, so a bind method should only be called after onCreateView has returned the
 * layout.
 */
package app.overview.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.merhi.R
import kotlinx.android.synthetic.main.fragment_service_about.*
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 *
 */
class ServiceAboutFragment : Fragment() {


    /**
     * optString returns an empty string for a missing key, so a missing key and an empty value
     * both show "-".
     */
    fun bindPlayerDetails(jsonObject: JSONObject, serviceType: Int?) {
        if (AppUtils.isEmpty(jsonObject.optString("city_name")))
            tvLocation.text = "-"
        else
            tvLocation.text = jsonObject.optString("city_name")

        if (AppUtils.isEmpty(jsonObject.optString("matches_count")))
            tvMatches.text = "-"
        else
            tvMatches.text = jsonObject.optString("matches_count")

        // Only service types 1, 2 and 3 get a specific label (for example 2 gives matches_scored),
        // while null or any other number falls back to the plain matches label.
        tvTitleDOB.text = getString(when {
            serviceType != null && serviceType == 1 -> R.string.matches_umpired
            serviceType != null && serviceType == 2 -> R.string.matches_scored
            serviceType != null && serviceType == 3 -> R.string.matches_commentated
            else -> R.string.matches
        })


        // A unit is appended after a space, so an experience of "5" shows as "5" followed by the
        // yrs string.
        if (!AppUtils.isEmpty(jsonObject.optString("experience")))
            tvExperience.text = jsonObject.optString("experience") + " " + getString(R.string.yrs)
        else
            tvExperience.text = "-"

        // The rupees string is put directly before the price, with no space.
        if (!AppUtils.isEmpty(jsonObject.optString("price")))
            tvCharges.text = getString(R.string.rupees) + jsonObject.optString("price")
        else
            tvCharges.text = "-"
    }


    /**
     * Shows location from "cities", the tournament count in the matches slot, and the description
     * in the experience slot under a "more details" title.
     */
    fun bindOrganiserDetails(jsonObject: JSONObject) {
        if (AppUtils.isEmpty(jsonObject.optString("cities")))
            tvLocation.text = "-"
        else
            tvLocation.text = jsonObject.optString("cities")

        if (AppUtils.isEmpty(jsonObject.optString("total_tournaments")))
            tvMatches.text = "-"
        else
            tvMatches.text = jsonObject.optString("total_tournaments")

        tvTitleDOB.text = getString(R.string.tournaments_organised)

        if (AppUtils.isEmpty(jsonObject.optString("description")))
            tvExperience.text = "-"
        else
            tvExperience.text = jsonObject.optString("description")

        tvTitleExperience.text = getString(R.string.more_details)
        // Organisers have no batting style, so that row is removed from the layout.
        layoutBattingStyle.visibility = View.GONE

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads from the model's getters instead of JSON but fills the same views as the other bind
     * methods.
     */
    fun bindStreamProvider(streamProviderModel: StreamProviderModel) {
        if (AppUtils.isEmpty(streamProviderModel.getCityName()))
            tvLocation.text = "-"
        else
            tvLocation.text = streamProviderModel.getCityName()

        tvTitleDOB.text = getString(R.string.matches_live_streamed)

        if (AppUtils.isEmpty(streamProviderModel.getMatchCount()))
            tvMatches.text = "-"
        else
            tvMatches.text = streamProviderModel.getMatchCount()

        // With no about text, "-" goes into the text view and the web view is hidden; otherwise
        // the text is rendered as HTML in the web view and the text view is hidden.
        if (AppUtils.isEmpty(streamProviderModel.getAboutUs())) {
            tvExperience.text = "-"
            webViewAbout.visibility = View.GONE
        } else {
            webViewAbout.visibility = View.VISIBLE;
            tvExperience.visibility = View.GONE
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webViewAbout.getSettings().setBuiltInZoomControls(true);
            webViewAbout.getSettings().setDisplayZoomControls(false);
            webViewAbout.setScrollbarFadingEnabled(true);
            webViewAbout.isVerticalScrollBarEnabled = false

            // A null base URL is passed, and the about text is read as UTF-8 HTML.
            webViewAbout.loadDataWithBaseURL(null, streamProviderModel.getAboutUs(), "text/html", "UTF-8", null);

        }

        tvTitleExperience.text = getString(R.string.more_details)
        layoutBattingStyle.visibility = View.GONE

        lnrLinks.visibility = View.VISIBLE
        // Each link icon is shown only when its link is not null or blank.
        ivFacebook.visibility = if (!streamProviderModel.getFacebookLink().isNullOrBlank()) View.VISIBLE else View.GONE
        ivYoutube.visibility = if (!streamProviderModel.getYoutubeLink().isNullOrBlank()) View.VISIBLE else View.GONE

        // The link is read from the model when the icon is tapped and opened with the fragment's
        // current activity.
        ivYoutube.setOnClickListener {
            AppUtils.openLink(activity, streamProviderModel.getYoutubeLink())
        }

        ivFacebook.setOnClickListener {
            AppUtils.openLink(activity, streamProviderModel.getFacebookLink())
        }
    }
}
