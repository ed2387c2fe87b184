/*
 * Tests the match-official search screen against the test backend, which is started once for the
 * class. A search with no text shows a toast and sends no request. A name search sends a GET whose
 * path carries the official type and the text. The test waits for the first result row and taps
 * it. The screen then finishes with RESULT_OK and returns the tapped official with from_add false
 * and the same official type.
 */
package com.norvirex.norvirex.search;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a scorer by name for a tournament and handing the one tapped back. */
@RunWith(RobolectricTestRunner.class)
public class SearchMatchOfficialsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class. Each test clears its answers and requests.
        AppHost.startBackend(null);
    }

    @Test
    public void theOfficialFoundAndTappedGoesBack() throws Exception {
        // Clearing both stops an earlier test's answers or requests from affecting the request
        // count checked below.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The path holds official type 2 and the search text. The service_id in the reply is what
        // the returned official must carry.
        AppHost.backend.answer("GET", "match/search-match-official/2/name/Sanjay", 200,
                "{\"data\": [{\"name\": \"Sanjay Patil\", \"primary_number\": \"9811100000\", \"service_id\": 72}]}");
        SearchMatchOfficialsActivity activity = Robolectric.buildActivity(SearchMatchOfficialsActivity.class,
                new Intent().putExtra("official_type", 2).putExtra("tournament_id", 7)).setup().get();

        activity.findViewById(R.id.btnSearchList).performClick();
        assertEquals("Search by name or mobile", ShadowToast.getTextOfLatestToast());
        // The empty search never reached the backend.
        assertEquals(0, AppHost.backend.requests().size());

        ((EditText) activity.findViewById(R.id.edtSearchList)).setText("Sanjay");
        activity.findViewById(R.id.btnSearchList).performClick();
        RecyclerView list = activity.findViewById(R.id.rvList);
        // The list fills only after the backend's answer is handled, so the test polls for up to
        // 4000 ms until row 0 is laid out.
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null, 4000));
        tap(list, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        MatchOfficials official = result.getParcelableExtra("selected_official");
        assertEquals(72, official.getServiceId());
        // The default is true, so this passes only if from_add was set to false.
        assertFalse(result.getBooleanExtra("from_add", true));
        assertEquals(2, result.getIntExtra("official_type", 0));
    }
}
