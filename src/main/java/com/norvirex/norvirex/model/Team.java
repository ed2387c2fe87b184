package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.db.scoring.TeamTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team, a row of the team table. Built from a cursor row of the local store; a column the row lacks leaves its field as is.
 * Parcelable, as screens hand it to each other in extras.
 */
public class Team implements Parcelable {
	public int pk_teamID;
	public String name;
	public String teamLogoUrl;
	public int fk_cityID;
	public int fk_createdBy;
	public int isCreatorTeamAdmin;
	public String cityName;
	public String captainName;

	public Team() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: an int, two strings, three ints, then a
	 * string. A new field must go in the same place in both, or every later value is read from the
	 * wrong slot.
	 */
	protected Team(Parcel in) {
		pk_teamID = in.readInt();
		name = in.readString();
		teamLogoUrl = in.readString();
		fk_cityID = in.readInt();
		fk_createdBy = in.readInt();
		isCreatorTeamAdmin = in.readInt();
		cityName = in.readString();
	}

	public static final Creator<Team> CREATOR = new Creator<Team>() {
		@Override
		public Team createFromParcel(Parcel in) {
			return new Team(in);
		}

		@Override
		public Team[] newArray(int size) {
			return new Team[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(pk_teamID);
		parcel.writeString(name);
		parcel.writeString(teamLogoUrl);
		parcel.writeInt(fk_cityID);
		parcel.writeInt(fk_createdBy);
		parcel.writeInt(isCreatorTeamAdmin);
		parcel.writeString(cityName);
	}

	/**
	 * A team as the backend sends it (team_id, team_name, logo, city_id, city_name, created_by,
	 * is_creator_team_admin).
	 */
	public Team(JSONObject json) {
		// optInt and optString give 0 and "" for missing keys. A response without team_id
		// therefore yields id 0, which getContentValue then leaves out.
		pk_teamID = json.optInt("team_id");
		name = json.optString("team_name");
		teamLogoUrl = json.optString("logo");
		fk_cityID = json.optInt("city_id");
		cityName = json.optString("city_name");
		fk_createdBy = json.optInt("created_by");
		isCreatorTeamAdmin = json.optInt("is_creator_team_admin");
		// Only this constructor fills fours and sixs; teams built any other way have 0.
		fours = json.optInt("total_four");
		sixs = json.optInt("total_six");
	}

	public Team(Cursor cursor) {
		int i;
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_TEAM_ID)) >= 0) pk_teamID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_NAME)) >= 0) name = cursor.getString(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_LOGO)) >= 0) teamLogoUrl = cursor.getString(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_CITY_ID)) >= 0) fk_cityID = cursor.getInt(i);
		if ((i = cursor.getColumnIndex(TeamTable.FIELD_CREATED_BY)) >= 0) fk_createdBy = cursor.getInt(i);
	}

	/**
	 * The id is left out while it is 0, so that an insert lets the database assign it.
	 */
	public ContentValues getContentValue() {
		// Only these five columns are stored. cityName, isCreatorTeamAdmin, captainName, fours and
		// sixs live only in memory.
		ContentValues values = new ContentValues();
		if (pk_teamID != 0) values.put(TeamTable.FIELD_TEAM_ID, pk_teamID);
		values.put(TeamTable.FIELD_NAME, name);
		values.put(TeamTable.FIELD_LOGO, teamLogoUrl);
		values.put(TeamTable.FIELD_CITY_ID, fk_cityID);
		values.put(TeamTable.FIELD_CREATED_BY, fk_createdBy);
		return values;
	}

	/**
	 * The fields under their own names.
	 */
	public JSONObject toJSON() {
		// The keys are the field names, not the backend's, so Team(JSONObject) would read this
		// output with every field 0 or empty.
		JSONObject json = new JSONObject();
		try {
			json.put("pk_teamID", pk_teamID);
			json.put("name", name);
			json.put("teamLogoUrl", teamLogoUrl);
			json.put("fk_cityID", fk_cityID);
			json.put("fk_createdBy", fk_createdBy);
		} catch (JSONException e) {
			// The keys are constants, so put does not throw here. If it did, the object would come
			// back partly filled.
			e.printStackTrace();
		}
		return json;
	}

	public int getPk_teamID() {
		return pk_teamID;
	}

	public void setPk_teamID(int pk_teamID) {
		this.pk_teamID = pk_teamID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeamLogoUrl() {
		return teamLogoUrl;
	}

	public void setTeamLogoUrl(String teamLogoUrl) {
		this.teamLogoUrl = teamLogoUrl;
	}

	public int getFk_cityID() {
		return fk_cityID;
	}

	public void setFk_cityID(int fk_cityID) {
		this.fk_cityID = fk_cityID;
	}

	public int getFk_createdBy() {
		return fk_createdBy;
	}

	public void setFk_createdBy(int fk_createdBy) {
		this.fk_createdBy = fk_createdBy;
	}

	public int getIsCreatorTeamAdmin() {
		return isCreatorTeamAdmin;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCaptainName(String captainName) {
		this.captainName = captainName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	// i16: a team's boundaries in a tournament's boundary tracker (total_four, total_six)
	private int fours;
	private int sixs;

	public int getFours() {
		return fours;
	}

	public int getSixs() {
		return sixs;
	}
}
