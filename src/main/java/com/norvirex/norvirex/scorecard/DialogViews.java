/*
 * Builds dialog content in code with static helpers instead of layout files. column makes the
 * vertical root. Each other helper creates one view, appends it to the given parent and returns it
 * for further setup, so views appear in the order the helpers are called. Sizes given in dp are
 * turned into pixels by dp.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The plain views the scoring dialogs are built from: a padded column, a title, a line of text,
 * a field and a row of buttons.
 */
public final class DialogViews {
    /**
     * The constructor is private so the class is never instantiated; every helper is static.
     */
    private DialogViews() {
    }

    public static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 dp on every side, which is 32 pixels at density 2.0.
        int padding = dp(context, 16);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    /**
     * The column is added as the ScrollView's only child, so it must not already have a parent.
     */
    public static ScrollView scroll(LinearLayout column) {
        ScrollView scrollView = new ScrollView(column.getContext());
        scrollView.addView(column);
        return scrollView;
    }

    public static TextView title(LinearLayout parent, String text) {
        // Built on text, so the title shares its 4 dp vertical padding and is already added to the
        // parent.
        TextView title = text(parent, text);
        // With no unit given, 18 is in scaled pixels.
        title.setTextSize(18);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        return title;
    }

    public static TextView text(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setPadding(0, dp(parent.getContext(), 4), 0, dp(parent.getContext(), 4));
        parent.addView(view);
        return view;
    }

    public static EditText field(LinearLayout parent, String hint, int inputType) {
        EditText field = new EditText(parent.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        parent.addView(field);
        return field;
    }

    public static LinearLayout buttonRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        // Buttons added to this row sit side by side in the order they are added.
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row);
        return row;
    }

    public static Button button(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    static int dp(Context context, int value) {
        // The cast truncates toward zero: 16 dp at density 2.625 is exactly 42, while 5 dp at 1.5
        // is 7.5 and becomes 7.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
