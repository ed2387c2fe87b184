// Replacement for the chips text field (not served): an auto-complete text field whose text is cut into
// chips at the terminator characters; a token becomes a chip once a terminator follows it. Characters
// the illegal character test rejects are dropped as they are typed. Chips are not drawn as bubbles.
package com.hootsuite.nachos;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier;
import com.hootsuite.nachos.validator.NachoValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NachoTextView extends AppCompatMultiAutoCompleteTextView {

    private final Map<Character, Integer> chipTerminators = new LinkedHashMap<>();
    private NachoValidator nachoValidator;
    private OnChipClickListener onChipClickListener;
    private OnChipRemoveListener onChipRemoveListener;

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChipTerminator(char character, int behavior) {
        // The behavior is stored but never read; here every terminator simply ends the token
        // before it.
        chipTerminators.put(character, behavior);
    }

    public void setNachoValidator(NachoValidator validator) {
        this.nachoValidator = validator;
    }

    /**
     * Does nothing, so touching a chip never turns it back into editable text, unlike Nachos.
     */
    public void enableEditChipOnTouch(boolean moveChipToEnd, boolean chipifyUnterminatedTokens) {
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        this.onChipClickListener = listener;
    }

    public void setOnChipRemoveListener(OnChipRemoveListener listener) {
        this.onChipRemoveListener = listener;
    }

    public void setIllegalCharacterIdentifier(final IllegalCharacterIdentifier identifier) {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (chipTerminators.containsKey(c) || !identifier.isCharacterIllegal(c)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        }});
    }

    /** The texts of the chips: each token that a terminator character ends. */
    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        StringBuilder token = new StringBuilder();
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chipTerminators.containsKey(c)) {
                if (token.toString().trim().length() > 0) {
                    values.add(token.toString().trim());
                }
                token.setLength(0);
            } else {
                token.append(c);
            }
        }
        return values;
    }

    public interface OnChipClickListener {
        void onChipClick(Chip chip, MotionEvent event);
    }

    public interface OnChipRemoveListener {
        void onChipRemoved(Chip chip);
    }
}
