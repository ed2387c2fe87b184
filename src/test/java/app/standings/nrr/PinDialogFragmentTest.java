/*
 * Drives the tournament PIN dialog against the local HTTP backend, which is started once per class
 * and emptied of answers and recorded requests before each test. open adds a Host fragment that
 * implements the verify listener and shows the dialog as its child, with tournament_id 7 as the
 * argument, then idles the looper so the dialog view exists. typePin fills the hidden edit text
 * and presses the positive button. The tests cover three cases: a correct PIN reported to the host
 * with the dialog dismissed, a 400 whose message is toasted while the dialog stays open, and a
 * short PIN refused before any request is made.
 */
package app.standings.nrr;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The tournament PIN dialog, opened by a screen that waits for the PIN's check (as the tournament's teams tab opens it). */
@RunWith(RobolectricTestRunner.class)
public class PinDialogFragmentTest {

    /** A screen that opens the dialog and is told when the PIN is right. */
    public static class Host extends Fragment implements PinDialogFragment.PinVerifyListener {
        /**
         * Stays null until onPinVerified runs; the tests poll it from the test thread.
         */
        JSONObject verified;

        @Override
        public void onPinVerified(JSONObject jObj) {
            // Keeps the backend's data object so the test can read is_verified from it.
            verified = jObj;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // startBackend returns the running backend if one already exists, so other test classes
        // share it.
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() {
        // Each test registers its own answers, and requests().get(0) has to be this test's first
        // request.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    static PinDialogFragment open(Host host) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The host is added without a container. It has no view, but it still owns a child
        // fragment manager for the dialog.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        PinDialogFragment dialog = PinDialogFragment.Companion.newInstance();
        Bundle args = new Bundle();
        args.putInt("tournament_id", 7);
        dialog.setArguments(args);
        // Showing the dialog from the host's child manager makes the host its parent fragment, and
        // the host is the listener the tests check.
        dialog.show(host.getChildFragmentManager(), "pin");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void typePin(PinDialogFragment dialog, String pin) {
        ((EditText) dialog.requireView().findViewById(R.id.pin_hidden_edittext)).setText(pin);
        dialog.requireView().findViewById(R.id.btnPositive).performClick();
    }

    @Test
    public void theRightPinIsCheckedAndTheScreenIsTold() throws Exception {
        // The answer has to be registered before the PIN is sent, because the request runs as soon
        // as the button is clicked.
        AppHost.backend.answer("POST", "tournament/verify-tournament-pin", 200, "{\"data\": {\"tournament_id\": 7, \"is_verified\": 1}}");
        Host host = new Host();
        PinDialogFragment dialog = open(host);

        typePin(dialog, "4821");

        // The fourth box shows "1", the last digit of 4821, so the hidden field's text is spread
        // across the visible boxes.
        assertEquals("1", ((EditText) dialog.requireView().findViewById(R.id.pin_forth_edittext)).getText().toString());
        // The verify request completes off the main thread, so the test polls for up to 4000 ms.
        assertTrue(waitFor(() -> host.verified != null, 4000));
        assertEquals(1, host.verified.getInt("is_verified"));
        // The request body carries tournament_id taken from the dialog's arguments and the PIN as
        // a string.
        JSONObject body = new JSONObject(AppHost.backend.requests().get(0).body);
        assertEquals(7, body.getInt("tournament_id"));
        assertEquals("4821", body.getString("pin"));
        // After a successful check the dialog is removed from its manager.
        assertTrue(waitFor(() -> !dialog.isAdded(), 2000));
    }

    @Test
    public void aWrongPinShowsTheBackendsMessage() throws Exception {
        AppHost.backend.answer("POST", "tournament/verify-tournament-pin", 400, "{\"message\": \"The PIN is not right\"}");
        Host host = new Host();
        PinDialogFragment dialog = open(host);

        typePin(dialog, "1111");

        // On a 400 the toast shows the message field of the response body.
        assertTrue(waitFor(() -> "The PIN is not right".equals(ShadowToast.getTextOfLatestToast()), 4000));
        assertNull(host.verified);
        // The dialog stays on screen so the PIN can be entered again.
        assertEquals(View.VISIBLE, dialog.requireView().getVisibility());
    }

    @Test
    public void anIncompletePinIsNotSent() throws Exception {
        PinDialogFragment dialog = open(new Host());

        // Two digits fail the 4-digit check locally, so only the validation toast appears.
        typePin(dialog, "48");

        assertEquals("Please enter a valid 4-digit PIN", ShadowToast.getTextOfLatestToast());
        // Zero recorded requests shows the check runs before any call to the backend.
        assertEquals(0, AppHost.backend.requests().size());
    }
}
