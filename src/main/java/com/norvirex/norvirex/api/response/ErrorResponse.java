package com.norvirex.norvirex.api.response;

import com.google.gson.JsonObject;

/**
 * Why a call failed: the server's error code, message and help link, read from the JSON body of a
 * non-2xx reply ({"code": .., "message": .., "help_link": ..}); the HTTP status and reason when the
 * body holds none, and code 0 with the exception's text when no reply came.
 */
public class ErrorResponse {

    public int code;
    public String message;
    public String helpLink;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Starts from the HTTP code and reason, and each key found in the body overrides its field; a
     * null body keeps both.
     */
    public static ErrorResponse fromJson(int httpCode, String httpMessage, JsonObject jsonObject) {
        ErrorResponse error = new ErrorResponse(httpCode, httpMessage);
        if (jsonObject == null) {
            return error;
        }
        if (jsonObject.has("code")) {
            // A JSON null or non-numeric "code" makes getAsInt throw rather than keep the HTTP
            // code.
            error.code = jsonObject.get("code").getAsInt();
        }
        if (jsonObject.has("message")) {
            error.message = jsonObject.get("message").getAsString();
        }
        if (jsonObject.has("help_link")) {
            error.helpLink = jsonObject.get("help_link").getAsString();
        }
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHelpLink() {
        return helpLink;
    }

    @Override
    public String toString() {
        // Renders the fields as JSON through the shared BaseResponse Gson.
        return BaseResponse.gson.toJson(this);
    }
}
