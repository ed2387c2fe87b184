package com.norvirex.norvirex.model;

/** TEMP: the members AppUtils calls, until h5store's Partnership is merged. */
public class Partnership {
    public int getRuns() { return 0; }
    public String getOvers() { return ""; }
}
