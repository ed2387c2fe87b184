package com.norvirex.norvirex.model

import org.json.JSONObject

/** A tournament's scorer: the user, the photo, the pro flag, and whether it is chosen in a list. */
class ScorerModelKt(json: JSONObject) {
    var userId: String = json.optString("user_id")
    var name: String = json.optString("name")
    var profilePhoto: String = json.optString("profile_photo")
    var isPlayerPro: Int = json.optInt("is_player_pro")
    /**
     * Not read from the JSON: every scorer starts unselected, whatever the backend sends.
     */
    var isSelected: Boolean = false
}
