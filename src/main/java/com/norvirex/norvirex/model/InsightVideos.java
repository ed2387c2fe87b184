/*
 * Carries a help video's title, id and media link between screens as a Parcelable.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A help video of a tournament: its title, video id and media link.
 */
public class InsightVideos implements Parcelable {

	public String title;
	public String id;
	public String media;

	public InsightVideos() {
	}

	/**
	 * Reads the strings in the same order writeToParcel writes them (title, id, media); changing
	 * one order without the other would swap the fields.
	 */
	public InsightVideos(Parcel in) {
		title = in.readString();
		id = in.readString();
		media = in.readString();
	}

	/**
	 * Android uses this to rebuild instances, and arrays of them, when a parcel is read back; it
	 * goes through the Parcel constructor.
	 */
	public static final Creator<InsightVideos> CREATOR = new Creator<InsightVideos>() {
		@Override
		public InsightVideos createFromParcel(Parcel in) {
			return new InsightVideos(in);
		}

		@Override
		public InsightVideos[] newArray(int size) {
			return new InsightVideos[size];
		}
	};

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(title);
		parcel.writeString(id);
		parcel.writeString(media);
	}
}
