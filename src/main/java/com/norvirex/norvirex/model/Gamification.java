/*
 * The JSON constructor reads the badge fields from the backend's keys. Every key except name is
 * optional, so a missing int becomes 0 and a missing string becomes empty. The Parcel constructor
 * and writeToParcel move the same ten fields in one fixed order: ids first, then the texts, then
 * the player fields, then the two flags. Reordering either side alone would mix up the values
 * after a screen change.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A badge (gamification) of a player: what the badge is, whether the player has unlocked it, and
 * the player it belongs to. Built from the backend's JSON; passed between screens as a Parcelable.
 */
public class Gamification implements Parcelable {
    public int gamificationId;
    public int playerGamificationId;
    public String name;
    public String description;
    public String icon;
    public int playerId;
    public String playerName;
    public String playerPhoto;
    public int isPlayerPro;
    public int isLocked;

    public Gamification(JSONObject json) throws JSONException {
        gamificationId = json.optInt("gamification_id");
        playerGamificationId = json.optInt("player_gamification_id");
        // name is the only field read with getString. A missing or null name throws JSONException
        // out of the constructor instead of yielding an empty string, so callers parsing a list
        // must catch it for each item.
        name = json.getString("name");
        description = json.optString("description");
        icon = json.optString("icon");
        playerId = json.optInt("player_id");
        playerName = json.optString("player_name");
        playerPhoto = json.optString("player_photo");
        isPlayerPro = json.optInt("is_player_pro");
        isLocked = json.optInt("is_locked");
    }

    /**
     * The reads must follow writeToParcel exactly: readInt where writeInt was used and readString
     * where writeString was used, in the same order.
     */
    protected Gamification(Parcel in) {
        gamificationId = in.readInt();
        playerGamificationId = in.readInt();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        playerId = in.readInt();
        playerName = in.readString();
        playerPhoto = in.readString();
        isPlayerPro = in.readInt();
        isLocked = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gamificationId);
        dest.writeInt(playerGamificationId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeInt(isPlayerPro);
        dest.writeInt(isLocked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    public int getGamificationId() {
        return gamificationId;
    }

    public int getPlayerGamificationId() {
        return playerGamificationId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    /** A badge the player has not earned yet. */
    public boolean isLocked() {
        // Only the exact value 1 counts as locked. A missing is_locked key gives 0 through optInt,
        // so such a badge reads as unlocked, and so does any other value, such as 2.
        return isLocked == 1;
    }
}
