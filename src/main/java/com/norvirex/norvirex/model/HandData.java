package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A graph's data against all batsmen, left-handed batsmen alone and right-handed batsmen alone.
 */
public class HandData<T> {
    /**
     * Any of the three is null when its key is absent from the response.
     */
    @SerializedName("all")
    private T all;
    @SerializedName("lhb")
    private T lhb;
    @SerializedName("rhb")
    private T rhb;

    public T getAll() {
        return all;
    }

    public T getLhb() {
        return lhb;
    }

    public T getRhb() {
        return rhb;
    }
}
