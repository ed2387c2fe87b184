/*
 * Shows one question's answers as cards in a list and highlights them in one of two modes. While
 * the user is answering, only the row at selectedPosition is highlighted, and selectAnswer moves
 * that highlight. With showResult set, correct answers turn green and an answered wrong answer
 * turns red with a cross icon.
 */
package com.norvirex.norvirex.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.QuizAnswer;

import java.util.List;

public class QuizAnswersAdapter extends BaseQuickAdapter<QuizAnswer, BaseViewHolder> {
    public boolean showResult;
    /**
     * -1 means nothing is chosen yet; QuizActivity reads it to block Next and to pick the answered
     * option.
     */
    public int selectedPosition = -1;

    public QuizAnswersAdapter(Context context, List<QuizAnswer> qData) {
        super(R.layout.raw_quiz_answer, qData);
    }

    @Override
    public void convert(BaseViewHolder helper, QuizAnswer item) {
        helper.setText(R.id.tvAnswer, item.getAnswer());
        // The option label comes from the row's layout position, not from the answer data.
        helper.setText(R.id.tvLater, Utils.getOptionLetter(helper.getLayoutPosition()));

        // In result mode, rows that are neither correct nor answered get no highlight call.
        if (showResult) {
            if (item.getIsCorrect() == 1) {
                highlightCorrect(helper.convertView);
            } else if (item.getIsAnswered() == 1) {
                highlightWrong(helper.convertView);
            }
        } else {
            if (selectedPosition == helper.getLayoutPosition()) {
                highlightCorrect(helper.convertView);
            } else {
                resetHighlight(helper.convertView);
            }
        }
    }

    public final void highlightCorrect(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    /**
     * Unlike highlightCorrect, this also swaps the tick image for a cross and tints the circle
     * background red.
     */
    public final void highlightWrong(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
        ImageView ivSelected = view.findViewById(R.id.imgSelected);
        ivSelected.setVisibility(View.VISIBLE);
        ivSelected.setImageResource(R.drawable.close_tick);
        CircleImageView circleImageView = view.findViewById(R.id.cvSelectedBackground);
        circleImageView.setVisibility(View.VISIBLE);
        circleImageView.setImageResource(R.color.red_link);
        cardView.setCardElevation(10f);
    }

    /**
     * Restores the white background, the hidden markers and elevation 4, which the two highlight
     * methods raise to 10.
     */
    public final void resetHighlight(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * Stores the tapped position, then redraws every row, so the previous highlight is cleared.
     */
    public void selectAnswer(int position, QuizAnswer data) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
