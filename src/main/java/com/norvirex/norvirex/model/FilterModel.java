/*
 * Holds one filter choice and passes it between screens as a Parcelable. writeToParcel and CREATOR
 * must handle the four fields in the same order: id, name, the check flag, labelValue. A change to
 * one side without the other shifts every later read. The three-argument constructor reuses the
 * two-argument one and then adds the id, so labelValue starts null until setLabelValue is called.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A filter row: its id, name, the label shown for it when it is chosen, and whether it is checked. */
public class FilterModel implements Parcelable {
    private String id;
    private String name;
    private boolean isCheck;
    private String labelValue;

    public FilterModel() {
    }

    public FilterModel(String name, boolean isCheck) {
        this.name = name;
        this.isCheck = isCheck;
    }

    public FilterModel(String id, String name, boolean isCheck) {
        this(name, isCheck);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Parcel has no boolean writer here, so the flag goes out as byte 1 or 0, and the reader
        // below treats any nonzero byte as checked.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(labelValue);
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            // The empty constructor leaves every field at its default, and each field is then
            // overwritten from the parcel in writing order.
            FilterModel model = new FilterModel();
            model.id = in.readString();
            model.name = in.readString();
            model.isCheck = in.readByte() != 0;
            model.labelValue = in.readString();
            return model;
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
}
