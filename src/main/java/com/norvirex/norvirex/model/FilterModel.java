package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A filter row: only what FilterDialogFragment reads. */
public class FilterModel implements Parcelable {
    private String name;
    private boolean isCheck;

    public FilterModel(String name, boolean isCheck) {
        this.name = name;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in.readString(), in.readByte() != 0);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
}
