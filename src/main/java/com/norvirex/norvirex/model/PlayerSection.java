package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned player grid: a section header (its title in header) or a player (t).
 */
public class PlayerSection extends SectionEntity<Player> {

    /**
     * A header row carries no player.
     */
    public PlayerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * A player row rather than a header.
     */
    public PlayerSection(Player player) {
        super(player);
    }
}
