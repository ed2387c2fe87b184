package app.core.common.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseViewTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void clicksGoToTheListenerOfTheirIdAndATapOutsideDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View target = new View(activity);
        target.setId(R.id.btnRetry);
        activity.setContentView(target, new FrameLayout.LayoutParams(100, 100));
        final List<Integer> targetClicks = new ArrayList<>();
        final List<Integer> languageClicks = new ArrayList<>();
        ShowcaseView showcase = new ShowcaseView(activity, target)
                .setTitle("Title").setDescription("Text").setLanguageText("Language").setSkipVisible(true)
                .setButtonListener(R.id.tvShowCaseLanguage, (id, view) -> languageClicks.add(id))
                .setTargetClickListener(target.getId(), (id, view) -> targetClicks.add(id));
        showcase.show();
        ShadowLooper.idleMainLooper();

        showcase.findViewById(R.id.tvShowCaseLanguage).performClick();
        // a button without a listener of its own goes to the first one added
        showcase.findViewById(R.id.btnSkip).performClick();
        assertEquals(List.of(R.id.tvShowCaseLanguage, R.id.btnSkip), languageClicks);

        int[] at = new int[2];
        int[] own = new int[2];
        target.getLocationInWindow(at);
        showcase.getLocationInWindow(own);
        tap(showcase, at[0] - own[0] + 50, at[1] - own[1] + 50);
        assertEquals(List.of(R.id.btnRetry), targetClicks);
        assertNotNull(showcase.getParent());

        tap(showcase, showcase.getWidth() - 1, showcase.getHeight() / 2f);
        assertNull(showcase.getParent());
    }
}
