/*
 * Binds two organiser models through `TournamentOrganizerAdapter` into a RecyclerView hosted in a
 * plain `AppCompatActivity`, then reads the text and visibility of each row. The first model has a
 * count, a description and ratings. The second has only a name and a city, which covers the
 * fallbacks: a "-" count and a hidden rating block.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Tournament organisers' rows: name, city, tournaments organised, ratings only when reviewed. */
@RunWith(RobolectricTestRunner.class)
public class TournamentOrganizerAdapterTest {

    @Test
    public void organisersShowTheirTournamentsAndTheirRatingsWhenReviewed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The first name is given with surrounding spaces; row 0 is expected to show it trimmed.
        // The second model has no `match_count`, `rating` or `total_rating`.
        TournamentOrganizerAdapter adapter = new TournamentOrganizerAdapter(activity, R.layout.raw_book_ground, Arrays.asList(
                new BookGroundModel(new JSONObject("{\"name\": \" Deccan Leagues \", \"city_name\": \"Pune\", \"match_count\": \"12\","
                        + " \"description\": \"Weekend leagues\", \"rating\": 4.5, \"total_rating\": 3}")),
                new BookGroundModel(new JSONObject("{\"name\": \"Coastal Cups\", \"city_name\": \"Goa\"}"))));
        // The role name is inserted into the count label, as in "Tournaments Organised (as
        // host):".
        adapter.setRoleName("(as host)");
        list.setAdapter(adapter);
        // The RecyclerView is laid out at a fixed 720x1600 so that both rows are created. The main
        // looper is then idled to run any work the binding posted.
        list.layout(0, 0, 720, 1600);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        assertEquals("Deccan Leagues", text(first, R.id.txt_name));
        assertEquals("Tournaments Organised (as host):\u00a012", text(first, R.id.txt_match_count));
        // Rating 4.5 is shown as "4.5/5", and `total_rating` 3 is shown as "3 " followed by the
        // review label.
        assertEquals("4.5/5", text(first, R.id.tvRatings));
        assertEquals("3 " + activity.getString(R.string.label_review), text(first, R.id.tvTotalRatings));
        assertEquals(View.GONE, first.findViewById(R.id.txt_cost).getVisibility());
        View second = list.getChildAt(1);
        // Without `match_count`, the count falls back to "-". Without a rating, the whole
        // `lnrRating` block is hidden rather than showing empty values.
        assertEquals("Tournaments Organised (as host):\u00a0-", text(second, R.id.txt_match_count));
        assertEquals(View.GONE, second.findViewById(R.id.lnrRating).getVisibility());
    }

    /**
     * Reads a TextView's text from a row by view id. It throws if the id is missing from the row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
