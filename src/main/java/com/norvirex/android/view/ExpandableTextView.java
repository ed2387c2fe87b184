package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows a few lines of its text and all of it after a tap, and back. In a list,
 * each row's state is kept by position in the array the adapter holds.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private SparseBooleanArray states;
    private int position;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The array is shared with the caller, not copied, and the view writes taps back into it. A
     * position it does not hold reads as collapsed.
     */
    public void setExpandableText(CharSequence text, SparseBooleanArray states, int position) {
        this.states = states;
        this.position = position;
        setText(text);
        // Expanded shows every line, collapsed shows at most 3.
        setMaxLines(states.get(position) ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setClickable(true);
    }

    /** A tap turns the state over, then reaches the click listener, if any. */
    @Override
    public boolean performClick() {
        // Before setExpandableText has run, a tap changes nothing here.
        if (states != null) {
            boolean expanded = !states.get(position);
            states.put(position, expanded);
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        }
        return super.performClick();
    }
}
