package com.norvirex.norvirex.lookingfor

import com.norvirex.norvirex.matches.MatchFilterActivity

/**
 * The looking-for tab's filter (it stood nowhere; written in its plainest form): the cities
 * ("location"), post types ("cardType") and ball types ("ball_type") to check, handed back as the
 * match filter screen does ("extra_location", "cardType", "ball_type").
 */
class LookingForFilterActivity : MatchFilterActivity()
