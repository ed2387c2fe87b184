/*
 * Builds its view in code: an optional message about the keeper, bye and leg-bye checkboxes shown
 * only for a no ball, a boundary checkbox hidden for five-or-seven, and a row of run buttons. Its
 * arguments come from newInstance. Tapping a run button dismisses the dialog and hands the run
 * type, the runs and the three checkbox states to the host's openWagonWheel, so the host activity
 * must be a MatchScoreCardActivity.
 */
package app.common.scoring.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.DialogViews;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

/**
 * The runs of an extra (wide, no ball, bye, leg bye) or of a five or seven: the scorer taps the
 * runs taken, with, on a no ball, whether they were byes or leg byes, and whether they went to the
 * boundary; the scoring screen scores the ball with them.
 */
public class RunTypeDialogFragment extends DialogFragment {

    /**
     * These bundle keys must match the ones read back in onCreateView.
     */
    public static RunTypeDialogFragment newInstance(String runType, String wicketKeeperName, int matchId) {
        RunTypeDialogFragment fragment = new RunTypeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("run_type", runType);
        bundle.putString("extra_wicket_keeper", wicketKeeperName);
        bundle.putInt("match_id", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String runType = requireArguments().getString("run_type");
        // Falls back to "" when the keeper name is absent or null, and then no keeper message is
        // shown.
        String keeper = requireArguments().getString("extra_wicket_keeper", "");
        boolean fiveOrSeven = "run_type_FIVEORSEVEN".equals(runType);
        boolean noBall = "run_type_NB".equals(runType);

        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(titleOf(runType)));
        if (!keeper.isEmpty()) {
            DialogViews.text(root, getString(R.string.msg_byes_past_keeper, keeper));
        }
        // Bye and leg bye exclude each other: checking one clears the other. The clear fires the
        // other listener with false, which does nothing, so the listeners do not loop.
        final CheckBox bye = check(root, R.string.bye, noBall);
        final CheckBox legBye = check(root, R.string.leg_bye, noBall);
        bye.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                legBye.setChecked(false);
            }
        });
        legBye.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                bye.setChecked(false);
            }
        });
        // A checkbox that is hidden can never be checked, so it always reports false. Bye and leg
        // bye are false for every type except a no ball, and boundary is false for five-or-seven.
        final CheckBox boundary = check(root, R.string.opt_boundary, !fiveOrSeven);

        DialogViews.text(root, getString(R.string.msg_select_runs));
        LinearLayout runs = DialogViews.buttonRow(root);
        // Five-or-seven offers only 5 and 7; every other type offers 0 through 6. Each lambda
        // captures its own run value.
        for (final int run : fiveOrSeven ? new int[]{5, 7} : new int[]{0, 1, 2, 3, 4, 5, 6}) {
            DialogViews.button(runs, String.valueOf(run), v -> {
                // The checkbox views stay referenced by the lambda, so their states can still be
                // read after dismiss.
                dismiss();
                ((MatchScoreCardActivity) requireActivity()).openWagonWheel(runType, String.valueOf(run), bye.isChecked(),
                        legBye.isChecked(), boundary.isChecked());
            });
        }
        DialogViews.button(DialogViews.buttonRow(root), getString(R.string.btn_cancel), v -> dismiss());
        return root;
    }

    private static int titleOf(String runType) {
        // "run_type_LBW" maps to the leg-bye title. Any unlisted value gets the wide title.
        switch (runType) {
            case "run_type_NB":
                return R.string.title_no_ball;
            case "run_type_BYE":
                return R.string.title_bye;
            case "run_type_LBW":
                return R.string.title_leg_bye;
            case "run_type_FIVEORSEVEN":
                return R.string.title_five_or_seven;
            default:
                return R.string.title_wide;
        }
    }

    private static CheckBox check(LinearLayout parent, int text, boolean shown) {
        CheckBox check = new CheckBox(parent.getContext());
        check.setText(text);
        // GONE removes the checkbox from the layout so it takes no space.
        check.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(check);
        return check;
    }
}
