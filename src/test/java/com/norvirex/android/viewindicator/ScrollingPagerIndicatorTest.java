/*
 * Checks that the dot indicator attached to a horizontal RecyclerView changes width as the
 * adapter's items are inserted and removed in ranges. The adapter reads the size of a shared
 * mutable list. Each change to that list is followed by a range notification, then the main looper
 * is idled. The indicator's width is then compared with the item count times one dot's width.
 */
package com.norvirex.android.viewindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dots under a feed card's list, one per item, as items come and go in ranges. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingPagerIndicatorTest {

    @Test
    public void theDotsFollowItemsInsertedAndRemovedInRanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Kept mutable because the adapter's count reads this list, so it must be changed before
        // each notify call below.
        List<String> items = new ArrayList<>(List.of("a", "b"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        ScrollingPagerIndicator dots = new ScrollingPagerIndicator(activity);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // Wrap-content width lets the indicator's measured width follow its dot count.
        card.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(card);
        dots.attachToRecyclerView(list);
        // Runs the posted layout passes so getWidth reflects the attach.
        shadowOf(Looper.getMainLooper()).idle();
        // One dot's expected width is 8 dp cut to whole pixels, then doubled; at density 1.0 that
        // is 16 px, so two items give 32.
        int dot = (int) (8 * activity.getResources().getDisplayMetrics().density) * 2;
        assertEquals(2 * dot, dots.getWidth());

        items.addAll(List.of("c", "d", "e"));
        list.getAdapter().notifyItemRangeInserted(2, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5 * dot, dots.getWidth());

        // Clears indices 1 to 4, leaving only the first item, which matches removing 4 items from
        // position 1 below.
        items.subList(1, 5).clear();
        list.getAdapter().notifyItemRangeRemoved(1, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dot, dots.getWidth());
    }
}
