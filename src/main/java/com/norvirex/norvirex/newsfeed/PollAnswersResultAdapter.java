/*
 * Reuses QuizAnswersAdapter's highlight helpers to show poll answers after voting, without the
 * later label a quiz row may carry.
 */
package com.norvirex.norvirex.newsfeed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.QuizAnswer;
import com.norvirex.norvirex.quiz.QuizAnswersAdapter;

import java.util.List;

/** A poll's answers once voted: the user's own answer marked, the others plain. */
public class PollAnswersResultAdapter extends QuizAnswersAdapter {

    public PollAnswersResultAdapter(List<QuizAnswer> answers) {
        super(null, answers);
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer item) {
        helper.setText(com.norvirex.norvirex.R.id.tvAnswer, item.getAnswer());
        // Clearing tvLater keeps a recycled row from showing text left by an earlier bind.
        helper.setText(com.norvirex.norvirex.R.id.tvLater, "");
        // Only isAnswered 1 marks the user's own answer. The else branch resets a recycled row
        // that was highlighted before.
        if (item.getIsAnswered() == 1) {
            highlightCorrect(helper.convertView);
        } else {
            resetHighlight(helper.convertView);
        }
    }
}
