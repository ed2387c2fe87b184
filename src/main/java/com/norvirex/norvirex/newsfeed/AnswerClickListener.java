package com.norvirex.norvirex.newsfeed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.quiz.QuizAnswersAdapter;

/**
 * Taps on the answers of a feed poll card: while the poll is not voted in, the tapped answer
 * becomes the chosen one (marked, the others cleared), which the card's vote button then sends.
 */
public class AnswerClickListener extends OnItemClickListener {
    public final NewsFeedAdapter feedAdapter;
    public final NewsFeedAdapter.ItemViewHolder holder;

    public AnswerClickListener(NewsFeedAdapter feedAdapter, NewsFeedAdapter.ItemViewHolder holder) {
        this.feedAdapter = feedAdapter;
        this.holder = holder;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Result rows of a voted poll take no taps; only the choosing adapter marks answers.
        if (!(adapter instanceof QuizAnswersAdapter) || adapter instanceof PollAnswersResultAdapter) {
            return;
        }
        QuizAnswersAdapter answers = (QuizAnswersAdapter) adapter;
        // The tapped answer gets 1 and every other 0, so the vote finds at most one chosen answer.
        for (int i = 0; i < answers.getData().size(); i++) {
            answers.getData().get(i).setIsAnswered(i == position ? 1 : 0);
        }
        answers.selectAnswer(position, (QuizAnswer) answers.getItem(position));
    }
}
