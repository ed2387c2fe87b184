package ui.text.effect.fade;

/**
 * Told when a FadeInTextView starts fading in new text and when its last letter is shown.
 */
public interface FadeListener {
    /**
     * Called when a new text starts fading in.
     */
    void onFadeStart();

    /**
     * Called once, after the last letter is fully shown.
     */
    void onFadeEnd();
}
