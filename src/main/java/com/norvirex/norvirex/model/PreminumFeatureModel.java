package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A premium feature's page as the backend sends it: header images, what the feature gives, how to
 * get in touch, and the case studies at the foot.
 */
public class PreminumFeatureModel {
    @SerializedName("header_image")
    public List<String> headerImage = new ArrayList<>();
    @SerializedName("main_data")
    public Section mainData = new Section();
    @SerializedName("contact_section")
    public ContactSection contactSection = new ContactSection();
    /**
     * Has no SerializedName, so it is read from the key "footer".
     */
    public Section footer = new Section();

    /** A titled list of items. */
    public static class Section {
        public String title;
        public List<Content> content = new ArrayList<>();
    }

    /** The invitation to get in touch and its button's text. */
    public static class ContactSection {
        public String title;
        public String content;
        @SerializedName("button_text")
        public String buttonText;
    }
}
