/*
 * Shows a check box per scoring setting for one match and writes them back only when Save is
 * tapped; Cancel or closing the dialog keeps the stored values. The three wagon wheel flags live
 * in the app preferences under keys ending in "-" and the match id, and default to on. The no-ball
 * flag lives in the separate match settings file, keyed by the bare match id, and defaults to off.
 */
package app.match.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.DialogViews;

/**
 * The scoring settings of one match, kept per match id: whether the wagon wheel opens for runs,
 * dot balls and boundaries, and whether a no ball can bring the winning run.
 */
public class MatchSettingsFragment extends DialogFragment {

    public static MatchSettingsFragment newInstance(int matchId) {
        MatchSettingsFragment fragment = new MatchSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a "match_id" argument getInt gives 0, so the settings read and saved are those
        // of match 0.
        int matchId = requireArguments().getInt("match_id");
        final PreferenceUtil prefs = PreferenceUtil.getInstance(requireContext(), PrefKeys.APP_PREFS);
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.mnu_match_settings));
        // For match 42 this reads "waagon_eneble-42", so each match keeps its own values.
        final CheckBox runs = option(root, R.string.setting_wagon_runs, prefs.getBoolean("waagon_eneble-" + matchId, true));
        final CheckBox dots = option(root, R.string.setting_wagon_dot_balls, prefs.getBoolean("waagon_eneble_dot_ball-" + matchId, true));
        final CheckBox boundaries = option(root, R.string.setting_wagon_boundaries, prefs.getBoolean("waagon_eneble_boundaries-" + matchId, true));
        // Stored in the match settings file under the bare id, such as "42", and off until it has
        // been saved.
        final CheckBox noBall = option(root, R.string.setting_no_ball_winning_run,
                PreferenceUtil.getInstance(requireContext(), PrefKeys.MATCH_SETTINGS).getBoolean("" + matchId, false));
        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.btn_save), v -> {
            prefs.putBoolean("waagon_eneble-" + matchId, runs.isChecked());
            prefs.putBoolean("waagon_eneble_dot_ball-" + matchId, dots.isChecked());
            prefs.putBoolean("waagon_eneble_boundaries-" + matchId, boundaries.isChecked());
            PreferenceUtil.getInstance(requireContext(), PrefKeys.MATCH_SETTINGS).putBoolean("" + matchId, noBall.isChecked());
            dismiss();
        });
        return root;
    }

    /**
     * Adds the check box to the column in call order, so the settings appear top to bottom in the
     * order they are created above.
     */
    private static CheckBox option(LinearLayout parent, int text, boolean checked) {
        CheckBox option = new CheckBox(parent.getContext());
        option.setText(text);
        option.setChecked(checked);
        parent.addView(option);
        return option;
    }
}
