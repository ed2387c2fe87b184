/*
 * Gson fills these lists from the keys "all" and "1" to "4". Each one starts as an empty
 * ArrayList, so a key missing from the JSON gives an empty list instead of null, and callers can
 * loop without a null check.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph's points for all innings and for the first to the fourth innings alone.
 */
public class InningsGraphData<T> {
    @SerializedName("all")
    private List<T> all = new ArrayList<>();
    @SerializedName("1")
    private List<T> one = new ArrayList<>();
    @SerializedName("2")
    private List<T> two = new ArrayList<>();
    @SerializedName("3")
    private List<T> three = new ArrayList<>();
    @SerializedName("4")
    private List<T> four = new ArrayList<>();

    public List<T> getAll() {
        return all;
    }

    public List<T> getOne() {
        return one;
    }

    public List<T> getTwo() {
        return two;
    }

    public List<T> getThree() {
        return three;
    }

    public List<T> getFour() {
        return four;
    }
}
