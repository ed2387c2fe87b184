package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallTypeText;

import java.util.ArrayList;
import java.util.List;

/**
 * The balls of the current over on the scoring screen, one round label each, coloured by the
 * ball's type (a four, a six, an extra, a wicket, or runs).
 */
public class ScoreCardGridButtonAdapter extends RecyclerView.Adapter<ScoreCardGridButtonAdapter.BallHolder> {
    private final Context context;
    private final int layoutId;
    private final List<BallTypeText> items = new ArrayList<>();

    /**
     * A null list shows an empty row.
     */
    public ScoreCardGridButtonAdapter(Context context, int layoutId, List<BallTypeText> items) {
        this.context = context;
        this.layoutId = layoutId;
        setData(items);
    }

    /**
     * The copy is taken first, so passing in the same list as items does not clear what is about
     * to be added.
     */
    public void setData(List<BallTypeText> balls) {
        // The screen hands in its own list, often the same one it keeps adding to, so a copy is
        // taken before the old rows are cleared.
        List<BallTypeText> copy = balls == null ? new ArrayList<>() : new ArrayList<>(balls);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void setNewData(List<BallTypeText> balls) {
        setData(balls);
    }

    public void updateItems(List<BallTypeText> balls) {
        setData(balls);
    }

    @Override
    public BallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain a TextView with id tvBall, or binding fails on a null tvBall.
        return new BallHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BallHolder holder, int position) {
        BallTypeText ball = items.get(position);
        holder.tvBall.setText(ball.getText());
        // Any other type, null included, is coloured as runs.
        int color = R.color.ball_run;
        if ("four".equals(ball.getType())) {
            color = R.color.ball_four;
        } else if ("six".equals(ball.getType())) {
            color = R.color.ball_six;
        } else if ("extra".equals(ball.getType())) {
            color = R.color.ball_extra;
        } else if ("wicket".equals(ball.getType())) {
            color = R.color.wicket_red;
        }
        // A new drawable per bind, because one drawable shared by several labels would share its
        // colour.
        GradientDrawable background = new GradientDrawable();
        // 18dp in pixels, e.g. 54px at density 3.0.
        background.setCornerRadius(18 * context.getResources().getDisplayMetrics().density);
        background.setColor(ContextCompat.getColor(context, color));
        holder.tvBall.setBackground(background);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BallHolder extends RecyclerView.ViewHolder {
        final TextView tvBall;

        BallHolder(View itemView) {
            super(itemView);
            tvBall = itemView.findViewById(R.id.tvBall);
        }
    }
}
