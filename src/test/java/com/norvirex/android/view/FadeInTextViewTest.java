/*
 * Checks FadeInTextView's letter-by-letter fade on a view built from an attribute set that gives
 * letterDuration as 100 ms. Setting the text wraps each character in a FadeSpan and fires
 * onFadeStart once. Each draw after the Robolectric clock moves updates the spans' progress. Once
 * the last letter is fully shown, onFadeEnd fires and animating is cleared. The anonymous listener
 * counts start and end events in a two-slot array.
 */
package com.norvirex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import ui.text.effect.fade.FadeListener;
import ui.text.effect.fade.FadeSpan;

@RunWith(RobolectricTestRunner.class)
public class FadeInTextViewTest {

    @Test
    public void lettersFadeInOneAfterAnotherAtTheStyledDuration() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the view is built so that its styled attributes resolve.
        activity.setTheme(R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.letterDuration, "100").build();
        FadeInTextView view = new FadeInTextView(activity, attrs);
        // An array, so the anonymous listener can change the counts and the test can read them.
        final int[] events = new int[2];
        view.setListener(new FadeListener() {
            @Override public void onFadeStart() { events[0]++; }
            @Override public void onFadeEnd() { events[1]++; }
        });

        view.setText("abc");

        assertEquals(100, view.letterDuration);
        assertEquals("abc", view.getText().toString());
        FadeSpan[] spans = ((Spanned) view.spannable).getSpans(0, 3, FadeSpan.class);
        assertEquals(3, spans.length);
        // onFadeStart fires during setText, before anything is drawn.
        assertEquals(1, events[0]);

        // The view is measured and laid out at 200 by 50 so the draws below have a size to draw
        // into.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));

        // At 100 ms per letter, 150 ms have finished the first letter, are partway through the
        // second, and have not started the third.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        view.draw(canvas);
        assertEquals(1f, spans[0].progress, 0f);
        assertTrue(spans[1].progress > 0f && spans[1].progress < 1f);
        assertEquals(0f, spans[2].progress, 0f);
        assertEquals(0, events[1]);

        // The clock now stands at 350 ms, past the 300 ms that three letters need, so the fade
        // ends and onFadeEnd fires once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        view.draw(canvas);
        assertEquals(1f, spans[2].progress, 0f);
        assertEquals(1, events[1]);
        assertTrue(!view.animating);
    }
}
