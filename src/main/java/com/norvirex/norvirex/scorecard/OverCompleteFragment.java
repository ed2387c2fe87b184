/*
 * Builds the end-of-over dialog from its arguments. "is_over_complete" picks the title and the
 * second button. The score line, the bowler's figures, the batsmen and the summary each appear
 * only when present. Every button dismisses the dialog and then calls the host activity through
 * OnOverCompleteListener. newInstance sets no arguments, so the caller must set them before
 * showing, or requireArguments throws.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;

/**
 * The end of an over on the scoring screen: the score, the bowler's figures and the batsmen, then
 * the next over (its bowler is picked next), or, where the over was not just completed, going on
 * with scoring; the match options of the settings drawer are one tap away.
 */
public class OverCompleteFragment extends DialogFragment {

    /**
     * Every callback but endMatch has an empty default, so a host must implement only endMatch.
     * This dialog never calls endMatch.
     */
    public interface OnOverCompleteListener {
        default void openBowlerSelection() {
        }

        default void showContinuePopup(String chaseMessage) {
        }

        default void showEndOverDrawer(String chaseMessage) {
        }

        default void onOverCompleteSelected(boolean next) {
        }

        void endMatch(String result, String matchWonBy, int fkMatchWonTeamID);
    }

    public static OverCompleteFragment newInstance() {
        return new OverCompleteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final boolean isOverComplete = args.getBoolean("is_over_complete");
        // Defaults to "" when missing, so the listener never receives a null summary.
        final String summary = args.getString("extra_match_summary", "");
        MatchScore batting = args.getParcelable("bat_match_detail");
        Player bowler = args.getParcelable("select_bowler");
        Player striker = args.getParcelable("striker");
        Player nonStriker = args.getParcelable("non_striker");

        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(isOverComplete ? R.string.title_over_complete : R.string.title_continue_scoring));
        if (batting != null) {
            // 120 runs for 3 wickets gives "120/3" as the first format value, with the overs
            // played as the second.
            DialogViews.text(root, getString(R.string.over_complete_score, batting.getTotalRun() + "/" + batting.getTotalWicket(),
                    batting.getOversPlayed()));
        }
        if (bowler != null && bowler.getBowlingInfo() != null) {
            // Figures run overs-maidens-runs-wickets, e.g. "4-0-32-2".
            DialogViews.text(root, bowler.getName() + "  " + bowler.getBowlingInfo().getOvers() + "-" + bowler.getBowlingInfo().getMaidens()
                    + "-" + bowler.getBowlingInfo().getRun() + "-" + bowler.getBowlingInfo().getWickets());
        }
        // Each present batsman is shown as runs(balls), e.g. "45(30)". A missing batsman or
        // batting info is skipped.
        for (Player batsman : new Player[]{striker, nonStriker}) {
            if (batsman != null && batsman.getBattingInfo() != null) {
                DialogViews.text(root, batsman.getName() + "  " + batsman.getBattingInfo().getRunScored() + "(" + batsman.getBattingInfo().getBall() + ")");
            }
        }
        if (!summary.isEmpty()) {
            DialogViews.text(root, summary);
        }

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_match_options), v -> {
            dismiss();
            listener().showEndOverDrawer(summary);
        });
        // For the next over the host gets onOverCompleteSelected(true) and then
        // openBowlerSelection, in that order. Otherwise it gets false and then the continue popup
        // with the summary.
        if (isOverComplete) {
            DialogViews.button(buttons, getString(R.string.btn_start_next_over), v -> {
                dismiss();
                listener().onOverCompleteSelected(true);
                listener().openBowlerSelection();
            });
        } else {
            DialogViews.button(buttons, getString(R.string.continue_scoring), v -> {
                dismiss();
                listener().onOverCompleteSelected(false);
                listener().showContinuePopup(summary);
            });
        }
        return root;
    }

    private OnOverCompleteListener listener() {
        // The host activity must implement OnOverCompleteListener, or this cast throws
        // ClassCastException.
        return (OnOverCompleteListener) requireActivity();
    }
}
