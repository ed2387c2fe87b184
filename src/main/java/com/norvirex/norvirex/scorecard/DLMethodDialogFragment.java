/*
 * Collects revised overs and, in a chase, a revised target for a Duckworth-Lewis-Stern adjustment,
 * then hands control back to MatchScoreCardActivity. The caller supplies "match",
 * "bat_match_detail" and "bowl_match_detail" in the arguments; newInstance only adds a title,
 * which setArguments keeps when a new bundle replaces the first. Each action button goes through
 * apply. apply checks the fields, flags the match as DL, saves the batting score and the match,
 * and calls handleInningResult with a code for the button pressed.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

/**
 * The Duckworth-Lewis-Stern method: the batting side's revised overs (and, chasing, its revised
 * target) are stored on the match, then the screen goes on with the innings, ends it under DLS, or
 * (chasing) declares the result on the revised target.
 */
public class DLMethodDialogFragment extends DialogFragment {

    public static DLMethodDialogFragment newInstance(String title) {
        DLMethodDialogFragment fragment = new DLMethodDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // When a later bundle without "dialog_title" replaces the one from newInstance, the
        // earlier title is copied into it so it is kept.
        if (getArguments() != null && args != null && !args.containsKey("dialog_title")) {
            args.putString("dialog_title", getArguments().getString("dialog_title"));
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final Match match = args.getParcelable("match");
        final MatchScore batting = args.getParcelable("bat_match_detail");
        final MatchScore bowling = args.getParcelable("bowl_match_detail");
        // Any innings after the first counts as a chase, and only then is the target field shown
        // and the result button added.
        final boolean chasing = match.getCurrentInning() > 1;

        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.mnu_dl_method));
        DialogViews.text(root, batting.getTotalRun() + "/" + batting.getTotalWicket() + " (" + batting.getOversPlayed() + ")");
        final EditText overs = DialogViews.field(root, getString(R.string.hint_revised_overs), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final EditText target = DialogViews.field(root, getString(R.string.hint_revised_target), InputType.TYPE_CLASS_NUMBER);
        target.setVisibility(chasing ? View.VISIBLE : View.GONE);

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        // The codes passed on are 1 for apply in the first innings, 2 for apply while chasing, 3
        // for ending the innings under DLS, and 4 for declaring the result, which is offered only
        // when chasing.
        DialogViews.button(buttons, getString(R.string.btn_apply), v -> apply(match, batting, bowling, overs, target, chasing ? 2 : 1));
        DialogViews.button(buttons, getString(R.string.btn_end_innings_dls), v -> apply(match, batting, bowling, overs, target, 3));
        if (chasing) {
            DialogViews.button(buttons, getString(R.string.btn_result_dls), v -> apply(match, batting, bowling, overs, target, 4));
        }
        return root;
    }

    private void apply(Match match, MatchScore batting, MatchScore bowling, EditText overs, EditText target, int resultCode) {
        String revisedOvers = overs.getText().toString().trim();
        // Revised overs are required for every button; the field accepts a decimal point, and the
        // text is stored exactly as typed.
        if (revisedOvers.isEmpty()) {
            overs.setError(getString(R.string.hint_revised_overs));
            return;
        }
        String revisedTarget = target.getText().toString().trim();
        // The target is required only while its field is shown; when hidden, an empty target is
        // stored as 0.
        if (target.getVisibility() == View.VISIBLE && revisedTarget.isEmpty()) {
            target.setError(getString(R.string.hint_revised_target));
            return;
        }
        // The DL flag and the revised figures are written before the screen is called back below.
        match.setIsDL(1);
        batting.setRevisedOvers(revisedOvers);
        batting.setRevisedTarget(revisedTarget.isEmpty() ? 0 : Integer.parseInt(revisedTarget));
        NorviRex.getInstance().appDataManager.updateMatchScore(batting.getPkMatchDetId(), batting.getContentValues());
        NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValue());

        // Chasing, the side falls short of the revised target by this many runs; level is a tie.
        int margin = Math.max(0, batting.getRevisedTarget() - 1 - batting.getTotalRun());
        // Trace of the margin: a target of 150 with 140 made gives 150 - 1 - 140 = 9; 149 made
        // gives 0; 160 made is clamped to 0. A margin of 0 is handed on as -1. In the first
        // innings the stored target is 0, so the margin is 0 and becomes -1. The activity is taken
        // before dismiss so the call does not rely on the fragment still being attached.
        Activity activity = requireActivity();
        dismiss();
        // Only a MatchScoreCardActivity host is told; under any other host the dialog just closes
        // after saving.
        if (activity instanceof MatchScoreCardActivity) {
            ((MatchScoreCardActivity) activity).handleInningResult(resultCode, match, batting, bowling,
                    bowling.getPkMatchDetId(), margin == 0 ? -1 : margin);
        }
    }
}
