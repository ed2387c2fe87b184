/*
 * Tests for the report-match selection dialog. open() shows it in a bare AppCompatActivity with
 * three reasons, ids "1" to "3", for match 501. The first test stubs the report endpoint, taps the
 * first reason, presses Done, and waits for the server's message to appear as a toast. It then
 * inspects the recorded request. The second test checks both refusals, nothing chosen and "Other"
 * with no comment, and confirms that no request was sent.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The selection dialog, reporting a match: one reason chosen (the last ones need a comment) and sent. */
@RunWith(RobolectricTestRunner.class)
public class SelectionDialogFragmentKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() {
        // Recorded backend traffic is cleared so requests().get(0) and isEmpty() see only this
        // test's requests.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Reason ids are set as strings, which is why the request body carries type_id as "1" and not
     * 1.
     */
    static SelectionDialogFragmentKt open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<FilterModel> reasons = new ArrayList<>();
        String[] names = {"Fake match", "Wrong score", "Other"};
        for (int i = 0; i < names.length; i++) {
            FilterModel reason = new FilterModel(names[i], false);
            reason.setId("" + (i + 1));
            reasons.add(reason);
        }
        Bundle args = new Bundle();
        args.putString("dialog_title", "Report this match");
        args.putString("dialog_msg", "Tell us what is wrong with it");
        args.putInt("match_id", 501);
        args.putParcelableArrayList("filter_data_list", reasons);
        SelectionDialogFragmentKt dialog = SelectionDialogFragmentKt.Companion.newInstance();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "report");
        // Running the main looper lets the dialog create its view, which the tests then read
        // through requireView.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aReasonIsChosenAndTheMatchIsReported() throws Exception {
        AppHost.backend.answer("POST", "match/report-match", 200, "{\"data\": {\"message\": \"Thanks, we will check this match.\"}}");
        SelectionDialogFragmentKt dialog = open();
        RecyclerView reasons = dialog.requireView().findViewById(R.id.rvFilters);
        // The list is given a size so it can lay out rows for tap to reach.
        reasons.layout(0, 0, 600, 600);

        tap(reasons, 0, 0);
        dialog.requireView().findViewById(R.id.btnDone).performClick();

        // The reply arrives asynchronously, so the toast is polled for up to 4000 ms.
        assertTrue(waitFor(() -> "Thanks, we will check this match.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 4000));
        String body = AppHost.backend.requests().get(0).body;
        assertEquals("match/report-match", AppHost.backend.requests().get(0).path);
        // Choosing the first reason sends match_id as the number 501, type_id "1" and an empty
        // comment.
        assertTrue(body, body.contains("\"match_id\":501") && body.contains("\"type_id\":\"1\"") && body.contains("\"comment\":\"\""));
    }

    @Test
    public void nothingChosenOrNoCommentForOtherIsRefused() throws Exception {
        SelectionDialogFragmentKt dialog = open();
        dialog.requireView().findViewById(R.id.btnDone).performClick();
        assertEquals(dialog.getString(R.string.error_select_option), ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = dialog.requireView().findViewById(R.id.rvFilters);
        reasons.layout(0, 0, 600, 600);
        // Row 2 is "Other", which shows the comment box.
        tap(reasons, 2, 0);
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.etComments).getVisibility());
        dialog.requireView().findViewById(R.id.btnDone).performClick();

        assertEquals(dialog.getString(R.string.error_write_comment), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the backend.
        assertTrue(AppHost.backend.requests().isEmpty());
    }
}
