/*
 * Describes one player both as Gson reads it from the member lists and as screens pass it in
 * extras. Fields with @SerializedName take their key from the annotation. The Parcel constructor
 * and writeToParcel handle all fifteen fields in one order, which must match exactly because a
 * Parcel is read back by position. Most fields have setters, but countryId, userRegistrationId,
 * registrationId and schoolId are only readable through getters or the public fields.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A member of a team or an association as the member lists show it (name, photo, skill, badges),
 * and the player that the profile edit screens are handed: its id, mobile with country, and the
 * registration (national or school) id it was added under.
 */
public class TeamPlayers implements Parcelable {

	@SerializedName("player_id")
	public int playerId;
	/**
	 * Has no annotation, so Gson reads it under the key "name"; mobile below works the same way.
	 */
	public String name;
	@SerializedName("country_code")
	public String countryCod;
	/** Kept as digits; "0" means no country is known. */
	@SerializedName("country_id")
	public String countryId = "0";
	public String mobile;
	@SerializedName("profile_photo")
	public String profilePhoto;
	@SerializedName("player_skill")
	public String playerSkills;
	@SerializedName("is_verified")
	public int isVerified;
	@SerializedName("is_captain")
	public int isCaptain;
	@SerializedName("is_admin")
	public int isAdmin;
	@SerializedName("is_player_pro")
	public int isPlayerPro;
	@SerializedName("association_tag")
	public String associationTag;
	@SerializedName("user_registration_id")
	public int userRegistrationId;
	@SerializedName("registration_id")
	public String registrationId;
	/** 1 when registrationId is a school id, else it is a national id. */
	@SerializedName("school_id")
	public int schoolId;

	/**
	 * Because a no-arg constructor exists, Gson creates instances through it. That keeps
	 * countryId's "0" default when a response has no country_id.
	 */
	public TeamPlayers() {
	}

	protected TeamPlayers(Parcel in) {
		playerId = in.readInt();
		name = in.readString();
		countryCod = in.readString();
		// Written and read as a string. A value of "0" crosses unchanged, but a null written by
		// the sender is read back as null, not "0".
		countryId = in.readString();
		mobile = in.readString();
		profilePhoto = in.readString();
		playerSkills = in.readString();
		isVerified = in.readInt();
		isCaptain = in.readInt();
		isAdmin = in.readInt();
		isPlayerPro = in.readInt();
		associationTag = in.readString();
		// userRegistrationId travels as an int and registrationId as a String. They are separate
		// values from separate keys.
		userRegistrationId = in.readInt();
		registrationId = in.readString();
		schoolId = in.readInt();
	}

	public static final Creator<TeamPlayers> CREATOR = new Creator<TeamPlayers>() {
		@Override
		public TeamPlayers createFromParcel(Parcel in) {
			return new TeamPlayers(in);
		}

		@Override
		public TeamPlayers[] newArray(int size) {
			return new TeamPlayers[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must list the fields in the same order as the Parcel constructor: int, six strings, four
	 * ints, a string, an int, a string, an int.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(playerId);
		parcel.writeString(name);
		parcel.writeString(countryCod);
		parcel.writeString(countryId);
		parcel.writeString(mobile);
		parcel.writeString(profilePhoto);
		parcel.writeString(playerSkills);
		parcel.writeInt(isVerified);
		parcel.writeInt(isCaptain);
		parcel.writeInt(isAdmin);
		parcel.writeInt(isPlayerPro);
		parcel.writeString(associationTag);
		parcel.writeInt(userRegistrationId);
		parcel.writeString(registrationId);
		parcel.writeInt(schoolId);
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryCod() {
		return countryCod;
	}

	public void setCountryCod(String countryCod) {
		this.countryCod = countryCod;
	}

	/**
	 * No setter; the value changes only through Gson, the parcel or the public field.
	 */
	public String getCountryId() {
		return countryId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	public void setProfilePhoto(String profilePhoto) {
		this.profilePhoto = profilePhoto;
	}

	public String getPlayerSkills() {
		return playerSkills;
	}

	public void setPlayerSkills(String playerSkills) {
		this.playerSkills = playerSkills;
	}

	public int getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}

	public int getIsCaptain() {
		return isCaptain;
	}

	public void setIsCaptain(int isCaptain) {
		this.isCaptain = isCaptain;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getIsPlayerPro() {
		return isPlayerPro;
	}

	public void setIsPlayerPro(int isPlayerPro) {
		this.isPlayerPro = isPlayerPro;
	}

	public String getAssociationTag() {
		return associationTag;
	}

	public void setAssociationTag(String associationTag) {
		this.associationTag = associationTag;
	}

	public int getUserRegistrationId() {
		return userRegistrationId;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public int getSchoolId() {
		return schoolId;
	}
}
