package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a sectioned member list: a header (a tournament's name) or a member under it.
 */
public class MemberSection extends SectionEntity<TeamPlayers> {

    /**
     * A header row: carries the header text and no member.
     */
    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * A member row: carries the member and no header text.
     */
    public MemberSection(TeamPlayers member) {
        super(member);
    }
}
