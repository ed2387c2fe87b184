package app.match.players;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TossActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

/**
 * The actions of a match (missing from the source; written in its plainest form): for a match
 * list's row, a live or upcoming match's options, whose "open" hands the match to the listener;
 * for a scorer's upcoming match (show), starting its scoring with the toss of the match stored on
 * this device.
 */
public class MatchActionsPopup {
    public final Activity activity;
    public final LayoutInflater inflater;
    public MatchItemListener listener;
    public boolean cancelable = true;
    public AlertDialog dialog;

    public MatchActionsPopup(Activity activity, LayoutInflater inflater, MatchItemListener listener) {
        this.activity = activity;
        this.inflater = inflater;
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** The scorer's actions on an upcoming match: start scoring (the toss) or close. */
    public void show(final int matchId, final int tournamentId, final int tournamentRoundId) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.title_match_actions)
                .setItems(new CharSequence[]{activity.getString(R.string.action_start_scoring)}, (d, which) -> {
                    Intent intent = new Intent(activity, TossActivity.class);
                    intent.putExtra("FromMatches", true);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("tournament_id", tournamentId);
                    intent.putExtra("tournament_round_id", tournamentRoundId);
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }

    public void showLiveMatchOptions(int position, int matchId, NewsFeed.Match match, MultipleMatchItem item) {
        showOptions(position, match, item, R.string.action_view_live_match);
    }

    public void showUpcomingMatchOptions(int position, int matchId, NewsFeed.Match match, MultipleMatchItem item) {
        showOptions(position, match, item, R.string.action_view_match_info);
    }

    private void showOptions(final int position, final NewsFeed.Match match, final MultipleMatchItem item, int openText) {
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(openText)}, (d, which) -> {
                    if (listener != null) {
                        listener.onMatchSelected(position, match, item);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
