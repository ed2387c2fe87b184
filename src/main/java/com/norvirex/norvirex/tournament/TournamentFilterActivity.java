package com.norvirex.norvirex.tournament;

import com.norvirex.norvirex.matches.MatchFilterActivity;

/**
 * The tournaments' filter screen: location, ball type, status and category lists, checked and
 * handed back as the match filter screen does.
 */
public class TournamentFilterActivity extends MatchFilterActivity {
}
