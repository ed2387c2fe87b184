/*
 * Checks the signed-in player's scan tag screen. Before each test, showTheTag saves a user into
 * the app singleton, grants storage write permission and starts an activity whose intent has
 * isPlayer set. It then attaches the fragment and drains the main looper so that posted work, such
 * as building the QR image, finishes before any assertion. One test reads the name, the role line
 * and the QR drawable, then clicks share and inspects the sheet added as a child fragment. The
 * other clicks save and checks both the toast and the file written to external storage.
 */
package app.scantag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The signed-in player's scan tag: name, role and QR code, shared or saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ScanTagFragmentTest {

    /**
     * A new fragment is created for every test by showTheTag.
     */
    ScanTagFragment tag;

    @Before
    public void showTheTag() throws Exception {
        // FileProvider caches the first roots it sees, and each test has its own app folders, so
        // the cache is cleared before the fragment can build a share or save path.
        AppHost.forgetFileProviderRoots();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha Rao");
        user.addProperty("player_role", "Batsman");
        // Because the batting hand is empty, the role line is expected to hold only the role and
        // the bowling type, joined by a comma and a space.
        user.addProperty("batting_hand", "");
        user.addProperty("bowling_type", "Off spin");
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The permission has to be granted before the activity starts, because saving to the
        // gallery writes under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The isPlayer extra sits on the host activity's intent, which is in place before the
        // fragment attaches.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, new Intent().putExtra("isPlayer", true)).setup().get();
        tag = new ScanTagFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tag).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) tag.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void thePlayersTagIsShownAndShared() {
        assertEquals("Asha Rao", text(R.id.tvScanTagTitle));
        assertEquals("Batsman, Off spin", text(R.id.tvScanTagMobile));
        assertNotNull(((ImageView) tag.requireView().findViewById(R.id.ivQrCode)).getDrawable());
        assertEquals(tag.getString(R.string.share_my_tag), text(R.id.btnScanATag));

        tag.requireView().findViewById(R.id.btnScanATag).performClick();
        // Idling lets the transaction posted by the click commit, so the share sheet becomes a
        // child fragment.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) assumes the sheet is the only child fragment.
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) tag.getChildFragmentManager().getFragments().get(0);
        assertEquals(tag.getString(R.string.share_player_scan_msg), sheet.getArguments().getString("extra_share_text"));
    }

    @Test
    public void theTagIsSavedToTheGallery() {
        tag.requireView().findViewById(R.id.tvSaveToGallery).performClick();

        assertEquals(tag.getString(R.string.image_saved_successfully), ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), tag.requireActivity().getPackageName() + "/qr-code");
        // The folder is new for each test, so its first file is the one just saved. Its name
        // begins with "qr-code-" followed by the user's name, lowercased and hyphenated, and then
        // a suffix.
        assertTrue(folder.listFiles()[0].getName().startsWith("qr-code-asha-rao-"));
    }
}
