package app.widget.tooltip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.widget.filter.listener.ChartEvent;
import app.common.widget.filter.listener.FilterSelectionListener;

@RunWith(RobolectricTestRunner.class)
public class CompareAdaptersTest {

    @Test
    public void aTimedHelpTooltipTellsItsListenerShownThenClosedAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View helpIcon = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(helpIcon, 40, 40);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        StringBuilder heard = new StringBuilder();
        FilterSelectionListener screen = new FilterSelectionListener() {
            @Override
            public void onHelpIconUpdate(ChartEvent event) {
                heard.append("shown ").append(event.getTooltipId());
            }

            @Override
            public void onTooltipStateChanged(ChartEvent event, boolean fromUser, boolean containsTouch) {
                heard.append(", closed by user ").append(fromUser);
            }

            @Override
            public void onTooltipDismissed(ChartEvent event) {
                heard.append(", hidden");
            }
        };

        CompareAdapters.make(activity, new CompareAdapters.TooltipBuilder(101)
                .anchor(helpIcon, CompareAdapters.ToolTipPosition.BOTTOM)
                .withAnimation(CompareAdapters.ToolTipAnimation.DEFAULT, 3000)
                .text("Runs scored in each over").withCallback(screen).build()).show();
        assertEquals("shown 101", heard.toString());

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("shown 101, closed by user false, hidden", heard.toString());
    }
}
