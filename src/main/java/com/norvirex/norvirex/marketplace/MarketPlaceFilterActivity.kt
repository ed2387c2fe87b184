package com.norvirex.norvirex.marketplace

import com.norvirex.norvirex.matches.MatchFilterActivity

/**
 * The marketplace feed's filter (it stood nowhere; written in its plainest form): the cities
 * ("location"), services ("cricket_service") and products ("cricket_product") to check, handed back
 * as the match filter screen does ("extra_location", "cricket_service", "cricket_product").
 */
class MarketPlaceFilterActivity : MatchFilterActivity()
