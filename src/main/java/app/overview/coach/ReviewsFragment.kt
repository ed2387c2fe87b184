/*
 * Shows a service's ratings and reviews in a list and opens the shared review dialog to write,
 * edit or reply. loadReviews stores the service and fetches at once if the view exists; otherwise
 * onViewCreated fetches after setting up the list, so either call order works. Each fetch clears
 * the list, then fills it from the response's JSON array or shows the error as the empty message.
 * The contract's refresh and submit callbacks just fetch again. Ownership compares the signed-in
 * user's id with createdBy; it hides Write a review and feeds the Reply button's visibility.
 */
package app.overview.coach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.feature.MatchViewContract
import app.network.ApiCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import android.widget.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.WriteReviewFragment
import com.norvirex.norvirex.model.RatingReviewModel

/**
 * The reviews tab of a service (academy, ground, shop, live-stream provider...): its reviews from
 * the backend, Write a review for a signed-in user who does not own it (or edit of their own
 * review), and Reply for the owner. The review dialog tells it when a review or reply is sent, and
 * the list loads again.
 */
class ReviewsFragment : Fragment(), MatchViewContract {
    private var ecosystemId: Int? = null
    private var createdBy: Int? = null
    private var serviceName: String? = ""
    private var ecosystemType: String? = ""
    private var fromMatch = false
    /**
     * The adapter is given this same list, so clearing or adding here and then notifying is how
     * the rows change.
     */
    private val reviews = ArrayList<RatingReviewModel>()
    private var adapter: ReviewAdapter? = null

    /** Shows the reviews of the service with this id and type; createdBy is its owner's user id. */
    fun loadReviews(id: Int?, createdBy: Int?, name: String?, type: String?, fromMatch: Boolean) {
        ecosystemId = id
        this.createdBy = createdBy
        serviceName = name
        ecosystemType = type
        this.fromMatch = fromMatch
        // Before the view exists the values are only stored, and onViewCreated picks them up.
        if (view != null) {
            fetchReviews()
        }
    }

    fun setData(id: Int?, createdBy: Int?, name: String?, type: String?, fromMatch: Boolean) {
        loadReviews(id, createdBy, name, type, fromMatch)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvReviews)
        list.layoutManager = LinearLayoutManager(activity)
        adapter = ReviewAdapter(reviews)
        list.adapter = adapter
        list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the author's own review opens, in edit mode; taps on other people's
                // reviews, or taps while signed out, do nothing.
                val review = reviews[position]
                if (!NorviRex.getInstance().hasNoUser() && review.userId == NorviRex.getInstance().currentUser.userId) {
                    openReviewDialog(review, false)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Child clicks arrive only for views registered with addOnClickListener in
                // convert, here the reply button.
                if (view.id == R.id.btnReply) {
                    openReviewDialog(reviews[position], true)
                }
            }
        })
        view.findViewById<TextView>(R.id.btnWriteReview).text = getString(R.string.write_a_review)
        view.findViewById<View>(R.id.btnWriteReview).setOnClickListener {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showInfo(activity, getString(R.string.please_login_msg))
            } else {
                openReviewDialog(null, false)
            }
        }
        // ecosystemId is null until loadReviews runs, so nothing is fetched for a fragment that
        // was never given a service.
        if (ecosystemId != null) {
            fetchReviews()
        }
    }

    private fun isOwner(): Boolean {
        return !NorviRex.getInstance().hasNoUser() && createdBy == NorviRex.getInstance().currentUser.userId
    }

    private fun fetchReviews() {
        val root = view ?: return
        // Recomputed on every fetch, since the signed-in user can change between loads.
        root.findViewById<View>(R.id.btnWriteReview).visibility = if (isOwner()) View.GONE else View.VISIBLE
        ApiClient.enqueue("getRatingInformationDetailByType", NorviRex.restClient.getRatingInformationDetailByType(
                AppUtils.getDeviceId(activity), NorviRex.getInstance().accessToken2, ecosystemId ?: 0, ecosystemType,
                null, null, 20), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                // The reply can arrive after the view is destroyed; without this check the adapter
                // and views below would be touched for a page that is gone.
                if (view == null) {
                    return
                }
                // Cleared before the error check, so a failed reload does not keep showing the old
                // reviews.
                reviews.clear()
                adapter!!.notifyDataSetChanged()
                if (err != null) {
                    showEmpty(err.message)
                    return
                }
                val array = response!!.getJsonArray()
                if (array != null) {
                    for (i in 0 until array.length()) {
                        reviews.add(RatingReviewModel(array.getJSONObject(i)))
                    }
                }
                adapter!!.notifyDataSetChanged()
                // Null hides the empty view; with no reviews the message names the service.
                showEmpty(if (reviews.isEmpty()) getString(R.string.no_reviews_message, serviceName) else null)
            }
        })
    }

    private fun showEmpty(message: String?) {
        val page = view ?: return
        page.findViewById<View>(R.id.viewEmpty).visibility = if (message == null) View.GONE else View.VISIBLE
        page.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.no_reviews_yet)
        page.findViewById<TextView>(R.id.tvDetail).text = message
    }

    /** The review dialog: a new review (review null), the user's own review to edit, or a reply to one. */
    private fun openReviewDialog(review: RatingReviewModel?, reply: Boolean) {
        val dialog = WriteReviewFragment.newInstance("")
        val args = Bundle()
        args.putInt("ecosystemId", ecosystemId ?: 0)
        args.putString("ecosystemType", ecosystemType)
        args.putString("dialog_title", getString(if (reply) R.string.reply else R.string.rate_and_review))
        args.putString("categoryName", serviceName)
        // With no review only the service fields are sent, which opens a blank new review. A reply
        // also carries the rating id and the reply flag, and an edit carries the review itself.
        if (review != null) {
            args.putInt("ratingId", review.ratingId)
            if (reply) {
                args.putBoolean("is_reply", true)
            } else {
                args.putBoolean("is_tournament_edit", true)
                args.putParcelable("extra_popup_data", review)
            }
        }
        dialog.arguments = args
        // Shown on the child fragment manager, so this fragment is the dialog's parent fragment.
        dialog.show(childFragmentManager, "write_review")
    }

    override fun onRefresh() {
        fetchReviews()
    }

    override fun onClose() {
    }

    override fun onReviewSubmitted() {
        fetchReviews()
    }

    override fun onReplySubmitted() {
        fetchReviews()
    }

    private inner class ReviewAdapter(data: List<RatingReviewModel>) :
            BaseQuickAdapter<RatingReviewModel, BaseViewHolder>(R.layout.raw_review, data) {
        override fun convert(holder: BaseViewHolder, item: RatingReviewModel) {
            holder.setText(R.id.tvName, item.name)
            holder.setText(R.id.tvDate, item.createdDate)
            holder.getView<RatingBar>(R.id.ratingBar).rating = item.rating
            holder.setText(R.id.tvComment, item.comment)
            holder.setText(R.id.tvReply, item.reply)
            holder.setGone(R.id.tvComment, !AppUtils.isEmpty(item.comment))
            holder.setGone(R.id.tvReply, !AppUtils.isEmpty(item.reply))
            holder.setGone(R.id.btnReply, isOwner() && AppUtils.isEmpty(item.reply))
            holder.addOnClickListener(R.id.btnReply)
        }
    }
}
