/*
 * Shows a dialog listing the current inning's stored notes for the "match" argument, each as its
 * overs then its text, above a multi-line field for a new note. Save stores the trimmed text as a
 * SCORER_NOTE_TYPE note through the shared app data manager, then closes the dialog. The title is
 * read from "dialog_title", else the scorer notes string. newInstance sets only that title, so a
 * caller adds "match" with a later setArguments, and the override keeps the title.
 */
package com.norvirex.norvirex.scorecard;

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
import com.norvirex.norvirex.model.MatchNote;

/**
 * The scorer's notes of the match: the notes written so far, and a new one stored with the score
 * and overs of the moment.
 */
public class MatchNotesDialogFragment extends DialogFragment {
    /** The note type the store lists as the scorer's notes. */
    static final int SCORER_NOTE_TYPE = 18;

    public static MatchNotesDialogFragment newInstance(String title) {
        MatchNotesDialogFragment fragment = new MatchNotesDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // A later bundle without "dialog_title" (say one holding only "match") gets the earlier
        // title copied into it before it replaces the arguments. Without this step the title from
        // newInstance would be lost.
        if (getArguments() != null && args != null && !args.containsKey("dialog_title")) {
            args.putString("dialog_title", getArguments().getString("dialog_title"));
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Match match = args.getParcelable("match");
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, args.getString("dialog_title", getString(R.string.scorer_notes)));
        // The "match" parcelable must be in the arguments. Without it, match is null here and the
        // call throws.
        for (MatchNote note : NorviRex.getInstance().appDataManager.getMatchNotes(match.getPkMatchId(), match.getCurrentInning())) {
            DialogViews.text(root, note.overs + ": " + note.note);
        }
        final EditText text = DialogViews.field(root, getString(R.string.hint_note), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.btn_save), v -> {
            String note = text.getText().toString().trim();
            // An empty or whitespace-only note leaves the dialog open with an error on the field,
            // and nothing is stored.
            if (note.isEmpty()) {
                text.setError(getString(R.string.hint_note));
                return;
            }
            // The note goes in with the static scoringRuleData of MatchScoreCardActivity, so that
            // screen must have set it first.
            NorviRex.getInstance().appDataManager.insertMatchNote(MatchScoreCardActivity.scoringRuleData, note, SCORER_NOTE_TYPE);
            dismiss();
        });
        return DialogViews.scroll(root);
    }
}
