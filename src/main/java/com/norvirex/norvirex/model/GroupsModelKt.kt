package com.norvirex.norvirex.model

import org.json.JSONObject

/** A group of a tournament round (its id and name), and whether it is chosen in a list. */
class GroupsModelKt(json: JSONObject) {
    var groupId: Int = json.optInt("group_id")
    var groupName: String = json.optString("group_name")
    /**
     * Every parsed group starts unselected. The JSON never sets this flag.
     */
    var isSelected: Boolean = false
}
