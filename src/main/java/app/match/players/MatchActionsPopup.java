/*
 * Shows a one-item action dialog for a match and keeps at most one such dialog open at a time.
 * Live and upcoming matches both go through showOptions and differ only in the label. Its single
 * item hands the position, match and list item back to the MatchItemListener. show builds a
 * start-scoring dialog whose item opens the toss screen with the teams read from the host activity
 * and the match and tournament ids passed in. Each builder reads cancelable when it is called, so
 * setCancelable must come before the show call to affect that dialog.
 */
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
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

/**
 * The actions offered on a match: a live match opens its live score, an upcoming one its match
 * info (both through the listener, which knows the screens), and a match about to be scored starts
 * scoring with the toss, of the stored match and the teams of the upcoming match screen.
 */
public class MatchActionsPopup {
    public Activity activity;
    public LayoutInflater inflater;
    public MatchItemListener listener;
    /**
     * Read when each dialog is built, so changing it leaves a dialog already on screen as it was.
     */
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

    public void showLiveMatchOptions(final int position, int matchId, final NewsFeed.Match match, final MultipleMatchItem item) {
        showOptions(activity.getString(R.string.live_score), position, match, item);
    }

    public void showUpcomingMatchOptions(final int position, int matchId, final NewsFeed.Match match, final MultipleMatchItem item) {
        showOptions(activity.getString(R.string.match_info), position, match, item);
    }

    public void showOptions(String option, final int position, final NewsFeed.Match match, final MultipleMatchItem item) {
        // Dismisses any dialog still up, so two popups never stack and the field only ever points
        // at the one on screen.
        release();
        // The list has one entry, so which is always 0 and is ignored; the listener decides which
        // screen to open.
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{option}, (d, which) -> listener.onMatchSelected(position, match, item))
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }

    /** Offers to start scoring the match, which begins with the toss. */
    public void show(final int matchId, final int tournamentId, final int tournamentRoundId) {
        release();
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(R.string.start_scoring)}, (d, which) -> {
                    Intent intent = new Intent(activity, TossActivity.class);
                    intent.putExtra("FromMatches", true);
                    // The host must be the upcoming match info activity: any other activity fails
                    // with a ClassCastException when the item is tapped, not when the dialog
                    // opens.
                    intent.putExtra("team1", ((UpcomingMatchInfoActivityKt) activity).getTeamAId());
                    intent.putExtra("team2", ((UpcomingMatchInfoActivityKt) activity).getTeamBId());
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

    public void release() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Cleared even when the dialog was already hidden, so a later release has nothing to
        // dismiss.
        dialog = null;
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
