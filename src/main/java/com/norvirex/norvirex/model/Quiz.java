package com.norvirex.norvirex.model;

import org.json.JSONObject;

/** A quiz of the dashboard's quizzes list: its id, title and picture. */
public class Quiz {
    public int id;
    public String title;
    public String photo;

    public Quiz(JSONObject json) {
        // A missing id reads as 0 and a missing title or photo as an empty string.
        id = json.optInt("id");
        title = json.optString("title");
        photo = json.optString("photo");
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPhoto() { return photo; }
}
