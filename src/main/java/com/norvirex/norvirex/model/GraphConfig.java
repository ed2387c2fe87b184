/*
 * Gson fills the private fields from the keys in each SerializedName. The class has no setters, so
 * a config holds only what the answer carried. A key absent from the answer leaves its field null,
 * so any getter here can return null, and callers check before using a text or a colour.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * How the insights screens title and explain one graph: its name, help and share texts, axis
 * captions, and the colours of the two players of a comparison.
 */
public class GraphConfig {
    @SerializedName("name")
    private String name;
    @SerializedName("help_text")
    private String helpText;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("x_axis_text")
    private String xAxisText;
    @SerializedName("y_axis_text")
    private String yAxisText;
    @SerializedName("y_axis_text_one")
    private String yAxisTextOne;
    @SerializedName("y_axis_text_two")
    private String yAxisTextTwo;
    @SerializedName("y_axis_text_three")
    private String yAxisTextThree;
    /**
     * A JSON array of colour strings. For a comparison the screens read the two players' colours
     * from it, and the list is null when the answer has no color key.
     */
    @SerializedName("color")
    private List<String> color;

    public String getName() {
        return name;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getShareText() {
        return shareText;
    }

    public String getXAxisText() {
        return xAxisText;
    }

    public String getYAxisText() {
        return yAxisText;
    }

    public String getYAxisTextOne() {
        return yAxisTextOne;
    }

    public String getYAxisTextTwo() {
        return yAxisTextTwo;
    }

    public String getYAxisTextThree() {
        return yAxisTextThree;
    }

    public List<String> getColor() {
        return color;
    }
}
