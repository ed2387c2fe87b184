package com.norvirex.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;

import java.io.File;
import java.util.ArrayList;

/**
 * TEMP: only the members Utils calls, so that it compiles before h3util's AppUtils lands.
 */
public class AppUtils {
    public static void scanFile(Context context, File file) { }
    public static void closeActivity(Activity activity) { }
    public static String getCurrentDateTime() { return null; }
    public static void dismissDialog(Dialog dialog) { }
    public static void finishActivity(Activity activity) { }
    public static void finishActivity(Activity activity, boolean animate) { }
    public static void showKeyboard(Context context, View view) { }
    public static String getAuthToken(Context context) { return null; }
    public static String getDeviceId(Context context) { return null; }
    public static Intent getNotificationIntent(Context context, String type, int id, int mappingId, boolean a, boolean b) { return null; }
    public static SpannableString highlightText(Context context, String text, String item) { return null; }
    public static int dpToPx(Context context, int dp) { return 0; }
    public static void hideKeyboard(Activity activity) { }
    public static void hideKeyboard(Context context, View view) { }
    public static SpannableString highlightKeywords(Context context, String text, ArrayList<String> keywords) { return null; }
    public static boolean isBlank(String text) { return false; }
    public static boolean isEmpty(String text) { return false; }
    public static boolean isEmptyString(String text) { return false; }
    public static boolean isNetworkAvailable(Context context) { return false; }
    public static boolean isValidName(String name) { return false; }
    public static void loadImage(Context context, String url, ImageView imageView, boolean a, boolean b, int placeholder, boolean c, File file, String size, String folder) { }
    public static void loadImageFromUri(Context context, Uri uri, ImageView imageView, boolean a, boolean b) { }
    public static void animateActivity(Activity activity, boolean forward) { }
    public static void showAlertDialog(Context context, String title, String message, boolean a, int type, String positive, String negative, View.OnClickListener listener, boolean b) { }
    public static void showDialog(Context context, String title, String message, boolean a, int type, String positive, String negative, View.OnClickListener listener, boolean b) { }
    public static void showPermissionDialog(Context context, int image, String title, String message, String positive, String negative, View.OnClickListener listener, boolean a) { }
    public static Dialog showLoadingDialog(Context context, boolean cancelable) { return null; }
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) { return null; }
    public static String getTeamName(Match match, MatchScore matchScore) { return null; }
    public static void updateActionBarTitle(String title, ActionBar actionBar, Context context) { }
}
