/*
 * Lists quizzes or polls by title, chosen by the "extra_is_quiz" flag, from a single
 * getPollQuizData request made in onCreate. Each JSON row becomes a QuizModel, and an inline
 * adapter shows its title. Tapping a row opens QuizActivity with that QuizModel only in quiz mode;
 * a poll row does nothing when tapped. An error shows a toast and leaves the list empty.
 */
package com.norvirex.norvirex.quiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuizModel
import kotlinx.android.synthetic.main.list_activity.*

/**
 * All quizzes ("extra_is_quiz" true) or all polls (it stood nowhere; written in its plainest form):
 * their titles from the backend; a quiz opens to be played.
 */
class AllQuizPollActivityKt : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        // A missing extra reads as false, so the screen then lists polls.
        val isQuiz = intent.getBooleanExtra("extra_is_quiz", false)
        title = getString(if (isQuiz) R.string.title_quizzes else R.string.title_polls)
        rvList.layoutManager = LinearLayoutManager(this)
        progressBar.visibility = View.VISIBLE
        // The type string follows the flag: "QUIZ" when true, "POLL" otherwise.
        ApiClient.enqueue("getPollQuizData", NorviRex.restClient.getPollQuizData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
            if (isQuiz) "QUIZ" else "POLL", "ALL", -1, null, null, 20), object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE
                if (err != null) {
                    ToastUtils.showToast(this@AllQuizPollActivityKt, err.message)
                    return
                }
                val array = response!!.getJsonArray()
                val items = ArrayList<QuizModel>()
                for (i in 0 until array.length()) {
                    // The second QuizModel argument is the negation of isQuiz, so it is true for
                    // polls.
                    items.add(QuizModel(array.getJSONObject(i), !isQuiz, this@AllQuizPollActivityKt))
                }
                // The adapter is set only on success; until the reply arrives, rvList has no rows
                // to tap.
                rvList.adapter = object : BaseQuickAdapter<QuizModel, BaseViewHolder>(android.R.layout.simple_list_item_1, items) {
                    override fun convert(helper: BaseViewHolder, item: QuizModel) {
                        helper.setText(android.R.id.text1, item.title)
                    }
                }
            }
        })
        // The listener sits on the RecyclerView rather than the adapter, so it also serves the
        // adapter that the callback sets later.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (isQuiz) {
                    // The cast holds because adapter.data contains the QuizModel rows built in the
                    // callback.
                    startActivity(Intent(this@AllQuizPollActivityKt, QuizActivity::class.java)
                        .putExtra("extra_quiz_data", adapter.data[position] as QuizModel))
                }
            }
        })
    }
}
