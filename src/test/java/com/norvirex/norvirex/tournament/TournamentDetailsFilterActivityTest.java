/*
 * Tests the tournament details filter screen, launched with four teams (two of them checked) and
 * two unchecked statuses. open waits until the filter fragment has built its adapter and laid out
 * all four rows. The checked teams come first. Among the rest, Bhopal comes before Chennai even
 * though Chennai was passed first. Apply returns both lists in RESULT_OK, typing narrows the shown
 * teams, and reset unchecks every team.
 */
package com.norvirex.norvirex.tournament;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvirex.norvirex.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The tournament details filter: its teams and statuses tabs, checks, search, reset and apply. */
@RunWith(RobolectricTestRunner.class)
public class TournamentDetailsFilterActivityTest {

    /**
     * Builds one filter entry from an id, a display name and a checked flag.
     */
    static FilterModel filter(String id, String name, boolean checked) {
        FilterModel model = new FilterModel(name, checked);
        model.setId(id);
        return model;
    }

    static TournamentDetailsFilterActivity open() throws Exception {
        ArrayList<FilterModel> teams = new ArrayList<>();
        teams.add(filter("44", "Chennai Kings", false));
        teams.add(filter("41", "agra Lions", true));
        teams.add(filter("42", "Bhopal Stars", false));
        teams.add(filter("43", "delhi Hawks", true));
        ArrayList<FilterModel> statuses = new ArrayList<>();
        statuses.add(filter("1", "Live", false));
        statuses.add(filter("3", "Past", false));
        TournamentDetailsFilterActivity activity = Robolectric.buildActivity(TournamentDetailsFilterActivity.class,
                new Intent().putExtra("teams", teams).putExtra("extra_status", statuses)).setup().get();
        // Waits up to 4000 ms for the fragment, its adapter and the row at position 3, so all four
        // team rows exist before any tap.
        assertTrue(waitFor(() -> activity.filterFragment != null && activity.filterFragment.adapter != null
                && activity.filterFragment.recyclerView.getLayoutManager().findViewByPosition(3) != null, 4000));
        return activity;
    }

    @Test
    public void theCheckedTeamsComeFirstAndApplyReturnsTheChoices() throws Exception {
        TournamentDetailsFilterActivity activity = open();
        TournamentDetailsFilterFragment teams = activity.filterFragment;
        assertEquals("agra Lions", teams.adapter.getData().get(0).getName());
        assertEquals("delhi Hawks", teams.adapter.getData().get(1).getName());
        assertEquals("Bhopal Stars", teams.adapter.getData().get(2).getName());

        // Position 2 is Bhopal Stars, unchecked until this tap.
        tap(teams.recyclerView, 2, 0);
        activity.btnApply.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FilterModel> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("teams");
        // The returned list keeps the shown order. Index 2 is the team just tapped; index 3 was
        // never checked.
        assertTrue(chosen.get(2).isCheck());
        assertFalse(chosen.get(3).isCheck());
        // Both statuses come back although neither was checked.
        assertEquals(2, shadowOf(activity).getResultIntent().<FilterModel>getParcelableArrayListExtra("extra_status").size());
    }

    @Test
    public void theSearchNarrowsTheTeamsAndResetUnchecksThemAll() throws Exception {
        TournamentDetailsFilterActivity activity = open();
        TournamentDetailsFilterFragment teams = activity.filterFragment;

        // Of the four names, only "Bhopal Stars" contains "ho".
        teams.edtSearch.setText("ho");
        assertEquals(1, teams.adapter.getData().size());
        assertEquals("Bhopal Stars", teams.adapter.getData().get(0).getName());
        teams.edtSearch.setText("");
        // Clearing the text brings all four teams back.
        assertEquals(4, teams.adapter.getData().size());

        activity.btnReset.performClick();

        // allFilters holds every team whatever the search shows, so reset is checked on all of
        // them.
        for (FilterModel team : teams.allFilters) {
            assertFalse(team.isCheck());
        }
    }
}
