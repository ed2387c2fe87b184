package com.norvirex.norvirex.model;

/**
 * A bowler's extras against all batsmen, left-handed and right-handed batsmen.
 */
public class ExtrasGraphData extends HandData<ExtraGraphModel> {
}
