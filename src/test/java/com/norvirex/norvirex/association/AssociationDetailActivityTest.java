/*
 * Checks the association detail screen for association 7. Before each test the user is signed in
 * and the backend is cleared. The screen then fills two lists: one of member associations and one
 * of players. The players list is either plain, or split into tournament sections when a filter is
 * given. Tapping a row opens either another association or a player profile. An empty list shows
 * the error text the backend returned.
 */
package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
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
import com.norvirex.norvirex.team.RowTap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AssociationDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * Each test starts signed in as user 12 with no backend answers or recorded requests left
     * over.
     */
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
     * The association id goes in as the string "7" along with its title. Half a second of
     * main-looper time lets the screen's first loads start before the test reads anything.
     */
    private AssociationDetailActivity open(Intent intent) throws Exception {
        AssociationDetailActivity activity = Robolectric.buildActivity(AssociationDetailActivity.class,
                intent.putExtra("associationId", "7").putExtra("title", "Maharashtra")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * The list is laid out first, because findViewHolderForAdapterPosition finds only rows that
     * are laid out. Otherwise the lookup of the row would fail.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        RowTap.layout(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void memberAssociationsAndPlayersAreListedAndOpen() throws Exception {
        AppHost.backend.answer("GET", "association/get-child-association-by-id/7", 200,
                "{\"data\": [{\"association_id\": 21, \"name\": \"North Zone CA\", \"city_name\": \"Pune\"}]}");
        AppHost.backend.answer("GET", "association/get-association-players", 200,
                "{\"data\": [{\"player_id\": 31, \"name\": \"Ravi Kumar\", \"player_skill\": \"Batsman\", \"is_captain\": 1}]}");
        AssociationDetailActivity activity = open(new Intent());
        RecyclerView associations = activity.findViewById(R.id.recycle_news);
        RecyclerView players = activity.findViewById(R.id.rvMatches);
        // The result of this wait is not asserted, so a list that never fills shows up as a
        // failure in the row reads below.
        AppHost.runUntil(() -> associations.getAdapter().getItemCount() == 1 && players.getAdapter() != null
                && players.getAdapter().getItemCount() == 1, 3000);

        assertEquals("North Zone CA", rowText(associations, 0, R.id.tvName));
        assertEquals("Ravi Kumar", rowText(players, 0, R.id.tvName));
        // The detail line joins player_skill with "Captain", because is_captain is 1, using a
        // middle dot.
        assertEquals("Batsman · Captain", rowText(players, 0, R.id.tvDetail));
        assertEquals("searchKey=associationId&associationId=7", AppHost.backend.requests().stream()
                .filter(r -> r.path.equals("association/get-association-players")).findFirst().get().query);

        // Tapping a member association opens this same screen again, with association_id 21 turned
        // into the string "21".
        RowTap.tap(associations, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("associationId"));

        // A player row opens the profile with the int playerId 31, and passes on the parent
        // association id "7".
        RowTap.tap(players, 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.login.PlayerProfileActivity", next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("playerId", 0));
        assertEquals("7", next.getStringExtra("associationId"));
    }

    @Test
    public void filteredPlayersComeInSectionsAndEmptyListsSayWhy() throws Exception {
        AppHost.backend.answer("GET", "association/get-association-players-filter/7", 200,
                "{\"data\": [{\"tournament_name\": \"Summer Cup\", \"members\": [{\"player_id\": 33, \"name\": \"Meena Joshi\"}]}]}");
        AssociationDetailActivity activity = open(new Intent().putExtra("filter_by", "tournament"));
        RecyclerView players = activity.findViewById(R.id.rvMatches);
        // Two items means one section header for Summer Cup followed by its single member row.
        // That matches the two positions read below.
        AppHost.runUntil(() -> players.getAdapter() != null && players.getAdapter().getItemCount() == 2, 3000);

        assertEquals("type=tournament", AppHost.backend.requests().stream()
                .filter(r -> r.path.equals("association/get-association-players-filter/7")).findFirst().get().query);
        assertEquals("Summer Cup", rowText(players, 0, R.id.txtSponsors));
        assertEquals("Meena Joshi", rowText(players, 1, R.id.tvName));

        // The empty view is reached through the parent of the first swipeLayout in the window.
        // With no answer set for the child associations, its title shows the backend's "no data
        // for" message.
        View associationsEmpty = activity.findViewById(R.id.recycle_news).getRootView().findViewById(R.id.swipeLayout);
        AppHost.runUntil(() -> ((View) associationsEmpty.getParent()).findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 3000);
        assertEquals("no data for GET association/get-child-association-by-id/7",
                ((TextView) ((View) associationsEmpty.getParent()).findViewById(R.id.tvTitle)).getText().toString());
    }
}
