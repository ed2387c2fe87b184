/*
 * Opens the yearly innings story with open, pass and passUntil from
 * PlayerYearlyInningsActivityKtTest, which move the story's time forward, and checks each page
 * after the pager reaches it on its own. Before each test, setUp clears the backend's answers and
 * requests and the file-provider roots. It then saves user 12 and answers that user's innings POST
 * with the YEAR body. showPage waits for a page and lets 100 ms pass; tests that check counted
 * figures let another second pass. The storage tests show that a page is saved to a file only when
 * write permission is held, and then check how its share buttons act.
 */
package app.insights.story;

import static com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKtTest.open;
import static com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKtTest.pass;
import static com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKtTest.passUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKtTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each story page bound with the year's figures when it shows; a page saved halfway, and shared from its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StoryPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void signIn() throws Exception {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        // The file-provider roots are reset with the backend records, so each test starts without
        // roots left by an earlier one.
        AppHost.forgetFileProviderRoots();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
        // The innings path ends in 12, the id of the user saved just above.
        AppHost.backend.answer("POST", "special/get-innings-of-data/12", 200, PlayerYearlyInningsActivityKtTest.YEAR);
    }

    /** Runs the story on to the page and a tenth of a second into it; gives the page's fragment. */
    static Fragment showPage(PlayerYearlyInningsActivityKt activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPagerStories);
        // The wait allows 3500 ms for each page before the index: page 4 gets 14000 ms, page 1
        // gets 3500 ms.
        assertTrue(passUntil(() -> pager.getCurrentItem() == index, 3500 * index));
        pass(100);
        return activity.getPagerAdapter().getItem(index);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String row(Fragment page, int position, int id) {
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // findViewByPosition returns only rows already laid out, so the position must be on
        // screen.
        return text(list.getLayoutManager().findViewByPosition(position), id);
    }

    @Test
    public void theBattingAndBowlingPagesCountUpTheirFigures() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        Fragment batting = showPage(activity, 1);
        // The extra second lets the counted figures reach their final values before they are read.
        pass(1000);
        View view = batting.requireView();
        assertEquals("Asha's 2019", text(view, R.id.tvInningsOf));
        assertEquals("Batting", text(view, R.id.tvInningsTitle));
        assertEquals("412", text(view, R.id.tvTotalRuns));
        assertEquals("Runs", text(view, R.id.tvTotalRunsTitle));
        assertEquals("Innings", row(batting, 0, R.id.tvTitle));
        assertEquals("15", row(batting, 0, R.id.tvValue));
        assertEquals("Fifties", row(batting, 1, R.id.tvTitle));

        Fragment bowling = showPage(activity, 2);
        pass(1000);
        assertEquals("Bowling", text(bowling.requireView(), R.id.tvInningsTitle));
        assertEquals("21", text(bowling.requireView(), R.id.tvTotalRuns));
        assertEquals("Overs", row(bowling, 0, R.id.tvTitle));
    }

    @Test
    public void theBadgesPageShowsTheBadgesThenTheUnlockedOnes() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        Fragment badges = showPage(activity, 3);
        View view = badges.requireView();
        assertEquals("Hitter", row(badges, 0, R.id.tvTitle));
        // The unlocked section starts hidden while its count and most-unlocked badge are already
        // filled, and it must appear within another 3000 ms.
        assertEquals(View.GONE, view.findViewById(R.id.lnrBadgesUnlocked).getVisibility());
        assertEquals("5", text(view, R.id.tvBadgesUnlockedCount));
        assertEquals("Hitter", text(view, R.id.tvMostUnlockedBadgeTitle));
        assertEquals("Unlocked twice", text(view, R.id.tvMostUnlockedBadgeDescription));
        assertTrue(passUntil(() -> view.findViewById(R.id.lnrBadgesUnlocked).getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void theAwardsAndHighlightsPagesListTheirs() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        Fragment awards = showPage(activity, 4);
        assertEquals("Awards", text(awards.requireView(), R.id.tvInningsTitle));
        // The awards page shows its animation view, while the highlights page below hides it.
        assertEquals(View.VISIBLE, awards.requireView().findViewById(R.id.lottieView).getVisibility());
        assertEquals("Player of the match", row(awards, 0, R.id.tvTitle));
        assertEquals("2", row(awards, 0, R.id.tvValue));

        Fragment highlights = showPage(activity, 5);
        assertEquals("Highlights", text(highlights.requireView(), R.id.tvInningsTitle));
        assertEquals(View.GONE, highlights.requireView().findViewById(R.id.lottieView).getVisibility());
        assertEquals("Best score", row(highlights, 0, R.id.tvTitle));
        assertEquals("88", row(highlights, 0, R.id.tvValue));
        assertEquals("vs Lions", row(highlights, 0, R.id.tvText));
    }

    @Test
    public void theInsightsPageShowsTwoInsights() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        View view = showPage(activity, 6).requireView();
        assertEquals("Insights", text(view, R.id.tvInningsTitle));
        assertEquals("You hit 40% of your runs in boundaries", text(view, R.id.tvInsightsOne));
        assertEquals("Second insight", text(view, R.id.tvInsightsTwo));
        // The divider between the two insights is visible when both insights have text.
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgDivider).getVisibility());
    }

    @Test
    public void withoutStorageAPageKeepsItsShareButtonsAndSavesNothing() throws Exception {
        PlayerYearlyInningsActivityKt activity = open();

        BattingStoryFragment batting = (BattingStoryFragment) showPage(activity, 1);
        assertEquals(View.VISIBLE, batting.requireView().findViewById(R.id.viewFooter).getVisibility());
        pass(1500);
        // The footer with the share buttons is still visible 1500 ms later, and no story file
        // exists, because write permission was never granted.
        assertEquals(View.VISIBLE, batting.requireView().findViewById(R.id.viewFooter).getVisibility());
        assertNull(batting.getStoryFile());
    }

    @Test
    public void withStorageAPageIsSavedAndSharedStraightToAnAppOrThroughTheSheet() throws Exception {
        // Granting write permission lets the page be saved as a file while it shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerYearlyInningsActivityKt activity = open();

        StoriesAwardsFragment awards = (StoriesAwardsFragment) showPage(activity, 4);
        pass(1500);
        View view = awards.requireView();
        // After 1500 ms the saved file is non-empty, the footer is visible, and saving started no
        // activity.
        assertTrue(awards.getStoryFile().length() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewFooter).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        view.findViewById(R.id.ivWhatsApp).performClick();
        // The share button starts an ACTION_SEND intent aimed at one app package, with the story's
        // text as its extra.
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp.w4b", whatsApp.getPackage());
        assertEquals("My year", whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        view.findViewById(R.id.ivMore).performClick();
        pass(100);
        // The more button starts no activity; it adds a share sheet as the page's first child
        // fragment.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(awards.getChildFragmentManager().getFragments().get(0) instanceof ShareBottomSheetFragment);
    }
}
