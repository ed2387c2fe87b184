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
import java.io.File;
import java.util.ArrayList;

import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TEMP (h5store): the members the scoring store calls; the real AppUtils is h3util's.
 */
public class AppUtils {
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
	}

	public static String now() {
		return getCurrentDateTime();
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * 0 when the date is missing or does not match the format.
	 */
	public static long getTimeInMillis(String date, String format) {
		if (isEmpty(date))
			return 0;
		try {
			return new SimpleDateFormat(format, Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The date part ("yyyy-MM-dd") of a match date and time.
	 */
	public static String parseMatchDate(String matchDateTime) {
		return isEmpty(matchDateTime) ? getCurrentDate() : matchDateTime.split("T")[0];
	}

	/**
	 * Day of a match that started at matchDateTime: 1 on its first day.
	 */
	public static String getMatchDay(String matchDateTime) {
		long start = getTimeInMillis(parseMatchDate(matchDateTime), "yyyy-MM-dd");
		long today = getTimeInMillis(getCurrentDate(), "yyyy-MM-dd");
		return String.valueOf(start == 0 ? 1 : TimeUnit.MILLISECONDS.toDays(today - start) + 1);
	}

	/**
	 * The time of day of a date and time as HHmm, e.g. 1430.
	 */
	public static int toTimeValue(String dateTime) {
		long millis = getTimeInMillis(dateTime, DATE_TIME_FORMAT);
		return millis == 0 ? 0 : Integer.parseInt(new SimpleDateFormat("HHmm", Locale.US).format(new Date(millis)));
	}

	/**
	 * Runs per over, where overs "3.2" is 3 overs and 2 balls; "0.00" for no balls.
	 */
	public static String calculateRunRate(float overs, int runs) {
		int balls = (int) overs * 6 + Math.round((overs - (int) overs) * 10);
		return balls == 0 ? "0.00" : String.format(Locale.US, "%.2f", runs * 6f / balls);
	}

	public static String getRunRate(float overs, int runs) {
		return calculateRunRate(overs, runs);
	}

	public static String formatRunRate(double overs, int runs) {
		return calculateRunRate((float) overs, runs);
	}

	/**
	 * "Name 24(18)"; the name alone when the player has no batting figures.
	 */
	public static String getBattingSummary(Player player) {
		PlayerBattingInfo info = player.getBattingInfo();
		return info == null ? player.getName() : player.getName() + " " + info.getRunScored() + "(" + info.getBall() + ")";
	}

	/**
	 * "Name 3.2-0-24-1" (overs-maidens-runs-wickets); the name alone without bowling figures.
	 */
	public static String getBowlingSummary(Player player) {
		PlayerBowlingInfo info = player.getBowlingInfo();
		return info == null ? player.getName()
				: player.getName() + " " + info.getOvers() + "-" + info.getMaidens() + "-" + info.getRun() + "-" + info.getWickets();
	}

	public static JSONObject buildNote(ScoringRuleData data, String note) {
		return note(new String[] {"note", note, "score", data.battingTeamMatchDetail.getTotalRun() + "/"
				+ data.battingTeamMatchDetail.getTotalWicket(), "overs", data.battingTeamMatchDetail.getOversPlayed()});
	}

	public static JSONObject buildInningNote(String approximateEnd) {
		return note(new String[] {"approximate_end", approximateEnd});
	}

	public static JSONObject buildPenaltyNote(int totalBalls, BallStatistics ball, int inningScore, String batsman, String bowler) {
		return note(new String[] {"balls", String.valueOf(totalBalls), "ball", ball == null ? "" : ball.getBall(),
				"score", String.valueOf(inningScore), "batsman", batsman, "bowler", bowler});
	}

	public static JSONObject getTeamNoteData(Match match, MatchScore score) {
		return note(new String[] {"match_id", String.valueOf(match.getPkMatchId()), "team_id", String.valueOf(score.getFkTeamId()),
				"score", score.getTotalRun() + "/" + score.getTotalWicket(), "overs", score.getOversPlayed()});
	}

	public static JSONObject getPlayerNoteData(Match match, MatchScore score, Player player) {
		JSONObject note = getTeamNoteData(match, score);
		return put(note, "player", getBattingSummary(player));
	}

	public static JSONObject getPartnershipNoteData(Match match, MatchScore score, Partnership partnership) {
		JSONObject note = getTeamNoteData(match, score);
		return put(note, "partnership", partnership.getRuns() + "(" + partnership.getOvers() + ")");
	}

	private static JSONObject note(String[] keysAndValues) {
		JSONObject note = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			put(note, keysAndValues[i], keysAndValues[i + 1]);
		return note;
	}

	private static JSONObject put(JSONObject note, String key, String value) {
		try {
			note.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return note;
	}
    public static void scanFile(Context context, File file) { }
    public static void closeActivity(Activity activity) { }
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
