/*
 * Holds one notification setting parsed from a backend JSON object: a category's id, name,
 * description and photo, one of its sub-categories, and an on/off flag. The flag is the only field
 * that can change after construction.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A notification setting as the backend sends it: a category (name, description, photo) and one
 * of its sub-categories (name, description) that the user turns on or off.
 */
public class NotificationCategory {
    private final int categoryId;
    private final String categoryName;
    private final String categoryDescription;
    private final String photo;
    private final int subCategoryId;
    private final String subCategoryName;
    private final String subCategoryDesc;
    private boolean active;

    /**
     * Every field is read with optInt or optString, so a missing key never throws. An absent id
     * becomes 0 and an absent text becomes an empty string.
     */
    public NotificationCategory(JSONObject json) {
        categoryId = json.optInt("category_id");
        categoryName = json.optString("category_name");
        categoryDescription = json.optString("category_description");
        photo = json.optString("photo");
        subCategoryId = json.optInt("sub_category_id");
        subCategoryName = json.optString("sub_category_name");
        subCategoryDesc = json.optString("sub_category_description");
        // Only a value that reads as the integer 1 turns the setting on. A missing key reads as 0
        // and leaves it off.
        active = json.optInt("is_active") == 1;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The object keeps no link to the JSON it came from, so this change stays in this copy.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
