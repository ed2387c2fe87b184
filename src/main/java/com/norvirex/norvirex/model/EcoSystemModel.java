package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A card of a service or post type offered for choosing: its label, icon and a line below; the
 * services tab also reads its type and whether the user's own listing is offered.
 */
public class EcoSystemModel {
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("type_text")
    public String typeText;
    @SerializedName("my_title")
    public String myTitle;
    /**
     * Set only from the "is_my_display" key, and 0 when that key is absent.
     */
    @SerializedName("is_my_display")
    public int isMyDisplay;

    /**
     * Cards built here leave typeText and myTitle null and isMyDisplay 0. Gson, lacking a no-arg
     * constructor, builds its instances without calling this one.
     */
    public EcoSystemModel(String title, String icon, String subtitle) {
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }
}
