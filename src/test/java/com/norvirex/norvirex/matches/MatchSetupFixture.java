/*
 * Seeds the local match store with a match ready for the toss: match 80 between team 1, Lions, and
 * team 2, Tigers, with four playing players a side. setUp signs in user 5 and writes the match,
 * both teams and each player's squad row; it does not read the intent it is given. match reads the
 * match back from the store by its id.
 */
package com.norvirex.norvirex.matches;

import android.content.ContentValues;
import android.content.Intent;

import app.db.scoring.MatchDataStore;
import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingSquadTable;
import app.db.scoring.TeamTable;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;

/**
 * A two-over match of Lions and Tigers, four players a side, stored as it stands before the toss;
 * the toss opens on it from Start scoring of its upcoming match screen. The start command runs it with
 * -Dsetup=com.norvirex.norvirex.matches.MatchSetupFixture -Dscreen=com.norvirex.norvirex.matches.TossActivity
 * -Dextras=FromMatches=bool:true,team1=int:1,team2=int:2,match_id=int:80 (what Start scoring hands the toss).
 */
public final class MatchSetupFixture {
    /**
     * Ids shared by setUp, the helpers and match.
     */
    public static final int MATCH = 80, LIONS = 1, TIGERS = 2;

    private MatchSetupFixture() {
    }

    public static void setUp(Intent intent) {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 5, \"name\": \"Scorer\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        Team lions = team(LIONS, "Lions"), tigers = team(TIGERS, "Tigers");
        store.insertMatch(MATCH, "LIMITED", "TENNIS", "2", 5, 7, "2026-12-13T10:00:00", 5, "2026-12-13", 1, lions, tigers, 0, 0, 1);
        String[] lionsNames = {"Asha", "Bina", "Chitra", "Devi"}, tigersNames = {"Esha", "Farah", "Gita", "Hema"};
        // Lions players get ids 11 to 14 and Tigers players 21 to 24, so ids never clash across
        // the two teams; for example, i of 0 gives Asha 11 and Esha 21.
        for (int i = 0; i < 4; i++) {
            squad(11 + i, lionsNames[i], LIONS);
            squad(21 + i, tigersNames[i], TIGERS);
        }
    }

    /**
     * Writes one team row and returns the Team; setUp calls this for both sides before insertMatch
     * takes them.
     */
    private static Team team(int id, String name) {
        Team team = new Team();
        team.pk_teamID = id;
        team.name = name;
        NorviRex.getInstance().appDataManager.insertRows(TeamTable.TABLE_NAME, new ContentValues[]{team.getContentValue()});
        return team;
    }

    /**
     * Writes the player row, then a squad row tying that player to match 80 and the given team,
     * marked as playing.
     */
    private static void squad(int id, String name, int teamId) {
        Player player = new Player();
        player.pkPlayerId = id;
        player.name = name;
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        store.insertRows(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
        PlayingSquad squad = new PlayingSquad();
        squad.fkMatchId = MATCH;
        squad.fkTeamId = teamId;
        squad.fkPlayerId = id;
        squad.isPlaying = 1;
        ContentValues values = squad.getContentValues();
        // The active flag is put on the values after getContentValues, so it is written as 1
        // whatever the PlayingSquad object itself holds.
        values.put(PlayingSquadTable.FIELD_IS_ACTIVE, 1);
        store.insertRows(PlayingSquadTable.TABLE_NAME, new ContentValues[]{values});
    }

    /** The match as the store keeps it. */
    public static Match match() {
        return NorviRex.getInstance().appDataManager.getMatch(MATCH);
    }
}
