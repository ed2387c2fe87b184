package ui.text.effect.fade;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Span for one letter of a FadeInTextView: draws it with its alpha scaled by the fade progress
 * (0 hidden, 1 fully shown).
 */
public class FadeSpan extends CharacterStyle implements UpdateAppearance {

    /**
     * Expected between 0 and 1; 0 leaves the letter fully transparent.
     */
    public float progress = 0f;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Scales the paint's own alpha, so the text colour's alpha is kept in proportion: alpha
        // 200 at progress 0.5 draws at 100.
        paint.setAlpha((int) (Color.alpha(paint.getColor()) * progress));
    }
}
