/*
 * onCreate makes a single request for news, with null paging values, and shows a progress bar
 * until the answer arrives. The callback parses the stories and puts a new one-line adapter that
 * shows each title on the list. A touch listener on the list opens NewsDetailActivity with the
 * tapped story's id.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NewsFeed;

import org.json.JSONArray;

import java.util.ArrayList;

import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * Cricket news of a city (it stood nowhere; written in its plainest form): "cityId", and
 * "position" 0 for local news, 1 for international news; each story's title, opened on a tap.
 */
public class NewsListingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        // Any value other than 1, including a missing extra, gives local news.
        final boolean international = getIntent().getIntExtra("position", 0) == 1;
        setTitle(international ? R.string.news_international : R.string.local_cricket_news);
        final RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        final View progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // A missing "cityId" is sent as 0. The 1 or 0 that follows repeats the international
        // choice for the server.
        ApiClient.enqueue("getAllLocalNews", NorviRex.restClient.getAllLocalNews(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                getIntent().getIntExtra("cityId", 0), international ? 1 : 0, null, null), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                // On an error, only a toast shows and the list stays without an adapter.
                if (err != null) {
                    ToastUtils.showToast(NewsListingActivity.this, err.message);
                    return;
                }
                ArrayList<NewsFeed.News> news = new ArrayList<>();
                try {
                    // A parse error keeps the stories read before the failing one.
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; i < array.length(); i++) {
                        news.add(new NewsFeed.News(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set only here, after the answer arrives, so the list has no rows
                // before then.
                rvList.setAdapter(new BaseQuickAdapter<NewsFeed.News, BaseViewHolder>(android.R.layout.simple_list_item_1, news) {
                    @Override
                    protected void convert(BaseViewHolder helper, NewsFeed.News item) {
                        helper.setText(android.R.id.text1, item.getTitle());
                    }
                });
            }
        });
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes the adapter's own data; NewsDetailActivity reads "newsId"
                // as an int with 0 as its default.
                startActivity(new Intent(NewsListingActivity.this, NewsDetailActivity.class)
                        .putExtra("newsId", ((NewsFeed.News) adapter.getData().get(position)).getNewsId()));
            }
        });
    }
}
