/*
 * Static helpers the app's screens share. They cover string and input checks; date, overs and
 * run-rate arithmetic; JSON notes for scoring events; dp and locale-aware resources; a small
 * SharedPreferences store of language and session flags; network and package checks; keyboard and
 * height animations; Glide image loading; dialogs and bars; notification routing; screen
 * transitions; and sharing. The class keeps no state of its own. Every preference read and write
 * goes through prefs(), which opens the file on the application context.
 */
package com.norvirex.android.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.messagebar.MessageBar;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.challenges.ChallengesActivity;
import app.core.common.snackbar.SnackBarView;
import app.core.main.PhotoSourceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: string checks, date, number and overs formatting, dialogs, keyboard,
 * network state, screen transitions, intents and the few app settings the screens keep.
 * Where several names do one thing, one body does the work and the other names call it.
 */
public class AppUtils {

    /** The date-time form the backend and the local store use. */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Name of the preference file that holds the guide language, the app language and the flags
     * written by setFlag.
     */
    private static final String PREFS = "app_utils";
    private static final String KEY_GUIDE_LANGUAGE = "guide_language";
    private static final String KEY_APP_LANGUAGE = "app_language";
    /**
     * Written by saveLoginState and clearSession; isLoggedIn reads false until one of them has
     * run.
     */
    private static final String KEY_LOGGED_IN = "logged_in";

    /**
     * No instances; every member is static.
     */
    private AppUtils() {
    }

    // region strings

    /** True for null, blank, or the "null" that JSONObject.optString gives for a JSON null. */
    public static boolean isEmptyString(CharSequence value) {
        // The value is trimmed before both tests, so "  NULL " also counts as empty.
        return value == null || value.toString().trim().length() == 0 || value.toString().trim().equalsIgnoreCase("null");
    }

    /**
     * This name and the ones below all give isEmptyString's answer, including true for the text
     * "null".
     */
    public static boolean isEmpty(CharSequence value) {
        return isEmptyString(value);
    }

    public static boolean isEmptyText(CharSequence value) {
        return isEmptyString(value);
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmptyString(value);
    }

    public static boolean isBlank(CharSequence value) {
        return isEmptyString(value);
    }

    /** Callers negate it where a value is wanted: true means nothing was given. */
    public static boolean isValidString(CharSequence value) {
        // Example: isValidString("abc") is false and isValidString("") is true.
        return isEmptyString(value);
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return !isEmptyString(value);
    }

    public static boolean hasText(TextView textView) {
        // A null view counts as having no text.
        return textView != null && !isEmptyString(textView.getText());
    }

    /** A name holds letters, spaces, dots, apostrophes and hyphens only. */
    public static boolean isValidName(String name) {
        // \p{L} matches letters of any script, so accented and non-Latin names pass, while digits
        // and symbols such as @ fail. The trimmed value is tested, so leading and trailing spaces
        // are allowed.
        return !isEmptyString(name) && name.trim().matches("[\\p{L} .'\\-]+");
    }

    public static boolean isValidText(String text) {
        // Same rule as a name, so free text containing digits or commas is rejected.
        return isValidName(text);
    }

    public static boolean isValidEmail(CharSequence email) {
        // Uses the platform email pattern on the trimmed text.
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    public static boolean isEmailValid(TextView editText) {
        return editText != null && isValidEmail(editText.getText());
    }

    public static boolean isValidPhone(String phone) {
        // An optional leading + and then 6 to 15 digits. Example: "+1234567" passes, but "123 456"
        // fails on the inner space.
        return !isEmptyString(phone) && phone.trim().matches("\\+?\\d{6,15}");
    }

    public static boolean isUrlValid(String url) {
        // Matched against the platform web-address pattern after trimming.
        return !isEmptyString(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static boolean isValidColor(String color) {
        if (isEmptyString(color)) {
            return false;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for a form it does not know, and
            // only that exception counts as invalid.
            Color.parseColor(color.trim());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A pin is made of digits only; anything else is rejected. */
    public static boolean isInvalidPin(String pin) {
        // The digit test runs on the untrimmed pin, so " 1234" is invalid because the space is not
        // a digit.
        return isEmptyString(pin) || !pin.matches("\\d+");
    }

    /** Keeps the digits of a phone number, without a leading trunk "0". */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        // Strips every non-digit first and then every leading zero. Example: "0 (98) 765-43" gives
        // "9876543", and "00" gives "".
        return number.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
    }

    /** The first match of the pattern in the text (e.g. an OTP in an SMS), else "". */
    public static String findMatch(String text, String regex) {
        if (text == null) {
            return "";
        }
        // The pattern is compiled on each call; an invalid pattern throws PatternSyntaxException.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // group() is the whole match, not a capture group. Example: "code 482911 sent" with \d{6}
        // gives "482911".
        return matcher.find() ? matcher.group() : "";
    }

    public static String extractPattern(String text, String regex) {
        return findMatch(text, regex);
    }

    public static Spanned formatText(String html) {
        // The two-argument fromHtml used here exists from API 24; a null string is read as empty
        // text.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    // endregion

    // region styled text

    /** The text with each occurrence of part coloured and scaled. */
    public static SpannableString getColoredText(Context context, String text, String part, int color, float size) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The guard also prevents an endless loop: for an empty part, indexOf would return the
        // same index every round.
        if (isEmptyString(part) || text == null) {
            return span;
        }
        // Searching resumes after the end of each match, so matches never overlap. Example: "aaa"
        // with part "aa" styles only the first two characters.
        int start = text.indexOf(part);
        while (start >= 0) {
            int end = start + part.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // size multiplies the current text size; 1.5f makes the part half again as large.
            span.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(part, end);
        }
        return span;
    }

    public static SpannableString getSpannableString(Context context, String text, String part, int color, float size) {
        return getColoredText(context, text, part, color, size);
    }

    public static SpannableString highlightText(Context context, String text, String part, int color, float size) {
        return getColoredText(context, text, part, color, size);
    }

    public static SpannableString buildStyledText(Context context, String text, String part, int color, float size) {
        return getColoredText(context, text, part, color, size);
    }

    /** The text with each occurrence of part in bold. */
    public static SpannableString highlightText(Context context, String text, String part) {
        // Wraps the single part in a list, so bolding takes the same path as several keywords.
        List<String> parts = new ArrayList<>();
        parts.add(part);
        return highlightKeywords(context, text, parts);
    }

    public static SpannableString getStyledString(Context context, String text, String part) {
        return highlightText(context, text, part);
    }

    /** The text with every occurrence of each key in bold. */
    public static SpannableString highlightKeywords(Context context, String text, List<String> keys) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || keys == null) {
            return span;
        }
        for (String key : keys) {
            // Blank and "null" keys are skipped, which also keeps an empty key from looping
            // forever.
            if (isEmptyString(key)) {
                continue;
            }
            int start = text.indexOf(key);
            while (start >= 0) {
                // Matches of different keys may overlap; each one gets its own bold span.
                span.setSpan(new StyleSpan(Typeface.BOLD), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(key, start + key.length());
            }
        }
        return span;
    }

    /** Makes each label in the text view's text clickable with the span of the same index. */
    public static void setClickableSpans(TextView textView, String[] labels, ClickableSpan[] spans) {
        // Spans go on a fresh copy of the view's text as a String, so any spans the view already
        // held are dropped.
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        // Labels and spans are paired by index, and the loop stops at the shorter array. Only the
        // first occurrence of each label becomes clickable, and a label not found is passed over.
        for (int i = 0; i < labels.length && i < spans.length; i++) {
            int start = text.indexOf(labels[i]);
            if (start >= 0) {
                span.setSpan(spans[i], start, start + labels[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setClickableLinks(TextView textView, String[] labels, ClickableSpan[] spans) {
        setClickableSpans(textView, labels, spans);
    }

    // endregion

    // region dates and numbers

    public static String currentDate(String format) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        // Locale.US keeps digits and names in ASCII English whatever the device language, and the
        // device's time zone applies.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** Now, in the backend's date-time form. */
    public static String getCurrentDateTime() {
        return currentDate(SERVER_DATE_FORMAT);
    }

    public static String currentDate() {
        return getCurrentDateTime();
    }

    public static String getCurrentDate() {
        // Only the date part, in yyyy-MM-dd form.
        return currentDate("yyyy-MM-dd");
    }

    public static String getCurrentTime() {
        // Gives the full date-time string, not only the time of day.
        return getCurrentDateTime();
    }

    public static String getCurrentDatetime() {
        return getCurrentDateTime();
    }

    public static String now() {
        return getCurrentDateTime();
    }

    public static String currentTimestamp() {
        return getCurrentDateTime();
    }

    public static String getFormattedCurrentDate(String format) {
        return currentDate(format);
    }

    public static Date parseDate(String date, String format) {
        // Blank or "null" input gives null without any parsing.
        if (isEmptyString(date)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, and parse(String) needs only the start of
            // the text to match, so characters after the pattern are ignored.
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            // An unreadable date gives null; formatDate turns that into "" and getTimeInMillis
            // into 0.
            return null;
        }
    }

    /** The date read in one form and written in another; "" when it can't be read. */
    public static String formatDate(String date, String inputFormat, String outputFormat) {
        Date parsed = parseDate(date, inputFormat);
        return parsed == null ? "" : new SimpleDateFormat(outputFormat, Locale.US).format(parsed);
    }

    public static String convertDateTime(String date, String inputFormat, String outputFormat) {
        return formatDate(date, inputFormat, outputFormat);
    }

    public static String changeDateFormat(String date, String inputFormat, String outputFormat) {
        return formatDate(date, inputFormat, outputFormat);
    }

    public static String changeDateformate(String date, String inputFormat, String outputFormat) {
        return formatDate(date, inputFormat, outputFormat);
    }

    public static long getTimeInMillis(String date, String format) {
        Date parsed = parseDate(date, format);
        // 0 stands for unreadable, which getMatchDay treats as the first day.
        return parsed == null ? 0 : parsed.getTime();
    }

    /** The day of a match that started at matchDateTime: "1" on its first day. */
    public static String getMatchDay(String matchDateTime) {
        // Both ends are midnight of their day in the device zone, and the result is the difference
        // in days plus one. A match two days ago gives "3"; one tomorrow gives "0".
        long start = getTimeInMillis(parseMatchDate(matchDateTime), "yyyy-MM-dd");
        long today = getTimeInMillis(currentDate("yyyy-MM-dd"), "yyyy-MM-dd");
        return String.valueOf(start == 0 ? 1 : TimeUnit.MILLISECONDS.toDays(today - start) + 1);
    }

    /** The date part ("yyyy-MM-dd") of a match date-time; today when it has none. */
    public static String parseMatchDate(String matchDateTime) {
        // Takes the text before the first "T", so a value with no time part comes back whole.
        return isEmptyString(matchDateTime) ? currentDate("yyyy-MM-dd") : matchDateTime.split("T")[0];
    }

    /** The clock time of a match date-time as a number, HHmm (e.g. 14:30 gives 1430); 0 if unreadable. */
    public static int toTimeValue(String matchDateTime) {
        String time = formatDate(matchDateTime, SERVER_DATE_FORMAT, "HHmm");
        // Example: a time of 09:05:00 gives "0905", which parses to 905. Leading zeros are lost,
        // so compare the results as numbers, not as text.
        return time.isEmpty() ? 0 : Integer.parseInt(time);
    }

    // region match and scoring notes

    /** The name of the team whose score this is. */
    public static String getTeamName(Match match, MatchScore score) {
        // Team B's name is given only when the score's team id equals team B's id; any other id,
        // or a null score, gives team A's name.
        return score != null && score.getFkTeamId() == match.getFkBTeamID() ? match.getTeamBName() : match.getTeamAName();
    }

    public static String getMatchStatusText(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getMatchTitle(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getMatchSummary(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getTeamAName(Match match) {
        return match.getTeamAName();
    }

    public static String getTeamBName(Match match) {
        return match.getTeamBName();
    }

    /** "Name 24(18)"; the name alone when the player has no batting figures. */
    public static String getBattingSummary(Player player) {
        PlayerBattingInfo info = player.getBattingInfo();
        // Example: 24 runs from 18 balls gives the name followed by "24(18)", using the getters'
        // values as they are.
        return info == null ? player.getName() : player.getName() + " " + info.getRunScored() + "(" + info.getBall() + ")";
    }

    /** "Name 3.2-0-24-1" (overs-maidens-runs-wickets); the name alone without bowling figures. */
    public static String getBowlingSummary(Player player) {
        PlayerBowlingInfo info = player.getBowlingInfo();
        return info == null ? player.getName()
                : player.getName() + " " + info.getOvers() + "-" + info.getMaidens() + "-" + info.getRun() + "-" + info.getWickets();
    }

    public static JSONObject buildNote(ScoringRuleData data, String note) {
        // data and its battingTeamMatchDetail must not be null. The score is written as
        // runs/wickets beside the overs played and the note text.
        return note("note", note, "score", data.battingTeamMatchDetail.getTotalRun() + "/"
                + data.battingTeamMatchDetail.getTotalWicket(), "overs", data.battingTeamMatchDetail.getOversPlayed());
    }

    public static JSONObject buildInningNote(String approximateEnd) {
        return note("approximate_end", approximateEnd);
    }

    public static JSONObject buildPenaltyNote(int totalBalls, BallStatistics ball, int inningScore, String batsman, String bowler) {
        // A null ball stores an empty "ball" value rather than leaving the key out.
        return note("balls", String.valueOf(totalBalls), "ball", ball == null ? "" : ball.getBall(),
                "score", String.valueOf(inningScore), "batsman", batsman, "bowler", bowler);
    }

    public static JSONObject getTeamNoteData(Match match, MatchScore score) {
        // Both match and score are read without null checks.
        return note("match_id", String.valueOf(match.getPkMatchId()), "team_id", String.valueOf(score.getFkTeamId()),
                "score", score.getTotalRun() + "/" + score.getTotalWicket(), "overs", score.getOversPlayed());
    }

    public static JSONObject getPlayerNoteData(Match match, MatchScore score, Player player) {
        // Adds the batting summary to the team note under "player".
        return put(getTeamNoteData(match, score), "player", getBattingSummary(player));
    }

    public static JSONObject getPartnershipNoteData(Match match, MatchScore score, Partnership partnership) {
        return put(getTeamNoteData(match, score), "partnership", partnership.getRuns() + "(" + partnership.getOvers() + ")");
    }

    /**
     * Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException at
     * the last key. A null value reaches JSONObject.put, which then leaves that key out.
     */
    private static JSONObject note(String... keysAndValues) {
        JSONObject note = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(note, keysAndValues[i], keysAndValues[i + 1]);
        }
        return note;
    }

    private static JSONObject put(JSONObject note, String key, String value) {
        try {
            note.put(key, value);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the note builders free
            // of try blocks.
            throw new IllegalArgumentException(e);
        }
        return note;
    }

    // endregion

    /** Balls in an overs figure: "4.3" is 4 overs and 3 balls, 27 balls. */
    public static int oversToBalls(double overs) {
        // The whole part is overs and the first decimal digit is balls. Example: 4.3 gives 4*6 +
        // round(0.3*10) = 27. The rounding absorbs floating error such as 0.2999. A digit of 6 or
        // more simply adds that many balls, so 4.6 gives 30.
        int whole = (int) overs;
        return whole * 6 + (int) Math.round((overs - whole) * 10);
    }

    /** The overs figure of a balls count: 27 balls give "4.3". */
    public static String parseOvers(String overs) {
        if (isEmptyString(overs)) {
            return "0";
        }
        // Reads the text as an overs figure and writes it back in normal form: "4.3" stays "4.3",
        // "4.0" gives "4", and "4.7" is 31 balls, written "5.1". Non-numeric text throws
        // NumberFormatException.
        int balls = oversToBalls(Double.parseDouble(overs));
        return balls % 6 == 0 ? String.valueOf(balls / 6) : (balls / 6) + "." + (balls % 6);
    }

    /** Runs per over, two decimals; overs are cricket overs (4.3 = 27 balls). "0.00" with no balls. */
    public static String formatRunRate(double overs, int runs) {
        // Example: 36 runs in 4.3 overs is 36*6/27, giving "8.00".
        return runRateOfBalls(oversToBalls(overs), runs);
    }

    /**
     * The float widens to double, so 4.3f becomes 4.3000001..., which still rounds to 3 balls.
     */
    public static String calculateRunRate(float overs, int runs) {
        return formatRunRate(overs, runs);
    }

    public static String getRunRate(float overs, int runs) {
        return formatRunRate(overs, runs);
    }

    /** The rate needed for runs from the balls left. */
    public static String calculateRunRate(int balls, int runs) {
        // Here the first argument is already a ball count. Example: 30 runs off 18 balls gives
        // "10.00".
        return runRateOfBalls(balls, runs);
    }

    private static String runRateOfBalls(int balls, int runs) {
        // No balls gives "0.00" instead of dividing by zero, and Locale.US keeps the decimal point
        // a dot.
        return String.format(Locale.US, "%.2f", balls <= 0 ? 0f : runs * 6f / balls);
    }

    /** The value as a whole percentage of the top value: 10 of 20 gives 50. */
    public static int getProgressPercentage(String topValue, String value) {
        try {
            double top = Double.parseDouble(topValue);
            // A top value of 0 or less gives 0. Example: 7 of 9 is 77.8, which rounds to 78; a
            // value above the top gives more than 100.
            return top <= 0 ? 0 : (int) Math.round(Double.parseDouble(value) * 100 / top);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static int getProgressRate(String topValue, String value) {
        return getProgressPercentage(topValue, value);
    }

    public static String getFileSize(File file) {
        // Whole kilobytes, rounded down: 1500 bytes shows "1 KB".
        return file == null ? "0 KB" : (file.length() / 1024) + " KB";
    }

    // endregion

    // region sizes and resources

    public static int dpToPx(Resources resources, float dp) {
        // Rounded to the nearest pixel. Example: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int convertDpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int convertDpToPixel(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int convertDp2Pixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getDimension(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(Resources resources, float sp) {
        // Not rounded; the sp scale follows the user's font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name, and gives 0 when that
        // resource is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Drawable getDrawable(int resId, Context context) {
        // AppCompatResources also inflates vector drawables on older API levels.
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable getVectorDrawable(int resId, Context context) {
        return getDrawable(resId, context);
    }

    public static Drawable getPlaceholderDrawable(Context context) {
        // A new light-grey drawable on each call, shown while images load.
        return new ColorDrawable(Color.LTGRAY);
    }

    /** A string in the language the help guides are shown in (see switchGuideLanguage). */
    public static String getLocalizedString(Context context, int resId, Object... args) {
        // Works on a copy of the configuration, so the app's own resources keep their locale. Only
        // the temporary context gets the guide language, "en" when none is stored.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(prefs(context).getString(KEY_GUIDE_LANGUAGE, "en")));
        // Even with no args, the text goes through string formatting, so a literal % must be
        // written %% in the resource.
        return context.createConfigurationContext(config).getResources().getString(resId, args);
    }

    public static String getString(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getLocaleString(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getStringRes(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getStringFromRes(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getFormattedText(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    public static String getText(Context context, int resId, Object... args) {
        return getLocalizedString(context, resId, args);
    }

    /** Switches the guides between English and Hindi. */
    public static void switchGuideLanguage(Context context) {
        String current = prefs(context).getString(KEY_GUIDE_LANGUAGE, "en");
        // Any stored value other than "hi" switches to "hi", so the value alternates, starting
        // from the default "en".
        prefs(context).edit().putString(KEY_GUIDE_LANGUAGE, "hi".equals(current) ? "en" : "hi").apply();
    }

    public static void changeGuideLanguage(Context context) {
        switchGuideLanguage(context);
    }

    public static void toggleGuideLanguage(Context context) {
        switchGuideLanguage(context);
    }

    public static void changeShowcaseLanguage(Context context) {
        switchGuideLanguage(context);
    }

    public static void setFont(Context context, TextView textView, String fontName) {
        try {
            // Loads fonts/fontName from assets. If the asset is missing, createFromAsset throws a
            // RuntimeException and the default typeface is used instead.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        } catch (RuntimeException e) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    // endregion

    // region app language

    /** The language code the app's content is asked in. */
    public static String getCurrentAppLanguage(Context context) {
        // Falls back to the device's language until the user picks one.
        return prefs(context).getString(KEY_APP_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static String getCurrentLanguageCode(Context context) {
        return getCurrentAppLanguage(context);
    }

    /** Lets the user pick the app language; the screen is built again in it. */
    public static void openLanguageSettings(final Activity activity) {
        // The codes array must follow the same order as R.array.util_language_names, because the
        // tapped index picks the code.
        final String[] codes = activity.getResources().getStringArray(R.array.util_language_codes);
        // There is no cancel button; back or a tap outside closes the dialog without a choice.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_select_language)
                .setItems(R.array.util_language_names, (dialog, which) -> {
                    // Saves first, so applyLanguage reads the new code.
                    prefs(activity).edit().putString(KEY_APP_LANGUAGE, codes[which]).apply();
                    // The configuration is updated before recreate, so the rebuilt screen loads
                    // its strings in the chosen language.
                    applyLanguage(activity);
                    activity.recreate();
                })
                .show();
    }

    public static void openLanguageSelection(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void openLanguageSelector(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void openLanguageChooser(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void showLanguageChooser(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void showLanguageSelection(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void showLanguageOptions(Activity activity) {
        openLanguageSettings(activity);
    }

    public static void changeLanguage(Activity activity) {
        openLanguageSettings(activity);
    }

    /** Puts the chosen app language on the context's resources. */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        // Changes the resources' live configuration in place, so later lookups through these
        // resources use the chosen language.
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(getCurrentAppLanguage(context)));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** True when the chosen app language is not the one the resources show. */
    public static boolean isAppRestartRequired(Context context) {
        // Compares language codes only, against the first locale of the resources; regions are
        // ignored.
        return !getCurrentAppLanguage(context).equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    // endregion

    // region device, session and settings

    /** The device id the backend reads from the "udid" header. */
    public static String getDeviceId(Context context) {
        // On Android 8 and later, ANDROID_ID differs per app signing key, user and device, and it
        // changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUdid(Context context) {
        return getDeviceId(context);
    }

    /**
     * This name and every name below it down to getUserId return the same ANDROID_ID value as
     * getDeviceId.
     */
    public static String getAccessToken(Context context) {
        return getDeviceId(context);
    }

    public static String getAuthToken(Context context) {
        return getDeviceId(context);
    }

    public static String getUserToken(Context context) {
        return getDeviceId(context);
    }

    public static String getSessionToken(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceId(context);
    }

    public static String getAuthHeader(Context context) {
        return getDeviceId(context);
    }

    public static String getAuthKey(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceHeader(Context context) {
        return getDeviceId(context);
    }

    public static String getApiHeaders(Context context) {
        return getDeviceId(context);
    }

    public static String getApiHeader(Context context) {
        return getDeviceId(context);
    }

    public static String getHeaders(Context context) {
        return getDeviceId(context);
    }

    public static String getAccessKey(Context context) {
        return getDeviceId(context);
    }

    public static String getAppKey(Context context) {
        return getDeviceId(context);
    }

    public static String getRequestToken(Context context) {
        return getDeviceId(context);
    }

    public static String getAuthKeyNorviRex(Context context) {
        return getDeviceId(context);
    }

    public static String getUserAgent(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceToken(Context context) {
        return getDeviceId(context);
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    /** Run as a screen starts: vector drawables are read from resources on every API level. */
    public static void init() {
        // Sets a process-wide flag, so repeated calls have the same effect as one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void initApp() {
        init();
    }

    public static void initActivity() {
        init();
    }

    public static void onActivityCreated() {
        init();
    }

    public static void setupActivity(Activity activity) {
        init();
    }

    public static boolean isEmulator() {
        // Spots emulators by build strings; any device whose fingerprint or model contains them is
        // treated as one too.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    private static SharedPreferences prefs(Context context) {
        // Always uses the application context, so holding the preferences does not keep an
        // activity alive.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void setFlag(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a read right afterwards already sees the new
        // value in memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean(KEY_LOGGED_IN, false);
    }

    public static void saveLoginState(Context context) {
        setFlag(context, KEY_LOGGED_IN, true);
    }

    public static void clearSession(Context context) {
        setFlag(context, KEY_LOGGED_IN, false);
    }

    public static void setPromptShown(Context context, boolean shown) {
        setFlag(context, "prompt_shown", shown);
    }

    public static void setTournamentSeen(Context context, boolean seen) {
        setFlag(context, "tournament_seen", seen);
    }

    public static void setTournamentFlag(Context context, boolean seen) {
        setTournamentSeen(context, seen);
    }

    public static void setNotificationSeen(Context context, boolean seen) {
        setFlag(context, "notification_seen", seen);
    }

    public static void markNotificationRead(Context context) {
        setNotificationSeen(context, true);
    }

    public static void setSquadEditing(Context context, boolean editing) {
        setFlag(context, "squad_editing", editing);
    }

    public static void setTutorialShown(Context context) {
        setFlag(context, "scoring_tutorial_shown", true);
    }

    /**
     * These switches each return true whatever is stored.
     */
    public static boolean isNewAddPlayerFlowEnabled() {
        return true;
    }

    public static boolean isPlayerFilterEnabled() {
        return true;
    }

    public static boolean isTournamentEnabled() {
        return true;
    }

    // endregion

    // region network, packages, services

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means a network is attached, not that the internet can be reached.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // A NameNotFoundException means no such package, and a null context is also answered
            // false through the caught NullPointerException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        return isAppInstalled(packageName, context);
    }

    /** True when a share goes to one app; the empty package marks the generic share. */
    public static boolean hasTargetPackage(String packageName) {
        // Only checks that a name was given and does not look at installed packages, so the
        // one-argument isAppInstalled gives true for any non-blank name.
        return !isEmptyString(packageName);
    }

    public static boolean isPackageValid(String packageName) {
        return hasTargetPackage(packageName);
    }

    public static boolean isAppInstalled(String packageName) {
        return hasTargetPackage(packageName);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8, getRunningServices lists only the caller's own services, so serviceClass
        // should be one of this app's.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLastActivity(Activity activity) {
        // True when this activity is the root of its task.
        return activity.isTaskRoot();
    }

    // endregion

    // region keyboard and views

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus; its window token is still enough to
        // hide the keyboard.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is used, so any view of the window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboardFromView(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first, because showSoftInput acts only on a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT lets the system ignore the request when the user did not ask for the
        // keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setKeyboardVisible(Activity activity, boolean visible) {
        if (visible) {
            // Shows the keyboard only when a view has focus; otherwise nothing happens.
            View view = activity.getCurrentFocus();
            if (view != null) {
                showKeyboard(activity, view);
            }
        } else {
            hideKeyboard(activity);
        }
    }

    /** Slides the view open to its natural height. */
    public static void expand(final View view) {
        if (view == null) {
            return;
        }
        // Measures against the parent's width with AT_MOST, so wrapping text gets its real height;
        // with no laid-out parent, the width is unbounded.
        int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        // Setting height 0 before VISIBLE keeps the view from flashing at full size before the
        // first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, target, true);
    }

    /** Slides the view shut, then hides it. */
    public static void collapse(final View view) {
        if (view == null) {
            return;
        }
        // Starts from the last measured height; a view never measured goes from 0 and simply
        // disappears at the end.
        animateHeight(view, view.getMeasuredHeight(), 0, false);
    }

    private static void animateHeight(final View view, int from, int to, final boolean expanding) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            // Each frame writes the animated height straight into the layout params.
            view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            // On the last frame the height returns to WRAP_CONTENT, so later content changes still
            // resize the view; a collapse also sets the view GONE here.
            if (animation.getAnimatedFraction() == 1f) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!expanding) {
                    view.setVisibility(View.GONE);
                }
            }
            // requestLayout is needed because changing LayoutParams alone does not lay the view
            // out again.
            view.requestLayout();
        });
        animator.start();
    }

    public static void expandView(View view) {
        expand(view);
    }

    public static void collapseView(View view) {
        collapse(view);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showInputLayout(TextInputLayout layout) {
        showView(layout);
    }

    public static void hideInputLayout(TextInputLayout layout) {
        hideView(layout);
    }

    /** Sets the text and fades it in. */
    public static void setAnimatedText(TextView textView, String text) {
        textView.setText(text);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        // A 300 ms fade in from transparent; the text is set first, so the fade shows the new
        // text.
        textView.startAnimation(fade);
    }

    /** A short bounce on a tapped view. */
    public static void animateView(Context context, View view) {
        if (view == null) {
            return;
        }
        // Scales from 80% to full size around the view's centre over 200 ms.
        ScaleAnimation bounce = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(200);
        view.startAnimation(bounce);
    }

    public static void animateClick(Context context, View view) {
        animateView(context, view);
    }

    public static void clickAnimation(Context context, View view) {
        animateView(context, view);
    }

    public static void animateSearchIcon(Context context, View view) {
        animateView(context, view);
    }

    public static void setActionBarTitle(String title, ActionBar actionBar, Context context) {
        // A screen without an action bar is left as it is.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public static void updateActionBarTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void applyActionBarTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void applyTitleFont(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    // endregion

    // region images

    /**
     * Loads an image into the view: a file when isFile, else the url. circle crops it round;
     * placeholder shows placeholderRes (or a grey box) while loading. size and folder name the
     * server's copy of a relative path; a full url is used as it is.
     */
    public static void loadImage(Context context, String url, ImageView view, boolean circle, boolean placeholder,
                                 int placeholderRes, boolean isFile, File file, String size, String folder) {
        // With no context or no view, nothing is loaded.
        if (context == null || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (circle) {
            options = options.circleCrop();
        }
        // A placeholder resource wins over the grey box and is also shown on error; callers pass
        // -1 for none.
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        } else if (placeholder) {
            options = options.placeholder(getPlaceholderDrawable(context));
        }
        RequestBuilder<Drawable> request;
        // A file is used only when isFile is set and file is non-null; otherwise the url decides.
        if (isFile && file != null) {
            request = Glide.with(context).load(file);
        } else if (isEmptyString(url)) {
            // With no url, Glide gets the placeholder resource, or null when there is none.
            request = Glide.with(context).load(placeholderRes > 0 ? placeholderRes : null);
        } else {
            request = Glide.with(context).load(url);
        }
        // Glide binds the request to the context's lifecycle and the view, so a newer load into
        // the same view replaces this one.
        request.apply(options).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, boolean circle) {
        loadImage(context, url, view, circle, false, -1, false, null, "", "");
    }

    public static void loadImage(Context context, Uri uri, ImageView view, boolean circle, boolean placeholder) {
        RequestOptions options = circle ? new RequestOptions().circleCrop() : new RequestOptions();
        // context and view must not be null here.
        Glide.with(context).load(uri).apply(placeholder ? options.placeholder(getPlaceholderDrawable(context)) : options).into(view);
    }

    /** Loads the url (or placeholderRes, or the file) sized to width x height when given. */
    public static void loadImage(Context context, String url, int placeholderRes, File file, int width, int height, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        // override applies only when both sides are positive; otherwise Glide sizes the image to
        // the view.
        RequestOptions options = width > 0 && height > 0 ? new RequestOptions().override(width, height) : new RequestOptions();
        // Here a non-null file always wins over the url.
        RequestBuilder<Drawable> request = file != null ? Glide.with(context).load(file)
                : isEmptyString(url) ? Glide.with(context).load(placeholderRes > 0 ? placeholderRes : null)
                : Glide.with(context).load(url);
        request.apply(options).into(view);
    }

    public static void loadBlurImage(Context context, String url, int placeholderRes, File file, int width, int height, ImageView view) {
        loadImage(context, url, placeholderRes, file, width, height, view);
    }

    public static void loadImageFromUrl(Context context, String url, ImageView view, boolean circle) {
        loadImage(context, url, view, circle);
    }

    public static void loadImageFromUrl(Context context, String url, ImageView view, boolean circle, boolean placeholder,
                                        int placeholderRes, boolean isFile, File file, String size, String folder) {
        loadImage(context, url, view, circle, placeholder, placeholderRes, isFile, file, size, folder);
    }

    public static void loadProfileImage(Context context, String url, ImageView view, boolean circle, boolean placeholder,
                                        int placeholderRes, boolean isFile, File file, String size, String folder) {
        loadImage(context, url, view, circle, placeholder, placeholderRes, isFile, file, size, folder);
    }

    public static void loadImageFromUri(Context context, Uri uri, ImageView view, boolean circle, boolean placeholder) {
        loadImage(context, uri, view, circle, placeholder);
    }

    /** Shows the image full screen in a dialog. */
    public static void showFullImage(Context context, String url) {
        // A full-screen black theme; a tap on the image closes the dialog.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        // The load starts before show, and Glide fills the image when it arrives.
        loadImage(context, url, image, false);
        dialog.show();
    }

    public static void openImagePreview(Context context, String url) {
        showFullImage(context, url);
    }

    // endregion

    // region progress, toasts and dialogs

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        // Keep the returned dialog and pass it to dismissDialog or one of its names.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        // A null message shows the spinner with no text.
        return showProgressDialog(context, null, cancelable);
    }

    public static ProgressDialog showProgress(Context context, boolean cancelable) {
        return showProgressDialog(context, cancelable);
    }

    public static ProgressDialog showLoadingDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, cancelable);
    }

    public static ProgressDialog showLoader(Context context, boolean cancelable) {
        return showProgressDialog(context, cancelable);
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // The isShowing check makes a second dismiss, or the dismiss of a dialog never shown,
            // do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window was gone with its activity
        }
    }

    public static void dismissProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void hideProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void hideProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissLoadingDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissLoader(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void hideLoader(Dialog dialog) {
        dismissDialog(dialog);
    }

    /** A toast of the message; type is 1 error, 2 success, 3 info; longDuration keeps it longer. */
    public static void showToast(Context context, String message, int type, boolean longDuration) {
        // A blank message or a null context shows nothing.
        if (context == null || isEmptyString(message)) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    public static void showSuccessMessage(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    public static void showResultMessage(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    public static void alertDialog(Context context, String message, int type, boolean longDuration) {
        showToast(context, message, type, longDuration);
    }

    /**
     * The app's dialog: an optional icon, title, subtitle, message and note, and the buttons whose
     * text is given (ids btnAction/btnCancel, or btnPositive/btnNatural/btnNegative). A tap on a
     * button closes the dialog and hands the button to the listener.
     */
    private static Dialog showAppDialog(Context context, int iconRes, String iconUrl, String title, String subTitle,
                                        String message, String note, int[] buttonIds, String[] buttonTexts,
                                        final View.OnClickListener listener, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        // R.layout.dialog_app must hold every id looked up below, because the lookups are used
        // without null checks.
        dialog.setContentView(R.layout.dialog_app);
        dialog.setCancelable(cancelable);
        ImageView icon = dialog.findViewById(R.id.imgDialogIcon);
        // A resource icon wins over a url; with neither, the icon keeps its visibility from the
        // layout.
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else if (!isEmptyString(iconUrl)) {
            loadImage(context, iconUrl, icon, false);
            icon.setVisibility(View.VISIBLE);
        }
        setDialogText(dialog, R.id.tvDialogTitle, title);
        setDialogText(dialog, R.id.tvDialogSubTitle, subTitle);
        setDialogText(dialog, R.id.tvDialogMessage, message);
        setDialogText(dialog, R.id.tvDialogNote, note);
        // buttonIds and buttonTexts are paired by index and must have the same length. A button
        // with blank text is skipped and keeps its visibility from the layout.
        for (int i = 0; i < buttonIds.length; i++) {
            Button button = dialog.findViewById(buttonIds[i]);
            if (isEmptyString(buttonTexts[i])) {
                continue;
            }
            button.setText(buttonTexts[i]);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                // Dismisses before calling back, so the listener can open another dialog. The
                // listener gets the tapped button, whose id says which one it was.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        dialog.show();
        return dialog;
    }

    private static void setDialogText(Dialog dialog, int id, String text) {
        TextView view = dialog.findViewById(id);
        view.setText(text == null ? "" : text);
        // Blank or "null" text hides the view; any other text shows it.
        view.setVisibility(isEmptyString(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Title and message with an action and a cancel button. type 1 marks a destructive action
     * (red button); showIcon is kept for the callers' form.
     */
    public static Dialog showAlertDialog(Context context, String title, String message, boolean showIcon, int type,
                                         String actionText, String cancelText, View.OnClickListener listener,
                                         boolean cancelable, Object... formatArgs) {
        // Uses R.id.btnAction and R.id.btnCancel; the listener tells them apart by view id, as
        // showLoginDialog does.
        Dialog dialog = showAppDialog(context, 0, null, title, null, message, null,
                new int[]{R.id.btnAction, R.id.btnCancel}, new String[]{actionText, cancelText}, listener, cancelable);
        // Type 1 recolours the action button after the dialog is shown; other types keep the
        // layout's colour.
        if (type == 1) {
            ((Button) dialog.findViewById(R.id.btnAction)).setTextColor(Color.RED);
        }
        return dialog;
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean showIcon, int type,
                                           String actionText, String cancelText, View.OnClickListener listener,
                                           boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showActionDialog(Context context, String title, String message, boolean showIcon, int type,
                                          String actionText, String cancelText, View.OnClickListener listener,
                                          boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showAlert(Context context, String title, String message, boolean showIcon, int type,
                                   String actionText, String cancelText, View.OnClickListener listener,
                                   boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showCommonDialog(Context context, String title, String message, boolean showIcon, int type,
                                          String actionText, String cancelText, View.OnClickListener listener,
                                          boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showBlackDialog(Context context, String title, String message, boolean showIcon, int type,
                                         String actionText, String cancelText, View.OnClickListener listener,
                                         boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showConfirmationDialog(Context context, String title, String message, boolean showIcon, int type,
                                                String actionText, String cancelText, View.OnClickListener listener,
                                                boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showInfoDialog(Context context, String title, String message, boolean showIcon, int type,
                                        String actionText, String cancelText, View.OnClickListener listener,
                                        boolean cancelable, Object... formatArgs) {
        return showAlertDialog(context, title, message, showIcon, type, actionText, cancelText, listener, cancelable);
    }

    /** Title and message with an action and a cancel button, no type. */
    public static Dialog showInfoDialog(Context context, String title, String message, String actionText,
                                        String cancelText, View.OnClickListener listener, boolean cancelable) {
        // Passes type 0, so the action button keeps its layout colour.
        return showAlertDialog(context, title, message, false, 0, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showSimpleDialog(Context context, String title, String message, String actionText,
                                          String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showInfoDialog(context, title, message, actionText, cancelText, listener, cancelable);
    }

    /** Title, message and a note with up to three buttons: btnPositive, btnNatural, btnNegative. */
    public static Dialog showAlertDialog(Context context, String title, String message, String note, String positiveText,
                                         String neutralText, String negativeText, boolean showIcon,
                                         View.OnClickListener listener, boolean cancelable) {
        // The three-button form; taps are told apart by R.id.btnPositive, btnNatural and
        // btnNegative.
        return showAppDialog(context, 0, null, title, null, message, note,
                new int[]{R.id.btnPositive, R.id.btnNatural, R.id.btnNegative},
                new String[]{positiveText, neutralText, negativeText}, listener, cancelable);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String note, String positiveText,
                                           String neutralText, String negativeText, boolean showIcon,
                                           View.OnClickListener listener, boolean cancelable) {
        return showAlertDialog(context, title, message, note, positiveText, neutralText, negativeText, showIcon, listener, cancelable);
    }

    public static Dialog showActionDialog(Context context, String title, String message, String note, String positiveText,
                                          String neutralText, String negativeText, boolean showIcon,
                                          View.OnClickListener listener, boolean cancelable) {
        return showAlertDialog(context, title, message, note, positiveText, neutralText, negativeText, showIcon, listener, cancelable);
    }

    /** A plain system dialog whose buttons report DialogInterface.BUTTON_POSITIVE / NEGATIVE. */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String positiveText,
                                              String negativeText, DialogInterface.OnClickListener listener, boolean cancelable) {
        // This form uses the platform AlertDialog and its own buttons, not the app layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        // A button is added only when its text is non-blank. Both buttons report to the same
        // listener, whose which argument is BUTTON_POSITIVE or BUTTON_NEGATIVE.
        if (!isEmptyString(positiveText)) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (!isEmptyString(negativeText)) {
            builder.setNegativeButton(negativeText, listener);
        }
        return builder.show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener listener, boolean cancelable) {
        return showAlertDialog(context, title, message, positiveText, negativeText, listener, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, int titleRes, int messageRes, String positiveText,
                                                String negativeText, DialogInterface.OnClickListener listener, boolean cancelable) {
        // Resolves both string resources with the given context before building the dialog.
        return showAlertDialog(context, context.getString(titleRes), context.getString(messageRes), positiveText, negativeText, listener, cancelable);
    }

    /** A dialog with a picture above the title, and an action and a cancel button. */
    public static Dialog showPermissionDialog(Context context, int imageRes, String title, String message, String actionText,
                                              String cancelText, View.OnClickListener listener, boolean cancelable) {
        // A positive imageRes becomes the icon; 0 or less leaves the icon as the layout has it.
        return showAppDialog(context, imageRes, null, title, null, message, null,
                new int[]{R.id.btnAction, R.id.btnCancel}, new String[]{actionText, cancelText}, listener, cancelable);
    }

    public static Dialog showAlertDialog(Context context, int imageRes, String title, String message, String actionText,
                                         String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showDialog(Context context, int imageRes, String title, String message, String actionText,
                                    String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showImageDialog(Context context, int imageRes, String title, String message, String actionText,
                                         String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showGraphicDialog(Context context, int imageRes, String title, String message, String actionText,
                                           String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showAlertWithImage(Context context, int imageRes, String title, String message, String actionText,
                                            String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showPermissionRationale(Context context, int imageRes, String title, String message, String actionText,
                                                 String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showRequestPermissionDialog(Context context, int imageRes, String title, String message, String actionText,
                                                     String cancelText, View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    public static Dialog showRequestPermissionDialogWithRationale(Context context, int imageRes, String title, String message,
                                                                  String actionText, String cancelText,
                                                                  View.OnClickListener listener, boolean cancelable) {
        return showPermissionDialog(context, imageRes, title, message, actionText, cancelText, listener, cancelable);
    }

    /** A popup with a picture, yes (btnPositive) and no (btnNegative). */
    public static Dialog showPopup(Context context, int imageRes, String title, String message, String yesText,
                                   String noText, View.OnClickListener listener) {
        // Popups are always cancelable.
        return showAppDialog(context, imageRes, null, title, null, message, null,
                new int[]{R.id.btnPositive, R.id.btnNegative}, new String[]{yesText, noText}, listener, true);
    }

    /** A popup with a picture from a url, a title and a greeting line. */
    public static Dialog showPopup(Context context, String imageUrl, String title, String subTitle, String message,
                                   String yesText, String noText, View.OnClickListener listener) {
        // The picture is loaded from imageUrl, and the subTitle line sits between the title and
        // the message.
        return showAppDialog(context, 0, imageUrl, title, subTitle, message, null,
                new int[]{R.id.btnPositive, R.id.btnNegative}, new String[]{yesText, noText}, listener, true);
    }

    /**
     * A bar over the top or bottom of the screen: title, message, type (1 error, 2 success),
     * a duration in ms (0 keeps it), dismissible on tap, and an action button with its callback.
     */
    public static SnackBarView showSnackBar(Activity activity, SnackBarView.MessagePosition position, long duration,
                                            String title, String message, int type, boolean dismissible, String buttonText,
                                            SnackBarView.SnackBarCallback callback, String secondButtonText,
                                            SnackBarView.SnackBarCallback secondCallback) {
        SnackBarView bar = new SnackBarView(activity);
        // Position and callback are set before fillBar, which shows the bar last.
        fillBar(bar.setPosition(position).setCallback(callback), duration, title, message, type, dismissible, buttonText);
        return bar;
    }

    public static SnackBarView showSnackBarMessage(Activity activity, SnackBarView.MessagePosition position, long duration,
                                                   String title, String message, int type, boolean dismissible, String buttonText,
                                                   SnackBarView.SnackBarCallback callback, String secondButtonText,
                                                   SnackBarView.SnackBarCallback secondCallback) {
        return showSnackBar(activity, position, duration, title, message, type, dismissible, buttonText, callback,
                secondButtonText, secondCallback);
    }

    /** The same bar under the message bar's names. */
    public static MessageBar showMessageBar(Activity activity, MessageBar.Gravity gravity, long duration, String title,
                                            String message, int type, boolean dismissible, String buttonText,
                                            MessageBar.OnActionTapListener listener, String secondButtonText,
                                            MessageBar.OnActionTapListener secondListener) {
        MessageBar bar = new MessageBar(activity);
        // setOnActionTapListener wraps the listener so it receives this MessageBar, not a plain
        // SnackBarView.
        bar.setGravity(gravity).setOnActionTapListener(listener);
        fillBar(bar, duration, title, message, type, dismissible, buttonText);
        return bar;
    }

    private static void fillBar(SnackBarView bar, long duration, String title, String message, int type,
                                boolean dismissible, String buttonText) {
        // Every setting is applied before show, so the bar appears complete.
        bar.setDuration(duration).setTitle(title).setMessage(message).setType(type).setDismissible(dismissible)
                .setButtonText(buttonText);
        bar.show();
    }

    /** Asks for a photo from the camera or the gallery (and a video when withVideo); tells the listener. */
    public static void showPhotoSourceDialog(Context context, final PhotoSourceListener listener, boolean withVideo,
                                             String title) {
        // The first two entries of R.array.util_photo_sources must be camera and gallery, and the
        // third video, because the tapped index picks the callback.
        String[] items = context.getResources().getStringArray(R.array.util_photo_sources);
        if (!withVideo) {
            // Keeps the first two entries; the array must have at least two items.
            items = java.util.Arrays.copyOf(items, 2);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, (d, which) -> {
            if (which == 0) {
                listener.onCameraSelected();
            } else if (which == 1) {
                listener.onGallerySelected();
            } else {
                // Any index past 1 counts as video, and that item appears only when withVideo is
                // set.
                listener.onVideoSelected();
            }
        }).create();
        // A cancel, by back or an outside tap, also dismisses, and so does a pick, so
        // onDialogDismissed follows every outcome.
        dialog.setOnCancelListener(d -> listener.onPhotoSourceCancelled());
        dialog.setOnDismissListener(d -> listener.onDialogDismissed());
        dialog.show();
    }

    public static void showVideoSourceDialog(Context context, PhotoSourceListener listener, boolean withVideo, String title) {
        showPhotoSourceDialog(context, listener, withVideo, title);
    }

    public static void showPhotoPickerDialog(Context context, PhotoSourceListener listener, boolean withVideo, String title) {
        showPhotoSourceDialog(context, listener, withVideo, title);
    }

    /** Tells the user to sign in and opens sign-in on yes. */
    public static void showLoginDialog(final Context context) {
        if (context == null) {
            return;
        }
        // Type 3 leaves the action button uncoloured. Only the action button opens sign-in; the
        // cancel button just closes.
        showAlertDialog(context, context.getString(R.string.util_login_required_title),
                context.getString(R.string.util_login_required_msg), false, 3,
                context.getString(R.string.util_btn_sign_in), context.getString(R.string.util_btn_not_now), v -> {
                    if (v.getId() == R.id.btnAction) {
                        showLoginScreen(context);
                    }
                }, true);
    }

    public static void showLoginPrompt(Context context) {
        showLoginDialog(context);
    }

    public static void showLoginRequired(Context context) {
        showLoginDialog(context);
    }

    public static void showLoginScreen(Context context) {
        // context must be an activity, since no FLAG_ACTIVITY_NEW_TASK is added.
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    /** Asks whether to call or message the number on WhatsApp. */
    public static void showContactDialog(final Context context, final String message, final String number) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{context.getString(R.string.util_contact_call), context.getString(R.string.util_contact_whatsapp)},
                        (dialog, which) -> {
                            if (which == 0) {
                                // ACTION_DIAL only fills in the dialer, so it needs no call
                                // permission.
                                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                            } else {
                                openWhatsApp(context, message, number);
                            }
                        })
                .show();
    }

    // endregion

    // region screens and transitions

    /** Opens a player's profile; searchKey/searchValue go along as an extra when given. */
    public static void openPlayerProfile(AppCompatActivity activity, int playerId, String searchKey, String searchValue) {
        // playerId goes in as an int extra.
        Intent intent = new Intent(activity, PlayerProfileActivity.class).putExtra("playerId", playerId);
        if (!isEmptyString(searchKey)) {
            // searchKey is the extra's name, so the caller chooses the key.
            intent.putExtra(searchKey, searchValue);
        }
        activity.startActivity(intent);
        // Comes right after startActivity, because overridePendingTransition acts on the
        // transition just requested.
        applyTransition(activity, true);
    }

    public static void openMiniProfile(AppCompatActivity activity, int playerId, String searchKey, String searchValue) {
        openPlayerProfile(activity, playerId, searchKey, searchValue);
    }

    public static void openProfile(AppCompatActivity activity, int playerId, String searchKey, String searchValue) {
        openPlayerProfile(activity, playerId, searchKey, searchValue);
    }

    public static void handleCardAction(AppCompatActivity activity, int playerId, String searchKey, String searchValue) {
        openPlayerProfile(activity, playerId, searchKey, searchValue);
    }

    /**
     * The screen a notification, a push or a feed link opens for its type, told its id: a match's
     * scoreboard, a team's or player's profile, a tournament, a quiz, a news item, the challenges.
     * Null for a type with no screen of its own (the caller stays where it is).
     */
    public static Intent getNotificationIntent(Context context, String type, Object id, Object mappingId,
                                               boolean fromNotification, boolean clearTop) {
        // Only an all-digit id gives a number; null, "12a" or a negative id give 0, and digits
        // beyond int range make parseInt throw. The team screen takes the text form.
        String key = String.valueOf(id);
        int number = key.matches("\\d+") ? Integer.parseInt(key) : 0;
        Intent intent;
        // Matching ignores case, so "match" opens the scoreboard; a null type becomes "NULL" and
        // falls to the default.
        switch (String.valueOf(type).toUpperCase(Locale.US)) {
            case "MATCH": case "POST_MATCH_EDIT":
                // The scoreboard, tournament, player, quiz and news screens get the numeric id,
                // each under its own extra key.
                intent = new Intent(context, ScoreBoardActivity.class).putExtra("match_id", number);
                break;
            case "TEAM":
                intent = new Intent(context, TeamDetailProfileActivity.class).putExtra("teamId", key);
                break;
            case "TOURNAMENT": case "BATSMAN_TOURNAMENT":
                intent = new Intent(context, TournamentActivity.class).putExtra("tournamentId", number);
                break;
            case "PLAYER": case "FOLLOW": case "PRO_FOLLOWER_NOTIFY":
                intent = new Intent(context, PlayerProfileActivity.class).putExtra("playerId", number);
                break;
            case "QUIZ":
                intent = new Intent(context, QuizActivity.class).putExtra("extra_quiz_id", number);
                break;
            case "NEWS": case "NEWS_UPDATE":
                intent = new Intent(context, NewsDetailActivity.class).putExtra("newsId", number);
                break;
            case "ARRANGE_MATCH":
                intent = new Intent(context, ChallengesActivity.class);
                break;
            default:
                // Returns null, so callers must check before starting the intent.
                return null;
        }
        // CLEAR_TOP brings an existing copy of the screen forward and closes the screens above it.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Intent getRedirectIntent(Context context, String type, Object id, Object mappingId,
                                           boolean fromNotification, boolean clearTop) {
        return getNotificationIntent(context, type, id, mappingId, fromNotification, clearTop);
    }

    public static void openFindTeam(Activity activity) {
        // Extra "tab" 2 selects a tab on the challenges screen by index.
        activity.startActivity(new Intent(activity, ChallengesActivity.class).putExtra("tab", 2));
        applyTransition(activity, true);
    }

    /** The screen change animation: slide in from the right going forward, back the other way. */
    public static void applyTransition(Activity activity, boolean forward) {
        if (activity == null) {
            return;
        }
        if (forward) {
            // Forward uses the platform slide_in_left and fade_out animations; back uses fade_in
            // and slide_out_right.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    public static void animateActivity(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startActivityTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void animateTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applyActivityTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startActivityAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void animateActivityTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void setActivityTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void screenTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startActivityAnimationSlide(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void changeActivityWithAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applyTransitionAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void animateActivityChange(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void activityChangeAnimationSlide(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void activityChangeAnimationBottom(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applySlideAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applyForwardAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void setTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void setAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void animateActivityOpen(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startActivitySlide(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applyExitTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void setActivityAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startIntroTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void activityChangeAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void startTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void applyOpenAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    /** Closes the screen with the back animation. */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        // Called after finish, which is when overridePendingTransition sets the closing animation.
        applyTransition(activity, false);
    }

    public static void finishActivity(Activity activity, boolean animate) {
        if (animate) {
            finishActivity(activity);
        } else {
            // Without animate, the system's default animation plays.
            activity.finish();
        }
    }

    public static void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    public static void finishWithAnimation(Activity activity) {
        finishActivity(activity);
    }

    public static void finishActivitySlide(Activity activity) {
        finishActivity(activity);
    }

    public static void finishAnimation(Activity activity) {
        finishActivity(activity);
    }

    public static void finishWithTransition(Activity activity) {
        finishActivity(activity);
    }

    public static void navigateBack(Activity activity) {
        finishActivity(activity);
    }

    public static void finishTransition(Activity activity) {
        finishActivity(activity);
    }

    public static void finishActivityWithAnimation(Activity activity) {
        finishActivity(activity);
    }

    public static void applyFinishTransition(Activity activity) {
        finishActivity(activity);
    }

    public static void exitWithAnimation(Activity activity) {
        finishActivity(activity);
    }

    public static void handleBack(Activity activity) {
        finishActivity(activity);
    }

    public static void finishWithResult(Activity activity) {
        // RESULT_OK is set before finishing, so the caller's onActivityResult receives it.
        activity.setResult(Activity.RESULT_OK);
        finishActivity(activity);
    }

    // endregion

    // region links and sharing

    public static void openUrl(Context context, String url) {
        if (isEmptyString(url)) {
            return;
        }
        String link = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (android.content.ActivityNotFoundException e) {
            // With no app to open it, the link is shown in a short toast instead.
            showToast(context, link, 1, false);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }

    public static void openHelpLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void showHelpLink(Context context, String url) {
        openUrl(context, url);
    }

    /** Opens a WhatsApp chat with the number (country code included), the message typed in. */
    public static void openWhatsApp(Context context, String message, String number) {
        // Keeps only the number's digits, so "+" and spaces are dropped; the message is
        // url-encoded into the text parameter.
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        openUrl(context, "https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(message == null ? "" : message));
    }

    public static void sendWhatsappMsg(Context context, String message, String number) {
        openWhatsApp(context, message, number);
    }

    /**
     * Shares text (and the file at uri when given) through the chooser, or straight to the app
     * whose package is given.
     */
    private static void share(Context context, Uri uri, String type, String chooserTitle, String text, String subject,
                              String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type);
        // EXTRA_TEXT is always put, even when the text is null.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!isEmptyString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content uri for this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (hasTargetPackage(packageName)) {
            // With a package, the intent goes straight to that app with no chooser; if the app
            // cannot take it, startActivity throws ActivityNotFoundException.
            context.startActivity(intent.setPackage(packageName));
        } else {
            // The chooser gets the title as given, even when it is empty.
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    public static void shareText(Context context, String text) {
        share(context, null, "text/plain", "", text, null, null);
    }

    public static void shareText(Context context, Uri uri, String type, String chooserTitle, String text,
                                 boolean track, String eventName, String subject) {
        share(context, uri, type, chooserTitle, text, subject, null);
    }

    public static void shareContent(Context context, Uri uri, String type, String chooserTitle, String text,
                                    boolean track, String eventName, String subject) {
        shareText(context, uri, type, chooserTitle, text, track, eventName, subject);
    }

    /** Shares the bitmap (kept in the media store) with the text. */
    public static void shareImage(Context context, Bitmap bitmap, String type, String chooserTitle, String text,
                                  boolean track, String eventName, String subject, String packageName) {
        // insertImage writes the bitmap into the shared gallery and returns its uri, or null when
        // the write fails; the text is still shared without the image.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share_" + System.currentTimeMillis(), null);
        share(context, path == null ? null : Uri.parse(path), type, chooserTitle, text, subject, packageName);
    }

    public static void shareImage(Context context, Bitmap bitmap, String text) {
        // The empty packageName sends the share through the chooser.
        shareImage(context, bitmap, "image/*", "", text, false, "", "", "");
    }

    public static void shareBitmap(Context context, Bitmap bitmap, String text) {
        shareImage(context, bitmap, text);
    }

    public static void shareBitmap(Context context, Bitmap bitmap, String type, String chooserTitle, String text,
                                   boolean track, String eventName, String subject, String packageName) {
        shareImage(context, bitmap, type, chooserTitle, text, track, eventName, subject, packageName);
    }

    public static void shareFiles(Context context, String text, ArrayList<Uri> uris, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The uris should be content uris, which the receiver can read through the granted flag.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (hasTargetPackage(packageName)) {
            context.startActivity(intent.setPackage(packageName));
        } else {
            context.startActivity(Intent.createChooser(intent, ""));
        }
    }

    public static void shareFile(Context context, File file) {
        // Shares only the file, with empty text.
        share(context, fileUri(context, file), "image/*", "", "", null, null);
    }

    public static void showSavedFile(Context context, File file) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri(context, file), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The file as a content uri of the app's FileProvider, which other apps can read. */
    private static Uri fileUri(Context context, File file) {
        // The authority is the package name plus ".provider". It must match the FileProvider
        // declared for the app, and the file must lie in one of its paths, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void scanFile(Context context, File file) {
        // Adds the file to the media index so galleries can show it; the call returns without
        // waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void scanMediaFile(Context context, File file) {
        scanFile(context, file);
    }

    /** Saves a frame of the video as name.jpg in the cache folder; null when none can be taken. */
    @SuppressWarnings("deprecation")
    public static File saveBitmapToFile(Context context, File video, String name) {
        // MINI_KIND asks for a small frame; the result is null when the video cannot be read.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            return null;
        }
        return saveBitmapToFile(context, thumb, name);
    }

    /** Saves the picture as name.jpg in the cache folder; null when it cannot be written. */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        // An existing file with the same name in the cache is overwritten.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. try-with-resources closes the stream, and an IOException gives
            // null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // endregion
}
