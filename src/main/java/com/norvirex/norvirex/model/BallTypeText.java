package com.norvirex.norvirex.model;

/**
 * One ball of the current over as the scoring screen shows it: its text ("4", "1,wd", a
 * dismissal), its type ("run", "four", "six", "extra", "wicket"), and for a wicket on an extra the
 * extra's type and runs.
 */
public class BallTypeText {
    /**
     * Plain holder with no defaults. text, type and extraType are null and extraRun is 0 until
     * set.
     */
    private String text;
    private String type;
    private String extraType;
    private int extraRun;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }
}
