package com.norvirex.norvirex.model;

import java.util.List;

/** A player's types of wickets: against all batsmen, left-handed and right-handed ones. */
public class PlayerTypeOfWicketGraph extends HandData<List<OutTypeGraph>> {
}
