package com.norvirex.norvirex.scorecardedit;

import com.norvirex.norvirex.matches.TeamPlayerActivity;

/**
 * Picks the fielder of an event on a ball ("teamId" is the fielding team of "match_id"): the
 * player list of {@link TeamPlayerActivity}, the player going back as "Selected Player".
 */
public class ChangesPlayerActivityKt extends TeamPlayerActivity {
}
