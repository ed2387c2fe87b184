/*
 * Tracks running Retrofit calls per tag in a shared map and turns each reply into one ApiCallback
 * result. enqueue files the call under its tag before starting it, and both callbacks take it out
 * again before reporting, so the lists hold only calls still in flight. cancel takes a tag's whole
 * list out of the map and cancels each call. Retrofit then routes those calls to onFailure, where
 * isCanceled stops the report. Every other public method forwards unchanged to enqueue or cancel.
 */
package app.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends backend calls under a tag and hands each result to its ApiCallback: a 2xx reply as the
 * parsed BaseResponse, anything else as an ErrorResponse. cancel(tag) drops every call still
 * running under that tag; a cancelled call reports nothing, so a stopped screen is not called
 * back. The other names the screens use are the same two operations.
 */
public class ApiClient {

    /**
     * Every read and write holds the map's own lock, because enqueue, remove and cancel can run on
     * different threads. A tag's list is created on its first use and stays in the map, empty,
     * after its calls finish.
     */
    public static final Map<String, List<Call<JsonObject>>> calls = new HashMap<>();

    public static void enqueue(final String tag, final Call<JsonObject> call, final ApiCallback callback) {
        synchronized (calls) {
            if (!calls.containsKey(tag)) {
                calls.put(tag, new ArrayList<Call<JsonObject>>());
            }
            // Registered before call.enqueue, so a cancel(tag) issued right after this method
            // returns still finds the call.
            calls.get(tag).add(call);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                remove(tag, call);
                // A 2xx with an empty body is reported as an error, so the callback never gets
                // null for both arguments.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onApiResult(null, BaseResponse.fromJson(response.body()));
                    return;
                }
                JsonObject errorJson = null;
                try {
                    // errorBody may be null or not JSON; either way the exception is caught and
                    // errorJson stays null, so a 502 with an HTML page reports code 502 and the
                    // HTTP reason only.
                    errorJson = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
                } catch (Exception e) {
                    // a body that is not a JSON object leaves the HTTP status and reason
                }
                callback.onApiResult(ErrorResponse.fromJson(response.code(), response.message(), errorJson), null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                remove(tag, call);
                // Network failures report code 0 with the exception's message; a timeout, for
                // example, arrives as an ErrorResponse with code 0 and the timeout's message.
                if (!call.isCanceled()) {
                    callback.onApiResult(new ErrorResponse(0, t.getMessage()), null);
                }
            }
        });
    }

    public static void remove(String tag, Call<JsonObject> call) {
        synchronized (calls) {
            if (calls.containsKey(tag)) {
                calls.get(tag).remove(call);
            }
        }
    }

    public static void cancel(String tag) {
        List<Call<JsonObject>> running;
        synchronized (calls) {
            // The list is removed under the lock and the calls are cancelled outside it. The
            // remove calls from the cancelled calls' callbacks then find no entry, and a new
            // enqueue under the same tag starts a fresh list that this cancel does not touch.
            running = calls.remove(tag);
        }
        if (running != null) {
            for (Call<JsonObject> call : running) {
                call.cancel();
            }
        }
    }

    public static void execute(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeApiCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void callApi(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void request(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeRequest(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void getJsonResponse(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void call(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void makeCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void enqueueWithRetry(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void enqueueRequest(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void enqueueCall(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void get(String tag, Call<JsonObject> call, ApiCallback callback) {
        enqueue(tag, call, callback);
    }

    public static void cancelCall(String tag) {
        cancel(tag);
    }

    public static void cancelRequest(String tag) {
        cancel(tag);
    }

    public static void cancelRequests(String tag) {
        cancel(tag);
    }

    public static void cancelAll(String tag) {
        cancel(tag);
    }

    public static void cancelAllRequestWithURLTAg(String tag) {
        cancel(tag);
    }

    public static void clearCache(String tag) {
        cancel(tag);
    }

    public static void logEvent(String tag) {
        cancel(tag);
    }
}
