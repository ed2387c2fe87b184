/*
 * Robolectric tests for the premium feature page screen and its payment details screen, run
 * against the backend that AppHost starts once per class. Each test first registers a canned JSON
 * answer for one endpoint, then builds the activity and polls with ScreenHelper.waitFor until the
 * asynchronous load has bound rows into a RecyclerView. After that it checks the bound texts and
 * the intents that taps start. The @Before step empties the backend's answers and recorded
 * requests and saves a signed-in user, so request indexes such as get(0) and get(1) count only the
 * current test's calls.
 */
package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ScreenHelper;
import com.norvirex.norvirex.ShareBottomSheetFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureActivityTest {

    /**
     * Canned super sponsor page with no header images, one feature entry, a contact section and
     * one footer case study. That case study's action "15" with action_type "tournament" is what
     * the first test expects to open as tournament 15.
     */
    static final String PAGE = "{\"data\": {\"header_image\": [],"
            + " \"main_data\": {\"title\": \"What Super Sponsor gives you\", \"content\": [{\"title\": \"Your brand on every scorecard\"}]},"
            + " \"contact_section\": {\"title\": \"Talk to us\", \"content\": \"We plan it with you\", \"button_text\": \"Call us\"},"
            + " \"footer\": {\"title\": \"Case studies\", \"content\": [{\"title\": \"City Premier League\", \"button_text\": \"See it\", \"action\": \"15\", \"action_type\": \"tournament\"}]}}}";

    /**
     * The server lives in the static AppHost.backend, so it is started once for the class rather
     * than before each test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() throws Exception {
        AppHost.forgetFileProviderRoots();
        // Clearing answers stops one test's canned reply (such as the 500 below) being served to
        // the next, and clearing requests makes index 0 the first call of this test.
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        // A user with id 12 and token "t" is stored before any screen is built, so the screens
        // find a signed-in user when they start their requests.
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /**
     * Builds the screen for SUPER_SPONSOR and waits up to 3000 ms for footer row 0 to be bound,
     * which only happens after the page answer has arrived. Callers must register PAGE first.
     */
    private PremiumFeatureActivity open() throws Exception {
        PremiumFeatureActivity activity = Robolectric.buildActivity(PremiumFeatureActivity.class,
                new Intent().putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")).setup().get();
        RecyclerView footer = activity.findViewById(R.id.recycleFooter);
        ScreenHelper.waitFor(() -> footer.findViewHolderForAdapterPosition(0) != null, 3000);
        return activity;
    }

    /**
     * Scans the support fragment manager and returns the first ShareBottomSheetFragment, or null
     * while none has been added. The share test polls on this.
     */
    static ShareBottomSheetFragment shareSheet(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareBottomSheetFragment) {
                return (ShareBottomSheetFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void theFeatureShowsWhatItGivesAndItsCaseStudiesAndContactsOpen() throws Exception {
        AppHost.backend.answer("GET", "staticcontent/get-super-sponsor-page-data", 200, PAGE);
        PremiumFeatureActivity activity = open();

        // The page request made on opening carries the language as its query, with "language=en"
        // by default.
        assertEquals("language=en", AppHost.backend.requests().get(0).query);
        assertEquals("What Super Sponsor gives you", ((TextView) activity.findViewById(R.id.tvFeaturesTitle)).getText().toString());
        assertEquals("Talk to us", ((TextView) activity.findViewById(R.id.tvContactTitle)).getText().toString());
        // The button shows the string resource rather than the page's button_text "Call us", so
        // this assertion pins that the screen ignores that field.
        assertEquals(activity.getString(R.string.get_super_sponsor_today), ((TextView) activity.findViewById(R.id.btnContactUs)).getText().toString());

        // Tapping btnAction in footer row 0 turns the case study's action "15" into the int extra
        // tournamentId on the started tournament screen.
        ScreenHelper.tap(activity.findViewById(R.id.recycleFooter), 0, R.id.btnAction);
        Intent tournament = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.tournament.TournamentMatchesActivity", tournament.getComponent().getClassName());
        assertEquals(15, tournament.getIntExtra("tournamentId", 0));

        // btnContact, not btnContactUs, opens the contact screen, and the feature type from the
        // launch intent is passed on as extra_contact_type.
        activity.findViewById(R.id.btnContact).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.ContactUsActivity", contact.getComponent().getClassName());
        assertEquals("SUPER_SPONSOR", contact.getStringExtra("extra_contact_type"));
    }

    @Test
    public void theLanguageItemFetchesThePageInHindi() throws Exception {
        AppHost.backend.answer("GET", "staticcontent/get-super-sponsor-page-data", 200, PAGE);
        PremiumFeatureActivity activity = open();

        // The language menu item triggers a second page fetch, so the test waits for two recorded
        // requests and reads the refetch at index 1.
        shadowOf(activity).clickMenuItem(R.id.action_lang);
        ScreenHelper.waitFor(() -> AppHost.backend.requests().size() == 2, 3000);

        assertEquals("language=hn", AppHost.backend.requests().get(1).query);
        // The test waits until the latest dialog stops showing, so it ends only after the reload
        // has finished.
        ScreenHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
    }

    @Test
    public void aPageThatFailsToLoadShowsTheMessage() throws Exception {
        // A 500 answer whose body carries a message field. The screen is expected to toast that
        // message.
        AppHost.backend.answer("GET", "staticcontent/get-super-sponsor-page-data", 500, "{\"message\": \"Server is busy\"}");
        // open() is not used here because the footer is never bound when the load fails, so its
        // wait would never succeed.
        Robolectric.buildActivity(PremiumFeatureActivity.class, new Intent().putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR")).setup();
        ScreenHelper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);

        assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentDetailsShowTheBankDetailsToCopyAndShare() throws Exception {
        // Payment details with a header title and two NEFT rows, each a title and value pair.
        AppHost.backend.answer("GET", "staticcontent/get-payment-details", 200, "{\"data\": {\"neft_header_title\": \"Pay by NEFT\","
                + " \"neft_body\": [{\"title\": \"Account name\", \"value\": \"NorviRex Sports\"}, {\"title\": \"IFSC\", \"value\": \"NRVX0000123\"}]}}");
        PremiumFeaturePaymentDetailsActivity activity = Robolectric.buildActivity(PremiumFeaturePaymentDetailsActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerNEFT);
        // Waiting for adapter position 1 means both rows are bound before their texts are read.
        ScreenHelper.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null, 3000);
        assertEquals("Pay by NEFT", ((TextView) activity.findViewById(R.id.tvNEFTTitle)).getText().toString());
        assertEquals("NRVX0000123", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvValue)).getText().toString());

        activity.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying joins each row as "title : value" and separates rows with a newline followed by
        // a space, so two rows give "Account name : … \n IFSC : …".
        assertEquals("Account name : NorviRex Sports\n IFSC : NRVX0000123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The storage permission is granted before sharing, so the share path goes on to add the
        // bottom sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivShareNEFT).performClick();
        ScreenHelper.waitFor(() -> shareSheet(activity) != null, 3000);
        ShareBottomSheetFragment sheet = shareSheet(activity);
        // The share text is the share_neft_details resource, then "\n ", then the same row text
        // that was copied.
        assertEquals(activity.getString(R.string.share_neft_details) + "\n Account name : NorviRex Sports\n IFSC : NRVX0000123",
                sheet.getArguments().getString("extra_share_text"));
    }
}
