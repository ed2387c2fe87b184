/*
 * Tests the screen that lists the signed-in user's own services, chosen by the "ecosystemType"
 * extra. Each test registers a canned backend answer and opens the activity with `open`, then
 * drives it through its views. The first test checks a listed provider's row, the edit intent it
 * starts, and the DELETE request that empties the list. The second checks the empty state for
 * academies and its register action. `signIn` clears the shared backend's answers and request log
 * before each test, so request indexes count from zero per test.
 */
package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's own services: listed, opened for editing, deleted, or none yet with the way to register one. */
@RunWith(RobolectricTestRunner.class)
public class MyAcademiesActivityKtTest {

    /**
     * The backend is started once for the whole class. The per-test state lives in its answers and
     * requests, which `signIn` resets.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Both lists are cleared before every test. This stops one test's answers or logged
        // requests from leaking into the next, whose assertions index into `requests()`.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("access_token", "t");
        // User 12 with access token "t" becomes the current user before any activity is built, so
        // the screen's requests run as that user.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    static MyAcademiesActivityKt open(String type) {
        // `setup()` takes the activity through create, start and resume, so its first load has
        // already been started when this returns.
        return Robolectric.buildActivity(MyAcademiesActivityKt.class, new Intent().putExtra("ecosystemType", type)).setup().get();
    }

    @Test
    public void myProvidersAreListedOpenedForEditingAndDeleted() throws Exception {
        // One provider is returned, with id 31 and `is_publish` 1. The edit intent below is
        // expected to carry those two values.
        AppHost.backend.answer("GET", "booking/get-my-live-stream-provider-detail", 200, "{\"data\": [{\"live_stream_provider_id\": 31,"
                + " \"company_name\": \"Boundary Live\", \"city_name\": \"Pune\", \"rating\": 4.5, \"total_rating\": 2, \"is_active\": 1, \"is_publish\": 1}]}");
        MyAcademiesActivityKt activity = open("LIVE_STREAM_PROVIDER");
        RecyclerView list = activity.findViewById(R.id.rvCoaches);
        // The row is bound after the backend reply, so the test waits up to 4000 ms for exactly
        // one child rather than checking at once.
        assertTrue(waitFor(() -> list.getChildCount() == 1, 4000));
        assertEquals("Boundary Live", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btnPromote).getVisibility());

        tap(list, 0, R.id.ivEdit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddLiveStreamProviderActivityKt.class.getName(), edit.getComponent().getClassName());
        // The "ecosystemId" extra must equal the row's `live_stream_provider_id` (31), and
        // "extra_is_published" must equal its `is_publish` (1).
        assertEquals(31, edit.getIntExtra("ecosystemId", 0));
        assertEquals(1, edit.getIntExtra("extra_is_published", 0));

        tap(list, 0, R.id.ivDelete);
        // Deleting asks for confirmation first. The dialog's `btnAction` confirms, and only then
        // is the request sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        // Index 1 is the second logged request. Since `signIn` cleared the log, index 0 is
        // expected to be the list's GET, and the delete follows it.
        assertEquals("DELETE", AppHost.backend.requests().get(1).method);
        assertEquals("booking/delete-live-stream-provider-by-id/31", AppHost.backend.requests().get(1).path);
        assertEquals(activity.getString(R.string.no_live_stream_provider_message), ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());
    }

    @Test
    public void noAcademyYetOffersToRegisterOne() throws Exception {
        // An empty `data` array makes the screen show its empty view instead of rows.
        AppHost.backend.answer("GET", "booking/get-my-academy", 200, "{\"data\": []}");
        MyAcademiesActivityKt activity = open("ACADEMY");
        assertTrue(waitFor(() -> activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 4000));
        // For the "ACADEMY" type, the action bar title and the empty message are expected to use
        // the academy strings.
        assertEquals(activity.getString(R.string.my_academies), activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.no_academy_message), ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString());

        activity.findViewById(R.id.ivAction).performClick();

        // The register action starts `RegisterAcademyActivityKt` and finishes this screen, so the
        // user does not come back to the empty list.
        assertEquals(RegisterAcademyActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
