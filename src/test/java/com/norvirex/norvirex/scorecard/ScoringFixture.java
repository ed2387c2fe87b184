/*
 * Writes a small but complete match into the local store through MatchDataStore and fills the
 * intent that MatchScoreCardActivity is built with, so tests must call setUp before building that
 * activity. It inserts lookup rows (extra, dismissal, bowling and note types), a match, both
 * squads and a score row for each team. It then adds batting rows for the two openers and a
 * bowling row for the opening bowler. Finally it sets scoring preferences and puts those stored
 * objects into the intent as extras.
 */
package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.content.Intent;

import app.db.scoring.BowlingTypeTable;
import app.db.scoring.DismissTypeTable;
import app.db.scoring.ExtraTypeTable;
import app.db.scoring.MatchDataStore;
import app.db.scoring.MatchNoteTypeColumns;
import app.db.scoring.PlayerTable;
import app.db.scoring.PlayingSquadTable;

import com.google.gson.JsonParser;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;

/**
 * A two-over match of two teams of four in the local store, as it stands when StartInningsActivity
 * opens the scoring screen: the metadata the scoring reads, the squads, both innings' score rows,
 * the opening batsmen (11 on strike, 12) and bowler (21) stored, and the extras that screen sends.
 * The start command runs it with -Dsetup=com.norvirex.norvirex.scorecard.ScoringFixture.
 */
public final class ScoringFixture {
    /**
     * MATCH is the match key, BATTING and BOWLING are the team keys, and PACE is the bowling type
     * given to every player.
     */
    public static final int MATCH = 70, BATTING = 1, BOWLING = 2, PACE = 2;
    /**
     * DISMISSALS and DISMISSAL_IDS are parallel arrays: entry i is stored with id
     * DISMISSAL_IDS[i]. For example, "Caught" at index 1 gets id 2. The type code is the first
     * letter, so all three catch types get "C".
     */
    public static final String[] DISMISSALS = {"Bowled", "Caught", "Caught Behind", "Caught and Bowled", "LBW", "Run Out", "Stumped"};
    public static final int[] DISMISSAL_IDS = {1, 2, 4, 10, 3, 6, 5};

    private ScoringFixture() {
    }

    /** Stores the match and puts the scoring screen's extras in the intent. */
    public static void setUp(Intent intent) {
        // A signed-in user is saved before anything else is stored.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 5, \"name\": \"Scorer\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        // Extra type ids follow array order from 1: WD is 1 and NB-LB is 6.
        String[] extras = {"WD", "NB", "LB", "B", "NB-B", "NB-LB"};
        for (int i = 0; i < extras.length; i++) {
            store.insertRows(ExtraTypeTable.TABLE_NAME, new ContentValues[]{row(ExtraTypeTable.FIELD_EXTRA_TYPE_ID, i + 1,
                    ExtraTypeTable.FIELD_TYPE, extras[i], ExtraTypeTable.FIELD_TYPE_CODE, extras[i])});
        }
        for (int i = 0; i < DISMISSALS.length; i++) {
            store.insertRows(DismissTypeTable.TABLE_NAME, new ContentValues[]{row(DismissTypeTable.FIELD_DISMISS_TYPE_ID, DISMISSAL_IDS[i],
                    DismissTypeTable.FIELD_TYPE, DISMISSALS[i], DismissTypeTable.FIELD_TYPE_CODE, DISMISSALS[i].substring(0, 1))});
        }
        store.insertRows(BowlingTypeTable.TABLE_NAME, new ContentValues[]{row(BowlingTypeTable.FIELD_BOWLING_TYPE_ID, PACE,
                BowlingTypeTable.FIELD_TYPE, "Right-arm fast", BowlingTypeTable.FIELD_TYPE_CODE, "RF")});
        // Note type ids are 1 to 3 in array order.
        String[] notes = {"INTERVAL", "MATCH_START", "MATCH_END"};
        for (int i = 0; i < notes.length; i++) {
            store.insertRows(MatchNoteTypeColumns.TABLE_NAME, new ContentValues[]{row(MatchNoteTypeColumns.FIELD_NOTE_TYPE_ID, i + 1,
                    MatchNoteTypeColumns.FIELD_TYPE, notes[i], MatchNoteTypeColumns.FIELD_TYPE_CODE, notes[i])});
        }

        Team batting = team(BATTING, "Lions"), bowling = team(BOWLING, "Tigers");
        Match match = store.insertMatch(MATCH, "LIMITED", "TENNIS", "2", 5, 7, "2026-12-13T10:00:00", 1, "2026-12-13", 1,
                batting, bowling, 0, 0, 1);
        // The first innings and the batting-first team are set on the returned match and then
        // written back with updateSquadRecord.
        match.setCurrentInning(1);
        match.setFkBatFirstTeamID(BATTING);
        store.updateSquadRecord(match.getPkMatchId(), match.getContentValueInning());
        String[] batsmen = {"Asha", "Bina", "Chitra", "Devi"}, bowlers = {"Esha", "Farah", "Gita", "Hema"};
        // This creates Lions players 11 to 14 and Tigers players 21 to 24. The fourth of each (14
        // and 24) is the wicket keeper.
        for (int i = 0; i < 4; i++) {
            squad(11 + i, batsmen[i], BATTING, i == 3);
            squad(21 + i, bowlers[i], BOWLING, i == 3);
        }
        // Each team gets a score row for inning 1 at 0 overs. The stored objects returned here are
        // the ones placed in the intent.
        MatchScore battingScore = score(BATTING), bowlingScore = score(BOWLING);

        // as StartInningsActivity's start of the innings stores them
        Player striker = player(11, batsmen[0], "SB", 1), nonStriker = player(12, batsmen[1], "NSB", 2);
        Player bowler = new Player();
        bowler.pkPlayerId = 21;
        bowler.name = bowlers[0];
        bowler.fkBowlingTypeId = PACE;
        // Only bowler 21 gets a bowling row, at 0 overs. The stored row returned by
        // insertBowlingInfo is attached to the bowler.
        PlayerBowlingInfo bowling0 = new PlayerBowlingInfo();
        bowling0.fkMatchId = MATCH;
        bowling0.fkTeamId = BOWLING;
        bowling0.fkPlayerId = 21;
        bowling0.inning = 1;
        bowling0.overs = "0";
        bowler.setBowlingInfo(store.insertBowlingInfo(bowling0));
        // the wagon wheel is off for this match: a run is scored at once
        PreferenceUtil prefs = PreferenceUtil.getInstance(NorviRex.getInstance(), PrefKeys.APP_PREFS);
        // These keys end in the match id, so they apply only to match 70.
        prefs.putBoolean("waagon_eneble-" + MATCH, false);
        prefs.putBoolean("waagon_eneble_dot_ball-" + MATCH, false);
        prefs.putBoolean("waagon_eneble_boundaries-" + MATCH, false);
        // The scoring help is marked as already shown.
        prefs.putBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, true);

        intent.putExtra("team_name", "Lions");
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", bowler);
        intent.putExtra("team_A", batting);
        intent.putExtra("team_B", bowling);
        intent.putExtra("bat_match_detail", battingScore);
        intent.putExtra("bowl_match_detail", bowlingScore);
        intent.putExtra("match_sync_ball", 6);
        intent.putExtra("is_live_match_edit_score", 0);
        // The extra is written back with its current value, or 0 if absent. A caller that set it
        // before setUp keeps its value.
        intent.putExtra("extra_is_video_analyst", intent.getIntExtra("extra_is_video_analyst", 0));
        intent.putExtra("extra_is_live_streaming", 0);
    }

    private static Team team(int id, String name) {
        Team team = new Team();
        team.pk_teamID = id;
        team.name = name;
        return team;
    }

    /**
     * The player row is written first, then the squad row. FIELD_IS_ACTIVE is added to the squad
     * values before they are inserted.
     */
    private static void squad(int id, String name, int teamId, boolean keeper) {
        Player player = new Player();
        player.pkPlayerId = id;
        player.name = name;
        player.fkBowlingTypeId = PACE;
        MatchDataStore store = NorviRex.getInstance().appDataManager;
        store.insertRows(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
        PlayingSquad squad = new PlayingSquad();
        squad.fkMatchId = MATCH;
        squad.fkTeamId = teamId;
        squad.fkPlayerId = id;
        squad.isPlaying = 1;
        squad.isWicketKeeper = keeper ? 1 : 0;
        ContentValues values = squad.getContentValues();
        values.put(PlayingSquadTable.FIELD_IS_ACTIVE, 1);
        store.insertRows(PlayingSquadTable.TABLE_NAME, new ContentValues[]{values});
    }

    private static MatchScore score(int teamId) {
        MatchScore score = new MatchScore();
        score.fkMatchId = MATCH;
        score.fkTeamId = teamId;
        score.inning = 1;
        score.oversPlayed = "0";
        return NorviRex.getInstance().appDataManager.insertMatchScore(score);
    }

    /**
     * Builds a Lions player with a stored first-innings batting row carrying the given status and
     * position, and an empty outOther.
     */
    private static Player player(int id, String name, String status, int position) {
        Player player = new Player();
        player.pkPlayerId = id;
        player.name = name;
        PlayerBattingInfo batting = new PlayerBattingInfo();
        batting.fkMatchId = MATCH;
        batting.fkTeamId = BATTING;
        batting.fkPlayerId = id;
        batting.inning = 1;
        batting.status = status;
        batting.position = position;
        batting.outOther = "";
        player.setBattingInfo(NorviRex.getInstance().appDataManager.insertBattingInfo(batting));
        return player;
    }

    /**
     * Takes column/value pairs, so the argument count must be even: an odd count throws when
     * reading index i + 1. Integer values are stored as integers and anything else as its string
     * form. For example, row(FIELD_EXTRA_TYPE_ID, 1, FIELD_TYPE, "WD") gives id 1 and type "WD".
     */
    private static ContentValues row(Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Integer) {
                values.put((String) columnsAndValues[i], (Integer) value);
            } else {
                values.put((String) columnsAndValues[i], String.valueOf(value));
            }
        }
        return values;
    }
}
