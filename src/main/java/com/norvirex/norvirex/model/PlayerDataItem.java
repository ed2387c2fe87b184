package com.norvirex.norvirex.model;

/**
 * A player as a spinner row shows him: his name.
 */
public class PlayerDataItem {
    /**
     * Public, and also read through the getter; it is null until assigned.
     */
    public String playerName;

    public String getPlayerName() {
        return playerName;
    }
}
