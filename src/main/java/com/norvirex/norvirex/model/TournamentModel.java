/*
 * Holds one tournament as delivered in a JSON object and lets it travel between Android components
 * as a Parcelable. The JSON constructor reads each key with opt calls, so a missing key becomes 0,
 * false or an empty string instead of throwing. Only the grounds array and the help video list
 * need special handling. writeToParcel and the Parcel constructor form a pair that must stay in
 * lockstep: both handle the ints first, then the strings, then the organizer flag, grounds, help
 * videos and the three video ids.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentModel implements Parcelable {
	public int tournamentId;
	public int associationYearId;
	public String name;
	public String fromDate;
	public String toDate;
	public String ballType;
	public String cityId;
	public String cityName;
	public String logo;
	public String coverPhoto;
	public int type;
	public int isFavourite;
	public JSONArray grounds;
	public int tournamentInning;
	public String categoryName;
	public String about;
	public String category;
	public boolean isOrganizer;
	/**
	 * Created by the field initializer before either constructor body runs, so the Parcel
	 * constructor can read straight into it and it is not null unless a setter replaces it.
	 */
	public List<InsightVideos> helpTournamentVideo = new ArrayList<InsightVideos>();
	public String teamVideoId;
	public String pointTableVideoId;
	public String matchVideoId;

	public TournamentModel(JSONObject json) {
		setTournamentId(json.optInt("tournament_id"));
		setAssociationYearId(json.optInt("association_year_id"));
		// Prefers tournament_name over name: {"tournament_name":"Cup","name":"X"} gives Cup,
		// {"name":"X"} gives X, and with neither key the name is an empty string.
		if (json.has("tournament_name")) {
			setName(json.optString("tournament_name"));
		} else
			setName(json.optString("name"));
		setFromDate(json.optString("from_date"));
		setToDate(json.optString("to_date"));
		setBallType(json.optString("ball_type"));
		setCityName(json.optString("city_name"));
		setCityId(json.optString("city_id"));
		setLogo(json.optString("tournament_logo"));
		setCoverPhoto(json.optString("tournament_cover"));
		setType(json.optInt("type"));
		setIsFavourite(json.optInt("is_favourite"));
		setTournamentInning(json.optInt("tournament_inning"));
		setCategoryName(json.optString("tournament_category"));
		setAbout(json.optString("about_us"));
		setCategory(json.optString("category"));
		// Only the number 1 marks the user as organizer; 0, any other number or a missing key
		// leaves it false.
		setOrganizer((json.optInt("is_organiser") == 1));
		// getJSONArray throws when grounds holds something other than an array; the exception is
		// only printed and grounds stays null, so readers of grounds must allow null.
		try {
			if (json.has("grounds"))
				setGrounds(json.getJSONArray("grounds"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json.optJSONArray("help") != null) {
			// A "help" value that is not an array is passed over, and so is an entry that is not
			// an object.
			JSONArray jsonArray = json.optJSONArray("help");
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.optJSONObject(i) == null)
					continue;
				// Each help entry becomes one InsightVideos with name as title, video_id as id and
				// media as text; a key missing inside an entry becomes an empty string.
				InsightVideos videos = new InsightVideos();
				videos.setTitle(jsonArray.optJSONObject(i).optString("name"));
				videos.setId(jsonArray.optJSONObject(i).optString("video_id"));
				videos.setMedia(jsonArray.optJSONObject(i).optString("media"));
				helpTournamentVideo.add(videos);
			}

			setHelpTournamentVideo(helpTournamentVideo);
		}
		setTeamVideoId(json.optString("team_video_id"));
		setPointTableVideoId(json.optString("point_table_video_id"));
		setMatchVideoId(json.optString("match_video_id"));
	}

	public String getAbout() {
		return about;
	}

	public int getAssociationYearId() {
		return associationYearId;
	}

	public String getBallType() {
		return ballType;
	}

	public String getCategory() {
		return category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	public String getFromDate() {
		return fromDate;
	}

	public JSONArray getGrounds() {
		return grounds;
	}

	public List<InsightVideos> getHelpTournamentVideo() {
		return helpTournamentVideo;
	}

	public int getIsFavourite() {
		return isFavourite;
	}

	public String getLogo() {
		return logo;
	}

	public String getMatchVideoId() {
		return matchVideoId;
	}

	public String getName() {
		return name;
	}

	public String getPointTableVideoId() {
		return pointTableVideoId;
	}

	public String getTeamVideoId() {
		return teamVideoId;
	}

	public String getToDate() {
		return toDate;
	}

	public int getTournamentId() {
		return tournamentId;
	}

	public int getTournamentInning() {
		return tournamentInning;
	}

	public int getType() {
		return type;
	}

	public boolean isOrganizer() {
		return isOrganizer;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setAssociationYearId(int associationYearId) {
		this.associationYearId = associationYearId;
	}

	public void setBallType(String ballType) {
		this.ballType = ballType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setGrounds(JSONArray grounds) {
		this.grounds = grounds;
	}

	public void setHelpTournamentVideo(List<InsightVideos> helpTournamentVideo) {
		this.helpTournamentVideo = helpTournamentVideo;
	}

	public void setIsFavourite(int isFavourite) {
		this.isFavourite = isFavourite;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMatchVideoId(String matchVideoId) {
		this.matchVideoId = matchVideoId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrganizer(boolean isOrganizer) {
		this.isOrganizer = isOrganizer;
	}

	public void setPointTableVideoId(String pointTableVideoId) {
		this.pointTableVideoId = pointTableVideoId;
	}

	public void setTeamVideoId(String teamVideoId) {
		this.teamVideoId = teamVideoId;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setTournamentId(int tournamentId) {
		this.tournamentId = tournamentId;
	}

	public void setTournamentInning(int tournamentInning) {
		this.tournamentInning = tournamentInning;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		// The parcel holds no field names, so this write order is the format itself and the Parcel
		// constructor reads by position. Adding, removing or reordering a write needs the same
		// change there. Swapping two strings such as cityName and cityId would raise no error; it
		// would silently exchange their values.
		parcel.writeInt(tournamentId);
		parcel.writeInt(associationYearId);
		parcel.writeInt(type);
		parcel.writeInt(isFavourite);
		parcel.writeInt(tournamentInning);
		parcel.writeString(name);
		parcel.writeString(fromDate);
		parcel.writeString(toDate);
		parcel.writeString(ballType);
		parcel.writeString(cityName);
		parcel.writeString(cityId);
		parcel.writeString(logo);
		parcel.writeString(coverPhoto);
		parcel.writeString(about);
		parcel.writeString(category);
		parcel.writeString(categoryName);
		parcel.writeByte((byte) (isOrganizer ? 1 : 0));
		// A marker byte comes before grounds so that null can be told apart from an array; when
		// present, the array travels as its JSON text and is parsed again when read.
		if (grounds == null) {
			parcel.writeByte((byte) (0));
		} else {
			parcel.writeByte((byte) (1));
			parcel.writeString(grounds.toString());
		}
		parcel.writeList(helpTournamentVideo);
		parcel.writeString(teamVideoId);
		parcel.writeString(pointTableVideoId);
		parcel.writeString(matchVideoId);

	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
	 * Parcel constructor, and newArray only allocates an empty array.
	 */
	public static final Creator<TournamentModel> CREATOR = new Creator<TournamentModel>() {
		public TournamentModel createFromParcel(Parcel in) {
			return new TournamentModel(in);
		}

		public TournamentModel[] newArray(int size) {
			return new TournamentModel[size];
		}
	};

	/**
	 * Rebuilds a model written by writeToParcel, so it must read exactly the same sequence of
	 * types; the JSON constructor plays no part here.
	 */
	public TournamentModel(Parcel parcel) {
		tournamentId = parcel.readInt();
		associationYearId = parcel.readInt();
		type = parcel.readInt();
		isFavourite = parcel.readInt();
		tournamentInning = parcel.readInt();
		name = parcel.readString();
		fromDate = parcel.readString();
		toDate = parcel.readString();
		ballType = parcel.readString();
		cityName = parcel.readString();
		cityId = parcel.readString();
		logo = parcel.readString();
		coverPhoto = parcel.readString();
		about = parcel.readString();
		category = parcel.readString();
		categoryName = parcel.readString();
		isOrganizer = parcel.readByte() == 1;
		try {
			if (parcel.readByte() == 0) {
				grounds = null;
			} else {
				// readString runs before the JSONArray constructor, so even if parsing fails the
				// parcel has already moved past the text and the reads that follow stay aligned;
				// grounds then remains null.
				grounds = new JSONArray(parcel.readString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Appends into the list made by the field initializer, using the class loader of
		// InsightVideos to resolve the element type.
		parcel.readList(helpTournamentVideo, InsightVideos.class.getClassLoader());
		teamVideoId = parcel.readString();
		pointTableVideoId = parcel.readString();
		matchVideoId = parcel.readString();

	}
}
