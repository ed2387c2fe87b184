package com.norvirex.norvirex.model;

/**
 * The "insights" object of the pro status answer, read with Gson; the home reads none of its
 * fields (missing from the source; written with the members its callers use).
 */
public class Devices {
}
