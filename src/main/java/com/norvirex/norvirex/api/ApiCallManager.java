/*
 * Static pass-throughs to ApiClient under several names. enqueue and request both queue a tagged
 * call, and cancel, cancelCall and cancelRequest all cancel by tag. The tag links a queued call to
 * its later cancellation.
 */
package com.norvirex.norvirex.api;

import app.network.ApiCallback;
import app.network.ApiClient;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * The names some screens send and cancel backend calls under; ApiClient does the work.
 */
public class ApiCallManager {

    public static void enqueue(String tag, Call<JsonObject> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }

    public static void request(String tag, Call<JsonObject> call, ApiCallback callback) {
        ApiClient.enqueue(tag, call, callback);
    }

    public static void cancel(String tag) {
        ApiClient.cancel(tag);
    }

    public static void cancelCall(String tag) {
        ApiClient.cancel(tag);
    }

    public static void cancelRequest(String tag) {
        ApiClient.cancel(tag);
    }
}
