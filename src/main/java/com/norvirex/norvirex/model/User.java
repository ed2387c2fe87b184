/*
 * Holds a user's profile and moves it between a Gson JsonObject, a row of values for the player
 * table, and the Java object itself. The shared Gson instance maps camelCase field names to lower
 * case with underscores, so userId is read and written as user_id and pkPlayingRoleId as
 * pk_playing_role_id. Several numeric fields start at -1, and bowlingType and playerRole start as
 * empty strings.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import app.db.scoring.PlayerTable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

public class User {

	public int userId;
	public String countryCode;
	public String mobile;
	public String name;
	public String email;
	public String dob;
	public int isVerified;
	public String profilePhoto;
	public String playerSkill;
	public String bowlingType = "";
	public String battingHand = "";
	public String playerRole = "";
	public int gender = -1;
	public int cityId = -1;
	public int countryId = -1;
	public String accessToken;
	public int pkPlayingRoleId = -1;
	public int pkBowlingTypeId = -1;
	public int isPro = -1;
	public int isValidDevice = -1;
	public int sellerId = -1;

	/**
	 * Being static, this field is skipped by Gson by default when a User is serialized; its naming
	 * policy is what links each field to its JSON key.
	 */
	public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();

	/**
	 * Sets only nine fields; the rest keep their initial values, so gender, cityId and the other
	 * -1 fields stay -1 and bowlingType and playerRole stay empty.
	 */
	public User(int userId, String countryCode, String mobile, String name, String email, String dob, String playerSkill,
			String battingHand, String profilePhoto) {
		this.userId = userId;
		this.countryCode = countryCode;
		this.mobile = mobile;
		this.name = name;
		this.email = email;
		this.dob = dob;
		this.playerSkill = playerSkill;
		this.battingHand = battingHand;
		this.profilePhoto = profilePhoto;
	}

	/**
	 * User has no no-argument constructor, so Gson allocates the object without running any
	 * constructor or field initializer; a key missing from the JSON then leaves its field at 0 or
	 * null, not at -1 or an empty string.
	 */
	public static User fromJson(JsonObject user) {
		return gson.fromJson(user, User.class);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getBattingHand() {
		return battingHand;
	}

	public String getBowlingType() {
		return bowlingType;
	}

	public int getCityId() {
		return cityId;
	}

	/**
	 * Builds the player table row from seventeen fields, storing the playing role and bowling type
	 * as their ids rather than the text fields, and leaving out email and the access token.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();

		values.put(PlayerTable.USER_ID, getUserId());
		values.put(PlayerTable.NAME, getName());
		values.put(PlayerTable.PLAYER_SKILL, getPlayerSkill());
		values.put(PlayerTable.IS_VERIFIED, getIsVerified());
		values.put(PlayerTable.COUNTRY_CODE, getCountryCode());
		values.put(PlayerTable.MOBILE, getMobile());
		values.put(PlayerTable.PROFILE_PHOTO, getProfilePhoto());
		values.put(PlayerTable.PK_PLAYING_ROLE_ID, getPkPlayingRoleId());
		values.put(PlayerTable.BATTING_HAND, getBattingHand());
		values.put(PlayerTable.PK_BOWLING_TYPE_ID, getPkBowlingTypeId());
		values.put(PlayerTable.DOB, getDob());
		values.put(PlayerTable.CITY_ID, getCityId());
		values.put(PlayerTable.COUNTRY_ID, getCountryId());
		values.put(PlayerTable.IS_PRO, getIsPro());
		values.put(PlayerTable.IS_VALID_DEVICE, getIsValidDevice());
		values.put(PlayerTable.SELLER_ID, getSellerId());
		values.put(PlayerTable.GENDER, getGender());

		return values;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getDob() {
		return dob;
	}

	public String getEmail() {
		return email;
	}

	public int getGender() {
		return gender;
	}

	public int getIsPro() {
		return isPro;
	}

	public int getIsValidDevice() {
		return isValidDevice;
	}

	public int getIsVerified() {
		return isVerified;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getPkBowlingTypeId() {
		return pkBowlingTypeId;
	}

	public int getPkPlayingRoleId() {
		return pkPlayingRoleId;
	}

	public String getPlayerRole() {
		return playerRole;
	}

	public String getPlayerSkill() {
		return playerSkill;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	public int getSellerId() {
		return sellerId;
	}

	public int getUserId() {
		return userId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setBattingHand(String battingHand) {
		this.battingHand = battingHand;
	}

	public void setBowlingType(String bowlingType) {
		this.bowlingType = bowlingType;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsPro(int isPro) {
		this.isPro = isPro;
	}

	public void setIsValidDevice(int isValidDevice) {
		this.isValidDevice = isValidDevice;
	}

	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPkBowlingTypeId(int pkBowlingTypeId) {
		this.pkBowlingTypeId = pkBowlingTypeId;
	}

	public void setPkPlayingRoleId(int pkPlayingRoleId) {
		this.pkPlayingRoleId = pkPlayingRoleId;
	}

	public void setPlayerRole(String playerRole) {
		this.playerRole = playerRole;
	}

	public void setPlayerSkill(String playerSkill) {
		this.playerSkill = playerSkill;
	}

	public void setProfilePhoto(String profilePhoto) {
		this.profilePhoto = profilePhoto;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Converts through a JSON string into a tree; Gson omits null fields by default, so a user
	 * with no email has no email key in the result.
	 */
	public JsonObject toJson() {
		return gson.fromJson(gson.toJson(this), JsonObject.class);
	}

	@Override
	public String toString() {
		// Shows the id, country code, mobile, name and access token in brackets; an id of 7 with
		// all four strings null prints as User[7, null, null, null, null], with the default locale
		// governing the digits of the id.
		return String
				.format(Locale.getDefault(), "User[%d, %s, %s, %s, %s]", userId, countryCode, mobile, name, accessToken);
	}

}
