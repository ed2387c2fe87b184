package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import retrofit2.Call
import kotlinx.android.synthetic.main.list_activity.*

/**
 * The players who liked a card (missing from the source; written in its plainest working form):
 * for a marketplace post ("is_market_place", its id in "extra_news_feed_id") or a news feed card
 * (its id in "extra_news_feed_id") the names of those who liked it, from the backend; or the names
 * of the players handed over in "extra_players" (a feed card's suggested players).
 */
class ViewAllPlayerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.title_likes)
        rvList.layoutManager = LinearLayoutManager(this)
        // The id is null when the extra is absent, and it is passed on to the request as it is.
        val id = intent.getStringExtra("extra_news_feed_id")
        // The marketplace flag is checked first, so an intent that also carries "extra_players"
        // still loads marketplace likes.
        if (intent.getBooleanExtra("is_market_place", false)) {
            loadLikes(NorviRex.restClient.getMarketPlaceFeedLikePlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, id))
        } else if (intent.hasExtra("extra_players")) {
            // This replaces the likes title set above.
            title = getString(R.string.title_players)
            // A missing list shows an empty screen rather than failing.
            val players = intent.getParcelableArrayListExtra<Player>("extra_players") ?: arrayListOf<Player>()
            rvList.adapter = NameAdapter(players.map { it.name })
        } else {
            loadLikes(NorviRex.restClient.getNewsFeedLikePlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, id))
        }
    }

    private fun loadLikes(call: Call<JsonObject>) {
        progressBar.visibility = View.VISIBLE
        // The progress bar is hidden on both outcomes. On error, a toast shows and no adapter is
        // set.
        ApiClient.enqueue("getFeedLikePlayer", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (err != null) {
                    ToastUtils.showToast(this@ViewAllPlayerActivity, err.message)
                    return
                }
                // A null error is taken to mean the response is present. Each entry gives its
                // "name"; optString yields "" when the key is absent.
                val players = response!!.getJsonArray()
                val names = ArrayList<String>()
                for (i in 0 until players.length()) {
                    names.add(players.optJSONObject(i).optString("name"))
                }
                rvList.adapter = NameAdapter(names)
            }
        })
    }

    // Shows each name in the platform's one-line list row.
    private class NameAdapter(names: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, names) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(android.R.id.text1, item)
        }
    }
}
