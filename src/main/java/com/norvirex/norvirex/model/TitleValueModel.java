package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A title with its value (a bank detail, a sort choice, an insight figure) and the grid span it takes. */
public class TitleValueModel implements Parcelable {
    public String title;
    public String value;
    /**
     * The default 1 holds for the constructor below. Gson finds no no-arg constructor, builds the
     * object without running initializers, and so leaves spanSize 0 when span_size is absent.
     */
    @SerializedName("span_size")
    public int spanSize = 1;

    public TitleValueModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    // Parcelable: the sort choices travel to the sort dialog in its arguments
    protected TitleValueModel(Parcel in) {
        // Same order as writeToParcel: two strings, then an int.
        title = in.readString();
        value = in.readString();
        spanSize = in.readInt();
    }

    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel in) {
            return new TitleValueModel(in);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeInt(spanSize);
    }
}
