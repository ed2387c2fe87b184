/*
 * Builds a bare frame that hosts a MatchesLiveFragment as a child fragment. It also holds the
 * status filter list that openFilters sends to the filter screen under request 501. On a result,
 * that list is replaced by the returned one, and the id of the first checked entry is handed to
 * the live fragment to reload its list. The filter list is rebuilt in onViewCreated, so it starts
 * from live each time the view is created.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * The matches page: the matches list (live by default) with its filter screen, whose status
 * choice (live, upcoming, past) picks the list shown.
 */
public class MatchesFragmentHome extends Fragment {
    public MatchesLiveFragment liveMatchesFragment;
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The child transaction below replaces into this id, so the frame needs it before any
        // child can be added.
        frame.setId(R.id.container);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only "1" (live) starts checked, which matches the first load below.
        statusFilters.add(new FilterModel("1", getString(R.string.live), true));
        statusFilters.add(new FilterModel("2", getString(R.string.upcoming), false));
        statusFilters.add(new FilterModel("3", getString(R.string.past), false));
        liveMatchesFragment = new MatchesLiveFragment();
        // commitNow adds the child synchronously, so the child is in place before reloadMatches is
        // called on the next line.
        getChildFragmentManager().beginTransaction().replace(R.id.container, liveMatchesFragment).commitNow();
        liveMatchesFragment.reloadMatches(null, null, null, true);
    }

    public void openFilters() {
        Intent intent = new Intent(getActivity(), MatchFilterActivity.class);
        intent.putExtra("extra_status", statusFilters);
        intent.putExtra("filterType", "ALL_MATCHES");
        intent.putExtra("activity_title", getString(R.string.matches_filte_title));
        startActivityForResult(intent, 501);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code from openFilters; a cancelled screen or missing data changes
        // nothing.
        if (requestCode == 501 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces the old one, so the next openFilters shows the user's
            // last choice.
            statusFilters = data.getParcelableArrayListExtra("extra_status");
            String status = null;
            // The first checked entry wins; if none is checked, the status stays null.
            for (FilterModel filter : statusFilters)
                if (filter.isCheck()) {
                    status = filter.getId();
                    break;
                }
            liveMatchesFragment.setTabAndReload(null, null, null, status);
        }
    }
}
