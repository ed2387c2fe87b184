package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of styled text kept as HTML (bold, italic, underline and the rest that Html reads).
 * Listeners hear of each change of the text, and of the styles at the cursor when it moves or,
 * with input turned off, when the editor is tapped.
 */
public class RichEditor extends AppCompatEditText {

    public enum Type {
        BOLD, ITALIC, UNDERLINE
    }

    public interface OnTextChangeListener {
        void onTextChange(String plainText);

        void onHtmlTextChange(String html);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered here, so text set from code, setHtml included, also reaches the listener.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    // Both forms are built on every change, plain text first.
                    textChangeListener.onTextChange(getPlainContents());
                    textChangeListener.onHtmlTextChange(getHtml());
                }
            }
        });
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** The editor's least height, in dp. */
    public void setEditorHeight(int heightDp) {
        setMinHeight((int) (heightDp * getResources().getDisplayMetrics().density));
    }

    /** With input off the text can't be typed into; a tap then only reports the styles. */
    public void setInputEnabled(boolean enabled) {
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setCursorVisible(enabled);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public String getHtml() {
        // Needs API 24. Each line is written as its own paragraph.
        return getText() == null ? "" : Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public void setHtml(String html) {
        // Null reads as empty text. Needs API 24.
        setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }

    public String getPlainContents() {
        return getText() == null ? "" : getText().toString();
    }

    /** Shows the text again from its HTML, and tells the listeners of it. */
    public void refreshText() {
        // The round trip drops any style Html cannot write, and the text listener hears of it.
        setHtml(getHtml());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // with input off only a tap reports (text set from code moves the cursor too)
        if (isFocusable()) {
            notifyDecorations(selStart);
        }
    }

    @Override
    public boolean performClick() {
        // With input off a tap moves no cursor, so the styles are reported here.
        if (!isFocusable()) {
            notifyDecorations(getSelectionStart());
        }
        return super.performClick();
    }

    private void notifyDecorations(int position) {
        if (decorationStateListener == null || getText() == null) {
            return;
        }
        List<Type> types = new ArrayList<>();
        Spanned text = getText();
        // A selection start of -1, with no selection, is read as 0.
        int at = Math.max(0, position);
        // Spans that only touch the position also count. A span that is both bold and italic adds
        // both, and overlapping spans can repeat a type.
        for (StyleSpan span : text.getSpans(at, at, StyleSpan.class)) {
            if ((span.getStyle() & Typeface.BOLD) != 0) {
                types.add(Type.BOLD);
            }
            if ((span.getStyle() & Typeface.ITALIC) != 0) {
                types.add(Type.ITALIC);
            }
        }
        if (text.getSpans(at, at, UnderlineSpan.class).length > 0) {
            types.add(Type.UNDERLINE);
        }
        // The listener gets the whole HTML, not just the text at the cursor.
        decorationStateListener.onStateChangeListener(getHtml(), types);
    }
}
