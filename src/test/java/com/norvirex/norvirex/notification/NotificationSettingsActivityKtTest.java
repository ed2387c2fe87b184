/*
 * Tests the two notification-settings screens against AppHost.backend. In the category list,
 * tapping a row opens the settings screen with categoryId and categoryName extras. The settings
 * screen requests the category whose id comes from the categoryId extra, and falls back to 0 when
 * no extras are given. Its switches follow each sub-category's is_active, and changing one shows
 * the Done button. Done sends the states of every sub-category in one PUT and then finishes. The
 * remaining tests check a load that completes while the screen is stopped, and a failed load that
 * shows the response's message in a toast.
 */
package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityKtTest {

    /**
     * Two sub-categories of one category, 31 on and 32 off, sharing one description that the
     * screen shows once.
     */
    static final String SETTINGS = "{\"data\": ["
            + "{\"category_description\": \"About the matches I follow\", \"sub_category_id\": 31, \"sub_category_name\": \"Match started\", \"is_active\": 1},"
            + "{\"category_description\": \"About the matches I follow\", \"sub_category_id\": 32, \"sub_category_name\": \"Match result\", \"is_active\": 0}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Throws NullPointerException if the position has not been laid out, so callers wait for it
     * first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theCategoriesAreListedAndOneOpensItsSettings() throws Exception {
        AppHost.backend.answer("GET", "notifications/get-notifications-settings", 200,
                "{\"data\": [{\"category_id\": 3, \"category_name\": \"Matches\", \"sub_category_name\": \"Live scores\"}]}");
        NotificationCategoriesActivityKt activity = Robolectric.buildActivity(NotificationCategoriesActivityKt.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_notification);
        ScreenHelper.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null, 3000);
        assertEquals("Matches", ((TextView) row(list, 0).findViewById(R.id.tvNotificationType)).getText().toString());

        ScreenHelper.tap(list, 0, 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationSettingsActivityKt.class.getName(), opened.getComponent().getClassName());
        // categoryId and categoryName come from the tapped row's category_id and category_name.
        assertEquals(3, opened.getIntExtra("categoryId", 0));
        assertEquals("Matches", opened.getStringExtra("categoryName"));
    }

    @Test
    public void leftWhileLoadingTheSwitchesShowOnReturn() throws Exception {
        AppHost.backend.answer("GET", "notifications/get-notifications-settings-by-category/3", 200, SETTINGS);
        ActivityController<NotificationSettingsActivityKt> controller = Robolectric.buildActivity(NotificationSettingsActivityKt.class,
                new Intent().putExtra("categoryId", 3).putExtra("categoryName", "Matches")).create();
        // Starting and then stopping the screen before its response is handled covers a load that
        // finishes while the screen is not visible.
        controller.start().stop();
        controller.restart().start().resume();

        RecyclerView list = controller.get().findViewById(R.id.recycle_notification);
        // After the restart, the adapter must hold both sub-categories.
        assertTrue(ScreenHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
    }

    @Test
    public void aCategorysSwitchesShowAndAChangeIsSavedBack() throws Exception {
        AppHost.backend.answer("GET", "notifications/get-notifications-settings-by-category/3", 200, SETTINGS);
        NotificationSettingsActivityKt activity = Robolectric.buildActivity(NotificationSettingsActivityKt.class,
                new Intent().putExtra("categoryId", 3).putExtra("categoryName", "Matches")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_notification);
        ScreenHelper.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null, 3000);
        // The title is the categoryName extra followed by " - Notifications".
        assertEquals("Matches - Notifications", activity.getSupportActionBar().getTitle().toString());
        assertEquals("About the matches I follow", ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        assertTrue(((SwitchCompat) row(list, 0).findViewById(R.id.switchNotification)).isChecked());
        assertFalse(((SwitchCompat) row(list, 1).findViewById(R.id.switchNotification)).isChecked());
        // Done stays hidden until a switch changes.
        assertEquals(View.GONE, activity.findViewById(R.id.btnDone).getVisibility());

        // Tapping row 1's label turns sub-category 32 on, as the PUT body below shows with
        // is_active 1 for it.
        ScreenHelper.tap(list, 1, R.id.tvNotificationType);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDone).getVisibility());
        activity.findViewById(R.id.btnDone).performClick();
        // The screen finishes only after the save, so the test polls isFinishing.
        ScreenHelper.waitFor(activity::isFinishing, 3000);

        BackendStandIn.Recorded put = AppHost.backend.requests().get(1);
        assertEquals("PUT notifications/update-notifications-settings-for-user", put.method + " " + put.path);
        // The body lists every sub-category with its current state, not only the one that changed.
        assertEquals("{\"notification_setting_data\":[{\"subcategory_id\":31,\"is_active\":1},{\"subcategory_id\":32,\"is_active\":1}]}", put.body);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsThatFailToLoadShowTheMessage() throws Exception {
        // The activity is built without extras, so its request asks for category 0.
        AppHost.backend.answer("GET", "notifications/get-notifications-settings-by-category/0", 500, "{\"message\": \"Server is busy\"}");
        Robolectric.buildActivity(NotificationSettingsActivityKt.class).setup();
        // The wait's result is not checked, so the assertion below is what fails if the toast
        // never shows.
        ScreenHelper.waitFor(() -> "Server is busy".equals(ShadowToast.getTextOfLatestToast()), 3000);

        assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());
    }
}
