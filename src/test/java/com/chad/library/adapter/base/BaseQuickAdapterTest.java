package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    @Test
    public void rowsAreBoundTheLastRowAsksForMorePagesAndATapReportsItsDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("first", "second"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        final List<String> requests = new ArrayList<>();
        adapter.setOnLoadMoreListener(() -> requests.add("next page"), list);
        final int[] tapped = {-1};
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeaderView(header);
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View view, int position) {
                tapped[0] = position;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // header, two rows, and the load-more row, which asked once for the next page
        assertEquals(4, list.getChildCount());
        assertEquals("second", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList("next page"), requests);

        adapter.addData(Arrays.asList("third"));
        adapter.loadMoreEnd(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
        assertEquals("third", ((TextView) list.getChildAt(3)).getText().toString());

        View row = list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(1, tapped[0]);
    }
}
