package com.norvirex.norvirex.model;

/**
 * TEMP (owned by h4net/h5store): the player model, here only as the type SyncListener names.
 */
public class Player {
}
