/*
 * Wraps one API response envelope. fromJson reads the raw data element and optional top-level keys
 * from a Gson JsonObject, defaults absent keys to zero or null, and picks one of two constructors
 * depending on whether a filter object is present. Callers read fields through getters, while
 * getJsonArray and getJsonObject convert the Gson data into org.json types on demand and keep the
 * latest result in the matching field. toString serializes the whole object with a shared Gson
 * using lower-case underscore names.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    /**
     * Holds the Gson element from the data key, or null when that key is absent, because
     * JsonObject.get returns null for missing keys; typed as Object, so the converters below cast
     * it.
     */
    public Object data;
    public String accessToken = null;
    public Page page = null;
    public String message;
    public JsonObject filter = null;
    public int isUserIsTournamentScorer = 0;
    public int isChatEnable = 0;
    public String helpLink;
    public int totalCount = 0;
    public JSONArray jsonArray;
    public JSONObject jsonObject;

    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(
            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public BaseResponse(Object data, Page page, String accessToken, int isUserIsTournamentScorer, int isChatEnable
            , String helpLink,String message,int totalCount) {
        this.data = data;
        this.page = page;
        this.accessToken = accessToken;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;
        this.message = message;
        this.totalCount = totalCount;
    }

    /**
     * Sets filter but leaves message and totalCount at their defaults, null and 0.
     */
    public BaseResponse(Object data, Page meta, String accessToken, JsonObject filter
            , int isUserIsTournamentScorer, int isChatEnable, String helpLink) {
        this.data = data;
        this.page = meta;
        this.accessToken = accessToken;
        this.filter = filter;
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
        this.isChatEnable = isChatEnable;
        this.helpLink = helpLink;
    }

    public static BaseResponse fromJson(JsonObject jsonObject) {

        String accessToken = null;
        Page page = null;
        String message = null;

        JsonElement arrResult = jsonObject.get("data");

        // The hyphenated key is checked first, so if both spellings appear, access-token wins.
        if (jsonObject.has("access-token")) {
            accessToken = jsonObject.get("access-token").getAsString();
        } else if (jsonObject.has("access_token")) {
            accessToken = jsonObject.get("access_token").getAsString();
        }
        int isUserIsTournamentScorer = 0;
        if (jsonObject.has("is_user_is_tournament_scorer")) {
            isUserIsTournamentScorer = jsonObject.get("is_user_is_tournament_scorer").getAsInt();
        }
        // tournament_organiser_id takes precedence when present
        if (jsonObject.has("tournament_organiser_id")) {
            // For example, is_user_is_tournament_scorer 1 with tournament_organiser_id 42 stores
            // 42.
            isUserIsTournamentScorer = jsonObject.get("tournament_organiser_id").getAsInt();
        }

        int isChatEnable = 0;
        if (jsonObject.has("is_match_chat_enable")) {
            isChatEnable = jsonObject.get("is_match_chat_enable").getAsInt();
        }
        String helpLink = null;
        if (jsonObject.has("help_link")) {
            helpLink = jsonObject.get("help_link").getAsString();
        }

        if (jsonObject.has("page")) {
            JsonObject pageObject = jsonObject.getAsJsonObject("page");
            page = Page.fromJson(pageObject);
        }
        if (jsonObject.has("message")) {
            message = jsonObject.get("message").getAsString();

        }
        int totalCount = 0;
        if (jsonObject.has("total_count")) {
            totalCount = jsonObject.get("total_count").getAsInt();
        }

        // Taking the filter branch drops the message and totalCount parsed above, even when the
        // JSON carried them.
        if (jsonObject.has("filter")) {
            return new BaseResponse(arrResult, page, accessToken, jsonObject.get("filter").getAsJsonObject()
                    , isUserIsTournamentScorer, isChatEnable, helpLink);
        } else {
            return new BaseResponse(arrResult, page, accessToken, isUserIsTournamentScorer
                    , isChatEnable, helpLink, message,totalCount);
        }
    }

    public int getIsChatEnable() {
        return isChatEnable;
    }

    public void setIsChatEnable(int isChatEnable) {
        this.isChatEnable = isChatEnable;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    /**
     * May hold the tournament_organiser_id value rather than the scorer flag.
     */
    public int getIsUserIsTournamentScorer() {
        return isUserIsTournamentScorer;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setIsUserIsTournamentScorer(int isUserIsTournamentScorer) {
        this.isUserIsTournamentScorer = isUserIsTournamentScorer;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public JSONArray getJsonArray() throws JSONException {
        // Reparses the Gson array's text into a new org.json JSONArray on every call. Throws
        // ClassCastException if data holds another JSON kind, and NullPointerException if data is
        // null.
        JsonArray array = (JsonArray) getData();
        jsonArray = new JSONArray(array.toString());
        return jsonArray;
    }

    public JSONObject getJsonObject() throws JSONException {
        // Same conversion for an object: data must be a Gson JsonObject, and each call replaces
        // the jsonObject field.
        JsonObject object = (JsonObject) getData();
        jsonObject = new JSONObject(object.toString());
        return jsonObject;
    }


    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * True when page is non-null; fromJson assigns page only if the envelope has a page key.
     */
    public boolean hasPage() {
        return page != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonObject getFilter() {
        return filter;
    }

    public void setFilter(JsonObject filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
