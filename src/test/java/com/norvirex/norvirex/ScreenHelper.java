package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does to a screen in the tests: lets time pass, taps a list row or a view in it. */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** Lets the main looper run as time passes (the screens' delayed work too) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is on the wall clock, not the looper's clock, which idleFor moves forward.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any time passes, so one that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Moves the looper's clock 20 ms and runs what became due. The sleep lets background
            // threads, such as network replies, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Clicks the view as a user does, some time after any earlier click: ButterKnife's click
     * listeners take no other click until their posted re-enable has run, and a test that ended
     * before it ran leaves them off (Robolectric drops the runnables left at a test's end).
     */
    public static void click(View view) throws ReflectiveOperationException {
        // The field is static, so setBoolean takes no instance. Renaming it in ButterKnife makes
        // this throw NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        // Runs the posted re-enable and whatever else the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the position, or the view with childId inside it (0: the row's middle). */
    public static void tap(RecyclerView list, int position, int childId) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // A childId of 0 means the row itself. A row that is not laid out, or a missing child,
        // leads to a NullPointerException.
        View target = childId == 0 ? row : row.findViewById(childId);
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // Events go to the list, so the target's rectangle is moved into the list's coordinates.
        list.offsetDescendantRectToMyCoords(target, rect);
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        // The UP comes 50 ms after the DOWN at the same point: a tap, neither a drag nor a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
    }
}
