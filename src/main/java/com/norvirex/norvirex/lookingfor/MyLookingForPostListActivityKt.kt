/*
 * Shows the signed-in user's own looking-for posts as a vertical list. onCreate sets the layout
 * and shows the spinner, then makes one getMyLookingForFeed call with the device id and access
 * token. The callback hides the spinner and takes one of two paths. On an error it shows the empty
 * view with the error message. Otherwise it turns each JSON object of the response array into a
 * LookingFor, in order, and hands the list to a LookingForAdapter.
 */
package com.norvirex.norvirex.lookingfor

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import kotlinx.android.synthetic.main.fragment_player_matches.*

/**
 * The signed-in user's own looking-for posts (it stood nowhere; written in its plainest form): the
 * first page of get-my-looking-for-feed as post cards, or the error when there are none.
 */
class MyLookingForPostListActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        setTitle(R.string.my_posts)
        rvMatches.layoutManager = LinearLayoutManager(this)
        progressBar.visibility = View.VISIBLE
        ApiClient.execute("getMyLookingForFeed", NorviRex.restClient.getMyLookingForFeed(AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2, null, null, 20), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, data: BaseResponse?) {
                // The reply can arrive after the screen has begun closing. Returning here keeps
                // the callback from touching views of a finishing activity.
                if (isFinishing) return
                progressBar.visibility = View.GONE
                if (err != null) {
                    viewEmpty.visibility = View.VISIBLE
                    tvDetail.text = err.message
                    return
                }
                val posts = ArrayList<LookingFor>()
                // data is taken as non-null once err is null. An empty array gives an adapter with
                // no rows; the empty view stays hidden in that case.
                val array = data!!.jsonArray
                for (i in 0 until array.length()) {
                    posts.add(LookingFor(array.getJSONObject(i)))
                }
                rvMatches.adapter = LookingForAdapter(R.layout.item_both_side_swipe, posts)
            }
        })
    }
}
