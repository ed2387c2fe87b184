package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of a list of teams by groups: a group's name (a header) or one of its teams. */
public class TeamsSection extends SectionEntity<Team> {

    /**
     * A header row showing a group's name; the Team constructor makes the team rows under it.
     */
    public TeamsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamsSection(Team team) {
        super(team);
    }
}
