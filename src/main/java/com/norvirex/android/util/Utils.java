/*
 * Gathers static helpers for screens. Three do their own work: downloading a bitmap from a URL,
 * turning an answer index into a letter, and building a QR payload as JSON text. One queues a
 * follow-toggle request. Every other member calls a single AppUtils or ToastUtils method with its
 * arguments unchanged, so changing behaviour means changing that target rather than the alias
 * here.
 */
package com.norvirex.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The project helper some screens call by this name. Most members are {@link AppUtils}'s under
 * other names and hand on to it; the rest are its own.
 */
public final class Utils {

    /**
     * Private so the class holds only static members.
     */
    private Utils() {
    }

    /** Downloads an image, or returns null when it cannot be read. Not for the main thread. */
    public static Bitmap getBitmapFromUrl(String url) {
        // try-with-resources closes the stream on every path. A malformed URL raises
        // MalformedURLException, which is an IOException, so that case also returns null.
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream itself returns null when the bytes are not an image, so callers must
            // check for null either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught. A runtime exception, such as the platform's
            // NetworkOnMainThreadException on the main thread, reaches the caller.
            return null;
        }
    }

    /** "A", "B", "C" ... for the answers of a quiz question, by position. */
    public static String getOptionLetter(int position) {
        // Adds the position to 'A', so 0 gives A and 3 gives D. There is no bound: 26 gives the
        // character after Z, '['.
        return String.valueOf((char) ('A' + position));
    }

    /** The text of a user's QR tag: {"type":..,"id":..,"name":..}. */
    public static String getQrCodeContent(String type, int id, String name) {
        try {
            // For ("team", 7, "Lions") the result is one JSON object text holding type team, id 7
            // and name Lions.
            return new JSONObject().put("type", type).put("id", id).put("name", name).toString();
        } catch (JSONException e) {
            // put throws the checked JSONException only for a null key or a non-finite number, and
            // neither can occur with these literal keys and an int id. It is rethrown unchecked so
            // that callers need no catch.
            throw new IllegalArgumentException(e);
        }
    }

    // AppUtils's and ToastUtils's members under the names these screens use.

    public static void addFileToGallery(Context context, File file) { AppUtils.scanFile(context, file); }

    /**
     * Each method below forwards to the named AppUtils member with the same arguments in the same
     * order.
     */
    public static void closeActivity(Activity activity) { AppUtils.closeActivity(activity); }

    public static String currentDateTime() { return AppUtils.getCurrentDateTime(); }

    public static void dismissDialog(Dialog dialog) { AppUtils.dismissDialog(dialog); }

    /**
     * Passes animate through, while goBack below uses the one-argument finishActivity.
     */
    public static void finishActivity(Activity activity, boolean animate) { AppUtils.finishActivity(activity, animate); }

    public static void goBack(Activity activity) { AppUtils.finishActivity(activity); }

    /**
     * focusAndShowKeyboard and showKeyboard both call AppUtils.showKeyboard, so the two names
     * behave the same.
     */
    public static void focusAndShowKeyboard(Context context, View view) { AppUtils.showKeyboard(context, view); }

    public static void showKeyboard(Context context, View view) { AppUtils.showKeyboard(context, view); }

    public static void hideKeyboard(Activity activity) { AppUtils.hideKeyboard(activity); }

    public static void hideKeyboard(Context context, View view) { AppUtils.hideKeyboard(context, view); }

    public static String getAuthToken(Context context) { return AppUtils.getAuthToken(context); }

    public static String getDeviceId(Context context) { return AppUtils.getDeviceId(context); }

    public static Intent getNotificationIntent(Context context, String type, Object id, Object mappingId, boolean fromNotification, boolean newTask) {
        return AppUtils.getNotificationIntent(context, type, id, mappingId, fromNotification, newTask);
    }

    public static String getTeamName(Match match, MatchScore matchScore) { return AppUtils.getTeamName(match, matchScore); }

    /**
     * Maps to highlightText for one item, while highlight below maps to highlightKeywords for a
     * list.
     */
    public static SpannableString getSpanTextSingleItem(Context context, String text, String item) { return AppUtils.highlightText(context, text, item); }

    public static SpannableString highlight(Context context, String text, ArrayList<String> keywords) { return AppUtils.highlightKeywords(context, text, keywords); }

    /**
     * Returns AppUtils.dpToPx of the size, so the result is a pixel count derived from a dp value.
     */
    public static int getTextSize(Context context, int size) { return AppUtils.dpToPx(context, size); }

    /**
     * isBlankString, isEmpty and isEmptyString call three different AppUtils checks, so they are
     * not interchangeable by name.
     */
    public static boolean isBlankString(String text) { return AppUtils.isBlank(text); }

    public static boolean isEmpty(String text) { return AppUtils.isEmpty(text); }

    public static boolean isEmptyString(String text) { return AppUtils.isEmptyString(text); }

    public static boolean isNetworkAvailable(Context context) { return AppUtils.isNetworkAvailable(context); }

    public static boolean isValidName(String name) { return AppUtils.isValidName(name); }

    public static void loadImage(Context context, String url, ImageView imageView, boolean a, boolean b, int placeholder, boolean c, File file, String size, String folder) {
        AppUtils.loadImage(context, url, imageView, a, b, placeholder, c, file, size, folder);
    }

    public static void loadImageFromUri(Context context, Uri uri, ImageView imageView, boolean a, boolean b) { AppUtils.loadImageFromUri(context, uri, imageView, a, b); }

    /**
     * Runs only AppUtils.animateActivity with the forward flag, and stores nothing.
     */
    public static void setSearchFlag(Activity activity, boolean forward) { AppUtils.animateActivity(activity, forward); }

    public static void showAlertDialog(Context context, String title, String message, boolean a, int type, String positive, String negative, View.OnClickListener listener, boolean b) {
        AppUtils.showAlertDialog(context, title, message, a, type, positive, negative, listener, b);
    }

    /**
     * The same call as showAlertDialog above, with the arguments unchanged.
     */
    public static void showDialog(Context context, String title, String message, boolean a, int type, String positive, String negative, View.OnClickListener listener, boolean b) {
        AppUtils.showAlertDialog(context, title, message, a, type, positive, negative, listener, b);
    }

    public static void showPermissionDialog(Context context, int image, String title, String message, String positive, String negative, View.OnClickListener listener, boolean a) {
        AppUtils.showPermissionDialog(context, image, title, message, positive, negative, listener, a);
    }

    public static void showImageAlertDialog(Context context, int image, String title, String message, String positive, String negative, View.OnClickListener listener, boolean a) {
        AppUtils.showPermissionDialog(context, image, title, message, positive, negative, listener, a);
    }

    public static Dialog showLoadingDialog(Context context, boolean cancelable) { return AppUtils.showLoadingDialog(context, cancelable); }

    public static android.app.ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) { return AppUtils.showProgressDialog(context, message, cancelable); }

    public static void updateActionBarTitle(String title, ActionBar actionBar, Context context) { AppUtils.updateActionBarTitle(title, actionBar, context); }

    /**
     * These two go through ToastUtils and both end in a short toast. The success variant shows the
     * title above the message.
     */
    public static void showErrorToast(Context context, String message) { ToastUtils.showErrorToast(context, message); }

    public static void showSuccessToast(Context context, String title, String message) { ToastUtils.showSuccessToast(context, title, message); }

    /**
     * Follows or unfollows (the server turns it over) the item of the given type, e.g.
     * "tournament", for the signed-in user; the listener hears the answer or the error.
     */
    public static void followUnfollow(Context context, int id, String type, final app.marketplace.feed.ResponseListener listener) {
        // Queued under the tag follow-unfollow with the device id, access token, type and id. The
        // listener is called later from the callback, never on return.
        app.network.ApiClient.enqueue("follow-unfollow", com.norvirex.norvirex.NorviRex.restClient.followUnfollow(AppUtils.getDeviceId(context),
                com.norvirex.norvirex.NorviRex.getInstance().getAccessToken2(), type, id), (err, response) -> {
            // A non-null error goes to onFailure. Otherwise onSuccess gets the response as it
            // arrived, even if it is null.
            if (err != null)
                listener.onFailure(err);
            else
                listener.onSuccess(response);
        });
    }
}
