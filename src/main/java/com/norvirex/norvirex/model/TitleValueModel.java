package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A title with its value (a bank detail, a sort choice, an insight figure) and the grid span it takes. */
public class TitleValueModel {
    public String title;
    public String value;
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
}
