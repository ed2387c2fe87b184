/*
 * Tests LookingForPostActivity under Robolectric by filling its form and checking what is sent.
 * signInWithACity clears the shared backend lists, registers the type-list answer, saves a user
 * with city 2 and inserts city 2 into the local city table before each test. openAndChooseATeam
 * waits for the one kind in TYPES and taps it; the tests then fill or skip the form and press
 * btnDone. The full test checks the fields posted to looking/add-looking-for and the result handed
 * back to the caller; the other checks that a missing what value stops the post with a toast and
 * no further request.
 */
package com.norvirex.norvirex.lookingfor;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.db.scoring.CityTable;

/** A looking-for post: its kind chosen, then what is looked for, when, where and how, sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class LookingForPostActivityTest {

    /**
     * One post kind, type_id 1, with its labels and option lists; what_list index 1 is Practice
     * and how_list index 1 is WhatsApp, the positions picked in the tests.
     */
    static final String TYPES = "{\"data\": {\"list\": [{\"type_id\": 1, \"type\": \"team\", \"label\": \"A team\", \"subtitle\": \"to play for\","
            + " \"what\": \"Team for\", \"what_list\": [\"Tournament\", \"Practice\"], \"when\": \"From\", \"where\": \"City\","
            + " \"how\": \"Contact by\", \"how_list\": [\"Call\", \"WhatsApp\"], \"description\": \"More details\","
            + " \"ball_type\": \"Ball type\", \"ball_type_list\": [\"TENNIS\", \"LEATHER\"]}]}}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signInWithACity() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // Registered for every test because the activity asks for the type list as it opens, so
        // request 0 is always this list.
        AppHost.backend.answer("GET", "looking/get-looking-for-type-list", 200, TYPES);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        // city_id 2 matches the city row inserted below, whose name the where field is expected to
        // show.
        user.addProperty("city_id", 2);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        ContentValues city = new ContentValues();
        city.put(CityTable.FIELD_CITY_ID, 2);
        city.put(CityTable.FIELD_CITY_NAME, "Pune");
        city.put(CityTable.FIELD_IS_ACTIVE, 1);
        // The city row is inserted with IS_ACTIVE 1; the where field is expected to read "Pune,"
        // from it.
        NorviRex.getInstance().getAppDataManager().insertRows(CityTable.TABLE_NAME, new ContentValues[]{city});
    }

    static LookingForPostActivity openAndChooseATeam() throws Exception {
        LookingForPostActivity activity = Robolectric.buildActivity(LookingForPostActivity.class).setup().get();
        RecyclerView kinds = activity.findViewById(R.id.recycleLookingOptions);
        // Waits for exactly one child, the single kind in TYPES, before its title is read.
        assertTrue(waitFor(() -> kinds.getChildCount() == 1, 4000));
        assertEquals("A team", ((TextView) kinds.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Chooses the kind; the later checks read the form as set up for it.
        tap(kinds, 0, 0);
        return activity;
    }

    /** Picks a suggestion as the drop-down does: the text is put in, then the field is told. */
    static void pick(Activity activity, int id, String value, int position) {
        AutoCompleteTextView field = activity.findViewById(id);
        field.setText(value);
        // The parent and view are passed as null and the id as 0, so the listener has to work from
        // the position and the text already set in the field.
        field.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    @Test
    public void aPostIsMadeWithWhatWhenWhereAndHow() throws Exception {
        // The message in this answer is expected back in the popup parcel of the result intent.
        AppHost.backend.answer("POST", "looking/add-looking-for", 200, "{\"data\": {\"post_type\": \"team\", \"city_id\": [2], \"is_show\": 1,"
                + " \"message\": \"3 teams are looking for players like you\"}}");
        LookingForPostActivity activity = openAndChooseATeam();
        assertEquals(activity.getString(R.string.looking_for, "A team"), ((TextView) activity.findViewById(R.id.tvIamLooking)).getText().toString());
        // The user's city is already in the where field before anything is picked.
        assertEquals("Pune,", ((TextView) activity.findViewById(R.id.atWhere)).getText().toString());

        pick(activity, R.id.atWhat, "Practice", 1);
        // The date field opens a DatePickerDialog; pressing its positive button without changes
        // keeps today's date.
        activity.findViewById(R.id.etDateOrTime).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the date chosen in the dialog reaches the field before
        // the form is read.
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, R.id.atHow, "WhatsApp", 1);
        ((CheckBox) activity.findViewById(R.id.cbTennis)).setChecked(true);
        ((TextView) activity.findViewById(R.id.edtPostDescription)).setText("Evening nets");
        activity.findViewById(R.id.btnDone).performClick();

        // The activity finishes once the post is answered, up to 4000 ms.
        assertTrue(waitFor(activity::isFinishing, 4000));
        // The expected when_value: today in yyyy-MM-dd, since the dialog was accepted unchanged.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Index 1, because index 0 is the type-list request made when the screen opened.
        String body = AppHost.backend.requests().get(1).body;
        assertEquals("looking/add-looking-for", AppHost.backend.requests().get(1).path);
        // The body is given as the failure message so a mismatch shows what was sent; city_id goes
        // as an array holding the preselected city 2.
        assertTrue(body, body.contains("\"type_id\":1") && body.contains("\"what_value\":\"Practice\"")
                && body.contains("\"when_value\":\"" + today + "\"") && body.contains("\"city_id\":[2]")
                && body.contains("\"how_value\":\"WhatsApp\"") && body.contains("\"ball_type_id\":[1]")
                && body.contains("\"comment_value\":\"Evening nets\""));
        Intent result = shadowOf(activity).getResultIntent();
        // Checked through the shadow because the activity sets its result before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LookingPostAddPopUp popUp = result.getParcelableExtra("extra_post_add_response");
        assertEquals("3 teams are looking for players like you", popUp.getMessage());
    }

    @Test
    public void whatIsLookedForMustBeChosen() throws Exception {
        LookingForPostActivity activity = openAndChooseATeam();

        // Pressed with nothing chosen for what.
        activity.findViewById(R.id.btnDone).performClick();

        // The toast names the what label from TYPES, "Team for".
        assertEquals(activity.getString(R.string.error_post_type, "Team for"), ShadowToast.getTextOfLatestToast());
        // Still only the type-list request, so nothing was posted.
        assertEquals(1, AppHost.backend.requests().size());
    }
}
