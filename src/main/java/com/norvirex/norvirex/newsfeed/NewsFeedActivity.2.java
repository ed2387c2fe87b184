package com.norvirex.norvirex.newsfeed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ProgressAnimation;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.BaseActivity;
import app.standings.nrr.MatchesPagerAdapter;
import app.db.scoring.PlayerTable;
import app.match.players.MatchItemListener;
import c.h.c.lookingfor.LookingForFragment;
import app.marketplace.feed.MarketPlaceFeedFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.google.android.play.core.tasks.OnSuccessListener;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import androidx.core.content.ContextCompat;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final int TOURNAMENT_ADDED = 1;
    private static final int LOGIN_REQUEST_CODE = 2;
    private static final int APP_UPDATE_REQUEST_CODE = 5;
    @BindView(com.norvirex.norvirex.R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    @BindView(com.norvirex.norvirex.R.id.bottomBar)
    public BottomAppBar bottomBar;
    @BindView(com.norvirex.norvirex.R.id.fabCenter)
    public FloatingActionButton fabCenter;
    public TextView tvHeadingText;
    public LookingForFragment lookingFragment;
    public MarketPlaceFeedFragment marketFragment;
    public boolean isPaused;
    public int cityId;
    public String countryCode, deepLinkData, lastTabName, emergingPodcastUrl;
    public String pendingPhotoPath;
    public long lastUpdateMillis;
    public int playerProgress;
    public int bookingStatus;

    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.merhi.R.id.btnMaybeLate)
    public Button btnMaybeLate;
    @BindView(com.norvirex.merhi.R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(com.norvirex.merhi.R.id.tvPhoneNumber)
    public TextView tvPhoneNumber;
    public boolean isNewUser;
    public MyCricketFragmentHome myCricketFragment;
    public MatchesPagerAdapter fragmentAdapter;
    @BindView(com.norvirex.merhi.R.id.tvShowPin)
    public TextView tvShowPin;

    public int initialTab;
    public int tabIndex;
    public AppUpdateManager appUpdateManager;
    public int liveContestsStatusA;
    public int matchId;
    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;
    public CircleImageView profileImage;
    public MenuItem selectedMenuItem;

    public RelativeLayout badgeLayout;
    public TextView badgeText;
    public ProgressBar progressBar;
    public ImageView imageView;
    public LinearLayout footerLayout;
    public TextView userNameText;
    public NavigationView navigationView;
    public TextView titleView;



    public final void updateProgressBar() {
        // A progress of 0 or less starts no animation and leaves the badge text unchanged.
        if (playerProgress > 0) {
            ProgressAnimation anim = new ProgressAnimation(progressBar, progressBar.getProgress(), playerProgress);
            anim.setDuration(1000);
            progressBar.startAnimation(anim);
            badgeText.setText(playerProgress + "%");
        }

        if (playerProgress == 100) {
            // At 100 the percentage text is swapped for the image one second later, which matches
            // the one-second bar animation; the footer collapses two seconds after that.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsFeedActivity.getBadgeText(NewsFeedActivity.this).setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    // Animatable instance
                    Animatable animation = (Animatable) imageView.getDrawable();

                    // Start the Animation
                    if (animation != null)
                        animation.start();
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.collapse(NewsFeedActivity.getFooterLayout(NewsFeedActivity.this));
                }
            }, 3000);
        } else {
            // Below 100 the footer is expanded again if an earlier run collapsed it.
            badgeText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if (footerLayout.getVisibility() == View.GONE) {
                AppUtils.expand(footerLayout);
            }
        }
    }


    /**
     * Each inner tab position from 0 to 3 shows its own filter count; any other position leaves
     * the badge as it is.
     */
    public final void syncBottomNavigation() {
        if (myCricketFragment == null) {
            return;
        }

        if (myCricketFragment.selectedTabPosition == 0) {
            setCountBadge(myCricketFragment.matchesFilterCount);
        } else if (myCricketFragment.selectedTabPosition == 1) {
            setCountBadge(myCricketFragment.liveMatchesFilterCount);
        } else if (myCricketFragment.selectedTabPosition == 2) {
            setCountBadge(myCricketFragment.tournamentsFilterCount);
        } else if (myCricketFragment.selectedTabPosition == 3) {
            setCountBadge(myCricketFragment.teamsFilterCount);
        }
    }

    public void showMyCricketTab() {
        // The fifth page, index 4, is the My Cricket fragment added last in setupViewPager.
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        invalidateOptionsMenu();

        // The fragment's inner tab is selected after half a second, giving the pager time to
        // settle; if the fragment is still null nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.selectTab(1);
                }
            }
        }, 500);
    }

    /**
     * The bottom bar and centre button are hidden while the pin layout is shown; this activity
     * handles clicks for the pin controls.
     */
    public final void showPinLayout() {
        bottomBar.setVisibility(View.GONE);
        fabCenter.setVisibility(View.GONE);
        layPin.setVisibility(View.VISIBLE);
        tvShowPin.setOnClickListener(this);
        btnMaybeLate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        User user = NorviRex.getInstance().getCurrentUser();
        tvPhoneNumber.setText(user.getCountryCode() + " " + user.getMobile());
        etPin.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action behaves like pressing Submit.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSubmit.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public final void setupViewPager() {
        // Page order here fixes the indexes used elsewhere: 1 market place, 2 looking for, 4 my
        // cricket.
        fragmentAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 5);
        fragmentAdapter.addFragment(new NewsFeedFragment(), getString(com.norvirex.norvirex.R.string.feed));
        fragmentAdapter.addFragment(new MarketPlaceFeedFragment(), getString(com.norvirex.norvirex.R.string.market_place));
        fragmentAdapter.addFragment(new LookingForFragment(), getString(com.norvirex.norvirex.R.string.looking));
        fragmentAdapter.addFragment(new BookingFragmentHome(), getString(com.norvirex.norvirex.R.string.eco_system));
        fragmentAdapter.addFragment(new MyCricketFragmentHome(), getString(com.norvirex.norvirex.R.string.my_cricket));
        // The offscreen limit equals the page count, so all five fragments stay alive and
        // getFragment(1) or getFragment(2) can be reached later from onActivityResult.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected");
                // Changing page by swipe unchecks the bottom navigation item so it no longer shows
                // a stale selection; item 0 is used when nothing has been selected yet.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Intent extras are read before deepLinkData is checked, since they are what set it.
        handleIntentExtras();
        Logger.d("positionTab " + initialTab);


        // Deep link names are matched without case; unknown names do nothing.
        if (!AppUtils.isEmptyString(deepLinkData)) {
            if (deepLinkData.equalsIgnoreCase("START_MATCH")) {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    navigateToStartMatch();
                }
            } else if (deepLinkData.equalsIgnoreCase("ADD_TOURNAMENT")) {
                openTournamentRegistration();
            } else if (deepLinkData.equalsIgnoreCase("CHALLENGE_FOR_MATCH")) {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(this, ArrangeMatchActivityKt.class);
                    startActivity(intent);
                    AppUtils.activityChangeAnimationSlide(this, true);
                }
            }
        }
    }

    public final void showRateDialog() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();

            // The dialog cannot be cancelled, so the user has to answer it; the isFinishing check
            // avoids showing it on a closing activity.
            RateNorvirexFragment alertDialogFragment = RateNorvirexFragment.newInstance("");
            Bundle args = new Bundle();
            args.putInt("match", matchId);
            alertDialogFragment.setArguments(args);
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.show(fm, "fragment_alert");
        }
    }

    public void startMatchIfLoggedIn() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            navigateToStartMatch();
        }
    }


    public final void requestAppVersionUpdate() {
        String device = AppUtils.getDeviceId(this);
        String accessToken = NorviRex.getInstance().getAccessToken2();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                // The secondary navigation flag is reset before checking the result, so it changes
                // on both error and success.
                setSecondaryNavOpen(NewsFeedActivity.this, false);
                if (errorResponse != null) {
                    Logger.e("update-app-version err " + errorResponse, new Object[0]);
                    return;
                }
                JsonObject jsonObject1 = (JsonObject) response.getData();
                if (jsonObject1 != null) {
                    Logger.e("update-app-version succ " + jsonObject1.toString(), new Object[0]);
                }
            }
        };

        // The device id is sent twice, once as the device header and once in the request body.
        ApiClient.call("update-app-version", NorviRex.restClient.updateAppVersion(device, accessToken,
                AppUtils.getDeviceId(this), "1.2"), callback);
    }

    @OnClick(com.norvirex.norvirex.R.id.tvLogin)
    public void btn_Login(View view) {
        Intent intent = new Intent(this, SignUpActivity.class);
        startActivity(intent);
        // This activity is finished so going back from sign-up does not return to it.
        finish();
        AppUtils.activityChangeAnimationSlide(this, true);
    }

    public final void loadUserProfileImage() {
        String filePath = PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_IMAGE).getString(PrefKeys.KEY_IMAGE_PATH);
        // An empty stored path means no pending upload, so the server photo of the current user is
        // shown.
        if (!filePath.equalsIgnoreCase("")) {
            Logger.e("filePath", "= " + filePath);
            if (!AppUtils.isEmptyString(filePath)) {
                File cacheFile = new File(filePath);
                // The first call with a cached path uploads it; later calls upload again only when
                // the stored path differs from the last one seen, so the same file is not sent
                // twice.
                if (pendingPhotoPath == null) {
                    Logger.e("userImagePath null", "= " + filePath);
                    pendingPhotoPath = filePath;
                    uploadProfilePic();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1,
                            true, cacheFile, "s", "default/");
                } else if (!AppUtils.isEmptyString(pendingPhotoPath) && !pendingPhotoPath.equalsIgnoreCase(filePath)) {
                    pendingPhotoPath = filePath;
                    uploadProfilePic();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1,
                            true, cacheFile, "", "");
                }
                // The path is recorded whether or not an upload started, so the next call compares
                // against it.
                pendingPhotoPath = filePath;
            }
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            userNameText.setText(user.getName());
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }

    public void updatePushToken() {
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
            Logger.d("token >> " + token);
        } catch (Exception e) {
        }

        // With no token, from an exception or an empty value, no update is sent and the side menu
        // data is fetched instead.
        if (AppUtils.isEmptyString(token)) {
            fetchSideMenuData();
            return;
        }

        UpdatePushToken ob = new UpdatePushToken(token);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The follow-up runs whether the token call failed or succeeded.
                invokeSubmitAction(NewsFeedActivity.this);
            }
        };


        ApiClient.call("update_push_token", NorviRex.restClient.updatePushToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), ob), callback);
    }


    public final void uploadProfilePic() {
        try {
            File f = new File(pendingPhotoPath);
            MultipartBody.Part body = ProgressRequestBody.createMultipartBodyPart(f, null);
            String accessToken = null;
            if (!NorviRex.getInstance().hasNoUser()) {
                accessToken = NorviRex.getInstance().getAccessToken2();
            }
            Dialog progressDialog = AppUtils.showProgress(this, true);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                    // The progress dialog is dismissed before checking for an error so it closes
                    // on both outcomes.
                    AppUtils.dismissProgress(progressDialog);
                    if (errorResponse != null) {
                        Logger.d("err " + errorResponse);
                        ToastUtils.showError(NewsFeedActivity.this, errorResponse.getMessage());
                        return;
                    }

                    JsonObject result = (JsonObject) response.getData();
                    Logger.d("uploadPlayerProfilePic " + result);

                    try {
                        // The cached path is cleared only after a successful response, so a failed
                        // upload leaves it stored and loadUserProfileImage will retry it after
                        // pendingPhotoPath is reset.
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_IMAGE).putString(PrefKeys.KEY_IMAGE_PATH, "");
                        User user = NorviRex.getInstance().getCurrentUser();
                        JSONObject object = new JSONObject(result.toString());
                        if (user != null) {
                            user.setProfilePhoto(object.optString("url"));
                            NorviRex.getInstance().getCurrentUser().setProfilePhoto(object.optString("url"));
                            NorviRex.getInstance().saveCurrentUser(user.toJson());

                            // The player row is written as well as the saved user so both hold the
                            // new photo url.
                            NorviRex.getInstance().appDataManager.bulkInsert(PlayerTable.CONTENT_URI, new ContentValues[]{user.getContentValue()});
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Any exception while building or sending the request, such as a null pendingPhotoPath
            // or no current user, is caught and only printed.
            ApiClient.call("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(this), accessToken, NorviRex.getInstance().getCurrentUser().getUserId(), null,
                    null, null, null, null, null,
                    null, null, null, null, null, body), callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A pin is accepted only when it has exactly four characters.
     */
    public final boolean isPinValid() {
        return !AppUtils.isEmptyString(etPin.getText().toString()) && etPin.getText().toString().length() == 4;
    }

    /**
     * Below Android M permissions are granted at install time, so the method returns true there.
     * Otherwise it requests only the missing ones with request code 3 and returns false, so the
     * caller must wait for the permission result.
     */
    public final boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionStorageCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionStorageCheck != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionStorageCheck1 != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCameraCheck != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.CAMERA);

            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                return false;
            }
        }
        return true;
    }

    public final void checkInAppUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Logger.d("update-- " + appUpdateInfo.updateAvailability());
                Logger.d("update status -- " + appUpdateInfo.installStatus());
                // An info value of 2 is logged as an available update and starts the flow with
                // request code APP_UPDATE_REQUEST_CODE; state 11 from the listener, or status 11
                // when the value is 3, calls invokeUpdateDownloaded.
                if (appUpdateInfo.updateAvailability() == 2) {
                    // Request the update.
                    Logger.d("update available");
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, NewsFeedActivity.this, APP_UPDATE_REQUEST_CODE);
                        appUpdateManager.registerListener(new InstallStateUpdatedListener() {
                            @Override
                            public void onStateUpdate(InstallState state) {
                                Logger.d("status " + state.installStatus());
                                if (state.installStatus() == 11) {
                                    invokeUpdateDownloaded(NewsFeedActivity.this);
                                }
                            }
                        });
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.updateAvailability() == 3) {
                    if (appUpdateInfo.installStatus() == 11)
                        invokeUpdateDownloaded(NewsFeedActivity.this);
                }
            }
        });
        // Failures are only logged, so the screen continues without an update prompt.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.d(" update err" + e.getMessage());
                e.printStackTrace();
            }
        });

        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(Task<AppUpdateInfo> task) {
                Logger.d("update complete ");

            }
        });
    }


    public final void checkCacheSize() {
        long cacheSize = calculateFolderSize(getCacheDir());
        // Bytes are turned into megabytes and rounded to one decimal, e.g. 100,000,000 bytes gives
        // 95.4 MB, which is above the 95 MB limit and clears the cache.
        float catFileSize = (float) (cacheSize / (1024.0f * 1024.0f));
        catFileSize = Math.round(catFileSize * 10.0f) / 10.0f;
        Logger.d("cache dir size in mb " + catFileSize);
        if (catFileSize > 95) {
            clearCache(this);
        }
    }

    public void showNotificationHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).getBoolean("key_notification_help_home", false)) {
            return;
        }

        if (NorviRex.getInstance().hasNoUser()) {
        }
    }

    public final void checkAppVersion() {
        String appVersion = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).getString("key_app_version");
        Logger.e("appVersion>> " + appVersion, new Object[0]);
        Logger.e("BuildConfig.VERSION_NAME >> 1.2", new Object[0]);
        // With no stored version and no user, nothing is stored, so the check runs again on the
        // next call until someone logs in.
        if (AppUtils.isEmptyString(appVersion)) {
            if (!NorviRex.getInstance().hasNoUser()) {
                PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                loadNewBadges(1);
            }
        } else {
            // Any textual difference from "1.2", including "1.2.1", sets isPaused, even when the
            // major.minor test below treats the versions as equal.
            if (!appVersion.equalsIgnoreCase("1.2")) {
                isPaused = true;
            }

            if (!AppUtils.isEmptyString(appVersion)) {
                double lastVersion = 0;
                double newVersion = 0;
                try {
                    if (appVersion.contains(".")) {
                        String[] appVersionSplit = appVersion.split("\\.");
                        // Only the first two dot-separated parts are compared, so "1.2.7" becomes
                        // 1.2 and matches the current "1.2"; patch-level changes never count as a
                        // new version here.
                        lastVersion = Double.parseDouble(appVersionSplit[0] + "." + appVersionSplit[1]);
                    } else {
                        lastVersion = Double.parseDouble(appVersion);
                    }

                    // The current version is fixed as "1.2" in every comparison and every stored
                    // value in this method, so all of these places have to change together.
                    String[] newVersionSplit = "1.2".split("\\.");
                    newVersion = Double.parseDouble(newVersionSplit[0] + "." + newVersionSplit[1]);

                    Logger.d(" last  " + lastVersion);
                    Logger.d(" NEW  " + newVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");

                    }

                    Intent intent = new Intent(this, WhatsNewActivity.class);
                    intent.putExtra("new_user", isNewUser);
                    startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    AppUtils.activityChangeAnimationBottom(this, true);
                }


                // Once the catch block has run, both values are still 0 here, so this equal branch
                // also runs and calls loadNewBadges for a logged-in user after the what's-new
                // screen has been started.
                if (lastVersion == newVersion) {
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                        loadNewBadges(1);
                    }
                } else {
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                    }

                    Intent intent = new Intent(this, WhatsNewActivity.class);
                    intent.putExtra("new_user", isNewUser);
                    startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    AppUtils.activityChangeAnimationBottom(this, true);
                }
            } else {
                if (!NorviRex.getInstance().hasNoUser()) {
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                }
                Intent intent = new Intent(this, WhatsNewActivity.class);
                intent.putExtra("new_user", isNewUser);
                startActivityForResult(intent, LOGIN_REQUEST_CODE);
                AppUtils.activityChangeAnimationBottom(this, true);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("MatchesActivityonActivityResult code " + requestCode, new Object[0]);
        Logger.d(" FRAGMENT SIZE " + getSupportFragmentManager().getFragments().size() + " adapter  " + fragmentAdapter.getCount());


        // Request results are handled only for RESULT_OK, except the app update result, which is
        // counted on any other result code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TOURNAMENT_ADDED) {

                // A missing tournament id gives 0.
                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intent = new Intent(NewsFeedActivity.this, MyMatchTeamSelection.class);
                intent.putExtra("displayAddFragment", true);
                intent.putExtra("MainActivity", true);
                intent.putExtra("tournament_id", tournamentId);
                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));
                startActivity(intent);
                AppUtils.activityChangeAnimationSlide(NewsFeedActivity.this, true);

            } else if (requestCode == LOGIN_REQUEST_CODE) {
                if (!NorviRex.getInstance().hasNoUser()) {
                    loadNewBadges(2);
                }
                handleIntentExtras();

            } else if (requestCode == MarketPlaceFeedFragment.Companion.getRequestCodeAddPost()
                    || requestCode == MarketPlaceFeedFragment.Companion.getRequestCodeEditPost()
                    || requestCode == MarketPlaceFeedFragment.Companion.getRequestCodePostDetail()) {
                // The fragment is looked up lazily by page index and results are forwarded to it
                // because this activity receives them.
                if (marketFragment == null) {
                    marketFragment = (MarketPlaceFeedFragment) fragmentAdapter.getFragment(1);
                }
                if (marketFragment != null) {
                    marketFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == LookingForFragment.Companion.getRequestCodeAddPost()
                    || requestCode == LookingForFragment.Companion.getRequestCodePostDetail()) {
                if (lookingFragment == null) {
                    lookingFragment = (LookingForFragment) fragmentAdapter.getFragment(2);
                }

                if (lookingFragment != null) {
                    lookingFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 55) {
                if (data != null && data.hasExtra("ecosystemType") && data.getExtras().getBoolean("ecosystemType")) {
                    openBookingTab();
                }
            }
        } else if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Logger.d(" result app update");
            // Each non-OK return from the update flow adds one to the stored count.
            int countUp = PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).getInteger("pref_key_app_update_count") + 1;
            PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).putInteger("pref_key_app_update_count", countUp);
        }
    }

}
