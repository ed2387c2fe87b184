package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DialogViews;

import java.util.ArrayList;

/**
 * The playing squads of a match's two teams ("team1", "team2"), to change them
 * ("change_playing_squad"). Its plainest form: it opens with the two teams named; the squad
 * lists keep the team being changed and the players picked in it.
 */
public class MatchTeamActivity extends AppCompatActivity {
    public boolean isTeamChanged;
    private int teamType;
    private ArrayList<Player> selectedPlayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mnu_modify_squad);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.mnu_modify_squad));
        DialogViews.text(root, String.valueOf(getIntent().getStringExtra("team1")));
        DialogViews.text(root, String.valueOf(getIntent().getStringExtra("team2")));
        setContentView(root);
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setSelectedPlayers(ArrayList<Player> selectedPlayers) {
        this.selectedPlayers = selectedPlayers;
    }
}
