package com.norvirex.norvirex.newsfeed;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.standings.nrr.MatchesPagerAdapter;
import app.db.scoring.PlayerTable;
import app.match.players.MatchItemListener;
import c.h.c.lookingfor.LookingForFragment;
import app.marketplace.feed.MarketPlaceFeedFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.MyInsightsLandingActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.user.ClaimTShirtActivityKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * The home screen hosts five tabs in a pager together with the bottom navigation, the drawer and
 * guide overlays, and the pro, OTP and popup flows.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public int playerProgress;
    public DrawerLayout drawerLayout;
    public ProgressBar progressBar;
    public MatchesPagerAdapter fragmentAdapter;
    public NewsFeedFragment newsFeedFragment;
    public MarketPlaceFeedFragment marketFragment;
    @BindView(com.norvirex.norvirex.R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    public LookingForFragment lookingFragment;
    public MyCricketFragmentHome myCricketFragment;
    public BookingFragmentHome bookingFragment;
    public ShowcaseView guideView;
    public int lastPosition;
    public RelativeLayout badgeLayout;
    public TextView countText;
    public MenuItem selectedMenuItem;
    public TextView titleView;
    public AppUpdateManager updateManager;
    public CircleImageView profileImage2;
    public ImageView imageView;
    public TextView subtitleView;
    public NavigationView navigationView;
    public JSONObject organizerPopupData;
    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;
    public boolean isTeamInvite;
    public int pageIndex;
    public int currentPage;
    public int myCricketTab;
    public String ecosystemType;
    public String promoCode;
    public String lastTabName;
    public String countryCode;
    public String emergingPodcastUrl;
    public String proPlanType;
    public int pendingTab;
    public long lastUpdateMillis;

    public final void showDrawerHelp(final View view) {
        // With no target view there is nothing to anchor the guide to, so nothing is shown.
        if (view == null)
            return;

        drawerLayout.closeDrawer(Gravity.START);

        final int page = 0;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View v) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(NewsFeedActivity.this);
                    // After the language screen opens, the help fragment is refreshed and the
                    // guide is shown again for the same view.
                    refreshHelpFragment();
                    showGuide(NewsFeedActivity.this, view);
                } else if (id == com.norvirex.merhi.R.id.btnSkip) {
                    refreshHelpFragment();
                }
            }
        };
        // Any guide already on screen is dismissed, so only one showcase is visible at a time.
        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, view);
        guideView.setPage(page)
                .setTitle(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.notification_help_title, new Object[0]))
                .setMessage(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.notification_help, new Object[0]))
                .setButtonText(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .setButtonListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setViewListener(view.getId(), listener)
                .setDismissOnTouch(true)
                .setBlockTouch(false)
                .setRadius(AppUtils.dpToPx(this, 4));

        guideView.show();
    }

    /**
     * Static helpers like this one take the activity as an argument. The setters hand back the
     * value they store.
     */
    public static void showNavigationGuideFor(NewsFeedActivity nwsFeedActivity, View view) {
        nwsFeedActivity.showNavigationGuide(view);
    }

    public static String setCountryCode(NewsFeedActivity nwsFeedActivity, String countryCode) {
        nwsFeedActivity.countryCode = countryCode;
        return countryCode;
    }

    public static String setEmergingPodcastUrl(NewsFeedActivity nwsFeedActivity, String url) {
        nwsFeedActivity.emergingPodcastUrl = url;
        return url;
    }

    public static void resendOtpFor(NewsFeedActivity nwsFeedActivity, String mobile, String countryCode) {
        nwsFeedActivity.resendOtp(mobile, countryCode);
    }

    public final void setupViewPager(Bundle savedInstanceState) {
        try {
            // Fragments restored under these tags are reused, so after the activity is recreated
            // the adapter holds the existing instances rather than a second copy of each tab. A
            // new instance is created only when nothing was restored for that tag.
            newsFeedFragment = (NewsFeedFragment) getSupportFragmentManager().getFragment(savedInstanceState, "newsfeed");
            marketFragment = (MarketPlaceFeedFragment) getSupportFragmentManager().getFragment(savedInstanceState, "market");
            lookingFragment = (LookingForFragment) getSupportFragmentManager().getFragment(savedInstanceState, "looking");
            bookingFragment = (BookingFragmentHome) getSupportFragmentManager().getFragment(savedInstanceState, "ecosystem");
            myCricketFragment = (MyCricketFragmentHome) getSupportFragmentManager().getFragment(savedInstanceState, "myCricket");

            fragmentAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 5);
            fragmentAdapter.addFragment(newsFeedFragment == null ? new NewsFeedFragment() : newsFeedFragment,
                    getString(com.norvirex.norvirex.R.string.feed));
            fragmentAdapter.addFragment(marketFragment == null ? new MarketPlaceFeedFragment() : marketFragment,
                    getString(com.norvirex.norvirex.R.string.market_place));
            fragmentAdapter.addFragment(lookingFragment == null ? new LookingForFragment() : lookingFragment,
                    getString(com.norvirex.norvirex.R.string.looking));
            fragmentAdapter.addFragment(bookingFragment == null ? new BookingFragmentHome() : bookingFragment,
                    getString(com.norvirex.norvirex.R.string.eco_system));
            fragmentAdapter.addFragment(myCricketFragment == null ? new MyCricketFragmentHome() : myCricketFragment,
                    getString(com.norvirex.norvirex.R.string.my_cricket));
            isTeamInvite = true;
            // The offscreen limit equals the tab count of five, so every tab stays attached and is
            // not rebuilt when the user swipes between tabs.
            viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
            viewPager.setAdapter(fragmentAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.d("onPageSelected");
                    // On a page change, the bottom menu item that was checked is cleared. When
                    // none was recorded, the first item is cleared instead.
                    if (selectedMenuItem != null)
                        selectedMenuItem.setChecked(false);
                    else
                        bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bundle.getInt returns 0 when "position" is absent, so a bundle without it opens the feed
        // tab.
        currentPage = savedInstanceState.getInt("position");
        viewPager.setCurrentItem(currentPage, false);

        // initFragment runs 500 ms later, after the pager has had time to lay out. Its second
        // argument is true whenever the current tab is not the first one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment(getCurrentPage(NewsFeedActivity.this), (getCurrentPage(NewsFeedActivity.this) != 0));
            }
        }, 500);
        invalidateOptionsMenu();
    }

    public final void applyMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            // The span covers the whole title, and it is inclusive at both ends so that text
            // inserted at either edge takes the same font.
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String setLastTabName(NewsFeedActivity nwsFeedActivity, String name) {
        nwsFeedActivity.lastTabName = name;
        return name;
    }

    public static void handleProResponseFor(NewsFeedActivity newsFeedActivity, JSONObject data) {
        newsFeedActivity.handleProResponse(data);
    }

    public static long setLastUpdateMillis(NewsFeedActivity nwsFeedActivity, long lastUpdateMillis) {
        nwsFeedActivity.lastUpdateMillis = lastUpdateMillis;
        return lastUpdateMillis;
    }

    // Picks the start tab, and the sub-tab or ecosystem type, from the deep link path
    public final void handleDeepLink(Intent intent) {
        Uri data = intent.getData();
        Logger.d("URI " + data);
        if (data != null) {
            List<String> params = data.getPathSegments();
            if (params != null && params.size() > 0) {
                // The first matching segment wins, so a path holding both "market" and "looking"
                // opens page 1. The page numbers follow the order in which setupViewPager adds the
                // tabs: 0 feed, 1 market, 2 looking, 3 ecosystem, 4 my cricket.
                if (params.contains("market")) {
                    currentPage = 1;
                } else if (params.contains("looking")) {
                    currentPage = 2;
                } else if (params.contains("ecosystem")) {
                    currentPage = 3;

                    // The ecosystem sub-type is set only on this branch. When no sub-segment
                    // matches, ecosystemType keeps whatever value it had before.
                    if (params.contains("academies"))
                        ecosystemType = "ACADEMY";
                    else if (params.contains("grounds"))
                        ecosystemType = "GROUND";
                    else if (params.contains("shops"))
                        ecosystemType = "SHOP";
                    else if (params.contains("organisers"))
                        ecosystemType = "ORGANISER";
                    else if (params.contains("scorers"))
                        ecosystemType = "SCORER";
                    else if (params.contains("umpires"))
                        ecosystemType = "UMPIRE";
                    else if (params.contains("commentators"))
                        ecosystemType = "COMMENTATOR";
                } else if (params.contains("my-cricket")) {
                    currentPage = 4;

                    // myCricketTab takes a value from 0 to 3. When no sub-segment matches, it
                    // keeps its previous value.
                    if (params.contains("my-matches"))
                        myCricketTab = 0;
                    else if (params.contains("my-tournaments"))
                        myCricketTab = 1;
                    else if (params.contains("all-matches"))
                        myCricketTab = 2;
                    else if (params.contains("all-tournaments"))
                        myCricketTab = 3;
                } else if (params.contains("add-tournament")) {
                    // This branch leaves currentPage unchanged, so the start tab stays as it was.
                    openTournamentRegistration();
                }

                // This runs for every non-empty path, including paths that match none of the
                // segments above.
                handleIntentExtras();
            }
        }
    }

    public void openProFeature(String proFromTag, String proFromType) {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            // Trial pro users are sent to the upgrade screen with the promo code, just like
            // non-pro users. Only full pro users reach the insights screens.
            if (PreferenceUtil.getPrefs(this, PrefKeys.PREFS).getInt("pref_is_trial_pro") == 1) {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isProFromType", proFromType);
                intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            } else if (proPlanType.equalsIgnoreCase("yearly")) {
                Intent intent = new Intent(this, MyInsightsLandingActivityKt.class);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            } else {
                Intent intent = new Intent(this, PlayerInsighsActivity.class);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            }
        } else {
            Intent intent1 = new Intent(this, GoProActivityKt.class);
            intent1.putExtra("insights_promo_code", promoCode);
            intent1.putExtra("pro_from_tag", proFromTag);
            intent1.putExtra("isProFromType", proFromType);
            intent1.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
            startActivity(intent1);
            AppUtils.setPromptShown(this, true);
        }

        // This call runs on every branch, including the one for a user who is not logged in.
        drawerLayout.closeDrawer(Gravity.START);
    }

    public final void resendOtp(String mobileno, String cCode) {
        ResendOtpRequest resendOtpRequest = new ResendOtpRequest(mobileno, cCode);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("ERROR " + error);
                    ToastUtils.showError(NewsFeedActivity.this, error.getMessage());
                } else {
                    Logger.d("otp response: %s" + baseResponse);
                    // The "message" field of the response data is read as text and used below to
                    // look for the code.
                    String message = ((JsonObject) baseResponse.getData()).get("message").getAsString();
                    Intent intent = new Intent(NewsFeedActivity.this, VerificationActivity.class);
                    intent.putExtra("extra_is_reset_flow", true);
                    // The first run of five digits in the message is taken as the code. For
                    // example, "Your code is 48213" yields "48213". When the message has no such
                    // run, the extra is left out and the verification screen still opens.
                    String otpText = AppUtils.findMatch(message, "\\d{5}");
                    if (otpText != null)
                        intent.putExtra("otp_from_api_response", otpText);
                    startActivity(intent);
                }
            }
        };
        ApiClient.execute("resend_otp", NorviRex.restClient.postRequest(AppUtils.getApiHeaders(this), resendOtpRequest), callback);
    }

    public void showIntroYearlyStory(JSONObject popupDialog) {
        refreshHelpFragment();
        // refreshHelpFragment runs before this check, so it runs even when the activity is
        // finishing and the dialog is skipped.
        if(isFinishing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(NewsFeedActivity.this, com.norvirex.norvirex.R.style.DialogStyle);
        View dialogView = LayoutInflater.from(NewsFeedActivity.this).inflate(com.norvirex.norvirex.R.layout.dialog_intro_yearly_story, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView ivBg = dialogView.findViewById(com.norvirex.merhi.R.id.ivBg);
        TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(com.norvirex.merhi.R.id.tvMessage);
        android.widget.Button btnAdd = dialogView.findViewById(com.norvirex.norvirex.R.id.btnWatchNow);
        LottieAnimationView lottieView = dialogView.findViewById(com.norvirex.norvirex.R.id.lottieViewCalender);
        LottieAnimationView lottieFireView = dialogView.findViewById(com.norvirex.norvirex.R.id.lottieViewFireWords);
        ImageView btnClose = dialogView.findViewById(com.norvirex.merhi.R.id.btnClose);
        lottieView.setAnimationFromUrl("https://media.app-host.example/android_resources/gift_box_yellow.json");
        lottieFireView.setVisibility(View.GONE);
        // optString gives an empty string for a missing key, so absent popup fields leave the
        // views blank rather than failing.
        tvTitle.setText(popupDialog.optString("popup_title"));
        btnAdd.setText(popupDialog.optString("popup_button_text"));
        // The body is read as HTML, so tags in "popup_body" become formatting in the message.
        tvMessage.setText(Html.fromHtml(popupDialog.optString("popup_body")));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the claim screen starts, so returning to this activity
                // does not show the popup again.
                dialog.dismiss();

                Intent intent = new Intent(NewsFeedActivity.this, ClaimTShirtActivityKt.class);
                startActivity(intent);
                AppUtils.setPromptShown(NewsFeedActivity.this, true);

                // A failure in analytics is caught here, so it cannot undo the navigation that
                // already started.
                try {
                    Analytics.getInstance(NewsFeedActivity.this).logEvent("claim_tshirt_popup", new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void fetchNotificationCount(final boolean showNotificationHelp) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("ERROR " + error.getMessage());
                } else {
                    JsonElement response = ((JsonObject) baseResponse.getData());
                    Logger.d("object " + response.toString());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        int count = jsonObject.optInt("count");
                        setBadgeCount(count);
                        // optInt yields 0 when "count" is missing, so the help appears only when
                        // it was requested and the count just stored is above zero.
                        if (showNotificationHelp && getBadgeCount(NewsFeedActivity.this) > 0)
                            showNotificationHelp2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The count is requested for the current user with the current access token, and the
        // result reaches setBadgeCount on success.
        ApiClient.execute("get-notifications-count", NorviRex.restClient.getNotificationsCount(AppUtils.getApiHeaders(this),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), callback);
    }

    public final void fetchPlayerProgress(final boolean hideNotificationHelp) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JSONObject response;
                    try {
                        response = baseResponse.getJsonObject();
                        Logger.d("player progress " + response.toString());
                        // progress defaults to 0 when missing, and 100 means complete.
                        playerProgress = response.optInt("progress");
                        int countryId = response.optInt("country_id");
                        // The country id is saved only when it is positive and a user is signed
                        // in. It is written both to the saved user JSON and to the player table,
                        // so the two stay in agreement.
                        if (countryId > 0 && !NorviRex.getInstance().hasNoUser()) {
                            User user = NorviRex.getInstance().getCurrentUser();
                            user.setCountryId(countryId);
                            String userStr = user.toJson();
                            NorviRex.getInstance().saveCurrentUser(userStr);
                            ContentValues profileValue = user.getContentValue();
                            NorviRex.getInstance().getAppDataManager().bulkInsert(PlayerTable.CONTENT_URI, new ContentValues[]{profileValue});
                        }

                        // The footer is hidden only when no hide was requested and progress is
                        // exactly 100. Every other case switches tabs instead.
                        if (hideNotificationHelp || playerProgress != 100) {
                            invokeTabSwitch(NewsFeedActivity.this);
                        } else {
                            getFooterLayout(NewsFeedActivity.this).setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.execute("get_player_progress", NorviRex.restClient.getPlayerProgress(AppUtils.getApiHeaders(this),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), callback);
    }

    public final void showConfirmContactDialog(final String conatct, final String cCode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_confirm_contact);

        TextView mobile = dialog.findViewById(com.norvirex.norvirex.R.id.txt_phone);
        TextView message = dialog.findViewById(com.norvirex.norvirex.R.id.txt_mesg);
        // The number is shown with its country code, matching the values that will be sent if the
        // user confirms.
        mobile.setText(getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, cCode, conatct));
        message.setText(getString(com.norvirex.norvirex.R.string.rest_pin_confirm_msg));

        TextView btnEdit = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_edit);
        btnEdit.setText(getString(com.norvirex.norvirex.R.string.btn_cancel));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvOk = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_yes);
        tvOk.setText(getString(com.norvirex.norvirex.R.string.btn_send_code));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The resend uses exactly the number and country code shown in the dialog.
                resendOtpFor(NewsFeedActivity.this, conatct, cCode);
            }
        });
        dialog.show();
    }

    /**
     * Sums the sizes of all files under the directory by descending into subdirectories. For
     * example, two files of 10 and 20 bytes plus a subfolder holding a 5-byte file give 35.
     */
    public final long calculateFolderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            // Entries that are neither a file nor a directory add nothing to the total.
            if (file != null && file.isDirectory()) {
                length += calculateFolderSize(file);
            } else if (file != null && file.isFile()) {
                length += file.length();
            }
        }

        return length;
    }

    public final void applySemiBoldMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold));
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // A relative size of 1.1 draws the title 10% larger than the normal item text. For
            // example, 14sp becomes 15.4sp.
            spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showBottomNavHelp2(final View view) {
        drawerLayout.closeDrawer(Gravity.START);
        // The preference is stored before the null check, so this guide counts as shown even when
        // there is no view to point at.
        PreferenceUtil.getPrefs(this, PrefKeys.PREFS).putBoolean("pref_bottom_nav_with_eco_help", true);
        if (view == null) {
            return;
        }

        final int page = 1;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View v) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    onViewTapped(NewsFeedActivity.this, view);
                } else if (id == view.getId()) {
                    refreshHelpFragment();
                }
            }
        };

        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, view);
        guideView.setPage(page)
                .setTitle(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.bottom_nav, new Object[0]))
                .setMessage(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.bottom_help, new Object[0]))
                .setButtonText(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .setButtonListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setViewListener(view.getId(), listener)
                .setRadius(AppUtils.dpToPx(this, -4));

        guideView.show();
    }
}
