package com.norvirex.norvirex.model;

/** TEMP: only the type Utils.getTeamName takes, until h5store's model lands. */
public class MatchScore {
}
