/*
 * Lets the user pick a tournament hero, best batsman or best bowler from a leaderboard and return
 * it to the caller. The intent's "position" value chooses the board type and title, and showBoard
 * adds or reuses a LeaderBoardListFragment. After a short delay the fragment's filter data is
 * emptied and its two filter spinners are hidden. onModelSelected stores the pick and shows Done;
 * Done returns the pick under a key that also depends on position.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.norvirex.leaderboard.LeaderBoardType;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.merhi.R;

import java.util.ArrayList;

public class TournamentHeroesSelectionActivity extends BaseActivity {
    /**
     * Stays null until onModelSelected runs. Done is only made visible by that call, so the
     * returned model is normally set.
     */
    public LeaderBoardModel selectedModel;

    @BindView(R.id.btnDone)
    public Button btnDone;
    /**
     * The default of 1 is always replaced in onCreate by the intent value.
     */
    public int position = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_moments_of_match);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        // getExtras must not be null, so callers have to send extras. A missing "position" key
        // reads as 0 and opens the hero (MVP) board.
        position = getIntent().getExtras().getInt("position");

        // 0 maps to MVP, 1 to BATTING and 2 to BOWLING. Any other value sets no title and adds no
        // board.
        if (position == 0) {
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_hero_selection_title));
            final LeaderBoardListFragment fragment = showBoard(LeaderBoardType.MVP);
            // The fragment transaction is committed asynchronously, so the filter is changed 500
            // ms later. The isAdded check skips the change if the fragment is no longer attached
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.setFilterData(new ArrayList<String>(),new ArrayList<String>());
                        fragment.spinnerFilterTeam.setVisibility(View.GONE);
                        fragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else if (position == 1) {
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_batsman_selection_title));
            final LeaderBoardListFragment fragment = showBoard(LeaderBoardType.BATTING);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.setFilterData(new ArrayList<String>(),new ArrayList<String>());
                        fragment.spinnerFilterTeam.setVisibility(View.GONE);
                        fragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else if (position == 2) {
            setTitle(getString(com.norvirex.norvirex.R.string.tournament_bowler_selection_title));
            final LeaderBoardListFragment fragment = showBoard(LeaderBoardType.BOWLING);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.setFilterData(new ArrayList<String>(),new ArrayList<String>());
                        fragment.spinnerFilterTeam.setVisibility(View.GONE);
                        fragment.spinnerFilter.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The result key follows the same position mapping as the board choice. A position
                // outside 0 to 2 returns RESULT_OK with no extra.
                if (position == 0)
                    returnIntent.putExtra("extra_tournament_hero", selectedModel);
                else if (position == 1)
                    returnIntent.putExtra("extra_best_batsman", selectedModel);
                else if (position == 2)
                    returnIntent.putExtra("extra_best_bowler", selectedModel);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /** The board already in the container (restored after a recreation), else a new one of the type, added. */
    private LeaderBoardListFragment showBoard(LeaderBoardType type) {
        LeaderBoardListFragment existing = (LeaderBoardListFragment) getSupportFragmentManager().findFragmentById(com.norvirex.norvirex.R.id.layContainer);
        // A fragment already in the container is returned as is, whatever its board type, so a
        // recreated activity keeps the restored board.
        if (existing != null) {
            return existing;
        }
        LeaderBoardListFragment fragment = LeaderBoardListFragment.newInstance(type);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.norvirex.norvirex.R.id.layContainer, fragment);
        // commit does not run the transaction at once, which is why the caller waits before
        // touching the fragment.
        ft.commit();
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen without setting a result. The item is still passed to
        // the superclass.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call replaces the previous pick, so Done returns the most recent selection.
     */
    public void onModelSelected(LeaderBoardModel model) {
        btnDone.setVisibility(View.VISIBLE);
        selectedModel = model;
    }
}
