/*
 * Pairs a JSON array of team ids with one tournament id.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddTeamsToTournamentRequestKt(var teamIds: JsonArray, var tournamentId: String)
