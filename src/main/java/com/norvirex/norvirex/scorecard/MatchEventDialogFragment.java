/*
 * Offers a fixed list of break types as radio buttons plus a free-text name field, and reports the
 * choice to the hosting activity through OnMatchEventListener. Every change of selection goes at
 * once to onEventTypeSelected. Save requires a type to be chosen and a name for the last type,
 * then dismisses the dialog and calls onEventSelected.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;

/**
 * A break in play (drinks, rain, lunch, stumps, or another the scorer names): the event goes back
 * to the screen, which pauses the innings with it.
 */
public class MatchEventDialogFragment extends DialogFragment {

    /**
     * Only onEventSelected has to be implemented; the other two default to doing nothing.
     */
    public interface OnMatchEventListener {
        void onEventSelected(String event, String other);

        default void onEventTypeSelected(String event) {
        }

        default void onEventNameSelected(String event) {
        }
    }

    /**
     * The order here is the order shown, and the last entry is the one that needs a typed name.
     */
    private static final int[] EVENTS = {R.string.opt_event_drinks, R.string.opt_event_rain, R.string.opt_event_bad_light,
            R.string.opt_event_Lunch, R.string.opt_event_tea, R.string.opt_event_stumps, R.string.opt_event_other};

    public static MatchEventDialogFragment newInstance() {
        return new MatchEventDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = DialogViews.column(requireContext());
        DialogViews.title(root, getString(R.string.title_match_event));
        final RadioGroup events = new RadioGroup(requireContext());
        for (int event : EVENTS) {
            RadioButton button = new RadioButton(requireContext());
            // Generated ids let the group track and report the checked button.
            button.setId(View.generateViewId());
            button.setText(event);
            events.addView(button);
        }
        root.addView(events);
        final EditText other = DialogViews.field(root, getString(R.string.hint_event_name), InputType.TYPE_CLASS_TEXT);
        events.setOnCheckedChangeListener((group, checkedId) -> {
            // Fires on every change of selection, before Save, with the label as displayed.
            String event = ((RadioButton) group.findViewById(checkedId)).getText().toString();
            listener().onEventTypeSelected(event);
        });

        LinearLayout buttons = DialogViews.buttonRow(root);
        DialogViews.button(buttons, getString(R.string.btn_cancel), v -> dismiss());
        DialogViews.button(buttons, getString(R.string.btn_save), v -> {
            RadioButton checked = events.findViewById(events.getCheckedRadioButtonId());
            if (checked == null) {
                Toast.makeText(requireContext(), R.string.error_select_event, Toast.LENGTH_SHORT).show();
                return;
            }
            String event = checked.getText().toString();
            String name = other.getText().toString().trim();
            // The choice is recognised by comparing the displayed label with the same resource
            // string it was set from.
            if (event.equals(getString(R.string.opt_event_other))) {
                if (name.isEmpty()) {
                    other.setError(getString(R.string.hint_event_name));
                    return;
                }
                // For the last type the name is reported on its own first, then again with the
                // event below.
                listener().onEventNameSelected(name);
            }
            dismiss();
            // name is passed for every type, so it holds whatever was typed, possibly empty, even
            // when the event is not the last type.
            listener().onEventSelected(event, name);
        });
        return root;
    }

    /**
     * Casts the host on each call, so a host that does not implement the interface fails with
     * ClassCastException.
     */
    private OnMatchEventListener listener() {
        return (OnMatchEventListener) requireActivity();
    }
}
