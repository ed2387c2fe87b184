/*
 * Shows one promotional insights card whose content and buttons depend on an insight type string.
 * newInstance stores the type and card data both in fields and in the argument bundle, and
 * onCreate reads them back from that bundle, so a fragment the system recreates gets the same
 * values. Once the layout is inflated, onViewCreated first fills the card from the data, then
 * attaches click handlers that route by the same type string. The primary button opens player
 * insights, a shirt-claim screen or an in-app web feed, and the secondary button opens insights
 * history.
 */
package app.insights.batting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.MyInsightsLandingCardData
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import kotlinx.android.synthetic.main.raw_my_insights_landing.*

class InsightsLandingFragment : Fragment() {
    // Set through newInstance, and again from the arguments when the system recreates the
    // fragment. bindCardData and the click handlers read it after onViewCreated.
    private var insightType = ""
    // Stays null if onCreate finds no serialized card. In that case bindCardData still runs
    // safely, because every read goes through safe calls: texts come out empty and the default
    // visuals are kept.
    private var cardData: MyInsightsLandingCardData? = null

    companion object {
        /**
         * Setting the fields directly makes the values usable even before onCreate. The bundle
         * copy is what survives recreation, since the system rebuilds fragments through the
         * no-argument constructor and restores only their arguments.
         */
        fun newInstance(
            insightType: String,
            myInsightsLandingCardData: MyInsightsLandingCardData
        ): InsightsLandingFragment {
            var fragment = InsightsLandingFragment()
            fragment.setInsightType(insightType)
            fragment.setCardData(myInsightsLandingCardData)
            fragment.arguments = Bundle().apply {
                putString("insightType", insightType)
                // The card model must be Serializable for putSerializable. onCreate casts it back
                // with a nullable cast, so a missing key yields null rather than an exception.
                putSerializable("cardData", myInsightsLandingCardData)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With the empty default, none of the type branches in bindCardData match, so only the
            // description, footer, color and footer animation are bound.
            insightType = it.getString("insightType", "")
            cardData = it.getSerializable("cardData") as MyInsightsLandingCardData?
        }
    }

    // Null and empty are treated alike: the length falls back to 0 and the view is hidden.
    // Otherwise the text is parsed as HTML, so markup in the description renders as styled text.
    fun showDescription(description: String?) {
        if ((description?.length ?: 0) > 0) {
            tvDescription.text = Html.fromHtml(description)
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.raw_my_insights_landing, container, false)
    }

    override fun onStop() {
        // Each time the fragment stops, asks ApiClient to cancel the request named by this tag,
        // before the superclass call.
        ApiClient.cancelRequest("get_attacking_batsman")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use the synthetic view references, which resolve only after onCreateView has
        // returned the inflated layout.
        bindCardData()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // Footer note swallows clicks without doing anything
        tvFooterNote.setOnClickListener { }
        btnPrimaryAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses contains, while bindCardData uses equality. So a type such as
                // "MY_INSIGHTS_2" would route here on click but get none of the type-specific
                // binding. The checks run in order, so a string containing several keys takes the
                // first branch.
                if (getInsightType().contains("MY_INSIGHTS")) {
                    openPlayerInsights()
                } else if (getInsightType().contains("CLAIM_T_SHIRT")) {
                    var intent = Intent(activity, ClaimTShirtActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.setActivityTransition(activity, true)
                } else if (getInsightType().contains("PARTNER_SHOP")) {
                    val intent = Intent(activity, NewsFeedActivity::class.java)
                    // The web feed screen receives the shop page through the intent's data URI
                    // rather than an extra.
                    intent.data = Uri.parse("https://partner-shop.example/ecosystem/shops")
                    startActivity(intent)
                    AppUtils.setActivityTransition(activity, true)
                }
            }
        })
        btnSecondaryAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Not gated by type; only the MY_INSIGHTS binding explicitly makes this button
                // visible.
                var intent = Intent(activity, InsightsHistoryActivityKt::class.java)
                startActivity(intent)
                AppUtils.setActivityTransition(activity, true)
            }
        })
    }

    fun getInsightType(): String {
        return insightType
    }

    fun setInsightType(insightType: String) {
        this.insightType = insightType
    }

    fun openPlayerInsights() {
        // Only a current user whose isValidDevice equals exactly 1 opens the insights screen. A
        // null user, or any other value such as 0, shows the alert dialog instead.
        val mApp = NorviRex.getInstance()
        val user = mApp.currentUser
        if (user != null && user.isValidDevice == 1) {
            val intent = Intent(activity, PlayerInsighsActivity::class.java)
            // Passes this class's simple name as the source tag and the user's id as the player to
            // show.
            intent.putExtra("pro_from_tag", InsightsLandingFragment::class.java.simpleName)
            intent.putExtra("playerId", user.userId)
            startActivity(intent)
            AppUtils.setActivityTransition(activity, true)
        } else {
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            val fm = childFragmentManager
            val alertDialogFragment = AlertDialogFragment.newInstance()
            alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            alertDialogFragment.isCancelable = true
            alertDialogFragment.show(fm, "fragment_alert")
        }
    }

    fun bindCardData() {
        if (activity!!.intent.hasExtra("isProFromTypeId")) {
            val bundle = activity!!.intent.extras
            val isProFromTypeId = bundle?.getInt("isProFromTypeId", -1)
        }
        showDescription(cardData?.description)
        tvFooterNote.text = cardData?.footerNote

        // Both checks guard Color.parseColor, which throws IllegalArgumentException on a string it
        // cannot parse. If either check fails, the card keeps its layout background.
        if (!AppUtils.isEmptyString(cardData?.bgColor)) {
            if (AppUtils.isValidColor(cardData?.bgColor)) {
                cardView.setCardBackgroundColor(Color.parseColor(cardData?.bgColor))
            }
        }

        // Each branch here matches on exact equality. MY_INSIGHTS leaves the animation view at its
        // layout visibility and only hides the image, while the other two branches set both views.
        if (insightType == "MY_INSIGHTS") {
            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                animationViewTop.setAnimationFromUrl(cardData?.mediaUrl)
            }

            // In this branch the primary button is never hidden, even when its text is null,
            // unlike the other two branches.
            btnPrimaryAction.text = cardData?.primaryButtonText
            btnSecondaryAction.text = cardData?.secondaryButtonText
            btnSecondaryAction.visibility = View.VISIBLE
            img.visibility = View.GONE
        } else if (insightType == "CLAIM_T_SHIRT") {
            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE
            // Hidden when the text is null or empty, so a card without button text shows no
            // primary button.
            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_orange)

            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    getActivity(),
                    cardData?.mediaUrl,
                    img,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            // Overrides the visibility set above: inside that host activity the primary button is
            // hidden whatever its text.
            if (getActivity() is GoProPersonalizedActivityKt) {
                btnPrimaryAction.visibility = View.GONE
            }
        } else if (insightType == "PARTNER_SHOP") {
            animationViewTop.visibility = View.GONE
            img.visibility = View.VISIBLE
            btnPrimaryAction.visibility =
                if (cardData?.primaryButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            btnPrimaryAction.text = cardData?.primaryButtonText
            // Same as the shirt branch except for the button background drawable and the absence
            // of a host-activity check.
            btnPrimaryAction.setBackgroundResource(R.drawable.ripple_btn_14212a)

            if (!AppUtils.isEmptyString(cardData?.mediaUrl)) {
                AppUtils.loadImage(
                    getActivity(),
                    cardData?.mediaUrl,
                    img,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
        }

        // Runs for every type, including an unrecognized one, and loads the swipe-hint animation
        // from a remote JSON file.
        animationViewFooter.setAnimationFromUrl("https://media.sports-app.example/android_resources/swipe_hand_right_to_left.json")
    }

    // Calling this after onViewCreated changes the field but does not update the views until
    // bindCardData runs again.
    fun setCardData(myInsightsLandingCardData: MyInsightsLandingCardData) {
        this.cardData = myInsightsLandingCardData
    }
}
